/*
 * Loads the detailed model for a model id and returns its characteristic details, failing when the
 * model lists none.
 */
package tools.mitra.mobile.sdk.domain.usecase

import tools.mitra.mobile.sdk.CharacteristicDetails
import tools.mitra.mobile.sdk.domain.repository.DeviceRepository

class GetReadableCharacteristics(
    private val deviceRepository: DeviceRepository,
) {
    suspend operator fun invoke(modelId: String): List<CharacteristicDetails> {
        val deviceModel = deviceRepository.getDeviceModelDetailed(modelId)
        // An empty list throws a plain Exception with no message, so callers never get an empty
        // result.
        return deviceModel.characteristicDetails
            .ifEmpty { throw Exception() }
    }
}
