/*
 * An OkHttp authenticator that renews tokens when a request needs re-authentication. It checks the
 * stored refresh token's expiry, calls the refresh endpoint, saves the new tokens and their
 * lifetimes in encrypted preferences, then retries the failed request with a new bearer header.
 * The whole step blocks the calling OkHttp thread through runBlocking.
 */
@file:JvmName("TokenAuthenticatorKt")

package tools.mitra.mobile.sdk.data.network.api.authentificator

import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import tools.mitra.mobile.sdk.data.network.api.AuthApiService
import tools.mitra.mobile.sdk.data.storage.encrypted_shared_prefs.EncryptedSharedPreferencesManager
import tools.mitra.mobile.sdk.util.MitraAuthorizationException

internal class TokenAuthenticator(
    private val authApi: AuthApiService,
    private val eSharedPref: EncryptedSharedPreferencesManager,
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request = runBlocking {

        // Creation time plus lifetime in seconds, e.g. 1000 + 1800 = 2800.
        val refreshTokenExpirationDate = eSharedPref.readAuthRefreshTokenCreationTime() +
                eSharedPref.readAuthRefreshTokenLifetime()

        // Strictly less-than: with an expiry of 2800, the refresh still runs at 2800 and throws
        // from 2801 on, so the failed call surfaces this exception.
        if (refreshTokenExpirationDate < getCurrentTimeInSeconds()) {
            throw MitraAuthorizationException()
        }

        val refreshToken = eSharedPref.readAuthRefreshToken()
        val newTokenResponse =
            authApi.refresh(refreshToken)

        eSharedPref.writeAuthAccessToken(newTokenResponse.accessToken)
        eSharedPref.writeAuthRefreshToken(newTokenResponse.refreshToken)
        eSharedPref.writeAuthRefreshTokenLifeTime(newTokenResponse.refreshExpiresIn)
        eSharedPref.writeAuthAccessTokenLifetime(newTokenResponse.accessExpiresIn)
        // Written last with the current time, so the next expiry check counts the new lifetime
        // from this refresh.
        eSharedPref.writeAuthRefreshTokenCreationTime(getCurrentTimeInSeconds())


        // Returning the rebuilt request makes OkHttp resend it with the new access token in place
        // of the old header.
        response.request.newBuilder()
            .header(AUTH_HEADER_TITLE, AUTH_HEADER_TEXT + newTokenResponse.accessToken)
            .build()
    }

    companion object {
        private const val AUTH_HEADER_TITLE = "Authorization"
        private const val AUTH_HEADER_TEXT = "Bearer "
    }
}

/**
 * Whole seconds, matching the units of the stored creation time and lifetimes.
 */
fun getCurrentTimeInSeconds() = System.currentTimeMillis() / 1000
