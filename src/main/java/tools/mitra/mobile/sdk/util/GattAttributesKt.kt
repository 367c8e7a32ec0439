@file:JvmName("GattAttributesKt")

package tools.mitra.mobile.sdk.util

/**
 * This asset's top-level object holds the three groups below, each mapping uuid strings to names.
 */
internal const val GATT_JSON_FILENAME = "gatt.json"
internal const val GATT_SERVICES_KEY = "gattServices"
internal const val GATT_DESCRIPTORS_KEY = "gattDescriptors"
internal const val GATT_CHARACTERISTICS_KEY = "gattCharacteristics"
