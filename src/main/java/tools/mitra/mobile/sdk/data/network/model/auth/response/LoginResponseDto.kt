/*
 * Holds the access and refresh tokens, each with an Int expiry value.
 */
package tools.mitra.mobile.sdk.data.network.model.auth.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginResponseDto(
    val accessToken: String,
    val accessExpiresIn: Int,
    val refreshToken: String,
    val refreshExpiresIn: Int
)
