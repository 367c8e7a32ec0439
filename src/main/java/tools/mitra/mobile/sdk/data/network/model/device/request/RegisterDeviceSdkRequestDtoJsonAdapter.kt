/*
 * Converts RegisterDeviceSdkRequestDto to and from JSON objects with Moshi, using one String
 * adapter for all five fields. fromJson accepts the keys in any order, ignores unknown keys and
 * requires every field to be present and non-null. No field has a default, so the object is built
 * directly and no reflection is needed. toJson writes the fields in declaration order.
 */
package tools.mitra.mobile.sdk.data.network.model.device.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class RegisterDeviceSdkRequestDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RegisterDeviceSdkRequestDto>() {
    /**
     * Each key's position is the index that selectName returns, and the when branches 0 to 4 in
     * fromJson depend on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "description",
        "macAddress",
        "modelId",
        "firmware",
    )

    /**
     * One adapter serves all five fields because none of them is nullable. "name" only labels
     * errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name",
    )

    override fun toString() = "GeneratedJsonAdapter(${"RegisterDeviceSdkRequestDto"})"

    override fun fromJson(reader: JsonReader): RegisterDeviceSdkRequestDto {
        var name: String? = null
        var description: String? = null
        var macAddress: String? = null
        var modelId: String? = null
        var firmware: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognized keys and their values are discarded. A repeated key keeps its
                    // last value.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for any field throws at once. Each branch below works the same way
                // for its own field.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name",
                    "name",
                    reader
                )
                1 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "description",
                    "description",
                    reader
                )
                2 -> macAddress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "macAddress",
                    "macAddress",
                    reader
                )
                3 -> modelId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "modelId",
                    "modelId",
                    reader
                )
                4 -> firmware = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "firmware",
                    "firmware",
                    reader
                )
            }
        }
        reader.endObject()
        // Each field that never appeared throws missingProperty. Checks run in parameter order, so
        // with "name" and "firmware" both absent, the error names "name".
        return RegisterDeviceSdkRequestDto(name = name ?: throw Util.missingProperty("name",
            "name",
            reader),description = description ?: throw Util.missingProperty("description",
            "description",
            reader),macAddress = macAddress ?: throw Util.missingProperty("macAddress",
            "macAddress",
            reader),modelId = modelId ?: throw Util.missingProperty("modelId",
            "modelId",
            reader),firmware = firmware ?: throw Util.missingProperty("firmware", "firmware", reader))
    }

    override fun toJson(writer: JsonWriter, value_: RegisterDeviceSdkRequestDto?) {
        if (value_ == null) {
            // Null input is refused, so callers that need null support must wrap the adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("macAddress")
        stringAdapter.toJson(writer, value_.macAddress)
        writer.name("modelId")
        stringAdapter.toJson(writer, value_.modelId)
        writer.name("firmware")
        stringAdapter.toJson(writer, value_.firmware)
        writer.endObject()
    }
}
