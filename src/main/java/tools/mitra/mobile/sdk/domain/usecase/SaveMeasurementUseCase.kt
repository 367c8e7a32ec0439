/*
 * Stores a batch of measurements for one device by delegating to the measurement repository.
 */
package tools.mitra.mobile.sdk.domain.usecase

import tools.mitra.mobile.sdk.domain.model.measurement.Measurement
import tools.mitra.mobile.sdk.domain.repository.MeasurementRepository

internal class SaveMeasurementUseCase(
    private val measurementRepository: MeasurementRepository
) {
    /**
     * Passes both arguments unchanged, so empty lists are not filtered out here.
     */
    suspend operator fun invoke(deviceId: String, measurements: List<Measurement>) {
        measurementRepository.saveMeasurements(deviceId, measurements)
    }
}
