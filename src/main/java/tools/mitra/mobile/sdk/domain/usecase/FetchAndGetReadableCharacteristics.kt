/*
 * Returns a device model's characteristic details. The repository fetch runs first because it
 * returns nothing, and the get that follows supplies the detailed model.
 */
package tools.mitra.mobile.sdk.domain.usecase

import tools.mitra.mobile.sdk.CharacteristicDetails
import tools.mitra.mobile.sdk.domain.repository.DeviceRepository

class FetchAndGetReadableCharacteristics(private val deviceRepository: DeviceRepository) {
    suspend operator fun invoke(modelId: String): List<CharacteristicDetails> {
        deviceRepository.fetchDeviceModelDetailed(modelId)
        return deviceRepository.getDeviceModelDetailed(modelId).characteristicDetails
    }
}
