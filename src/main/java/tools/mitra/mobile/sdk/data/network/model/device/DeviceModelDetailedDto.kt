/*
 * Describes one device model as read from the network as JSON through Moshi. Only modelId is
 * required and never null. Every other property may be null or absent, so callers must handle null
 * for the name, the links, the SDK compatibility flag, the settings and the type.
 */
package tools.mitra.mobile.sdk.data.network.model.device

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceModelDetailedDto(
    @Json(name = "modelId") val modelId: String,
    @Json(name = "name") val name: String?,
    @Json(name = "bluetoothName") val bluetoothName: String?,
    @Json(name = "description") val description: String?,
    @Json(name = "comment") val comment: String?,
    @Json(name = "manufacturer") val manufacturer: String?,
    @Json(name = "linkUri") val linkUri: String?,
    @Json(name = "docLinkUri") val docLinkUri: String?,
    @Json(name = "isSdkCompatible") val isSdkCompatible: Boolean?,
    @Json(name = "sdkSettings") val sdkSettings: SdkSettingsDto?,
    @Json(name = "type") val type: DeviceModelTypeDto?,
)
