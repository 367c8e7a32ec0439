/*
 * Converts DeviceModelTypeDto to and from a JSON object with Moshi. It reads and writes the keys
 * code, name and description through a single nullable string adapter. No property has a default,
 * so fromJson always builds the result with the plain constructor and needs no bitmask.
 */
package tools.mitra.mobile.sdk.data.network.model.device

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused", "DEPRECATION")
internal class DeviceModelTypeDtoJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceModelTypeDto>() {
    /**
     * Indices 0 to 2 of this list are the branch numbers used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "name", "description")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "code")

    override fun toString(): String = buildString(40) { append("GeneratedJsonAdapter(").append("DeviceModelTypeDto").append(')')
    }

    override fun fromJson(reader: JsonReader): DeviceModelTypeDto {
        var code: String? = null
        var name: String? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A key outside options is dropped along with its value. A missing key leaves
                    // its property null, and a repeated key keeps its last value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> code = nullableStringAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return DeviceModelTypeDto(code, name, description)
    }

    override fun toJson(writer: JsonWriter, value_: DeviceModelTypeDto?) {
        // A null value throws here; wrap the adapter with nullSafe() to write JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        this.nullableStringAdapter.toJson(writer, value_.code)
        writer.name("name")
        this.nullableStringAdapter.toJson(writer, value_.name)
        writer.name("description")
        this.nullableStringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }
}
