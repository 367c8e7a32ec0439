/*
 * Registers a device with the device repository, then reads the stored record back by MAC address
 * to return its device id.
 */
package tools.mitra.mobile.sdk.domain.usecase

import tools.mitra.mobile.sdk.domain.model.device.RegisterDeviceSdkRequest
import tools.mitra.mobile.sdk.domain.repository.DeviceRepository

class RegisterDeviceSdkUseCase(
    private val deviceRepository: DeviceRepository,
) {
    suspend operator fun invoke(
        name: String,
        description: String,
        macAddress: String,
        modelId: String,
        firmware: String,
    ): String {
        val registerRequest = RegisterDeviceSdkRequest(
            name,
            description,
            macAddress,
            modelId,
            firmware,
        )
        deviceRepository.registerDeviceSdk(registerRequest)
        // The id is not taken from the registration call but looked up afterwards by the same MAC
        // address.
        return deviceRepository.getDeviceSdk(macAddress, null).deviceId
    }
}
