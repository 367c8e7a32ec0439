/*
 * Maps LoginResponseDto to and from a JSON object with four keys. fromJson reads names in any
 * order into four nullable locals, dispatching on the index that selectName returns. Two shared
 * adapters serve all the fields: one for the two token strings and one for the two Int expiry
 * values. Only after endObject does it check that all four were seen and build the DTO. toJson
 * writes the four keys back in declaration order.
 */
package tools.mitra.mobile.sdk.data.network.model.auth.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginResponseDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LoginResponseDto>() {
  /**
   * Positions in this list are the when branch indices: 0 accessToken, 1 accessExpiresIn, 2
   * refreshToken, 3 refreshExpiresIn. Reordering the list without changing the branches would swap
   * fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("accessToken", "accessExpiresIn",
      "refreshToken", "refreshExpiresIn")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "accessToken")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "accessExpiresIn")

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("LoginResponseDto").append(')') }

  public override fun fromJson(reader: JsonReader): LoginResponseDto {
    var accessToken: String? = null
    var accessExpiresIn: Int? = null
    var refreshToken: String? = null
    var refreshExpiresIn: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> accessToken = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("accessToken", "accessToken", reader)
        // A JSON null for any of the four fields throws at once, naming that field.
        1 -> accessExpiresIn = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("accessExpiresIn", "accessExpiresIn", reader)
        2 -> refreshToken = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("refreshToken", "refreshToken", reader)
        3 -> refreshExpiresIn = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("refreshExpiresIn", "refreshExpiresIn", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Missing keys are detected only here, after the whole object is consumed. An object lacking
    // refreshExpiresIn fails with that property name even if the other three are present.
    reader.endObject()
    return LoginResponseDto(
        accessToken = accessToken ?: throw Util.missingProperty("accessToken", "accessToken",
            reader),
        accessExpiresIn = accessExpiresIn ?: throw Util.missingProperty("accessExpiresIn",
            "accessExpiresIn", reader),
        refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken",
            reader),
        refreshExpiresIn = refreshExpiresIn ?: throw Util.missingProperty("refreshExpiresIn",
            "refreshExpiresIn", reader)
        )
  }

  public override fun toJson(writer: JsonWriter, value_: LoginResponseDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accessToken")
    stringAdapter.toJson(writer, value_.accessToken)
    writer.name("accessExpiresIn")
    intAdapter.toJson(writer, value_.accessExpiresIn)
    writer.name("refreshToken")
    stringAdapter.toJson(writer, value_.refreshToken)
    writer.name("refreshExpiresIn")
    intAdapter.toJson(writer, value_.refreshExpiresIn)
    writer.endObject()
  }
}
