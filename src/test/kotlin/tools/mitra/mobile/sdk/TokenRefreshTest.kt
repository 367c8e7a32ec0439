/*
 * Checks how the OkHttp client handles a rejected access token: with a valid refresh token it
 * refreshes once, stores the new pair and retries the request; with a refresh token whose creation
 * time is zero it throws MitraAuthorizationException without calling refresh.
 */
package tools.mitra.mobile.sdk

import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tools.mitra.mobile.sdk.di.MitraDI
import tools.mitra.mobile.sdk.util.MitraAuthorizationException

@RunWith(RobolectricTestRunner::class)
class TokenRefreshTest {

    @Test
    fun aStaleTokenIsRefreshedAndRetriedOnceAndAnExpiredRefreshTokenEndsIt() {
        val server = startServer()
        initMitra(server)
        val prefs = MitraDI.appModule.eSharedPrefsManager
        val refreshToken = prefs.readAuthRefreshToken()
        prefs.writeAuthAccessToken("stale")
        val request = Request.Builder().url("https://localhost/api/device/models").build()

        // The server refuses "stale", so a 200 here can only come from the retried request.
        MitraDI.appModule.okHttpClient.newCall(request).execute().use { assertEquals(200, it.code) }

        val newToken = prefs.readAuthAccessToken()
        assertNotEquals(refreshToken, prefs.readAuthRefreshToken())
        assertEquals(
            listOf(
                "GET /api/device/models Bearer stale",
                "POST /api/auth/refresh null",
                "GET /api/device/models Bearer $newToken",
            ),
            server.requests.takeLast(3),
        )

        prefs.writeAuthAccessToken("stale")
        // A creation time of zero makes the refresh token count as expired, so the client gives up
        // without calling the refresh endpoint, which the single refresh request counted below
        // confirms.
        prefs.writeAuthRefreshTokenCreationTime(0)
        assertThrows(MitraAuthorizationException::class.java) {
            MitraDI.appModule.okHttpClient.newCall(request).execute()
        }
        assertEquals(1, server.requests.count { it.startsWith("POST /api/auth/refresh") })
        server.stop()
    }
}
