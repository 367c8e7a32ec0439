/*
 * Stores a device's measurements through the repository's unsent-measurement path rather than its
 * plain save path.
 */
package tools.mitra.mobile.sdk.domain.usecase

import tools.mitra.mobile.sdk.domain.model.measurement.Measurement
import tools.mitra.mobile.sdk.domain.repository.MeasurementRepository

class SaveUnsentMeasurementsUseCase(
    private val measurementRepository: MeasurementRepository
) {
    /**
     * No checks on the deviceId or the list contents happen here.
     */
    suspend operator fun invoke(deviceId: String, measurements: List<Measurement>) {
        measurementRepository.saveUnsentMeasurements(deviceId, measurements)
    }
}
