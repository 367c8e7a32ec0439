/*
 * Declares measurement storage and sending, keyed by device id: a live flow, saving, a read
 * limited by count, sending, and saving measurements kept as unsent.
 */
package tools.mitra.mobile.sdk.domain.repository

import kotlinx.coroutines.flow.Flow
import tools.mitra.mobile.sdk.domain.model.measurement.Measurement

interface MeasurementRepository {
    fun listenMeasurementsById(deviceId: String): Flow<List<Measurement>>
    suspend fun saveMeasurements(deviceId: String, measurements: List<Measurement>)
    suspend fun getMeasurements(deviceId: String, count: Int): List<Measurement>
    suspend fun sendMeasurement(deviceId: String, measurements: List<Measurement>)
    suspend fun saveUnsentMeasurements(deviceId: String, measurements: List<Measurement>)
}
