/*
 * Declares device operations: fetching the device list through success and error callbacks,
 * checking Bluetooth state, starting and stopping scans that report through OnScanDevicesCallback,
 * and connecting to an address. After connecting, reads arrive as measurements and the device id
 * goes to a separate callback.
 */
package tools.mitra.mobile.sdk.presentation.managers.device

import tools.mitra.mobile.sdk.domain.model.device.DeviceSdk
import tools.mitra.mobile.sdk.domain.usecase.bluetooth.callback.CharacteristicCallback
import tools.mitra.mobile.sdk.domain.usecase.bluetooth.callback.OnScanDevicesCallback

@Suppress("AbstractClassWithOnlyOneDirectInheritor")
interface DeviceManager {

    fun getDevices(
        onSuccess: (devicesSdk: List<DeviceSdk>) -> Unit,
        onError: (Throwable) -> Unit
    )

    fun fetchAvailableDevices()

    fun isBluetoothEnabled(): Boolean

    fun startScanDevices(callback: OnScanDevicesCallback)

    fun stopScanDevices(callback: OnScanDevicesCallback)

    fun connect(
        address: String,
        callback: CharacteristicCallback,
        onDeviceIdObtained: (deviceId: String) -> Unit
    ): Boolean

    fun disconnect()
}
