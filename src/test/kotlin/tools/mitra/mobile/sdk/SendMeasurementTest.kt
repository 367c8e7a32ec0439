/*
 * Checks that sendMeasurement posts one usage record per measurement to the server for the known
 * device and stores every measurement in Room under its own id.
 */
package tools.mitra.mobile.sdk

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tools.mitra.mobile.sdk.di.MitraDI
import tools.mitra.mobile.sdk.domain.model.measurement.MeasureType

@RunWith(RobolectricTestRunner::class)
class SendMeasurementTest {

    @Test
    fun sendMeasurementPostsOneUsagePerMeasurementAndSavesThem() {
        val server = startServerKnowingTheMonitor()
        initMitra(server)
        val measurements = listOf(
            measurement(MeasureType.BLOOD_PRESSURE_SYSSTOLIC, "120.0", 1_700_000_000_000),
            measurement(MeasureType.BLOOD_PRESSURE_DIASTOLIC, "80.0", 1_700_000_000_000),
        )

        MitraDI.appModule.measurementManager.sendMeasurement(KNOWN_DEVICE_ID, measurements)

        val stored = eventually {
            onIo { MitraDI.appModule.measurementDao.getMeasurements(KNOWN_DEVICE_ID, 10) }.takeIf { it.size == 2 }
        }
        assertEquals(measurements.map { it.id.toString() }.toSet(), stored.map { it.id }.toSet())
        // Both measurements share the timestamp 1_700_000_000_000 ms, so the server expects two
        // identical usage bodies, each with that instant as a UTC ISO-8601 createdAt, an empty
        // comment and a count of one.
        assertEquals(
            listOf(mapOf("createdAt" to "2023-11-14T22:13:20Z", "comment" to "", "ResultsCountPerMeasurement" to 1.0)).let { it + it },
            server.usages(KNOWN_DEVICE_ID),
        )
        server.stop()
    }
}
