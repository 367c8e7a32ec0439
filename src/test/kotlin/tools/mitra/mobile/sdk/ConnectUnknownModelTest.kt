package tools.mitra.mobile.sdk

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConnectUnknownModelTest {

    @Test
    fun aDeviceOfNoKnownModelLogsModelNotFoundAndGivesNoId() {
        val server = startServer()
        initMitra(server)
        val callbacks = RecordingCallbacks()

        connectPeripheral(callbacks, name = "Mystery-Scale")

        assertTrue(deviceManagerLog().contains("MitraModelNotFoundException"))
        assertEquals(emptyList<String>(), callbacks.deviceIds)
        server.stop()
    }
}
