package tools.mitra.mobile.sdk

import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tools.mitra.mobile.sdk.data.network.mapping.mapToUnsentEntity
import tools.mitra.mobile.sdk.data.workmanager.MeasurementWorker
import tools.mitra.mobile.sdk.di.MitraDI
import tools.mitra.mobile.sdk.domain.model.measurement.MeasureType

@RunWith(RobolectricTestRunner::class)
class MeasurementWorkerTest {

    /** Saves the rows as unsent, lets WorkManager run the queued worker, and gives its state. */
    private fun saveUnsentAndRunWorker(deviceId: String): WorkInfo.State {
        val measurements = listOf(measurement(MeasureType.PULSE_RATE, "70.0", 1_700_000_000_000))
        val workManager = WorkManager.getInstance(application())
        val queued = { workManager.getWorkInfosByTag(MeasurementWorker::class.java.name).get() }
        val earlier = queued().map { it.id }
        onIo { MitraDI.appModule.saveUnsentMeasurementsUseCase(deviceId, measurements) }
        val work = queued().single { it.id !in earlier }
        val driver = WorkManagerTestInitHelper.getTestDriver(application())!!
        driver.setAllConstraintsMet(work.id)
        driver.setInitialDelayMet(work.id)
        // The coroutine worker finishes on its own threads and reports through the main looper.
        return eventually {
            shadowOf(Looper.getMainLooper()).idle()
            val info = workManager.getWorkInfoById(work.id).get()!!
            info.state.takeIf { it.isFinished || (it == WorkInfo.State.ENQUEUED && info.runAttemptCount > 0) }
        }
    }

    private fun unsentDevices() = onIo { MitraDI.appModule.measurementDao.getUnsentMeasurements() }.map { it.deviceId }

    @Test
    fun theWorkerSendsAndClearsRetriesOnAnHttpErrorAndFailsOnAnyOther() {
        WorkManagerTestInitHelper.initializeTestWorkManager(
            application(), Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        val server = startServerKnowingTheMonitor()
        initMitra(server)
        // A row stored while the send is in flight was not sent: it stays for the next run.
        val late = measurement(MeasureType.PULSE_RATE, "71.0", 1_700_000_060_000).mapToUnsentEntity(KNOWN_DEVICE_ID)
        server.onUsages = {
            server.onUsages = {}
            MitraDI.appModule.measurementDao.insertUnsentMeasurements(listOf(late))
        }

        assertEquals(WorkInfo.State.SUCCEEDED, saveUnsentAndRunWorker(KNOWN_DEVICE_ID))
        assertEquals(1, server.usages(KNOWN_DEVICE_ID).size)
        assertEquals(listOf(KNOWN_DEVICE_ID), unsentDevices())

        // The server answers 404 for a device it doesn't know: the rows stay for a retry.
        assertEquals(WorkInfo.State.ENQUEUED, saveUnsentAndRunWorker("unknown-device"))
        assertEquals(listOf("unknown-device"), unsentDevices())

        server.stop()
        assertEquals(WorkInfo.State.FAILED, saveUnsentAndRunWorker(KNOWN_DEVICE_ID))
    }
}
