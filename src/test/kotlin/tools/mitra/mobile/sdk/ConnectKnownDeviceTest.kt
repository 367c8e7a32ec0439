package tools.mitra.mobile.sdk

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tools.mitra.mobile.sdk.stubs.BlePeripheralStandIn
import tools.mitra.mobile.sdk.stubs.MitraServerStandIn

@RunWith(RobolectricTestRunner::class)
class ConnectKnownDeviceTest {

    @Test
    fun aKnownDeviceGivesItsIdAndTheLicenceRefusalStopsTheFlowBeforeNotifications() {
        val server = startServer()
        server.addDevice(MitraServerStandIn.Device("device-7", "BP-Monitor", "", MONITOR_ADDRESS, "1.0.0", "model-bp"))
        initMitra(server)
        BlePeripheralStandIn.enableBluetooth(application())
        val monitor = BlePeripheralStandIn(application(), "BP-Monitor", MONITOR_ADDRESS)
        val callbacks = RecordingCallbacks()

        assertTrue(Mitra.connect(MONITOR_ADDRESS, callbacks) { callbacks.deviceIds += it })
        monitor.acceptConnection()

        assertTrue(deviceManagerLog().contains("HTTP 403"))
        assertEquals(listOf("device-7"), callbacks.deviceIds)
        assertTrue(server.requests.any { it.startsWith("GET /api/license/device/device-7") })
        assertNull(shadowOf(monitor.gatts.last()).latestWrittenBytes)
        server.stop()
    }
}
