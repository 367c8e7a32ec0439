/*
 * Declares sign-in with a user name and password, and sign-out.
 */
package tools.mitra.mobile.sdk.presentation.managers.authorization

interface AuthorizationManager {

    fun login(userName: String, password: String)

    fun logout()
}
