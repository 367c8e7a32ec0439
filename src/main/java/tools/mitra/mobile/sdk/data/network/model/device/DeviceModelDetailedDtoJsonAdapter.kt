/*
 * Converts DeviceModelDetailedDto to and from JSON with Moshi. fromJson walks the object's keys
 * and matches each against the options table by index. It passes each value to an adapter for its
 * type and holds the results in local variables until the DTO is built. toJson writes every
 * property in a fixed order through the same adapters, which are fetched once from the Moshi
 * instance at construction and reused on every call.
 */
package tools.mitra.mobile.sdk.data.network.model.device

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DeviceModelDetailedDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DeviceModelDetailedDto>() {
  /**
   * Order matters: selectName returns a key's index in this list, and the branches in fromJson
   * hard-code those indices, so inserting or reordering a name changes which variable each value
   * lands in.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("modelId", "name", "bluetoothName",
      "description", "comment", "manufacturer", "linkUri", "docLinkUri", "isSdkCompatible",
      "sdkSettings", "type")

  /**
   * Non-null adapter, used only for modelId; together with the checks in fromJson it keeps modelId
   * from ever holding null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "modelId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  // Boxed java.lang.Boolean, not the primitive type.
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isSdkCompatible")

  private val nullableSdkSettingsDtoAdapter: JsonAdapter<SdkSettingsDto?> =
      moshi.adapter(SdkSettingsDto::class.java, emptySet(), "sdkSettings")

  private val nullableDeviceModelTypeDtoAdapter: JsonAdapter<DeviceModelTypeDto?> =
      moshi.adapter(DeviceModelTypeDto::class.java, emptySet(), "type")

  /**
   * A capacity of 44 is the exact output length: 21 characters for "GeneratedJsonAdapter(", 22 for
   * the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("DeviceModelDetailedDto").append(')')
    }

  override fun fromJson(reader: JsonReader): DeviceModelDetailedDto {
    // Each property starts as null, so a key absent from the JSON leaves its property null, and a
    // repeated key overwrites the earlier value, so the last one wins.
    var modelId1: String? = null
    var name1: String? = null
    var bluetoothName1: String? = null
    var description1: String? = null
    var comment1: String? = null
    var manufacturer1: String? = null
    var linkUri1: String? = null
    var docLinkUri1: String? = null
    var isSdkCompatible1: Boolean? = null
    var sdkSettings1: SdkSettingsDto? = null
    var type1: DeviceModelTypeDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
          // An explicit JSON null for modelId fails here, while the key is being read, instead of
          // when the DTO is built.
          0 -> modelId1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modelId",
              "modelId", reader)
          1 -> name1 = nullableStringAdapter.fromJson(reader)
          2 -> bluetoothName1 = nullableStringAdapter.fromJson(reader)
          3 -> description1 = nullableStringAdapter.fromJson(reader)
          4 -> comment1 = nullableStringAdapter.fromJson(reader)
          5 -> manufacturer1 = nullableStringAdapter.fromJson(reader)
          6 -> linkUri1 = nullableStringAdapter.fromJson(reader)
          7 -> docLinkUri1 = nullableStringAdapter.fromJson(reader)
          8 -> isSdkCompatible1 = nullableBooleanAdapter.fromJson(reader)
          9 -> sdkSettings1 = nullableSdkSettingsDtoAdapter.fromJson(reader)
          10 -> type1 = nullableDeviceModelTypeDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both skip calls are needed: skipName consumes the key and skipValue the whole value,
          // including any nested object or array, so the reader lands on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reached only after endObject. If modelId is still null here, the key never appeared and a
    // missing-property error is thrown.
    return DeviceModelDetailedDto(
        modelId = modelId1 ?: throw Util.missingProperty("modelId", "modelId", reader),
        name = name1,
        bluetoothName = bluetoothName1,
        description = description1,
        comment = comment1,
        manufacturer = manufacturer1,
        linkUri = linkUri1,
        docLinkUri = docLinkUri1,
        isSdkCompatible = isSdkCompatible1,
        sdkSettings = sdkSettings1,
        type = type1,
        )
  }

  override fun toJson(writer: JsonWriter, value_: DeviceModelDetailedDto?) {
    // This adapter rejects a null DTO; writing one that may be null requires wrapping the adapter
    // with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All eleven names are written in this order. Whether a null value and its name show up in the
    // output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("modelId")
    stringAdapter.toJson(writer, value_.modelId)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("bluetoothName")
    nullableStringAdapter.toJson(writer, value_.bluetoothName)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("comment")
    nullableStringAdapter.toJson(writer, value_.comment)
    writer.name("manufacturer")
    nullableStringAdapter.toJson(writer, value_.manufacturer)
    writer.name("linkUri")
    nullableStringAdapter.toJson(writer, value_.linkUri)
    writer.name("docLinkUri")
    nullableStringAdapter.toJson(writer, value_.docLinkUri)
    writer.name("isSdkCompatible")
    nullableBooleanAdapter.toJson(writer, value_.isSdkCompatible)
    writer.name("sdkSettings")
    nullableSdkSettingsDtoAdapter.toJson(writer, value_.sdkSettings)
    writer.name("type")
    nullableDeviceModelTypeDtoAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
