/*
 * Turns a GATT uuid into a readable name taken from the gatt.json asset. lookup reads and parses
 * the whole asset on every call, picks the group named by the GattType key, then takes the uuid's
 * string. A missing group or uuid prints the stack trace and yields "Unknown name".
 */
@file:JvmName("GattAttributesKt")

package tools.mitra.mobile.sdk.util

import android.content.Context
import org.json.JSONException
import org.json.JSONObject

internal object GattAttributes {

    fun lookup(context: Context, uuid: String, gattType: GattType): String {
        val gattJson = context.getJsonFromAssets(GATT_JSON_FILENAME)
        return gattJson.getGattValue(uuid, gattType.key, "Unknown name")
    }

    private fun Context.getJsonFromAssets(fileName: String): JSONObject {
        // An unreadable asset or malformed JSON throws here, outside the catch in getGattValue.
        return assets.open(fileName).bufferedReader().use { it.readText() }.let { JSONObject(it) }
    }

    // Non-public methods
    private fun JSONObject.getGattValue(
        uuid: String,
        gattGroupKey: String,
        unknownText: String
    ): String {
        return try {
            this.getJSONObject(gattGroupKey).getString(uuid)
        } catch (e: JSONException) {
            e.printStackTrace()
            unknownText
        }
    }

    /**
     * Each key names a top-level group in gatt.json.
     */
    enum class GattType (val key: String, val unknownText: String) {
        GATT_SERVICES(key = GATT_SERVICES_KEY, unknownText = "unknown_service"),
        GATT_DESCRIPTORS(key = GATT_DESCRIPTORS_KEY, unknownText = "unknown_descriptor"),
        GATT_CHARACTERISTICS(key = GATT_CHARACTERISTICS_KEY, unknownText = "unknown_characteristic")
    }
}

internal const val GATT_JSON_FILENAME = "gatt.json"
internal const val GATT_SERVICES_KEY = "gattServices"
internal const val GATT_DESCRIPTORS_KEY = "gattDescriptors"
internal const val GATT_CHARACTERISTICS_KEY = "gattCharacteristics"
