/*
 * Wraps the list of measurements carried under the JSON key Usages.
 */
package tools.mitra.mobile.sdk.data.network.model.measurement

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MeasurementWrapperDto(
    @Json(name = "Usages") val usages: List<MeasurementDto>,
)
