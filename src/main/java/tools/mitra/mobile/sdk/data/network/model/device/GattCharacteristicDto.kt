/*
 * Holds one GATT characteristic: a uuid and a name, both required, each read from a JSON key of
 * the same name.
 */
package tools.mitra.mobile.sdk.data.network.model.device

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GattCharacteristicDto(
    @Json(name = "uuid") val uuid : String,
    @Json(name = "name") val name : String
)
