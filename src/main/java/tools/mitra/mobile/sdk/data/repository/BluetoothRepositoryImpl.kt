/*
 * Adapts the Android Bluetooth LE APIs to the SDK's BluetoothRepository: it scans for devices,
 * opens and closes a GATT connection, reads characteristics and turns indications on or off. Raw
 * characteristic values come from bluetoothDataSource.characteristicsFlow and are parsed by
 * GattParser. Connection details (the GATT handle, device address, connection state and two
 * deferreds) live in BluetoothStateManager, so every method here reads and writes that shared
 * state rather than fields of its own. connect must run first; characteristic lookups then block
 * until onServiceDiscovered completes. Descriptor writes are chained, each one waiting on the
 * deferred the previous one stored.
 */
package tools.mitra.mobile.sdk.data.repository

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import tools.mitra.mobile.sdk.data.bluetooth.BluetoothDataSource
import tools.mitra.mobile.sdk.data.bluetooth.BluetoothStateManager
import tools.mitra.mobile.sdk.domain.GattParser
import tools.mitra.mobile.sdk.domain.model.Device
import tools.mitra.mobile.sdk.domain.model.measurement.CharacteristicUuid
import tools.mitra.mobile.sdk.domain.model.measurement.GattMeasurement
import tools.mitra.mobile.sdk.domain.model.measurement.ReadCharacteristicResult
import tools.mitra.mobile.sdk.domain.repository.BluetoothRepository
import tools.mitra.mobile.sdk.domain.usecase.bluetooth.callback.OnScanDevicesCallback
import tools.mitra.mobile.sdk.domain.usecase.GattAttributes

/**
 * A null adapter makes isBluetoothEnabled and connect return false and the scan calls do nothing.
 */
