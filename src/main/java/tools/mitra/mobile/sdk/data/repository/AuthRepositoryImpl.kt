/*
 * Signs a user in through the auth API and saves the returned access and refresh tokens, both of
 * their lifetimes and the refresh token's creation time in encrypted shared preferences. Logout
 * only calls the API.
 */
package tools.mitra.mobile.sdk.data.repository

import tools.mitra.mobile.sdk.data.network.api.AuthApiService
import tools.mitra.mobile.sdk.data.network.api.authentificator.getCurrentTimeInSeconds
import tools.mitra.mobile.sdk.data.storage.encrypted_shared_prefs.EncryptedSharedPreferencesManager
import tools.mitra.mobile.sdk.domain.repository.AuthRepository

internal class AuthRepositoryImpl(
    private val api: AuthApiService,
    private val eSharedPrefs: EncryptedSharedPreferencesManager
) : AuthRepository {

    override suspend fun login(userName: String, password: String) {
        val resp = api.login(userName, password)
        eSharedPrefs.writeAuthAccessToken(resp.accessToken)
        eSharedPrefs.writeAuthRefreshToken(resp.refreshToken)
        eSharedPrefs.writeAuthAccessTokenLifetime(resp.accessExpiresIn)
        eSharedPrefs.writeAuthRefreshTokenLifeTime(resp.refreshExpiresIn)
        // The time is read after the API call returns, so it marks when the tokens were stored
        // rather than when the server issued them.
        eSharedPrefs.writeAuthRefreshTokenCreationTime(getCurrentTimeInSeconds())
    }

    override suspend fun logout() {
        // Only the server is called here; the tokens and lifetimes written by login stay in
        // preferences.
        api.logout()
    }
}
