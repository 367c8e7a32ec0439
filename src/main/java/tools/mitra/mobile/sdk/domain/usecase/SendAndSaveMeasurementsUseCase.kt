/*
 * Sends a device's measurements and then saves them, both through the same measurement repository.
 */
package tools.mitra.mobile.sdk.domain.usecase

import tools.mitra.mobile.sdk.domain.model.measurement.Measurement
import tools.mitra.mobile.sdk.domain.repository.MeasurementRepository

class SendAndSaveMeasurementsUseCase(
    private val measurementRepository: MeasurementRepository
) {
    /**
     * Saving runs only after sendMeasurement returns; if sending throws, the save line is never
     * reached.
     */
    suspend operator fun invoke(deviceId: String, measurements: List<Measurement>) {
        measurementRepository.sendMeasurement(deviceId, measurements)
        measurementRepository.saveMeasurements(deviceId, measurements)
    }
}
