/*
 * Converts DeviceLicenseDto to and from JSON by streaming over its keys with Moshi. The adapters
 * are fetched from Moshi once, at construction, and reused on every call. fromJson matches each
 * key to a slot index through options and keeps the value in a nullable local. After the object
 * closes, it builds the DTO and throws if any required key was absent. toJson writes the same
 * thirteen keys back in the fixed order of that list.
 */
package tools.mitra.mobile.sdk.data.network.model.device

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceLicenseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeviceLicenseDto>() {
    /**
     * selectName returns a name's position in this list, so the order here must match the when
     * branches in fromJson. For example, "state" is index 5. Reordering these names without
     * renumbering those branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of(
            "licenseId",
            "clientId",
            "systemId",
            "deviceUuid",
            "deviceName",
            "state",
            "isPermanent",
            "issuedAt",
            "startedAt",
            "expiresAt",
            "validity",
            "comment",
            "isValid",
        )

    /**
     * Shared by the five required string fields: licenseId, clientId, systemId, deviceUuid and
     * issuedAt. The name argument only labels the adapter request.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "licenseId",
    )

    /**
     * Shared by the four optional strings: deviceName, startedAt, expiresAt and comment. A JSON
     * null passes through as null instead of raising an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "deviceName",
    )

    /**
     * javaPrimitiveType requests the primitive int adapter, which is used for both state and
     * validity.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "state")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isPermanent")

    /**
     * The capacity of 38 equals the length of the text being built,
     * "GeneratedJsonAdapter(DeviceLicenseDto)".
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("DeviceLicenseDto").append(')')
    }

    /**
     * If a key appears twice, the later value overwrites the earlier one. A required key holding
     * JSON null fails at once via unexpectedNull. A required key that never appears fails only
     * after the object ends, via missingProperty.
     */
    override fun fromJson(reader: JsonReader): DeviceLicenseDto {
        // Every local starts as null so that, after the loop, an absent key can be told apart from
        // one that was read.
        var licenseId: String? = null
        var clientId: String? = null
        var systemId: String? = null
        var deviceUuid: String? = null
        var deviceName: String? = null
        var state: Int? = null
        var isPermanent: Boolean? = null
        var issuedAt: String? = null
        var startedAt: String? = null
        var expiresAt: String? = null
        var validity: Int? = null
        var comment: String? = null
        var isValid: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A name not in options yields -1, which falls through to the skip branch below.
            when (reader.selectName(options)) {
                0 -> licenseId = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("licenseId", "licenseId", reader)

                1 -> clientId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "clientId",
                    "clientId",
                    reader
                )

                2 -> systemId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "systemId",
                    "systemId",
                    reader
                )

                3 -> deviceUuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "deviceUuid",
                    "deviceUuid",
                    reader
                )

                // A JSON null and a missing key both leave deviceName as null, so the two cases
                // cannot be told apart afterwards.
                4 -> deviceName = nullableStringAdapter.fromJson(reader)

                5 -> state = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "state",
                    "state",
                    reader
                )

                6 -> isPermanent = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "isPermanent",
                    "isPermanent",
                    reader
                )

                7 -> issuedAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "issuedAt",
                    "issuedAt",
                    reader
                )

                8 -> startedAt = nullableStringAdapter.fromJson(reader)

                9 -> expiresAt = nullableStringAdapter.fromJson(reader)

                10 -> validity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "validity",
                    "validity",
                    reader
                )

                11 -> comment = nullableStringAdapter.fromJson(reader)

                12 -> isValid = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "isValid",
                    "isValid",
                    reader
                )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object must be closed before the DTO is built, so a malformed trailing object fails
        // as a read error before any missing-field check runs.
        reader.endObject()
        // The required checks run in argument order, so only the first absent field is reported.
        // For example, if both clientId and state are missing, the error names clientId.
        return DeviceLicenseDto(
            licenseId = licenseId ?: throw Util.missingProperty("licenseId", "licenseId", reader),
            clientId = clientId ?: throw Util.missingProperty("clientId", "clientId", reader),
            systemId = systemId ?: throw Util.missingProperty("systemId", "systemId", reader),
            deviceUuid = deviceUuid ?: throw Util.missingProperty(
                "deviceUuid",
                "deviceUuid",
                reader
            ),
            deviceName = deviceName,
            state = state ?: throw Util.missingProperty("state", "state", reader),
            isPermanent = isPermanent ?: throw Util.missingProperty(
                "isPermanent",
                "isPermanent",
                reader
            ),
            issuedAt = issuedAt ?: throw Util.missingProperty("issuedAt", "issuedAt", reader),
            startedAt = startedAt,
            expiresAt = expiresAt,
            validity = validity ?: throw Util.missingProperty("validity", "validity", reader),
            comment = comment,
            isValid = isValid ?: throw Util.missingProperty("isValid", "isValid", reader),
        )
    }

    /**
     * Writes the keys in the same order as options. The optional strings go through
     * nullableStringAdapter, so a null field reaches the writer as a null value rather than
     * raising an error.
     */
    override fun toJson(writer: JsonWriter, value: DeviceLicenseDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("licenseId")
        stringAdapter.toJson(writer, value.licenseId)
        writer.name("clientId")
        stringAdapter.toJson(writer, value.clientId)
        writer.name("systemId")
        stringAdapter.toJson(writer, value.systemId)
        writer.name("deviceUuid")
        stringAdapter.toJson(writer, value.deviceUuid)
        writer.name("deviceName")
        nullableStringAdapter.toJson(writer, value.deviceName)
        writer.name("state")
        intAdapter.toJson(writer, value.state)
        writer.name("isPermanent")
        booleanAdapter.toJson(writer, value.isPermanent)
        writer.name("issuedAt")
        stringAdapter.toJson(writer, value.issuedAt)
        writer.name("startedAt")
        nullableStringAdapter.toJson(writer, value.startedAt)
        writer.name("expiresAt")
        nullableStringAdapter.toJson(writer, value.expiresAt)
        writer.name("validity")
        intAdapter.toJson(writer, value.validity)
        writer.name("comment")
        nullableStringAdapter.toJson(writer, value.comment)
        writer.name("isValid")
        booleanAdapter.toJson(writer, value.isValid)
        writer.endObject()
    }
}
