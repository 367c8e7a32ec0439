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
 * Use cases over the repositories exposed by DataModule, ApiModule and BluetoothModule. The
 * implementation below forwards those modules, so this interface adds only the members listed
 * here.
 */
internal interface DomainModule : DataModule, ApiModule, BluetoothModule, MitraModule {
    // useCases
    val loginUseCase: LoginUseCase
    val logoutUseCase: LogoutUseCase
    val getAvailableDeviceModelsUseCase: GetAvailableDeviceModelsUseCase
    val fetchDeviceSdkInfoUseCase: FetchDeviceSdkInfoUseCase
    val registerDeviceSdkUseCase: RegisterDeviceSdkUseCase
    val fetchDeviceLicenseUseCase: FetchDeviceLicenseUseCase
    val createLicenseUseCase: CreateLicenseUseCase
    val getMeasurementsUseCase: GetMeasurementUseCase
    val getKnownDevices: GetKnownDevices
    val sendUnsentMeasurementUseCase: SaveUnsentMeasurementsUseCase
    val getReadableCharacteristics: GetReadableCharacteristics
    val fetchAndGetReadableCharacteristics: FetchAndGetReadableCharacteristics
    val getDeviceSyncCharacteristics: GetDeviceCharacteristic
    val listenMeasurementsUseCase: ListenMeasurementsUseCase
    val setBaseUrlUseCase: SetBaseUrlUseCase
    val listenCachedMeasurementsUseCase: ListenCachedMeasurementsUseCase

    /**
     * Declared as a function while the others are properties. Like them, it returns a new instance
     * each time.
     */
    fun isBluetoothEnabledUseCase(): IsBluetoothEnabledUseCase
    val deviceConnectUseCase: DeviceConnectUseCase
    val deviceDisconnectUseCase: DeviceDisconnectUseCase
    val startScanDevicesUseCase: StartScanDevicesUseCase
    val stopScanDevicesUseCase: StopScanDevicesUseCase
    val setGattCharacteristicNotificationUseCase: SetGattCharacteristicNotificationUseCase
    val getDeviceSdkInfoUseCase: GetDeviceSdkInfoUseCase
    val listenCharacteristicUseCase: ListenCharacteristicUseCase
    val fetchAvailableDeviceModelsUseCase: FetchAvailableDeviceModelsUseCase
    val sendAndSaveMeasurementsUseCase: SendAndSaveMeasurementsUseCase
}

/**
 * Delegates the three parent interfaces to the given instances, so authRepository,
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

    // Every use case here is a get() property, not a stored val. Each read builds a new instance
    // around the repository as the module returns it at that moment, so two reads never yield the
    // same object and nothing is cached. A caller that needs one instance across calls has to keep
    // the reference itself.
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

    override val fetchDeviceLicenseUseCase: FetchDeviceLicenseUseCase
        get() = FetchDeviceLicenseUseCase(licenseRepository)

    override val createLicenseUseCase: CreateLicenseUseCase
        get() = CreateLicenseUseCase(licenseRepository)

    override val getMeasurementsUseCase: GetMeasurementUseCase
        get() = GetMeasurementUseCase(measurementRepository)

    override val getKnownDevices: GetKnownDevices
        get() = GetKnownDevices(deviceRepository)

    override val sendUnsentMeasurementUseCase: SaveUnsentMeasurementsUseCase
        get() = SaveUnsentMeasurementsUseCase(measurementRepository)

    override val getReadableCharacteristics: GetReadableCharacteristics
        get() = GetReadableCharacteristics(deviceRepository)

    override val fetchAndGetReadableCharacteristics: FetchAndGetReadableCharacteristics
        get() = FetchAndGetReadableCharacteristics(deviceRepository)

    override val getDeviceSyncCharacteristics: GetDeviceCharacteristic
        get() = GetDeviceCharacteristic(bluetoothRepository)

    override val listenMeasurementsUseCase: ListenMeasurementsUseCase
        get() = ListenMeasurementsUseCase(bluetoothRepository)

    // This is the only use case built on initializationRepository.
    override val setBaseUrlUseCase: SetBaseUrlUseCase
        get() = SetBaseUrlUseCase(initializationRepository)

    override val listenCachedMeasurementsUseCase: ListenCachedMeasurementsUseCase
        get() = ListenCachedMeasurementsUseCase(measurementRepository)

    override fun isBluetoothEnabledUseCase(): IsBluetoothEnabledUseCase =
        IsBluetoothEnabledUseCase(bluetoothRepository)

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

    override val sendAndSaveMeasurementsUseCase: SendAndSaveMeasurementsUseCase
        get() = SendAndSaveMeasurementsUseCase(measurementRepository)

}
