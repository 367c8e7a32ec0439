/*
 * Checks that Mitra.init recovers from a refused login: a first call with a wrong password is left
 * running on a daemon thread, and a second call with the right password then stores both tokens
 * and only the models the server marks SDK compatible.
 */
package tools.mitra.mobile.sdk

import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import tools.mitra.mobile.sdk.di.MitraDI
import tools.mitra.mobile.sdk.stubs.MitraServerStandIn

@RunWith(RobolectricTestRunner::class)
class InitTest {

    @Test
    fun initAfterAWrongPasswordStoresTheTokenPairAndTheSdkCompatibleModels() {
        val server = startServer()
        server.addModel(MitraServerStandIn.Model("model-old", "Old scale", "Scale", "scale", isSdkCompatible = false))
        // A refused login leaves init waiting on its own thread.
        thread(isDaemon = true) { Mitra.init(USER, "wrong", server.baseUrl) }
        // Waits until the authorization manager has logged, which shows the refused login was
        // handled before the second init starts.
        eventually { ShadowLog.getLogsForTag("AUTHORIZATION_MANAGER").firstOrNull() }

        thread(isDaemon = true) { Mitra.init(USER, PASSWORD, server.baseUrl) }

        val models = eventually {
            // Room rejects queries on the main thread, hence onIo; an empty list means the model
            // sync has not finished yet.
            onIo { MitraDI.appModule.database.deviceDao().getDeviceModels() }.takeIf { it.isNotEmpty() }
        }
        assertEquals(listOf("model-bp" to "BP-Monitor"), models.map { it.modelId to it.bluetoothName })
        val prefs = MitraDI.appModule.eSharedPrefsManager
        assertTrue(prefs.readAuthAccessToken().isNotEmpty())
        assertTrue(prefs.readAuthRefreshToken().isNotEmpty())
        server.stop()
    }
}
