/*
 * Feeds raw characteristic packets through GattParser.parse and compares the results: typed
 * Measurement values for the blood pressure, glucose and temperature characteristics, or a
 * StringCharacteristic for a UUID the parser does not map. The parse helper wraps a UUID and
 * packet in a GattMeasurement, and measured casts each result to Measurement and pairs its type
 * with its value string, so a result of any other kind makes measured throw a ClassCastException.
 */
package tools.mitra.mobile.sdk

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tools.mitra.mobile.sdk.domain.GattParser
import tools.mitra.mobile.sdk.domain.model.measurement.CharacteristicUuid
import tools.mitra.mobile.sdk.domain.model.measurement.GattMeasurement
import tools.mitra.mobile.sdk.domain.model.measurement.MeasureType
import tools.mitra.mobile.sdk.domain.model.measurement.Measurement
import tools.mitra.mobile.sdk.domain.model.measurement.StringCharacteristic

@RunWith(RobolectricTestRunner::class)
class GattParserTest {

    private fun parse(uuid: String, packet: ByteArray) =
        GattParser.parse(GattMeasurement(CharacteristicUuid(uuid), packet))

    private fun measured(uuid: String, packet: ByteArray) =
        parse(uuid, packet).map { (it as Measurement).measureType to it.valueString }

    @Test
    fun bloodPressureGivesSystolicDiastolicAndPulse() {
        // One blood pressure packet yields three measurements in this order, and values compare as
        // strings, so 120 must come back as "120.0".
        assertEquals(
            listOf(
                MeasureType.BLOOD_PRESSURE_SYSSTOLIC to "120.0",
                MeasureType.BLOOD_PRESSURE_DIASTOLIC to "80.0",
                MeasureType.PULSE_RATE to "72.0",
            ),
            measured(BLOOD_PRESSURE_UUID, BLOOD_PRESSURE_PACKET),
        )
    }

    @Test
    fun glucoseInMolPerLitreAndIntermediateTemperatureGiveTheirMeasurements() {
        // Flags: concentration in mol/L present; 0.0055 mol/L as SFLOAT (mantissa 55, exponent -4).
        val glucose = byteArrayOf(0x06, 0x01, 0x00, 0xE9.toByte(), 0x07, 0x05, 0x14, 0x08, 0x1E, 0x00, 0x37, 0xC0.toByte(), 0x11)
        // Only the measure type is compared for glucose, not its value string.
        assertEquals(listOf(MeasureType.BLOOD_GLUCOSE), measured("00002a18-0000-1000-8000-00805f9b34fb", glucose).map { it.first })
        // Celsius, 37.0 as FLOAT (mantissa 370, exponent -1).
        val temperature = byteArrayOf(0x00, 0x72, 0x01, 0x00, 0xFF.toByte())
        assertEquals(listOf(MeasureType.BODY_TEMPERATURE to "37.0"), measured("00002a1e-0000-1000-8000-00805f9b34fb", temperature))
    }

    @Test
    fun aCharacteristicOutsideTheMapGivesStrings() {
        // For an unmapped characteristic, here the Device Name UUID, the packet comes back as its
        // text.
        assertEquals(
            listOf(StringCharacteristic("BP-Monitor")),
            parse("00002a00-0000-1000-8000-00805f9b34fb", "BP-Monitor".toByteArray()),
        )
    }
}
