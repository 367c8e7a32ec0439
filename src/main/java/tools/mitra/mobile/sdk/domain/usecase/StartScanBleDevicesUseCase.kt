/*
 * Holds a BluetoothAdapter and, when invoked, reads its bluetoothLeScanner property into a local
 * value.
 */
package tools.mitra.mobile.sdk.domain.usecase

import android.bluetooth.BluetoothAdapter
import android.content.Context

class StartScanBleDevicesUseCase(
    private val bluetoothAdapter: BluetoothAdapter
) {
    operator fun invoke(context: Context) {
        val scanner = bluetoothAdapter.bluetoothLeScanner
    }
}
