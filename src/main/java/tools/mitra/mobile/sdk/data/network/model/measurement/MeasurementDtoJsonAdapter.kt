/*
 * Converts MeasurementDto to and from JSON through a streaming JsonReader and JsonWriter. fromJson
 * matches each key by index against the options table and fills local variables. It records in a
 * bit mask whether the defaulted parameter was seen. It then either calls the constructor directly
 * or reflectively calls the synthetic defaults constructor, so that a missing resultCount takes
 * its declared default. The reflective constructor lookup is cached in a volatile field shared by
 * later calls. toJson writes all three keys in a fixed order.
 */
package tools.mitra.mobile.sdk.data.network.model.measurement

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

internal class MeasurementDtoJsonAdapter(moshi: Moshi) : JsonAdapter<MeasurementDto>() {
    /**
     * selectName returns the position in this list, so 0, 1 and 2 must stay aligned with the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("createdAt", "comment", "ResultsCountPerMeasurement")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "createdAt")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
            emptySet(), "resultCount")

    /**
     * A race between threads at worst repeats the lookup, since each caller falls back to
     * getDeclaredConstructor and stores the result.
     */
    @Volatile
    private var constructorRef: Constructor<MeasurementDto>? = null

    public override fun toString(): String {
        return buildString(36) {
                    append("GeneratedJsonAdapter(").append("MeasurementDto").append(')')
                }
    }

    public override fun fromJson(reader: JsonReader): MeasurementDto {
        var createdAt: String? = null
        var comment: String? = null
        // This initial 0 reaches the defaults constructor only while the resultCount bit is still
        // set, and in that case the declared default replaces it.
        var resultCount: Int? = 0
        // All bits set means no defaulted parameter has been supplied yet. Bit 2 (value 4) belongs
        // to resultCount, the third constructor parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    createdAt = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("createdAt", "createdAt", reader)
                }
                1 -> {
                    comment = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("comment", "comment", reader)
                }
                2 -> {
                    resultCount = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("resultCount", "ResultsCountPerMeasurement",
                            reader)
                    // Clears bit 2. For example, -1 (0xffffffff) becomes 0xfffffffb, which marks
                    // resultCount as supplied.
                    mask0 = mask0 and 0x00000004.inv()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // The mask matches only when resultCount was read. A missing createdAt or comment still
        // throws missingProperty on either branch.
        return if (mask0 == 0xfffffffb.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            MeasurementDto(
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt",
                        reader),
                comment = comment ?: throw Util.missingProperty("comment", "comment", reader),
                resultCount = resultCount!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<MeasurementDto> = this.constructorRef ?:
                    MeasurementDto::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the synthetic signature: the three property values, then the mask
            // selecting which defaults to apply, then a null marker.
            localConstructor.newInstance(
                createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
                comment ?: throw Util.missingProperty("comment", "comment", reader),
                resultCount,
                mask0,
                null as DefaultConstructorMarker?
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: MeasurementDto?) {
        if (value_ == null) {
            // Only non-null values can be written; the message points to nullSafe for emitting
            // JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("createdAt")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.name("comment")
        stringAdapter.toJson(writer, value_.comment)
        writer.name("ResultsCountPerMeasurement")
        intAdapter.toJson(writer, value_.resultCount)
        writer.endObject()
    }
}
