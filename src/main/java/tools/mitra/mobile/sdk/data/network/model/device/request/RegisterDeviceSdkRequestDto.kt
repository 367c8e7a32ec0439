/*
 * Holds the five string fields sent to register a device. The secondary constructor copies them
 * one by one from the domain RegisterDeviceSdkRequest.
 */
package tools.mitra.mobile.sdk.data.network.model.device.request

import com.squareup.moshi.JsonClass

import tools.mitra.mobile.sdk.domain.model.device.RegisterDeviceSdkRequest

@JsonClass(generateAdapter = true)
class RegisterDeviceSdkRequestDto(
    val name: String,
    val description: String,
    val macAddress: String,
    val modelId: String,
    val firmware: String
) {
    /**
     * This constructor is internal, so callers outside the module cannot build the DTO from the
     * domain model.
     */
    internal constructor(request: RegisterDeviceSdkRequest) : this(
        name = request.name,
        description = request.description,
        macAddress = request.macAddress,
        modelId = request.modelId,
        firmware = request.firmware
    )
}
