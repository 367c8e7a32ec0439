/*
 * Contract for saving and reading the access and refresh tokens, their lifetimes and the refresh
 * token's creation time. Every read returns a non-null value, even if nothing was written.
 */
package tools.mitra.mobile.sdk.data.storage.encrypted_shared_prefs

interface EncryptedSharedPreferencesManager {

    fun readAuthAccessToken(): String
    fun readAuthAccessTokenLifetime(): Int
    fun writeAuthAccessToken(authToken: String)
    fun writeAuthAccessTokenLifetime(lifetime: Int)
    fun readAuthRefreshToken(): String
    fun readAuthRefreshTokenLifetime(): Int
    fun readAuthRefreshTokenCreationTime(): Long
    fun writeAuthRefreshToken(authToken: String)
    fun writeAuthRefreshTokenLifeTime(lifetime: Int)
    fun writeAuthRefreshTokenCreationTime(creationTime: Long)
}
