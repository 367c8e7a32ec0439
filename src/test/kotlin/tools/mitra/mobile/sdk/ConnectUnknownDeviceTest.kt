package tools.mitra.mobile.sdk

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tools.mitra.mobile.sdk.stubs.BlePeripheralStandIn

@RunWith(RobolectricTestRunner::class)
class ConnectUnknownDeviceTest {

    @Test
    fun anUnknownDeviceIsRegisteredWithItsGattNameAndFirmware() {
        val server = startServer()
        initMitra(server)
        BlePeripheralStandIn.enableBluetooth(application())
        val monitor = BlePeripheralStandIn(application(), "BP-Monitor", MONITOR_ADDRESS, firmware = "2.4.1")
        val callbacks = RecordingCallbacks()

        assertTrue(Mitra.connect(MONITOR_ADDRESS, callbacks) { callbacks.deviceIds += it })
        monitor.acceptConnection()

        val registered = eventually { server.device(MONITOR_ADDRESS) }
        assertEquals(listOf("BP-Monitor", "2.4.1", "model-bp"), listOf(registered.name, registered.firmware, registered.modelId))
        assertEquals(registered.deviceId, eventually { callbacks.deviceIds.firstOrNull() })
        server.stop()
    }
}
