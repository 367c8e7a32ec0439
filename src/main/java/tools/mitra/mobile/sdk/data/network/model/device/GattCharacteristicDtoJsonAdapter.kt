/*
 * Reads and writes GattCharacteristicDto as a JSON object with the keys "uuid" and "name", and
 * both are mandatory. fromJson fills local variables in whatever order the keys arrive and skips
 * unknown keys. It then builds the DTO, throwing if either value is missing. toJson writes uuid
 * first and then name.
 */
package tools.mitra.mobile.sdk.data.network.model.device

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GattCharacteristicDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GattCharacteristicDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("uuid", "name")

    /**
     * One adapter serves both fields because both are non-null Strings. The null checks happen in
     * fromJson, not in the adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "uuid")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("GattCharacteristicDto").append(')')
    }

    override fun fromJson(reader: JsonReader): GattCharacteristicDto {
        var uuid: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null fails at once with unexpectedNull. An absent key is detected
                // later, after the loop.
                0 -> uuid = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("uuid", "uuid", reader)

                1 -> name = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("name", "name", reader)
            }
        }
        reader.endObject()
        // For example, {"uuid":"x"} passes the loop but throws missingProperty for name here.
        return GattCharacteristicDto(
            uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GattCharacteristicDto?) {
        // A null value is refused. Writing null requires the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value_.uuid)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
