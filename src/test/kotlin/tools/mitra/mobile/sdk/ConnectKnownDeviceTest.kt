/*
 * Connects a monitor the server already knows. The test checks that its id reaches the callback,
 * that the licence refusal after the licence lookup is logged as HTTP 403, and that the GATT
 * connection sees no write, so the flow stopped before notifications were set up.
 */
package tools.mitra.mobile.sdk

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConnectKnownDeviceTest {

    @Test
    fun aKnownDeviceGivesItsIdAndTheLicenceRefusalStopsTheFlowBeforeNotifications() {
        val server = startServerKnowingTheMonitor()
        initMitra(server)
        val callbacks = RecordingCallbacks()

        val monitor = connectPeripheral(callbacks)

        assertTrue(deviceManagerLog().contains("HTTP 403"))
        assertEquals(listOf(KNOWN_DEVICE_ID), callbacks.deviceIds)
        assertTrue(server.requests.any { it.startsWith("GET /api/license/device/$KNOWN_DEVICE_ID") })
        assertNull(shadowOf(monitor.gatts.last()).latestWrittenBytes)
        server.stop()
    }
}
