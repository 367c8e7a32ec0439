/*
 * Converts LoginRequestDto to and from a JSON object with the keys userName and password. fromJson
 * reads the object name by name, matching each name against the options table and keeping each
 * value in a nullable local. It builds the DTO only after the closing brace. toJson writes both
 * fields in a fixed order through one shared String adapter.
 */
package tools.mitra.mobile.sdk.data.network.model.auth.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginRequestDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LoginRequestDto>() {
  /**
   * Index order here fixes the when branches in fromJson: 0 is userName and 1 is password.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("userName", "password")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userName")

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("LoginRequestDto").append(')') }

  public override fun fromJson(reader: JsonReader): LoginRequestDto {
    var userName: String? = null
    var password: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for either field throws rather than being stored as null, and a repeated key
        // keeps its last value.
        0 -> userName = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("userName", "userName", reader)
        1 -> password = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("password", "password", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LoginRequestDto(
        userName = userName ?: throw Util.missingProperty("userName", "userName", reader),
        password = password ?: throw Util.missingProperty("password", "password", reader)
        )
  }

  public override fun toJson(writer: JsonWriter, value_: LoginRequestDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userName")
    stringAdapter.toJson(writer, value_.userName)
    writer.name("password")
    stringAdapter.toJson(writer, value_.password)
    writer.endObject()
  }
}
