/*
 * Describes one device with optional details and its model. deviceId and deviceModel are non-null,
 * so no DeviceSdkDto can exist without both.
 */
package tools.mitra.mobile.sdk.data.network.model.device

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DeviceSdkDto(
    @Json(name = "deviceId")
    val deviceId: String,
    @Json(name = "name")
    val name: String?,
    @Json(name = "description")
    val description: String?,
    @Json(name = "comment")
    val comment: String?,
    @Json(name = "macAddress")
    val macAddress: String?,
    @Json(name = "firmware")
    val firmware: String?,
    @Json(name = "model")
    val deviceModel: DeviceModelDto,
)
