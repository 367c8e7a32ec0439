/*
 * Converts CreateDeviceLicenseRequestDto to and from JSON objects with Moshi. fromJson reads the
 * keys in any order, fails on missing or null required fields, and tracks in a bitmask whether
 * "comment" was present. That mask decides which constructor builds the result. toJson always
 * writes all three keys in a fixed order.
 */
package tools.mitra.mobile.sdk.data.network.model.device.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class CreateDeviceLicenseRequestDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CreateDeviceLicenseRequestDto>() {
    /**
     * The order matters: selectName returns the index of the matched key, and fromJson's branches
     * 0, 1 and 2 depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "deviceId",
        "deviceName",
        "comment",
    )

    /**
     * The last argument is the field name Moshi uses in its error messages; this adapter also
     * reads and writes deviceName.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "deviceId",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "comment",
    )

    /**
     * Holds the default-arguments constructor once it has been looked up by reflection. Volatile
     * makes a stored value visible to other threads. Two threads may both look it up, but they
     * find the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<CreateDeviceLicenseRequestDto>? = null

    override fun toString() = "GeneratedJsonAdapter(${"CreateDeviceLicenseRequestDto"})"

    override fun fromJson(reader: JsonReader): CreateDeviceLicenseRequestDto {
        var deviceId: String? = null
        var deviceName: String? = null
        var comment: String? = null
        // Every bit starts set. A set bit tells the Kotlin default-arguments constructor to use
        // the declared default for that parameter, and bit 2 stands for comment.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are skipped, so extra fields in the input are
                    // ignored. If a key repeats, its later value replaces the earlier one.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required field fails here, while an absent key fails
                // later with missingProperty.
                0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "deviceId",
                    "deviceId",
                    reader
                )
                1 -> deviceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "deviceName",
                    "deviceName",
                    reader
                )

                2 -> {
                    comment = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 2 records that the key was present, so a JSON null is kept as
                    // an explicit null and does not count as absent.
                    mask0 = mask0 and 0x00000004.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffb is -1 with only bit 2 cleared, so this branch runs when "comment" appeared.
        // The plain constructor then gets the value that was read. For example, input without
        // "comment" leaves the mask at -1 and takes the else branch.
        return if (mask0 == 0xfffffffb.toInt()) {
            CreateDeviceLicenseRequestDto(
                deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
                deviceName = deviceName ?: throw Util.missingProperty("deviceName", "deviceName", reader),
                comment = comment,
            )
        } else {
            // The extra parameters are the int mask and the marker type. The constructor is looked
            // up only on the first absent-comment parse and reused afterwards.
            val localConstructor: Constructor<CreateDeviceLicenseRequestDto> = this.constructorRef ?:
                CreateDeviceLicenseRequestDto::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the marker parameter. With bit 2 set, the constructor
            // ignores the passed comment and applies its default.
            localConstructor.newInstance(
                deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
                deviceName ?: throw Util.missingProperty("deviceName", "deviceName", reader),
                comment,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CreateDeviceLicenseRequestDto?) {
        if (value_ == null) {
            // This adapter rejects a null value itself and leaves null handling to a nullSafe()
            // wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviceId")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.name("deviceName")
        stringAdapter.toJson(writer, value_.deviceName)
        writer.name("comment")
        // A null comment still goes through the nullable adapter. Whether it shows up as
        // "comment": null depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.comment)
        writer.endObject()
    }
}
