/*
 * Holds the user name and password that are serialized to JSON for login.
 */
package tools.mitra.mobile.sdk.data.network.model.auth.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginRequestDto(
    val userName: String,
    val password: String
)
