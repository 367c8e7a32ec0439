/*
 * Converts MeasurementWrapperDto to and from a JSON object with the single key Usages. It
 * delegates the list, and each element in it, to a Moshi adapter for List<MeasurementDto>.
 * fromJson skips unknown keys and requires Usages to be present and non-null. toJson writes that
 * one key.
 */
package tools.mitra.mobile.sdk.data.network.model.measurement

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MeasurementWrapperDtoJsonAdapter(moshi: Moshi) : JsonAdapter<MeasurementWrapperDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("Usages")

    /**
     * Resolved from the Moshi instance, so each element is converted by whatever adapter that
     * instance supplies for MeasurementDto.
     */
    private val listOfMeasurementDtoAdapter: JsonAdapter<List<MeasurementDto>> =
            moshi.adapter<List<MeasurementDto>>(Types.newParameterizedType(List::class.java,
            MeasurementDto::class.java), emptySet(), "usages")

    public override fun toString(): String {
        return buildString(43) {
                    append("GeneratedJsonAdapter(").append("MeasurementWrapperDto").append(')')
                }
    }

    public override fun fromJson(reader: JsonReader): MeasurementWrapperDto {
        var usages: List<MeasurementDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If Usages appears more than once, the later list overwrites the earlier one.
                    usages = listOfMeasurementDtoAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("usages", "Usages", reader)
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // An empty JSON array yields an empty list; only a missing Usages key throws here.
        return MeasurementWrapperDto(
            usages = usages ?: throw Util.missingProperty("usages", "Usages", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: MeasurementWrapperDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Usages")
        listOfMeasurementDtoAdapter.toJson(writer, value_.usages)
        writer.endObject()
    }
}
