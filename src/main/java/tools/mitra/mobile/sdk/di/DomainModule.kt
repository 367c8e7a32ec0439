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
 * Use cases exposed on top of what MitraModule provides. Only the property types are fixed here;
 * whether an implementation caches each instance or builds a new one per access is left to it.
 */
interface DomainModule : MitraModule {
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
    /**
     * The property name is plural while the type is GetMeasurementUseCase; callers reach it by
     * this name.
     */
    val getMeasurementsUseCase: GetMeasurementUseCase
    val getKnownDevices: GetKnownDevices
    /**
     * Holds a SaveUnsentMeasurementsUseCase; callers reach it under this name, so renaming either
     * side changes every lookup.
     */
    val sendUnsentMeasurementUseCase: SaveUnsentMeasurementsUseCase
    val getReadableCharacteristics: GetReadableCharacteristics
    val fetchAndGetReadableCharacteristics: FetchAndGetReadableCharacteristics
    val getDeviceSyncCharacteristics: GetDeviceCharacteristic
    val listenMeasurementsUseCase: ListenMeasurementsUseCase
    val setBaseUrlUseCase: SetBaseUrlUseCase
}
