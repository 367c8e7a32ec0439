/*
 * Starts a device scan via the Bluetooth repository, passing the caller's OnScanDevicesCallback
 * through unchanged.
 */
package tools.mitra.mobile.sdk.domain.usecase.bluetooth

import tools.mitra.mobile.sdk.domain.repository.BluetoothRepository
import tools.mitra.mobile.sdk.domain.usecase.bluetooth.callback.OnScanDevicesCallback

internal class StartScanDevicesUseCase(
    private val bluetoothRepository: BluetoothRepository
) {

    /**
     * StopScanDevicesUseCase also takes an OnScanDevicesCallback, which it forwards to stopScan.
     */
    operator fun invoke(callback: OnScanDevicesCallback) {
        bluetoothRepository.startScan(callback)
    }
}
