/*
 * Reads and writes SdkSettingsDto, whose only key, "gattCharacteristics", holds an array of
 * characteristic objects. The list adapter gets an element adapter for GattCharacteristicDto and
 * uses it for each array item. A missing key and a JSON null both leave gattChars null. Unknown
 * keys are skipped.
 */
package tools.mitra.mobile.sdk.data.network.model.device

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SdkSettingsDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SdkSettingsDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("gattCharacteristics")

    /**
     * The parameterized List<GattCharacteristicDto> type is needed so that Moshi knows the element
     * type. A bare List class would lose it to erasure.
     */
    private val nullableListOfNullableGattCharacteristicDtoAdapter:
            JsonAdapter<List<GattCharacteristicDto>?> = moshi.adapter(Types.newParameterizedType(
                    List::class.java,
                    GattCharacteristicDto::class.java
                    ),
        emptySet(),
        "gattChars")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("SdkSettingsDto").append(')')
    }

    override fun fromJson(reader: JsonReader): SdkSettingsDto {
        var gattChars: List<GattCharacteristicDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // There is no null check here, unlike the required fields in the other adapters,
                // because gattChars is nullable.
                0 -> gattChars = nullableListOfNullableGattCharacteristicDtoAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return SdkSettingsDto(
            gattChars = gattChars
        )
    }

    override fun toJson(writer: JsonWriter, value_: SdkSettingsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gattCharacteristics")
        // A null list is handed to the writer as a JSON null. The writer may drop the key along
        // with it unless it is set to serialize nulls.
        nullableListOfNullableGattCharacteristicDtoAdapter.toJson(writer, value_.gattChars)
        writer.endObject()
    }
}
