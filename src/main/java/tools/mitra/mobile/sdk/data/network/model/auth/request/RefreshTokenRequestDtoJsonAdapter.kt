/*
 * Reads and writes RefreshTokenRequestDto as a JSON object with one refreshToken key. fromJson
 * walks every name in the object, keeps the token when the name matches, and skips other names
 * along with their values. It then fails if the token never appeared. toJson writes just that key.
 */
package tools.mitra.mobile.sdk.data.network.model.auth.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RefreshTokenRequestDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RefreshTokenRequestDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("refreshToken")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "refreshToken")

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("RefreshTokenRequestDto").append(')') }

  public override fun fromJson(reader: JsonReader): RefreshTokenRequestDto {
    var refreshToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here, so a missing key and a null value fail with different
        // errors.
        0 -> refreshToken = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("refreshToken", "refreshToken", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject runs before the DTO is built, which leaves the reader past this object for any
    // enclosing parse.
    reader.endObject()
    return RefreshTokenRequestDto(
        refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken",
            reader)
        )
  }

  public override fun toJson(writer: JsonWriter, value_: RefreshTokenRequestDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("refreshToken")
    stringAdapter.toJson(writer, value_.refreshToken)
    writer.endObject()
  }
}
