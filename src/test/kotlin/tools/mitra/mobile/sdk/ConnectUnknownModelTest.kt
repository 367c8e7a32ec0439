/*
 * Connects a peripheral whose name matches no stored model and expects MitraModelNotFoundException
 * in the log and no id. It then connects a device the server already holds, which still gets its
 * id because the failed flow did not stop the manager's supervisor scope.
 */
package tools.mitra.mobile.sdk

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tools.mitra.mobile.sdk.stubs.MitraServerStandIn

@RunWith(RobolectricTestRunner::class)
class ConnectUnknownModelTest {

    @Test
    fun aDeviceOfNoKnownModelLogsModelNotFoundAndGivesNoIdThenAKnownDeviceStillGetsItsId() {
        val server = startServer()
        // This device is added to the server beforehand, so its id comes from the server lookup
        // and not from registration.
        server.addDevice(MitraServerStandIn.Device("dev-known-77", "BP-Monitor", "", "11:22:33:44:55:77", "1.0.0", "model-bp"))
        initMitra(server)
        val callbacks = RecordingCallbacks()

        connectPeripheral(callbacks, name = "Mystery-Scale")

        assertTrue(deviceManagerLog().contains("MitraModelNotFoundException"))
        assertEquals(emptyList<String>(), callbacks.deviceIds)

        Mitra.disconnect()
        connectPeripheral(callbacks, address = "11:22:33:44:55:77")

        assertEquals(listOf("dev-known-77"), eventually { callbacks.deviceIds.takeIf { it.isNotEmpty() } })
        server.stop()
    }
}
