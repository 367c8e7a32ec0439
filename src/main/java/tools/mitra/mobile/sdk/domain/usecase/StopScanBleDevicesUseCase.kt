/*
 * Takes a BluetoothAdapter at construction and exposes a no-argument invoke operator.
 */
package tools.mitra.mobile.sdk.domain.usecase

import android.bluetooth.BluetoothAdapter

class StopScanBleDevicesUseCase(
    private val bluetoothAdapter: BluetoothAdapter
) {

    operator fun invoke() {
    }
}
