package tools.mitra.mobile.sdk

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConnectUnknownDeviceTest {

    @Test
    fun anUnknownDeviceIsRegisteredWithItsGattNameAndFirmware() {
        val server = startServer()
        initMitra(server)
        val callbacks = RecordingCallbacks()

        connectPeripheral(callbacks, firmware = "2.4.1")

        val registered = eventually { server.device(MONITOR_ADDRESS) }
        assertEquals(listOf("BP-Monitor", "2.4.1", "model-bp"), listOf(registered.name, registered.firmware, registered.modelId))
        assertEquals(registered.deviceId, eventually { callbacks.deviceIds.firstOrNull() })
        server.stop()
    }
}
