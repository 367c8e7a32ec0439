/*
 * Checks that a scan started through Mitra reports each advertising peripheral once as a Device
 * with its name and address, and that stopping the scan leaves no scan callback registered on the
 * LE scanner.
 */
package tools.mitra.mobile.sdk

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tools.mitra.mobile.sdk.domain.model.Device
import tools.mitra.mobile.sdk.stubs.BlePeripheralStandIn

@RunWith(RobolectricTestRunner::class)
class ScanTest {

    @Test
    fun aScanReportsEachScannedDeviceAndStops() {
        BlePeripheralStandIn.enableBluetooth(application())
        val monitor = BlePeripheralStandIn(application(), "BP-Monitor", MONITOR_ADDRESS)
        val thermometer = BlePeripheralStandIn(application(), "Thermo", "AA:BB:CC:DD:EE:02")
        val callback = RecordingCallbacks()

        monitor.advertise()
        thermometer.advertise()
        Mitra.startScanDevices(callback)
        Mitra.stopScanDevices(callback)

        // Counting two results and then comparing as a set proves that neither device was reported
        // twice, whatever the order.
        assertEquals(2, callback.scanned.size)
        assertEquals(
            setOf(Device("BP-Monitor", MONITOR_ADDRESS), Device("Thermo", "AA:BB:CC:DD:EE:02")),
            callback.scanned.toSet(),
        )
        assertEquals(0, shadowOf(monitor.adapter.bluetoothLeScanner).scanCallbacks.size)
    }
}
