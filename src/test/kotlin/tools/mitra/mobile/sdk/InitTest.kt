package tools.mitra.mobile.sdk

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tools.mitra.mobile.sdk.di.MitraDI
import tools.mitra.mobile.sdk.stubs.MitraServerStandIn

@RunWith(RobolectricTestRunner::class)
class InitTest {

    @Test
    fun initStoresTheTokenPairAndTheSdkCompatibleModels() {
        val server = startServer()
        server.addModel(MitraServerStandIn.Model("model-old", "Old scale", "Scale", "scale", isSdkCompatible = false))

        Mitra.init(USER, PASSWORD, server.baseUrl)

        val prefs = MitraDI.appModule.eSharedPrefsManager
        assertTrue(prefs.readAuthAccessToken().isNotEmpty())
        assertTrue(prefs.readAuthRefreshToken().isNotEmpty())
        val models = eventually {
            onIo { MitraDI.appModule.database.deviceDao().getDeviceModels() }.takeIf { it.isNotEmpty() }
        }
        assertEquals(listOf("model-bp" to "BP-Monitor"), models.map { it.modelId to it.bluetoothName })
        server.stop()
    }
}
