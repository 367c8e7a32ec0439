/*
 * Runs device measurement sends and reads in the background on one IO coroutine scope, handing the
 * work to two use cases. Sending first calls InitializationLock.await for DEVICE_SYNCED on the
 * caller's thread, then launches the send-and-save. Reading launches the fetch and reports the
 * result through callbacks. Read failures go to onError; uncaught send failures only reach the
 * scope handler, which logs them.
 */
package tools.mitra.mobile.sdk.presentation.managers.measurement

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tools.mitra.mobile.sdk.domain.model.measurement.Measurement
import tools.mitra.mobile.sdk.domain.usecase.GetMeasurementUseCase
import tools.mitra.mobile.sdk.domain.usecase.SendAndSaveMeasurementsUseCase
import tools.mitra.mobile.sdk.util.InitializationLock

internal class MeasurementManagerImpl(
    private val sendAndSaveMeasurementsUseCase: SendAndSaveMeasurementsUseCase,
    private val getMeasurementUseCase: GetMeasurementUseCase,
) : MeasurementManager {

    private val scope = CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, exception ->
        Log.e(LOG_TAG, exception.message.orEmpty())
    })

    override fun sendMeasurement(deviceId: String, measurements: List<Measurement>) {
        InitializationLock.await(InitializationLock.State.DEVICE_SYNCED)

        scope.launch {
            sendAndSaveMeasurementsUseCase(deviceId, measurements)
        }
    }

    override fun getMeasurements(
        deviceId: String,
        count: Int,
        onSuccess: (List<Measurement>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        scope.launch {
            try {
                val response = getMeasurementUseCase(deviceId, count)
                // onSuccess runs on an IO thread, and if it throws, the catch below passes that
                // exception to onError.
                onSuccess(response)
            } catch (e: Exception) {
                onError(e)
            }

        }
    }

    companion object {
        private const val LOG_TAG = "MEASUREMENT_MANAGER_LOG_TAG"
    }

}
