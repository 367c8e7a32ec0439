/*
 * Posts a wrapped batch of measurements as the JSON body for the device whose id fills the path.
 */
package tools.mitra.mobile.sdk.data.network.api

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import tools.mitra.mobile.sdk.data.network.model.measurement.MeasurementWrapperDto

interface MeasurementApi {
    @POST("api/assembly/device/{id}/usage")
    suspend fun sendMeasurements(
        @Path("id") id: String,
        @Body measurement: MeasurementWrapperDto,
    )
}
