/*
 * Checks that Bluetooth starts off under Robolectric, that connect then returns false, and that
 * enabling Bluetooth makes isBluetoothEnabled true.
 */
package tools.mitra.mobile.sdk

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tools.mitra.mobile.sdk.stubs.BlePeripheralStandIn

@RunWith(RobolectricTestRunner::class)
class BluetoothStateTest {

    @Test
    fun bluetoothOffAndOnAreToldApartAndConnectWithoutBluetoothReturnsFalse() {
        assertFalse(Mitra.isBluetoothEnabled())
        assertFalse(Mitra.connect(MONITOR_ADDRESS, RecordingCallbacks()) {})

        BlePeripheralStandIn.enableBluetooth(application())

        assertTrue(Mitra.isBluetoothEnabled())
    }
}
