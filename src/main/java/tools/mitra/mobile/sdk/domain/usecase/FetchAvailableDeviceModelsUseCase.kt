/*
 * Asks the device repository to fetch device models, always with isSdkCompatible set to true. It
 * returns nothing; GetAvailableDeviceModelsUseCase reads the models back.
 */
package tools.mitra.mobile.sdk.domain.usecase

import tools.mitra.mobile.sdk.domain.model.device.DeviceModelsRequestDto
import tools.mitra.mobile.sdk.domain.repository.DeviceRepository

class FetchAvailableDeviceModelsUseCase(private val deviceRepository: DeviceRepository) {
    suspend operator fun invoke() {
        deviceRepository.fetchDeviceModels(DeviceModelsRequestDto(isSdkCompatible = true))
    }
}
