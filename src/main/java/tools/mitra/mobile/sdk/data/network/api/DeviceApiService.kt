/*
 * Retrofit endpoints for querying device models, getting or registering a device's SDK record, and
 * reading or creating licenses; each suspends and maps the JSON response to the named DTO types.
 */
package tools.mitra.mobile.sdk.data.network.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import tools.mitra.mobile.sdk.data.network.model.device.DeviceLicenseDto
import tools.mitra.mobile.sdk.data.network.model.device.DeviceModelDetailedDto
import tools.mitra.mobile.sdk.data.network.model.device.DeviceModelDto
import tools.mitra.mobile.sdk.data.network.model.device.DeviceSdkDto
import tools.mitra.mobile.sdk.data.network.model.device.request.CreateDeviceLicenseRequestDto
import tools.mitra.mobile.sdk.data.network.model.device.request.RegisterDeviceSdkRequestDto

internal interface DeviceApiService {
    /**
     * Every filter defaults to null, and Retrofit leaves null query values out of the URL, so
     * calling with no arguments requests the unfiltered list.
     */
    @GET("api/device/models")
    suspend fun getDeviceModels(
        @Query("name") name: String? = null,
        @Query("description") description: String? = null,
        @Query("manufacturer") manufacturer: String? = null,
        @Query("type") type: String? = null,
        @Query("sdkCompatible") sdkCompatible: Boolean? = null,
    ): List<DeviceModelDto>

    @GET("api/device/model/{id}")
    suspend fun getDeviceModelDetailed(
        @Path("id") id: String
    ): DeviceModelDetailedDto

    /**
     * The device is looked up by MAC address; a null clientId is dropped from the query.
     */
    @GET("api/device/sdkmobile")
    suspend fun getDeviceSdk(
        @Query("deviceMacAddress") deviceMacAddress: String,
        @Query("clientId") clientId: String?,
    ): DeviceSdkDto

    /**
     * Returns the same record type as getDeviceSdk.
     */
    @POST("api/device/sdkmobile/registration")
    suspend fun registerDeviceSdk(
        @Body request: RegisterDeviceSdkRequestDto
    ): DeviceSdkDto

    /**
     * One device id can yield several licenses, hence the list.
     */
    @GET("api/license/device/{id}")
    suspend fun getDeviceLicense(
        @Path("id")  deviceId: String
    ): List<DeviceLicenseDto>

    @POST("api/license/sdkmobile")
    suspend fun createDeviceLicense(
        @Body request: CreateDeviceLicenseRequestDto
    ): DeviceLicenseDto
}
