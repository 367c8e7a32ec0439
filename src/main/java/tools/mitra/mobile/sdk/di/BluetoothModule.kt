/*
 * Supplies Bluetooth dependencies through a factory that returns an anonymous object, which gets
 * the app context by delegation and creates each member lazily, once, on first access.
 */
package tools.mitra.mobile.sdk.di

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import tools.mitra.mobile.sdk.data.bluetooth.BluetoothDataSource
import tools.mitra.mobile.sdk.data.bluetooth.BluetoothDataSourceImpl

interface BluetoothModule : MitraModule {
    val bluetoothManager: BluetoothManager?
    val bluetoothAdapter: BluetoothAdapter?
    val bluetoothDataSource: BluetoothDataSource
}

fun BluetoothModule(
    appContextModule: AppContextModule,
): BluetoothModule = object : BluetoothModule, AppContextModule by appContextModule {
    override val bluetoothManager: BluetoothManager? by lazy {
        appContext.getSystemService(BluetoothManager::class.java)
    }

    override val bluetoothAdapter: BluetoothAdapter? by lazy {
        // Stays null whenever the manager is null, because the safe call then skips reading the
        // adapter.
        bluetoothManager?.adapter
    }

    override val bluetoothDataSource: BluetoothDataSource by lazy {
        BluetoothDataSourceImpl()
    }
}
