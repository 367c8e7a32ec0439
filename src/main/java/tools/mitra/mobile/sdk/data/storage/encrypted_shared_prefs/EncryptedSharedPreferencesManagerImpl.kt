/*
 * Keeps the auth tokens, their lifetimes and the refresh token's creation time in
 * EncryptedSharedPreferences, one key per value. Each write opens its own editor and calls apply,
 * so the disk write is asynchronous and a token and its lifetime are committed separately. Each
 * read falls back to an empty string or zero when its key is absent.
 */
package tools.mitra.mobile.sdk.data.storage.encrypted_shared_prefs

import androidx.security.crypto.EncryptedSharedPreferences

class EncryptedSharedPreferencesManagerImpl(
    private val encryptedSharedPreferences: EncryptedSharedPreferences
) : EncryptedSharedPreferencesManager {

    /**
     * Storage keys; renaming one leaves values saved under the old key unreachable.
     */
    companion object {
        private const val AUTH_ACCESS_TOKEN_KEY = "ACCESS_KEY"
        private const val AUTH_ACCESS_TOKEN_LIFETIME_KEY = "ACCESS_LIFETIME_KEY"
        private const val AUTH_REFRESH_TOKEN_KEY = "REFRESH_KEY"
        private const val AUTH_REFRESH_TOKEN_LIFETIME_KEY = "REFRESH_LIFETIME_KEY"
        private const val AUTH_REFRESH_TOKEN_CREATION_TIME_KEY = "REFRESH_CREATION_TIME_KEY"
    }

    override fun writeAuthRefreshToken(authToken: String) {
        encryptedSharedPreferences.edit().putString(AUTH_REFRESH_TOKEN_KEY, authToken).apply()
    }

    override fun writeAuthRefreshTokenLifeTime(lifetime: Int) {
        encryptedSharedPreferences.edit().putInt(AUTH_REFRESH_TOKEN_LIFETIME_KEY, lifetime).apply()
    }

    override fun writeAuthRefreshTokenCreationTime(creationTime: Long) {
        encryptedSharedPreferences.edit().putLong(AUTH_REFRESH_TOKEN_CREATION_TIME_KEY, creationTime).apply()
    }

    override fun readAuthAccessToken(): String {
        // getString may return null, so the elvis keeps the result non-null; an empty string means
        // no token is stored.
        return encryptedSharedPreferences.getString(AUTH_ACCESS_TOKEN_KEY, "") ?: ""
    }

    override fun readAuthAccessTokenLifetime(): Int {
        return encryptedSharedPreferences.getInt(AUTH_ACCESS_TOKEN_LIFETIME_KEY, 0)
    }

    override fun writeAuthAccessToken(authToken: String) {
        encryptedSharedPreferences.edit().putString(AUTH_ACCESS_TOKEN_KEY, authToken).apply()
    }

    override fun writeAuthAccessTokenLifetime(lifetime: Int) {
        encryptedSharedPreferences.edit().putInt(AUTH_ACCESS_TOKEN_LIFETIME_KEY, lifetime).apply()
    }

    override fun readAuthRefreshToken(): String {
        return encryptedSharedPreferences.getString(AUTH_REFRESH_TOKEN_KEY, "") ?: ""
    }

    override fun readAuthRefreshTokenLifetime(): Int {
        return encryptedSharedPreferences.getInt(AUTH_REFRESH_TOKEN_LIFETIME_KEY, 0)
    }

    override fun readAuthRefreshTokenCreationTime(): Long {
        // Zero means no creation time was stored.
        return encryptedSharedPreferences.getLong(AUTH_REFRESH_TOKEN_CREATION_TIME_KEY, 0)
    }
}
