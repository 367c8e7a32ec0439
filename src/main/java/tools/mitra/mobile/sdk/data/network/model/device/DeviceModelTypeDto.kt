/*
 * Holds a device model's type as three optional strings, each mapped to the JSON key of the same
 * name.
 */
package tools.mitra.mobile.sdk.data.network.model.device

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DeviceModelTypeDto(
    @Json(name = "code")
    val code: String?,
    @Json(name = "name")
    val name: String?,
    @Json(name = "description")
    val description: String?,
)
