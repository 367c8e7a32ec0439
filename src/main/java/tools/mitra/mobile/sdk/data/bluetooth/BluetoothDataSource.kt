/*
 * Declares a Bluetooth source exposing GATT characteristics as a flow, descriptors as a string
 * map, and Android's GATT callback.
 */
package tools.mitra.mobile.sdk.data.bluetooth

import android.bluetooth.BluetoothGattCallback
import kotlinx.coroutines.flow.MutableSharedFlow
import tools.mitra.mobile.sdk.domain.model.GattCharacteristic

interface BluetoothDataSource {

    /**
     * Mutable, so any holder can emit as well as collect.
     */
    val characteristicsFlow: MutableSharedFlow<GattCharacteristic>

    val descriptors: HashMap<String, String>

    val gattCallback: BluetoothGattCallback
}
