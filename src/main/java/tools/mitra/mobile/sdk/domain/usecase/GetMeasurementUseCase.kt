/*
 * Fetches measurements for one device from the measurement repository, passing the device id and
 * count through unchanged with no checks.
 */
package tools.mitra.mobile.sdk.domain.usecase

import tools.mitra.mobile.sdk.domain.model.measurement.Measurement
import tools.mitra.mobile.sdk.domain.repository.MeasurementRepository

class GetMeasurementUseCase(
    private val measurementRepository: MeasurementRepository,
) {

    suspend operator fun invoke(
        deviceId: String,
        count: Int,
    ): List<Measurement> {
        return measurementRepository.getMeasurements(deviceId, count)
    }

}
