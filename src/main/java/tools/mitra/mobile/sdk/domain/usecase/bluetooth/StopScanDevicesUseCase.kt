/*
 * Stops a device scan via the Bluetooth repository, forwarding the given OnScanDevicesCallback to
 * stopScan.
 */
package tools.mitra.mobile.sdk.domain.usecase.bluetooth

import tools.mitra.mobile.sdk.domain.repository.BluetoothRepository
import tools.mitra.mobile.sdk.domain.usecase.bluetooth.callback.OnScanDevicesCallback

class StopScanDevicesUseCase(
    private val bluetoothRepository: BluetoothRepository
) {

    /**
     * Unlike StartScanDevicesUseCase, this class is public rather than internal.
     */
    operator fun invoke(callback: OnScanDevicesCallback) {
        bluetoothRepository.stopScan(callback)
    }
}
