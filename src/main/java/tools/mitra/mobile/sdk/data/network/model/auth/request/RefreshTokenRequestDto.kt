/*
 * Holds the single refresh token string, serialized to JSON under the key refreshToken.
 */
package tools.mitra.mobile.sdk.data.network.model.auth.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshTokenRequestDto(
    @Json(name = "refreshToken") val refreshToken: String
)
