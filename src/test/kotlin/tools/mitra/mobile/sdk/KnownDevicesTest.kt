/*
 * Checks that getDevices lists a device fetched from the server together with its stored model,
 * even after the models have been fetched again.
 */
package tools.mitra.mobile.sdk

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tools.mitra.mobile.sdk.di.MitraDI
import tools.mitra.mobile.sdk.domain.model.device.DeviceSdk

@RunWith(RobolectricTestRunner::class)
class KnownDevicesTest {

    @Test
    fun getDevicesListsTheStoredDevicesWithTheirModels() {
        val server = startServerKnowingTheMonitor()
        initMitra(server)
        onIo { MitraDI.appModule.fetchDeviceSdkInfoUseCase(MONITOR_ADDRESS) }
        // Fetching the models again keeps the devices stored with them.
        onIo { MitraDI.appModule.fetchAvailableDeviceModelsUseCase() }
        var devices: List<DeviceSdk>? = null

        // The list arrives on the SDK's own threads, so the success callback fills a local that
        // eventually polls; the error callback rethrows.
        MitraDI.appModule.deviceManager.getDevices({ devices = it }, { throw it })

        val listed = eventually { devices }
        assertEquals(
            listOf(Triple(KNOWN_DEVICE_ID, MONITOR_ADDRESS, "BP-Monitor")),
            listed.map { Triple(it.deviceId, it.macAddress, it.deviceModel.bluetoothName) },
        )
        server.stop()
    }
}
