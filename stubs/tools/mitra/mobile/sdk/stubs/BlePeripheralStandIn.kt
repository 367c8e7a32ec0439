/*
 * Stand-in for a BLE blood pressure monitor, set up on Robolectric's Bluetooth shadows (the device
 * itself is not rebuilt): a named device that scans, answers GATT connections with a Generic Access
 * service (Device Name), a Device Information service (Firmware Revision) when it has a firmware,
 * and a Blood Pressure service whose 0x2A35 characteristic has its 0x2902 descriptor, and sends
 * notifications.
 */
package tools.mitra.mobile.sdk.stubs

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_INDICATE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.pm.PackageManager
import java.util.UUID
import org.robolectric.Shadows.shadowOf

class BlePeripheralStandIn(
    private val context: Context,
    val name: String,
    val address: String,
    private val firmware: String? = "1.0.0",
) {
    val adapter: BluetoothAdapter = context.getSystemService(BluetoothManager::class.java)!!.adapter
    val device: BluetoothDevice = adapter.getRemoteDevice(address)

    init {
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor { gatt ->
            services().forEach { shadowOf(gatt).addDiscoverableService(it) }
        }
    }

    /** The GATT connections the SDK opened to this device, newest last. */
    val gatts: List<BluetoothGatt> get() = shadowOf(device).bluetoothGatts

    /** Advertises: every scan started from now on finds the device. */
    fun advertise() {
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, null, -50, 0L))
    }

    /** The device accepts the newest connection; services are then discovered. */
    fun acceptConnection() {
        shadowOf(gatts.last()).notifyConnection(address)
    }

    /** Sends a Blood Pressure Measurement notification with the given packet. */
    fun notifyBloodPressure(packet: ByteArray) {
        val gatt = gatts.last()
        val characteristic = gatt.getService(BLOOD_PRESSURE_SERVICE).getCharacteristic(BLOOD_PRESSURE_MEASUREMENT)
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, characteristic, packet)
    }

    private fun services(): List<BluetoothGattService> = listOfNotNull(
        service(GENERIC_ACCESS_SERVICE, readable(DEVICE_NAME, name)),
        firmware?.let { service(DEVICE_INFORMATION_SERVICE, readable(FIRMWARE_REVISION, it)) },
        service(
            BLOOD_PRESSURE_SERVICE,
            BluetoothGattCharacteristic(BLOOD_PRESSURE_MEASUREMENT, PROPERTY_INDICATE, 0).apply {
                addDescriptor(BluetoothGattDescriptor(CLIENT_CHARACTERISTIC_CONFIGURATION, BluetoothGattDescriptor.PERMISSION_WRITE))
            },
        ),
    )

    private fun readable(uuid: UUID, value: String) =
        BluetoothGattCharacteristic(uuid, PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ).apply {
            this.value = value.toByteArray()
        }

    private fun service(uuid: UUID, characteristic: BluetoothGattCharacteristic) =
        BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            addCharacteristic(characteristic)
        }

    companion object {
        val GENERIC_ACCESS_SERVICE: UUID = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb")
        val DEVICE_INFORMATION_SERVICE: UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb")
        val BLOOD_PRESSURE_SERVICE: UUID = UUID.fromString("00001810-0000-1000-8000-00805f9b34fb")
        val DEVICE_NAME: UUID = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb")
        val FIRMWARE_REVISION: UUID = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb")
        val BLOOD_PRESSURE_MEASUREMENT: UUID = UUID.fromString("00002a35-0000-1000-8000-00805f9b34fb")
        val CLIENT_CHARACTERISTIC_CONFIGURATION: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        /** Turns Bluetooth on, with the Bluetooth and BLE features a phone has. */
        fun enableBluetooth(context: Context) {
            shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true)
            shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
            shadowOf(context.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        }
    }
}
