/*
 * Converts DeviceModelDto to and from JSON objects with Moshi. fromJson matches each key against
 * options by index and passes its value to one of three delegate adapters. It records in a bitmask
 * which defaulted keys were seen, then calls either the plain constructor or the reflective
 * defaults constructor, caching the latter. toJson writes all eleven keys, in declaration order,
 * through the same delegates.
 */
package tools.mitra.mobile.sdk.data.network.model.device

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION")
internal class DeviceModelDtoJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceModelDto>() {
    /**
     * Each name's index here is its branch number in fromJson, so inserting or reordering a name
     * shifts every branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("modelId", "name", "bluetoothName",
        "description", "comment", "manufacturer", "type", "isSdkCompatible", "linkUri", "docLinkUri",
        "sdkSettings")

    /**
     * This one adapter serves all nine String properties; "modelId" is only the name passed when
     * it is created.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "modelId")

    private val nullableDeviceModelTypeDtoAdapter: JsonAdapter<DeviceModelTypeDto?> =
        moshi.adapter(DeviceModelTypeDto::class.java, emptySet(), "type")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "isSdkCompatible")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("DeviceModelDto").append(')')
    }

    /**
     * Looked up on the first read that lacks a defaulted key, then reused. If two threads race,
     * both find the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<DeviceModelDto>? = null
    /**
     * An unknown key is skipped along with its value, and a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): DeviceModelDto {
        var modelId: String? = null
        var name: String? = null
        var bluetoothName: String? = null
        var description: String? = null
        var comment: String? = null
        var manufacturer: String? = null
        var type: DeviceModelTypeDto? = null
        var isSdkCompatible: Boolean? = null
        var linkUri: String? = null
        var docLinkUri: String? = null
        var sdkSettings: String? = null
        // Starts with every bit set; a cleared bit i means parameter i was read. For linkUri,
        // docLinkUri and sdkSettings these are bits 8, 9 and 10 (0x100, 0x200, 0x400).
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 for a name not in options; both the name and the value
                    // must be consumed so the reader is left at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> modelId = nullableStringAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> bluetoothName = nullableStringAdapter.fromJson(reader)
                3 -> description = nullableStringAdapter.fromJson(reader)
                4 -> comment = nullableStringAdapter.fromJson(reader)
                5 -> manufacturer = nullableStringAdapter.fromJson(reader)
                6 -> type = nullableDeviceModelTypeDtoAdapter.fromJson(reader)
                7 -> isSdkCompatible = nullableBooleanAdapter.fromJson(reader)
                8 -> {
                    linkUri = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so the property takes null from
                    // the input rather than its default.
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    docLinkUri = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    sdkSettings = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
            }
        }
        reader.endObject()
        // Every field with a default value was read, so the primary constructor can be used directly.
        if (mask0 == 0xfffff8ff.toInt()) {
            // With all three keys present, only 0x700 is cleared from -1, which gives 0xfffff8ff;
            // bits 0 to 7 stay set because no branch clears them.
            return DeviceModelDto(modelId, name, bluetoothName, description, comment, manufacturer, type,
                isSdkCompatible, linkUri, docLinkUri, sdkSettings)
        }
        // Otherwise the synthetic defaults constructor fills in the missing values according to the mask.
        val localConstructor: Constructor<DeviceModelDto> = this.constructorRef ?:
                DeviceModelDto::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, DeviceModelTypeDto::class.java, Boolean::class.javaObjectType,
                    String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // If only linkUri was read, mask0 is 0xfffffeff. Bits 9 and 10 are still set, so defaults
        // apply to docLinkUri and sdkSettings, and the trailing null fills the marker parameter.
        return localConstructor.newInstance(modelId, name, bluetoothName, description, comment,
            manufacturer, type, isSdkCompatible, linkUri, docLinkUri, sdkSettings, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: DeviceModelDto?) {
        // A null DTO is rejected rather than written as JSON null; callers that need null output
        // wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("modelId")
        this.nullableStringAdapter.toJson(writer, value_.modelId)
        writer.name("name")
        this.nullableStringAdapter.toJson(writer, value_.name)
        writer.name("bluetoothName")
        this.nullableStringAdapter.toJson(writer, value_.bluetoothName)
        writer.name("description")
        this.nullableStringAdapter.toJson(writer, value_.description)
        writer.name("comment")
        this.nullableStringAdapter.toJson(writer, value_.comment)
        writer.name("manufacturer")
        this.nullableStringAdapter.toJson(writer, value_.manufacturer)
        writer.name("type")
        this.nullableDeviceModelTypeDtoAdapter.toJson(writer, value_.type)
        writer.name("isSdkCompatible")
        this.nullableBooleanAdapter.toJson(writer, value_.isSdkCompatible)
        writer.name("linkUri")
        this.nullableStringAdapter.toJson(writer, value_.linkUri)
        writer.name("docLinkUri")
        this.nullableStringAdapter.toJson(writer, value_.docLinkUri)
        writer.name("sdkSettings")
        this.nullableStringAdapter.toJson(writer, value_.sdkSettings)
        writer.endObject()
    }
}
