/*
 * Declares the Bluetooth operations the SDK uses: scanning through a callback, connecting by
 * address, and reading characteristics named by a UUID string or turning their notifications on
 * and off. Read results arrive as a flow, and connect and read return a Boolean.
 */
package tools.mitra.mobile.sdk.domain.repository

import kotlinx.coroutines.flow.Flow
import tools.mitra.mobile.sdk.domain.model.measurement.ReadCharacteristicResult
import tools.mitra.mobile.sdk.domain.usecase.bluetooth.callback.OnScanDevicesCallback

interface BluetoothRepository {
    fun listenCharacteristics(): Flow<List<ReadCharacteristicResult>>
    fun isBluetoothEnabled(): Boolean
    fun startScan(callback: OnScanDevicesCallback)
    fun stopScan(callback: OnScanDevicesCallback)
    fun connect(address: String): Boolean
    fun disconnect()
    fun close()
    fun readCharacteristic(characteristicUuid: String): Boolean
    fun setCharacteristicNotification(characteristicUuid: String, enabled: Boolean)
}
