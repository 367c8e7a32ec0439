/*
 * Exposes the measurement repository's flow of measurement lists for one device id, returned as is
 * without being collected here.
 */
package tools.mitra.mobile.sdk.domain.usecase

import kotlinx.coroutines.flow.Flow
import tools.mitra.mobile.sdk.domain.model.measurement.Measurement
import tools.mitra.mobile.sdk.domain.repository.MeasurementRepository

class ListenCachedMeasurementsUseCase(
    private val measurementRepository: MeasurementRepository,
) {

    operator fun invoke(deviceId: String): Flow<List<Measurement>> {
        return measurementRepository.listenMeasurementsById(deviceId)
    }

}
