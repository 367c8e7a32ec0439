/*
 * Holds one device model as read from JSON. The first eight properties have no default, so a
 * missing key leaves them null. linkUri, docLinkUri and sdkSettings default to null.
 */
package tools.mitra.mobile.sdk.data.network.model.device

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceModelDto(
    @Json(name = "modelId")
    val modelId: String?,
    @Json(name = "name")
    val name: String?,
    @Json(name = "bluetoothName")
    val bluetoothName: String?,
    @Json(name = "description")
    val description: String?,
    @Json(name = "comment")
    val comment: String?,
    @Json(name = "manufacturer")
    val manufacturer: String?,
    @Json(name = "type")
    val type: DeviceModelTypeDto?,
    @Json(name = "isSdkCompatible")
    val isSdkCompatible: Boolean?,
    val linkUri: String? = null,
    val docLinkUri: String? = null,
    val sdkSettings: String? = null,
)
