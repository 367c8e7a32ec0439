/*
 * Turns GATT callback events into shared state in BluetoothStateManager and into
 * GattCharacteristic values emitted on characteristicsFlow. A connect updates the state and starts
 * service discovery. A successful discovery completes onServiceDiscovered, and a disconnect swaps
 * in a fresh deferred. Successful reads and all notifications are wrapped with their
 * characteristic UUID. They are emitted from the single-slot scope, so the callback returns
 * without waiting for collectors. A descriptor write completion releases whatever
 * subscribeToCharacteristicMutex currently holds.
 */
package tools.mitra.mobile.sdk.data.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.util.Log
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import tools.mitra.mobile.sdk.domain.GattParser
import tools.mitra.mobile.sdk.domain.model.GattCharacteristic
import tools.mitra.mobile.sdk.domain.model.measurement.CharacteristicUuid
import tools.mitra.mobile.sdk.domain.model.measurement.GattMeasurement

internal class BluetoothDataSourceImpl : BluetoothDataSource {

    companion object { private const val LOG_TAG = "BLUETOOTH_DATA_SOURCE" }

    /**
     * Failures inside launched emissions are only logged. They never reach the GATT callback
     * thread. One emission runs at a time, in the order the callbacks launched them.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO.limitedParallelism(1) + CoroutineExceptionHandler { _, throwable ->
        Log.e(LOG_TAG, throwable.message ?: "")
    })

    /**
     * Keys are characteristic UUID strings, and all three map to the same descriptor UUID. Looking
     * up any other key returns null.
     */
    override val descriptors: HashMap<String, String> = hashMapOf(
        "00002a35-0000-1000-8000-00805f9b34fb" to "00002902-0000-1000-8000-00805f9b34fb",
        "00002a18-0000-1000-8000-00805f9b34fb" to "00002902-0000-1000-8000-00805f9b34fb",
        "00002a34-0000-1000-8000-00805f9b34fb" to "00002902-0000-1000-8000-00805f9b34fb",
    )

    /**
     * Built with no replay and no buffer, so each emit suspends until every current collector has
     * taken the value. Values emitted while nobody collects are dropped.
     */
    override val characteristicsFlow by lazy { MutableSharedFlow<GattCharacteristic>() }

    /**
     * Lazy, so every access returns the same callback object, which shares this instance's scope
     * and flow.
     */
    override val gattCallback by lazy {
        object : BluetoothGattCallback() {
            @SuppressLint("MissingPermission")
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                when (newState) {
                    BluetoothProfile.STATE_CONNECTED -> {
                        BluetoothStateManager.connectionState = BluetoothStateManager.State.STATE_CONNECTED
                        Log.i(LOG_TAG, "Connected to GATT server.")
                        // Uses the stored bluetoothGatt rather than the gatt argument, so it must
                        // be set before a connect arrives, or the !! throws. The boolean from
                        // discoverServices is only logged.
                        Log.i(LOG_TAG, "Attempting to start service discovery:" +
                                BluetoothStateManager.bluetoothGatt!!.discoverServices())
                    }
                    // Connecting and disconnecting states fall through and leave connectionState
                    // unchanged.
                    BluetoothProfile.STATE_DISCONNECTED -> {
                        BluetoothStateManager.connectionState = BluetoothStateManager.State.STATE_DISCONNECTED
                        BluetoothStateManager.onServiceDiscovered = CompletableDeferred()
                        Log.i(LOG_TAG, "Disconnected from GATT server.")
                    }
                }
            }

            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    BluetoothStateManager.onServiceDiscovered.complete(Unit)
                } else {
                    Log.w(LOG_TAG, "onServicesDiscovered received: $status")
                }
            }

            @Deprecated("Deprecated in Java")
            override fun onCharacteristicRead(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?,
                                              status: Int) {
                // Reads that do not succeed emit nothing.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    Log.d(LOG_TAG, "onCharacteristicRead received: ${characteristic?.uuid}")
                    val uuid = CharacteristicUuid(characteristic?.uuid.toString())
                    // A null characteristic or value throws IllegalStateException on the callback
                    // thread before anything is launched.
                    val value = characteristic?.value ?: error("No value for characteristic available")
                    scope.launch { characteristicsFlow.emit(GattCharacteristic(uuid, value, status)) }
                    // Parsing runs on the callback thread only to build this log line, so an
                    // exception from it surfaces there after the emit was already launched.
                    Log.d(LOG_TAG, "onCharacteristicRead ${GattParser.parse(GattMeasurement(uuid, value))}")
                }
                super.onCharacteristicRead(gatt, characteristic, status)
            }

            override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic,
                                              value: ByteArray, status: Int) {
                // Same path as the overload above, but the value comes as an argument instead of
                // being read off the characteristic.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    Log.d(LOG_TAG, "onCharacteristicRead received: ${characteristic.uuid}")
                    val uuid = CharacteristicUuid(characteristic.uuid.toString())
                    scope.launch { characteristicsFlow.emit(GattCharacteristic(uuid, value, status)) }
                    Log.d(LOG_TAG, "onCharacteristicRead ${GattParser.parse(GattMeasurement(uuid, value))}")
                }
            }

            override fun onDescriptorWrite(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int) {
                // The !! throws if the platform passes a null descriptor.
                Log.d(LOG_TAG, "onDescriptorWrite: ${descriptor!!.uuid}")
                // Completes regardless of status, so a failed write also releases the waiter. A
                // null field makes this a no-op, and an already completed deferred stays
                // unchanged.
                BluetoothStateManager.subscribeToCharacteristicMutex?.complete(Unit)
            }

            /**
             * Older platforms call this overload, with the value set on the characteristic, and
             * newer ones call the ByteArray overload below.
             */
            @Deprecated("Deprecated in Java")
            override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
                onCharacteristicChanged(gatt, characteristic, characteristic.value)
            }

            override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic,
                                                 value: ByteArray) {
                Log.d(LOG_TAG, "onCharacteristicChanged: ${characteristic.uuid}")
                scope.launch {
                    val uuid = CharacteristicUuid(characteristic.uuid.toString())
                    // Notifications carry no status, so every one is tagged GATT_SUCCESS.
                    characteristicsFlow.emit(GattCharacteristic(uuid, value, BluetoothGatt.GATT_SUCCESS))
                }
            }
        }
    }

}
