package tools.mitra.mobile.sdk

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tools.mitra.mobile.sdk.data.bluetooth.BluetoothStateManager
import tools.mitra.mobile.sdk.stubs.BlePeripheralStandIn

@RunWith(RobolectricTestRunner::class)
class DisconnectTest {

    @Test
    fun disconnectDisconnectsTheGatt() {
        BlePeripheralStandIn.enableBluetooth(application())
        val monitor = BlePeripheralStandIn(application(), "BP-Monitor", MONITOR_ADDRESS)
        assertTrue(Mitra.connect(MONITOR_ADDRESS, RecordingCallbacks()) {})
        monitor.acceptConnection()
        assertTrue(shadowOf(monitor.gatts.last()).isConnected)

        Mitra.disconnect()

        assertFalse(shadowOf(monitor.gatts.last()).isConnected)
        assertEquals(BluetoothStateManager.State.STATE_DISCONNECTED, BluetoothStateManager.connectionState)
    }
}
