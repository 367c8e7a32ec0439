/*
 * Carries the device ID, device name and optional comment for a device license creation request;
 * Moshi serializes it through the JSON adapter that its annotation asks for.
 */
package tools.mitra.mobile.sdk.data.network.model.device.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class CreateDeviceLicenseRequestDto(
    @Json(name = "deviceId")
    val deviceId: String,
    @Json(name = "deviceName")
    val deviceName: String,
    @Json(name = "comment")
    val comment: String? = null
)
