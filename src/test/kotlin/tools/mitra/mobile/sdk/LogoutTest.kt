/*
 * Checks that Mitra.logout posts to the logout endpoint carrying the access token that init stored
 * as a Bearer header.
 */
package tools.mitra.mobile.sdk

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tools.mitra.mobile.sdk.di.MitraDI

@RunWith(RobolectricTestRunner::class)
class LogoutTest {

    @Test
    fun logoutReachesTheServerWithTheBearerToken() {
        val server = startServer()
        initMitra(server)
        val token = MitraDI.appModule.eSharedPrefsManager.readAuthAccessToken()

        Mitra.logout()

        // Polls the recorded request lines because the logout call runs off the test thread.
        eventually { server.requests.firstOrNull { it == "POST /api/auth/logout Bearer $token" } }
        server.stop()
    }
}
