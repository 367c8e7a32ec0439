/*
 * Turns a GATT UUID into a readable name using the bundled JSON asset gatt.json. The lookup call
 * opens and parses the asset, selects the group for the requested type (services, descriptors or
 * characteristics), and returns the string stored under the UUID. If the group or the UUID is
 * missing, the resulting JSONException is caught and the type's localized unknown-text resource is
 * returned instead. The asset is reopened and parsed again on every call, and nothing is cached
 * between calls.
 */
@file:JvmName("GattAttributesKt")

package tools.mitra.mobile.sdk.domain.usecase

import android.content.Context
import androidx.annotation.StringRes
import org.json.JSONException
import org.json.JSONObject
import tools.mitra.mobile.sdk.R

internal object GattAttributes {

    enum class GattType(val key: String, @StringRes val unknownText: Int) {
        GATT_SERVICES(GATT_SERVICES_KEY, R.string.unknown_service),
        GATT_DESCRIPTORS(GATT_DESCRIPTORS_KEY, R.string.unknown_descriptor),
        GATT_CHARACTERISTICS(GATT_CHARACTERISTICS_KEY, R.string.unknown_characteristic),
    }

    fun lookup(context: Context, uuid: String, gattType: GattType): String =
        getJsonFromAssets(context, GATT_JSON_FILENAME).let { gattJson ->
            getGattValue(
                gattJson = gattJson,
                uuid = uuid,
                gattGroupKey = gattType.key,
                unknownText = context.getString(gattType.unknownText),
            )
        }

    private fun getJsonFromAssets(context: Context, filename: String): JSONObject =
        context.assets.open(filename)
            .bufferedReader()
            .use { reader -> JSONObject(reader.readText()) }

    private fun getGattValue(
        gattJson: JSONObject,
        uuid: String,
        gattGroupKey: String,
        unknownText: String,
    ): String {
        return try {
            // Matching is by exact string key, so the UUID must have the same spelling and letter
            // case as in the asset.
            gattJson.getJSONObject(gattGroupKey).getString(uuid)
        } catch (e: JSONException) {
            e.printStackTrace()
            unknownText
        }
    }
}

internal const val GATT_JSON_FILENAME: String = "gatt.json"

internal const val GATT_SERVICES_KEY: String = "gattServices"

internal const val GATT_DESCRIPTORS_KEY: String = "gattDescriptors"

internal const val GATT_CHARACTERISTICS_KEY: String = "gattCharacteristics"
