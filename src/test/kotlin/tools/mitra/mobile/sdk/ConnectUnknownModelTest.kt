package tools.mitra.mobile.sdk

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tools.mitra.mobile.sdk.stubs.BlePeripheralStandIn

@RunWith(RobolectricTestRunner::class)
class ConnectUnknownModelTest {

    @Test
    fun aDeviceOfNoKnownModelLogsModelNotFoundAndGivesNoId() {
        val server = startServer()
        initMitra(server)
        BlePeripheralStandIn.enableBluetooth(application())
        val scale = BlePeripheralStandIn(application(), "Mystery-Scale", MONITOR_ADDRESS)
        val callbacks = RecordingCallbacks()

        assertTrue(Mitra.connect(MONITOR_ADDRESS, callbacks) { callbacks.deviceIds += it })
        scale.acceptConnection()

        assertTrue(deviceManagerLog().contains("MitraModelNotFoundException"))
        assertEquals(emptyList<String>(), callbacks.deviceIds)
        server.stop()
    }
}
