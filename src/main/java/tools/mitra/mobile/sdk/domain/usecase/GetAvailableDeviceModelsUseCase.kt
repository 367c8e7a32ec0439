/*
 * Returns device models from the repository's get call without fetching first;
 * FetchAvailableDeviceModelsUseCase performs the fetch.
 */
package tools.mitra.mobile.sdk.domain.usecase

import tools.mitra.mobile.sdk.domain.model.device.DeviceModel
import tools.mitra.mobile.sdk.domain.repository.DeviceRepository

class GetAvailableDeviceModelsUseCase(private val deviceRepository: DeviceRepository) {
    suspend operator fun invoke(): List<DeviceModel> = deviceRepository.getDeviceModels()
}
