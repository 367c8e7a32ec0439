/*
 * Background job that uploads queued measurements. It reads every queued row, groups them by
 * device id, sends each group as one wrapped list with timestamps turned into date-times, and
 * deletes those rows once sent. The result tells WorkManager whether to finish, retry later or
 * give up.
 */
package tools.mitra.mobile.sdk.data.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import retrofit2.HttpException
import tools.mitra.mobile.sdk.data.datetime.DateTimeManager
import tools.mitra.mobile.sdk.data.network.api.MeasurementApi
import tools.mitra.mobile.sdk.data.network.mapping.mapToDto
import tools.mitra.mobile.sdk.data.network.model.measurement.MeasurementWrapperDto
import tools.mitra.mobile.sdk.data.storage.room.donation.MeasurementDao
import tools.mitra.mobile.sdk.di.mitraInject

internal class MeasurementWorker(context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters) {

    /**
     * Dependencies come through mitraInject delegates, not through the constructor.
     */
    private val measurementDao: MeasurementDao by mitraInject { measurementDao }
    private val api: MeasurementApi by mitraInject { measurementApiService }
    private val dateTimeManager: DateTimeManager by mitraInject { dateTimeManager }

    override suspend fun doWork(): Result {
        return try {
            // One request per device. The rows it sent are deleted only after its send returns, so
            // a failure keeps them for the next run, and rows stored meanwhile wait for it too.
            measurementDao.getUnsentMeasurements()
                .groupBy { it.deviceId }
                .forEach { entry ->
                    val deviceId = entry.key
                    api.sendMeasurements(
                        id = deviceId,
                        measurement = entry.value
                            .map { it.mapToDto { timeStamp -> dateTimeManager.convertTimeStampToDateTime(timeStamp) } }
                            .let(::MeasurementWrapperDto)
                    )
                    measurementDao.deleteUnsentMeasurements(entry.value)
                }
            Result.success()
        } catch (e: HttpException) {
            Result.retry()
        } catch (e: Exception) {
            Result.failure()
        }
    }
}
