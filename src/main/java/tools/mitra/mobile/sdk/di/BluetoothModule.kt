package tools.mitra.mobile.sdk.di

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import tools.mitra.mobile.sdk.data.bluetooth.BluetoothDataSource

interface BluetoothModule : MitraModule {
    /**
     * Nullable because the device may expose no Bluetooth service or adapter.
     */
    val bluetoothManager: BluetoothManager?
    val bluetoothAdapter: BluetoothAdapter?
    val bluetoothDataSource: BluetoothDataSource
}
