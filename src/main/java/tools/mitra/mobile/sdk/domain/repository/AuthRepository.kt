/*
 * Declares the suspending sign-in and sign-out calls used for authentication.
 */
package tools.mitra.mobile.sdk.domain.repository

interface AuthRepository {
    suspend fun login(userName: String, password: String)
    suspend fun logout()
}
