/*
 * Connects three peripherals in turn to a server that knows none of them. The first is registered
 * with the name and firmware read over GATT and with the model matched by that name. The second
 * accepts only after a delay, and the third lacks a firmware characteristic and is never
 * registered.
 */
package tools.mitra.mobile.sdk

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import tools.mitra.mobile.sdk.stubs.BlePeripheralStandIn

@RunWith(RobolectricTestRunner::class)
class ConnectUnknownDeviceTest {

    @Test
    fun anUnknownDeviceIsRegisteredWithItsGattNameAndFirmwareOnceItsOwnServicesAreDiscovered() {
        val server = startServer()
        initMitra(server)
        val callbacks = RecordingCallbacks()

        connectPeripheral(callbacks, firmware = "2.4.1")

        val registered = eventually { server.device(MONITOR_ADDRESS) }
        assertEquals(listOf("BP-Monitor", "2.4.1", "model-bp"), listOf(registered.name, registered.firmware, registered.modelId))
        assertEquals(registered.deviceId, eventually { callbacks.deviceIds.firstOrNull() })

        // After a disconnect, the next device is read only once its own services are discovered,
        // however late it accepts.
        Mitra.disconnect()
        val late = BlePeripheralStandIn(application(), "BP-Monitor", "AA:BB:CC:DD:EE:02", "3.0.0")
        assertTrue(Mitra.connect(late.address, callbacks) { callbacks.deviceIds += it })
        // Two sdkmobile GETs mean the flow for the late device has already asked the server about
        // it, so what remains waits on the connection being accepted.
        eventually { server.requests.filter { it.startsWith("GET /api/device/sdkmobile") }.takeIf { it.size == 2 } }
        Thread.sleep(500)
        late.acceptConnection()
        assertEquals("3.0.0", eventually { server.device(late.address) }.firmware)

        // A device without the Firmware Revision characteristic ends the flow with an error.
        Mitra.disconnect()
        connectPeripheral(callbacks, firmware = null, address = "AA:BB:CC:DD:EE:03")
        // The missing characteristic shows up as an IllegalStateException logged under the
        // manager's tag.
        eventually { ShadowLog.getLogsForTag("DEVICE_MANAGER").firstOrNull { it.throwable is IllegalStateException } }
        assertNull(server.device("AA:BB:CC:DD:EE:03"))
        server.stop()
    }
}