@SuppressLint("MissingPermission")
internal class BluetoothRepositoryImpl(
    private val context: Context,
    private val bluetoothAdapter: BluetoothAdapter?,
    private val bluetoothDataSource: BluetoothDataSource,
) : BluetoothRepository {

    // The scanner identifies a running scan by its ScanCallback instance,
    // so the wrapper used to start a scan is kept to stop it later.
    private val scanCallbacks = mutableMapOf<OnScanDevicesCallback, ScanCallback>()

    /**
     * Each raw value is wrapped in a GattMeasurement and parsed, so one emission from the data
     * source becomes one list of results.
     */
    override fun listenCharacteristics(): Flow<List<ReadCharacteristicResult>> {
        return bluetoothDataSource.characteristicsFlow.map { characteristic ->
            GattParser.parse(
                GattMeasurement(
                    characteristicUuid = characteristic.characteristicUuid,
                    value = characteristic.value,
                )
            )
        }
    }

    override fun isBluetoothEnabled(): Boolean {
        return bluetoothAdapter?.isEnabled ?: false
    }

    /**
     * getOrPut hands the scanner the same wrapper when the same callback starts again. Because of
     * the safe call, the map is not touched when there is no adapter or scanner.
     */
    override fun startScan(callback: OnScanDevicesCallback) {
        bluetoothAdapter?.bluetoothLeScanner?.startScan(
            scanCallbacks.getOrPut(callback) { wrapScanCallback(callback) }
        )
    }

    override fun stopScan(callback: OnScanDevicesCallback) {
        // Removing the entry means a later startScan builds a new wrapper. A callback that was
        // never started gets a fresh wrapper.
        bluetoothAdapter?.bluetoothLeScanner?.stopScan(
            scanCallbacks.remove(callback) ?: wrapScanCallback(callback)
        )
    }

    /**
     * A null result, device, name or address becomes an empty string in the Device. Batch results
     * and error codes are passed on unchanged.
     */
    private fun wrapScanCallback(callback: OnScanDevicesCallback): ScanCallback {
        return object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult?) {
                super.onScanResult(callbackType, result)
                callback.onScanResult(
                    callbackType,
                    Device(
                        name = result?.device?.name.orEmpty(),
                        address = result?.device?.address.orEmpty(),
                    )
                )
            }

            override fun onBatchScanResults(results: MutableList<ScanResult>) {
                super.onBatchScanResults(results)
                callback.onBatchScanResults(results)
            }

            override fun onScanFailed(errorCode: Int) {
                super.onScanFailed(errorCode)
                callback.onScanFailed(errorCode)
            }
        }
    }

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     *
     * @param address The MAC address of the remote device.
     * @return Returns true if the connection is initiated successfully
     */
    override fun connect(address: String): Boolean {
        // Besides the early return, this lets the compiler treat bluetoothAdapter as non-null at
        // getRemoteDevice below.
        bluetoothAdapter ?: return false

        // Both the LE feature and classic Bluetooth must be present. Either one missing rejects
        // the call.
        if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) ||
            !context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)
        ) {
            Log.e(TAG, "Bluetooth is not supported on the device.")
            return false
        }

        // The existing handle is reused only when the same address is asked for and close has not
        // cleared the handle. The state becomes STATE_CONNECTING only if gatt.connect() succeeds.
        if (BluetoothStateManager.bluetoothDeviceAddress != null &&
            address == BluetoothStateManager.bluetoothDeviceAddress &&
            BluetoothStateManager.bluetoothGatt != null
        ) {
            Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.")
            return if (BluetoothStateManager.bluetoothGatt!!.connect()) {
                BluetoothStateManager.connectionState =
                    BluetoothStateManager.State.STATE_CONNECTING
                true
            } else {
                false
            }
        }

        // getRemoteDevice throws IllegalArgumentException for a malformed address, so the null
        // check guards only the null case.
        val device = bluetoothAdapter.getRemoteDevice(address)
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.")
            return false
        }
        // autoConnect is true, and GATT events go to the data source's callback. The address is
        // stored so that the next connect to the same address takes the reuse path above.
        BluetoothStateManager.bluetoothGatt =
            device.connectGatt(context, true, bluetoothDataSource.gattCallback)
        Log.d(TAG, "Trying to create a new connection.")
        BluetoothStateManager.bluetoothDeviceAddress = address
        BluetoothStateManager.connectionState =
            BluetoothStateManager.State.STATE_CONNECTING
        return true
    }

    /**
     * Only the link is dropped. The handle stays in BluetoothStateManager so that connect can
     * reuse it.
     */
    override fun disconnect() {
        if (BluetoothStateManager.bluetoothGatt != null) {
            BluetoothStateManager.bluetoothGatt?.disconnect()
        } else {
            Log.w(TAG, "BluetoothAdapter not initialized")
        }
    }

    /**
     * Releases the handle and clears it, so the next connect always creates a new connection. The
     * stored address is left as it is.
     */
    override fun close() {
        BluetoothStateManager.bluetoothGatt?.close()
        BluetoothStateManager.bluetoothGatt = null
    }

    /**
     * true means a matching characteristic was found and a read was issued. The lookup blocks
     * until service discovery has finished, and local notification is switched on before the read.
     */
    override fun readCharacteristic(characteristicUuid: String): Boolean {
        val bluetoothGatt = BluetoothStateManager.bluetoothGatt
        if (bluetoothGatt != null) {
            val gattCharacteristic = getCharacteristicByUuid(CharacteristicUuid(characteristicUuid))
            gattCharacteristic?.let { bluetoothGatt.setCharacteristicNotification(it, true) }
            gattCharacteristic?.let {
                bluetoothGatt.readCharacteristic(it)
                return true
            }
        }
        Log.w(TAG, "BluetoothAdapter not initialized or characteristic is not obtained")
        return false
    }

    override fun setCharacteristicNotification(
        characteristicUuid: String,
        enabled: Boolean,
    ) {
        // The warning below is logged when there is no GATT handle, when no characteristic
        // matches, and also when no descriptor is mapped. In that last case runBlocking yields
        // null, so the let yields null too.
        BluetoothStateManager.bluetoothGatt?.let { bluetoothGatt ->
            val gattCharacteristic = getCharacteristicByUuid(CharacteristicUuid(characteristicUuid))
                ?: return@let null

            Log.d("BLETest", "setCharacteristicNotification enabled: $enabled")
            // This only changes local delivery. The remote device starts or stops sending once the
            // descriptor write below reaches it.
            bluetoothGatt.setCharacteristicNotification(
                gattCharacteristic,
                enabled
            )
            // TAG is used by most log calls in the class. These two use a fixed tag instead.
            Log.d("BLETest", "setCharacteristicNotification enabled: $enabled")

            // The calling thread stays blocked until the previous descriptor write's deferred
            // completes, with no timeout. That way at most one write is in flight at a time.
            runBlocking {
                val waitingForDescriptor = BluetoothStateManager.subscribeToCharacteristicMutex
                if (waitingForDescriptor != null) {
                    Log.d(TAG, "Descriptor is currently being written. Block the thread")
                    waitingForDescriptor.await()
                    Log.d(TAG, "Descriptor is successfully being written. Unblock the thread")
                } else {
                    Log.d(TAG, "No descriptor is currently being written. Attempting to write a new one")
                }
                // The map is keyed by the characteristic UUID string and gives the descriptor UUID
                // string to write.
                val descriptorUuid =
                    bluetoothDataSource.descriptors[gattCharacteristic.uuid.toString()]
                descriptorUuid?.let {
                    val characteristicSubscribeDescriptor = gattCharacteristic.getDescriptor(
                        UUID.fromString(it)
                    )
                    // Enabling asks for indications rather than notifications. The same disable
                    // value is written whichever mode was on.
                    characteristicSubscribeDescriptor.value = if (enabled) {
                        BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                    } else {
                        BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                    }
                    // The deferred is stored before the write is issued, so the next call waits
                    // on it and an answer that comes at once still completes it. Characteristics
                    // with no mapped descriptor leave the previous value in place.
                    BluetoothStateManager.subscribeToCharacteristicMutex = CompletableDeferred()
                    bluetoothGatt.writeDescriptor(
                        characteristicSubscribeDescriptor
                    )
                }
            }
        } ?: Log.w(TAG, "BluetoothAdapter not initialized")
    }

    /**
     * Blocks until onServiceDiscovered completes, then checks every service and compares UUIDs by
     * their string form. If several services contain the UUID, the last match is returned because
     * forEach keeps overwriting. The result is null when nothing matches or there is no handle.
     */
    private fun getCharacteristicByUuid(uuid: CharacteristicUuid): BluetoothGattCharacteristic? {
        var gattCharacteristic: BluetoothGattCharacteristic? = null
        runBlocking {
            BluetoothStateManager.onServiceDiscovered.await()
        }
        BluetoothStateManager.bluetoothGatt?.services?.forEach { service ->
            service.characteristics.firstOrNull { characteristic ->
                characteristic.uuid.toString() == uuid.toString()
            }?.let { foundCharacteristic ->
                gattCharacteristic = foundCharacteristic
                // GattAttributes.lookup adds a readable name for the characteristic to the log
                // line.
                Log.d(
                    TAG,
                    "MITRABLE characteristic: ${foundCharacteristic.uuid} ${
                        GattAttributes.lookup(
                            context,
                            foundCharacteristic.uuid.toString(),
                            GattAttributes.GattType.GATT_CHARACTERISTICS,
                        )
                    }"
                )
            }
        }
        Log.d(TAG, "MITRABLE gattCharacteristic found: ${gattCharacteristic?.uuid}")
        return gattCharacteristic
    }

    companion object {
        /**
         * Taken from the class's simple name, so it follows any rename of the class.
         */
        private val TAG = BluetoothRepositoryImpl::class.java.simpleName
        const val ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED"
        const val ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
        const val ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le" +
            ".ACTION_GATT_SERVICES_DISCOVERED"
        const val ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE"
        const val EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA"
    }
}
