/*
 * Converts DeviceSdkDto to and from a JSON object through Moshi. The child adapters are fetched
 * once, when the adapter is built, and reused on every call. fromJson reads the keys in any order
 * into local variables, drops unknown keys, and builds the DTO only after the whole object is
 * read. toJson always writes all seven keys in a fixed order. The Kotlin property deviceModel is
 * stored under the JSON key "model" in both directions.
 */
package tools.mitra.mobile.sdk.data.network.model.device

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceSdkDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeviceSdkDto>() {
    /**
     * Order matters because selectName returns a position in this list, and the branches in
     * fromJson match on it. For example, "macAddress" gives 4 and "model" gives 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("deviceId", "name",
        "description", "comment", "macAddress", "firmware", "model")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "deviceId")

    /**
     * This is the same String type as stringAdapter, but it is used for optional fields, so a JSON
     * null becomes a Kotlin null instead of an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    private val deviceModelDtoAdapter: JsonAdapter<DeviceModelDto> =
        moshi.adapter(DeviceModelDto::class.java, emptySet(), "deviceModel")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("DeviceSdkDto").append(')')
    }

    override fun fromJson(reader: JsonReader): DeviceSdkDto {
        var deviceId: String? = null
        var name: String? = null
        var description: String? = null
        var comment: String? = null
        var macAddress: String? = null
        var firmware: String? = null
        var deviceModel: DeviceModelDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A result of -1 means the key is not in options. Both the name and its value must be
            // skipped so that the reader lands on the next key.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for deviceId fails here. A missing deviceId is caught only
                // after the loop.
                0 -> deviceId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("deviceId", "deviceId", reader)

                1 -> name = nullableStringAdapter.fromJson(reader)

                2 -> description = nullableStringAdapter.fromJson(reader)

                3 -> comment = nullableStringAdapter.fromJson(reader)

                4 -> macAddress = nullableStringAdapter.fromJson(reader)

                5 -> firmware = nullableStringAdapter.fromJson(reader)

                // The value comes from JSON key "model" but is reported as property deviceModel.
                // As with deviceId, an explicit null fails at once.
                6 -> deviceModel = deviceModelDtoAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("deviceModel", "model", reader)
            }
        }
        reader.endObject()
        // Required keys that never appeared fail here. For example, {"deviceId":"a"} is read fully
        // and then throws missingProperty for deviceModel. Optional fields that were absent stay
        // null.
        return DeviceSdkDto(
            deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId",
                reader),
            name = name,
            description = description,
            comment = comment,
            macAddress = macAddress,
            firmware = firmware,
            deviceModel = deviceModel ?: throw Util.missingProperty("deviceModel", "model",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DeviceSdkDto?) {
        // Only a non-null DTO can be written. A caller that needs to write null must wrap this
        // adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviceId")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("comment")
        nullableStringAdapter.toJson(writer, value_.comment)
        writer.name("macAddress")
        nullableStringAdapter.toJson(writer, value_.macAddress)
        writer.name("firmware")
        nullableStringAdapter.toJson(writer, value_.firmware)
        writer.name("model")
        deviceModelDtoAdapter.toJson(writer, value_.deviceModel)
        writer.endObject()
    }
}
