/*
 * Holds SDK settings. The characteristic list may be missing or null in the JSON.
 */
package tools.mitra.mobile.sdk.data.network.model.device

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SdkSettingsDto(
    @Json(name = "gattCharacteristics") val gattChars : List<GattCharacteristicDto>?
)
