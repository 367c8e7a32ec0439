/*
 * Wires the SDK's domain layer. The DomainModule interface names one property per use case. The
 * factory function returns an anonymous object that implements it by delegating DataModule,
 * ApiModule and BluetoothModule to the instances passed in. Each overriding getter builds its use
 * case around a single repository taken from those delegates. Because every property is a custom
 * getter with no backing field, each read constructs a new use case object. Nothing is cached
 * here, so any state that use cases share has to live in the repositories. The three modules must
 * exist before the factory is called.
 */
package tools.mitra.mobile.sdk.di

import tools.mitra.mobile.sdk.domain.usecase.CreateLicenseUseCase
import tools.mitra.mobile.sdk.domain.usecase.FetchAndGetReadableCharacteristics
import tools.mitra.mobile.sdk.domain.usecase.FetchAvailableDeviceModelsUseCase
import tools.mitra.mobile.sdk.domain.usecase.FetchDeviceLicenseUseCase
import tools.mitra.mobile.sdk.domain.usecase.FetchDeviceSdkInfoUseCase
import tools.mitra.mobile.sdk.domain.usecase.GetAvailableDeviceModelsUseCase
import tools.mitra.mobile.sdk.domain.usecase.GetDeviceCharacteristic
import tools.mitra.mobile.sdk.domain.usecase.GetDeviceSdkInfoUseCase
import tools.mitra.mobile.sdk.domain.usecase.GetKnownDevices
import tools.mitra.mobile.sdk.domain.usecase.GetMeasurementUseCase
import tools.mitra.mobile.sdk.domain.usecase.GetReadableCharacteristics
import tools.mitra.mobile.sdk.domain.usecase.ListenCachedMeasurementsUseCase
import tools.mitra.mobile.sdk.domain.usecase.ListenMeasurementsUseCase
import tools.mitra.mobile.sdk.domain.usecase.LoginUseCase
import tools.mitra.mobile.sdk.domain.usecase.LogoutUseCase
import tools.mitra.mobile.sdk.domain.usecase.RegisterDeviceSdkUseCase
import tools.mitra.mobile.sdk.domain.usecase.SaveUnsentMeasurementsUseCase
import tools.mitra.mobile.sdk.domain.usecase.SendAndSaveMeasurementsUseCase
import tools.mitra.mobile.sdk.domain.usecase.SetBaseUrlUseCase
import tools.mitra.mobile.sdk.domain.usecase.bluetooth.DeviceConnectUseCase
import tools.mitra.mobile.sdk.domain.usecase.bluetooth.DeviceDisconnectUseCase
import tools.mitra.mobile.sdk.domain.usecase.bluetooth.IsBluetoothEnabledUseCase
import tools.mitra.mobile.sdk.domain.usecase.bluetooth.ListenCharacteristicUseCase
import tools.mitra.mobile.sdk.domain.usecase.bluetooth.SetGattCharacteristicNotificationUseCase
import tools.mitra.mobile.sdk.domain.usecase.bluetooth.StartScanDevicesUseCase
import tools.mitra.mobile.sdk.domain.usecase.bluetooth.StopScanDevicesUseCase

/**
 * Read-only lookup for use cases. The property order here differs from the override order below,
 * which is harmless because Kotlin matches overrides by name. Adding a property here requires a
 * matching override in the factory's object, or that object fails to compile.
 */
internal interface DomainModule : MitraModule {
    val loginUseCase: LoginUseCase
    val logoutUseCase: LogoutUseCase
    val getAvailableDeviceModelsUseCase: GetAvailableDeviceModelsUseCase
    val fetchDeviceSdkInfoUseCase: FetchDeviceSdkInfoUseCase
    val registerDeviceSdkUseCase: RegisterDeviceSdkUseCase
    val fetchDeviceLicenseUseCase: FetchDeviceLicenseUseCase
    val createLicenseUseCase: CreateLicenseUseCase
    val listenCachedMeasurementsUseCase: ListenCachedMeasurementsUseCase
    val isBluetoothEnabledUseCase: IsBluetoothEnabledUseCase
    val deviceConnectUseCase: DeviceConnectUseCase
    val deviceDisconnectUseCase: DeviceDisconnectUseCase
    val startScanDevicesUseCase: StartScanDevicesUseCase
    val stopScanDevicesUseCase: StopScanDevicesUseCase
    val setGattCharacteristicNotificationUseCase: SetGattCharacteristicNotificationUseCase
    val getDeviceSdkInfoUseCase: GetDeviceSdkInfoUseCase
    val listenCharacteristicUseCase: ListenCharacteristicUseCase
    val fetchAvailableDeviceModelsUseCase: FetchAvailableDeviceModelsUseCase
    val sendAndSaveMeasurementsUseCase: SendAndSaveMeasurementsUseCase
    val getMeasurementsUseCase: GetMeasurementUseCase
    val getKnownDevices: GetKnownDevices
    val saveUnsentMeasurementsUseCase: SaveUnsentMeasurementsUseCase
    val getReadableCharacteristics: GetReadableCharacteristics
    val fetchAndGetReadableCharacteristics: FetchAndGetReadableCharacteristics
    val getDeviceSyncCharacteristics: GetDeviceCharacteristic
    val listenMeasurementsUseCase: ListenMeasurementsUseCase
    val setBaseUrlUseCase: SetBaseUrlUseCase
}

