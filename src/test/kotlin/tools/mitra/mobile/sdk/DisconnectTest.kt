/*
 * Checks that Mitra.disconnect closes the GATT connection that connectPeripheral opened and leaves
 * BluetoothStateManager reporting STATE_DISCONNECTED.
 */
package tools.mitra.mobile.sdk

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tools.mitra.mobile.sdk.data.bluetooth.BluetoothStateManager

@RunWith(RobolectricTestRunner::class)
class DisconnectTest {

    @Test
    fun disconnectDisconnectsTheGatt() {
        val monitor = connectPeripheral(RecordingCallbacks())
        // connectPeripheral has already accepted the newest connection, so its shadow reports
        // connected before disconnect runs.
        assertTrue(shadowOf(monitor.gatts.last()).isConnected)

        Mitra.disconnect()

        assertFalse(shadowOf(monitor.gatts.last()).isConnected)
        assertEquals(BluetoothStateManager.State.STATE_DISCONNECTED, BluetoothStateManager.connectionState)
    }
}
