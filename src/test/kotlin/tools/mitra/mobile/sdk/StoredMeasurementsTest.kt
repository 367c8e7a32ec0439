/*
 * Saves pulse and temperature rows for two devices through the measurement repository, then reads
 * them back through Mitra.getMeasurements and through the cached-measurements flow. The read
 * helper turns the callback API into a return value by letting the success callback fill a local
 * and polling it with eventually.
 */
package tools.mitra.mobile.sdk

import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tools.mitra.mobile.sdk.di.MitraDI
import tools.mitra.mobile.sdk.domain.model.measurement.MeasureType
import tools.mitra.mobile.sdk.domain.model.measurement.Measurement

@RunWith(RobolectricTestRunner::class)
class StoredMeasurementsTest {

    private fun read(deviceId: String, count: Int): List<Measurement> {
        var result: List<Measurement>? = null
        Mitra.getMeasurements(deviceId, count, { result = it }, { throw it })
        return eventually { result }
    }

    @Test
    fun getMeasurementsGivesTheNewestRowsOfThatDeviceOnly() {
        val oldest = measurement(MeasureType.PULSE_RATE, "60.0", 1_000)
        val middle = measurement(MeasureType.PULSE_RATE, "65.0", 2_000)
        val newest = measurement(MeasureType.BODY_TEMPERATURE, "36.6", 3_000)
        val repository = MitraDI.appModule.measurementRepository
        onIo {
            // Rows are saved out of time order, so the reads check sorting by timestamp rather
            // than insertion order.
            repository.saveMeasurements("monitor", listOf(oldest, newest, middle))
            repository.saveMeasurements("other", listOf(measurement(MeasureType.PULSE_RATE, "99.0", 9_000)))
        }

        // A count of two keeps the newest two of this device and ignores the other device's later
        // row.
        assertEquals(listOf(newest, middle), read("monitor", 2))
        // A device with no rows gives an empty list, not an error.
        assertEquals(emptyList<Measurement>(), read("unknown", 5))
        assertEquals(listOf(newest, middle, oldest), onIo { MitraDI.appModule.listenCachedMeasurementsUseCase("monitor").first() })
    }
}
