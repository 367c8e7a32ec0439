/*
 * Stores, reads, sends and queues measurements for a device, connecting Room, the measurement API
 * and WorkManager. Saved measurements go through the DAO and are read back as domain lists, either
 * once or as a live flow filtered by device id. Sending maps measurements to DTOs with date-time
 * strings. Measurements given to saveUnsentMeasurements are stored as unsent entities, and a
 * one-time MeasurementWorker job is then enqueued.
 */
package tools.mitra.mobile.sdk.data.repository

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import tools.mitra.mobile.sdk.data.datetime.DateTimeManager
import tools.mitra.mobile.sdk.data.network.api.MeasurementApi
import tools.mitra.mobile.sdk.data.network.mapping.mapToUnsentEntities
import tools.mitra.mobile.sdk.data.network.mapping.toMeasurementDto
import tools.mitra.mobile.sdk.data.network.mapping.toMeasurementEntity
import tools.mitra.mobile.sdk.data.network.mapping.toMeasurementList
import tools.mitra.mobile.sdk.data.network.model.measurement.MeasurementWrapperDto
import tools.mitra.mobile.sdk.data.storage.room.donation.MeasurementDao
import tools.mitra.mobile.sdk.data.workmanager.MeasurementWorker
import tools.mitra.mobile.sdk.domain.model.measurement.Measurement
import tools.mitra.mobile.sdk.domain.repository.MeasurementRepository

internal class MeasurementRepositoryImpl(
    private val context: Context,
    private val api: MeasurementApi,
    private val dateTimeManager: DateTimeManager,
    private val measurementDao: MeasurementDao
) : MeasurementRepository {

    override fun listenMeasurementsById(deviceId: String): Flow<List<Measurement>> {
        // The filter runs in memory on every emission, so the flow emits whenever any device's
        // rows change, even if this device's list stays the same.
        return measurementDao.listenMeasurementList().map { list -> list.filter { it.deviceId == deviceId }.toMeasurementList() }
    }

    override suspend fun saveMeasurements(deviceId: String, measurements: List<Measurement>) {
        measurementDao.insertMeasurements(measurements.toMeasurementEntity(deviceId))
    }

    override suspend fun getMeasurements(deviceId: String, count: Int): List<Measurement> {
        return measurementDao.getMeasurements(deviceId, count).toMeasurementList()
    }

    override suspend fun sendMeasurement(deviceId: String, measurements: List<Measurement>) {
        api.sendMeasurements(
            deviceId,
            MeasurementWrapperDto(
                measurements.toMeasurementDto(deviceId) {
                    // Each measurement timestamp is converted by DateTimeManager while the DTO
                    // list is built with this deviceId.
                    dateTimeManager.convertTimeStampToDateTime(it)
                }
            )
        )
    }

    override suspend fun saveUnsentMeasurements(deviceId: String, measurements: List<Measurement>) {
        measurementDao.insertUnsentMeasurements(measurements.mapToUnsentEntities(deviceId))

        val measurementWorkerBuilder = OneTimeWorkRequest.Builder(MeasurementWorker::class.java)

        // The job waits one minute and runs only when the battery is not low. On retry it backs
        // off linearly from one hour.
        val measurementWorkRequest = measurementWorkerBuilder
            .setConstraints(Constraints(requiresBatteryNotLow = true))
            .setInitialDelay(1, TimeUnit.MINUTES)
            .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.HOURS)
            .build()

        // A plain enqueue is not unique work, so repeated calls queue separate worker runs.
        WorkManager.getInstance(context).apply {
            enqueue(measurementWorkRequest)
        }

    }

}
