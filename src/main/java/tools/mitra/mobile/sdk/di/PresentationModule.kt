/*
 * Exposes four managers built from use cases supplied by the domain, data, API, app-context and
 * Bluetooth modules. The factory function returns an anonymous object that delegates each of those
 * module interfaces to the instance passed in, so each use case named inside resolves through one
 * of those delegates. MitraDI creates it after the domain module and passes it to AppModule.
 */
package tools.mitra.mobile.sdk.di

import tools.mitra.mobile.sdk.presentation.managers.authorization.AuthorizationManager
import tools.mitra.mobile.sdk.presentation.managers.device.DeviceManager
import tools.mitra.mobile.sdk.presentation.managers.initialization.InitializationManager
import tools.mitra.mobile.sdk.presentation.managers.measurement.MeasurementManager
import tools.mitra.mobile.sdk.presentation.managers.authorization.AuthorizationManagerImpl
import tools.mitra.mobile.sdk.presentation.managers.device.DeviceManagerImpl
import tools.mitra.mobile.sdk.presentation.managers.initialization.InitializationManagerImpl
import tools.mitra.mobile.sdk.presentation.managers.measurement.MeasurementManagerImpl

/**
 * MitraModule adds no members, so these four managers are the only members this interface
 * declares.
 */
internal interface PresentationModule : MitraModule {
    val authorizationManager: AuthorizationManager
    val deviceManager: DeviceManager
    val measurementManager: MeasurementManager
    val initializationManager: InitializationManager
}

// Delegates every module to the given instances and builds the managers on top of them.
internal fun PresentationModule(
    domainModule: DomainModule,
    apiModule: ApiModule,
    dataModule: DataModule,
    appContextModule: AppContextModule,
    bluetoothModule: BluetoothModule
): PresentationModule = object : PresentationModule,
    DomainModule by domainModule,
    ApiModule by apiModule,
    DataModule by dataModule,
    AppContextModule by appContextModule,
    BluetoothModule by bluetoothModule {

    // Built once on first access by the default synchronized lazy and reused afterwards, unlike
    // the other three managers.
    override val deviceManager: DeviceManager by lazy {
        // Arguments are passed by name, so their order here does not have to match the
        // constructor's parameter order.
        DeviceManagerImpl(
            getAvailableDeviceModelsUseCase = getAvailableDeviceModelsUseCase,
            fetchAvailableDeviceModelsUseCase = fetchAvailableDeviceModelsUseCase,
            fetchDeviceSdkInfoUseCase = fetchDeviceSdkInfoUseCase,
            registerDeviceSdkUseCase = registerDeviceSdkUseCase,
            fetchDeviceLicenseUseCase = fetchDeviceLicenseUseCase,
            createLicenseUseCase = createLicenseUseCase,
            isBluetoothEnabledUseCase = isBluetoothEnabledUseCase,
            startScanDevicesUseCase = startScanDevicesUseCase,
            stopScanDevicesUseCase = stopScanDevicesUseCase,
            deviceConnectUseCase = deviceConnectUseCase,
            deviceDisconnectUseCase = deviceDisconnectUseCase,
            setGattCharacteristicNotificationUseCase = setGattCharacteristicNotificationUseCase,
            getDeviceSdkInfoUseCase = getDeviceSdkInfoUseCase,
            sendAndSaveMeasurementsUseCase = sendAndSaveMeasurementsUseCase,
            getKnownDevices = getKnownDevices,
            saveUnsentMeasurementsUseCase = saveUnsentMeasurementsUseCase,
            fetchAndGetReadableCharacteristics = fetchAndGetReadableCharacteristics,
            getReadableCharacteristics = getReadableCharacteristics,
            getDeviceSyncCharacteristics = getDeviceSyncCharacteristics,
            listenMeasurementsUseCase = listenMeasurementsUseCase
        )
    }

    // A custom getter with no backing field, so every read constructs a new
    // AuthorizationManagerImpl, and two reads give distinct instances.
    override val authorizationManager: AuthorizationManager
        get() = AuthorizationManagerImpl(
            loginUseCase = loginUseCase,
            logoutUseCase = logoutUseCase,
        )

    // Also rebuilt on every read, and it reads the same sendAndSaveMeasurementsUseCase property
    // that the device manager uses.
    override val measurementManager: MeasurementManager
        get() = MeasurementManagerImpl(
            sendAndSaveMeasurementsUseCase = sendAndSaveMeasurementsUseCase,
            getMeasurementUseCase = getMeasurementsUseCase,
        )

    // A new instance on every read as well, wired only to setBaseUrlUseCase.
    override val initializationManager: InitializationManager
        get() = InitializationManagerImpl(
            setBaseUrlUseCase = setBaseUrlUseCase,
        )

}