/**
 * Delegates the three modules it builds on to the given instances, so authRepository,
 * deviceRepository and the other repositories used below resolve to whatever those modules return.
 * MitraModule has no members, so it needs no delegate here.
 */
internal fun DomainModule(
    dataModule: DataModule,
    apiModule: ApiModule,
    bluetoothModule: BluetoothModule
): DomainModule = object : DomainModule,
    DataModule by dataModule,
    ApiModule by apiModule,
    BluetoothModule by bluetoothModule {

    // Login and logout each take authRepository as read through the delegated module at access
    // time. Whatever session state they share must therefore be held by that repository, since
    // each read yields a distinct use case object.
    override val loginUseCase: LoginUseCase
        get() = LoginUseCase(authRepository)

    override val logoutUseCase: LogoutUseCase
        get() = LogoutUseCase(authRepository)

    override val getAvailableDeviceModelsUseCase: GetAvailableDeviceModelsUseCase
        get() = GetAvailableDeviceModelsUseCase(deviceRepository)

    override val fetchDeviceSdkInfoUseCase: FetchDeviceSdkInfoUseCase
        get() = FetchDeviceSdkInfoUseCase(deviceRepository)

    override val registerDeviceSdkUseCase: RegisterDeviceSdkUseCase
        get() = RegisterDeviceSdkUseCase(deviceRepository)

    // Both license use cases are built on licenseRepository, while the device use cases around
    // them use deviceRepository.
    override val fetchDeviceLicenseUseCase: FetchDeviceLicenseUseCase
        get() = FetchDeviceLicenseUseCase(licenseRepository)

    override val createLicenseUseCase: CreateLicenseUseCase
        get() = CreateLicenseUseCase(licenseRepository)

    // A second read of getMeasurementsUseCase returns a different GetMeasurementUseCase object. A
    // caller that needs one stable instance should keep the reference it first got instead of
    // re-reading the property.
    override val getMeasurementsUseCase: GetMeasurementUseCase
        get() = GetMeasurementUseCase(measurementRepository)

    override val getKnownDevices: GetKnownDevices
        get() = GetKnownDevices(deviceRepository)

    override val saveUnsentMeasurementsUseCase: SaveUnsentMeasurementsUseCase
        get() = SaveUnsentMeasurementsUseCase(measurementRepository)

    override val getReadableCharacteristics: GetReadableCharacteristics
        get() = GetReadableCharacteristics(deviceRepository)

    override val fetchAndGetReadableCharacteristics: FetchAndGetReadableCharacteristics
        get() = FetchAndGetReadableCharacteristics(deviceRepository)

    // getReadableCharacteristics and fetchAndGetReadableCharacteristics go through
    // deviceRepository, but this characteristic lookup goes to bluetoothRepository. The property
    // name and the GetDeviceCharacteristic type differ, so search by type when tracing callers.
    override val getDeviceSyncCharacteristics: GetDeviceCharacteristic
        get() = GetDeviceCharacteristic(bluetoothRepository)

    override val listenMeasurementsUseCase: ListenMeasurementsUseCase
        get() = ListenMeasurementsUseCase(bluetoothRepository)

    // This is the only use case built on initializationRepository.
    override val setBaseUrlUseCase: SetBaseUrlUseCase
        get() = SetBaseUrlUseCase(initializationRepository)

    override val listenCachedMeasurementsUseCase: ListenCachedMeasurementsUseCase
        get() = ListenCachedMeasurementsUseCase(measurementRepository)

    // This and the following Bluetooth use cases each wrap bluetoothRepository alone. Scanning,
    // connecting, notification setup and characteristic listening are separate objects, so this
    // module imposes no order between them and callers decide it.
    override val isBluetoothEnabledUseCase: IsBluetoothEnabledUseCase
        get() = IsBluetoothEnabledUseCase(bluetoothRepository)

    override val deviceConnectUseCase: DeviceConnectUseCase
        get() = DeviceConnectUseCase(bluetoothRepository)

    override val deviceDisconnectUseCase: DeviceDisconnectUseCase
        get() = DeviceDisconnectUseCase(bluetoothRepository)

    override val startScanDevicesUseCase: StartScanDevicesUseCase
        get() = StartScanDevicesUseCase(bluetoothRepository)

    override val stopScanDevicesUseCase: StopScanDevicesUseCase
        get() = StopScanDevicesUseCase(bluetoothRepository)

    override val setGattCharacteristicNotificationUseCase: SetGattCharacteristicNotificationUseCase
        get() = SetGattCharacteristicNotificationUseCase(bluetoothRepository)

    override val getDeviceSdkInfoUseCase: GetDeviceSdkInfoUseCase
        get() = GetDeviceSdkInfoUseCase(deviceRepository)

    override val listenCharacteristicUseCase: ListenCharacteristicUseCase
        get() = ListenCharacteristicUseCase(bluetoothRepository)

    override val fetchAvailableDeviceModelsUseCase: FetchAvailableDeviceModelsUseCase
        get() = FetchAvailableDeviceModelsUseCase(deviceRepository)

    // Sending and saving measurements goes through measurementRepository, like reading, caching
    // and saving unsent measurements above. This factory sets no ordering between
    // SaveUnsentMeasurementsUseCase and this use case.
    override val sendAndSaveMeasurementsUseCase: SendAndSaveMeasurementsUseCase
        get() = SendAndSaveMeasurementsUseCase(measurementRepository)

}
