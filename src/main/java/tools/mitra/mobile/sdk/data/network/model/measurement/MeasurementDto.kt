/*
 * Holds one measurement record for JSON, with resultCount read from the ResultsCountPerMeasurement
 * key and defaulting to 0 when that key is absent.
 */
package tools.mitra.mobile.sdk.data.network.model.measurement

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MeasurementDto(
    @Json(name = "createdAt") val createdAt: String,
    @Json(name = "comment") val comment: String,
    @Json(name = "ResultsCountPerMeasurement") val resultCount: Int = 0,
)
