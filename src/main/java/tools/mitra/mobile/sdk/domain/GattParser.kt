/*
 * Turns a raw GATT characteristic reading into result entries using the gattparser library's
 * default parser. parse decodes the bytes by the characteristic's UUID and then walks the decoded
 * fields. For a UUID in the lookup map, fields whose names getMeasureType recognises become
 * timestamped Measurement entries. For any other UUID, every field becomes a StringCharacteristic.
 * The object holds no mutable state.
 */
package tools.mitra.mobile.sdk.domain

import android.util.Log
import tools.mitra.mobile.sdk.domain.model.measurement.GattMeasurement
import tools.mitra.mobile.sdk.domain.model.measurement.MeasureType
import tools.mitra.mobile.sdk.domain.model.measurement.Measurement
import tools.mitra.mobile.sdk.domain.model.measurement.ReadCharacteristicResult
import tools.mitra.mobile.sdk.domain.model.measurement.StringCharacteristic
import org.sputnikdev.bluetooth.gattparser.BluetoothGattParserFactory
import java.util.UUID

internal object GattParser {

    /**
     * A key must equal the measurement UUID's toString form exactly for the fields to be treated
     * as measurements.
     */
    private val measurableCharacteristicsMap = hashMapOf(
        "00002a35-0000-1000-8000-00805f9b34fb" to "BLOOD_PRESSURE",
        "00002a1e-0000-1000-8000-00805f9b34fb" to "TEMPERATURE",
        "00002a18-0000-1000-8000-00805f9b34fb" to "GLUCOSE"
    )

    fun parse(measurement: GattMeasurement): List<ReadCharacteristicResult> {
        val parser = BluetoothGattParserFactory.getDefault()
        val response =
            parser.parse(measurement.characteristicUuid.toString(), measurement.value)

        val result = arrayListOf<ReadCharacteristicResult>()
        response.fieldNames.forEach {
            // A UUID among the map's keys yields typed measurements, and any other UUID passes
            // every decoded field through as text.
            if (measurableCharacteristicsMap.containsKey(measurement.characteristicUuid.toString())) {
                val field = response[it].field.name
                val value = response[it].rawValue.toString()
                Log.d("GattParser", "field: $field, value: $value")
                val measureType = getMeasureType(response[it].field.name)
                // Unrecognised fields are dropped, so a blood pressure reading yields at most
                // systolic, diastolic and pulse rate entries.
                if (measureType != MeasureType.UNKNOWN) {
                    result.add(
                        Measurement(
                            UUID.randomUUID(),
                            measureType,
                            response[it].rawValue.toString(),
                            System.currentTimeMillis()
                        )
                    )
                }
            } else {
                // Only the raw value's string form is kept, with no measure type or timestamp.
                result.add(
                    StringCharacteristic(response[it].rawValue.toString())
                )
            }
        }
        return result
    }

    /**
     * Labels must match the parser's field names exactly, so any difference in wording or units
     * gives UNKNOWN.
     */
    private fun getMeasureType(responseField: String): MeasureType =
        when (responseField) {
            "Blood Pressure Measurement Compound Value - Systolic (mmHg)" -> MeasureType.BLOOD_PRESSURE_SYSSTOLIC
            "Blood Pressure Measurement Compound Value - Diastolic (mmHg)" -> MeasureType.BLOOD_PRESSURE_DIASTOLIC
            "Temperature Measurement Value (Celsius)" -> MeasureType.BODY_TEMPERATURE
            "Glucose Concentration - units of mol/L" -> MeasureType.BLOOD_GLUCOSE
            "Pulse Rate" -> MeasureType.PULSE_RATE
            else -> MeasureType.UNKNOWN
        }
}
