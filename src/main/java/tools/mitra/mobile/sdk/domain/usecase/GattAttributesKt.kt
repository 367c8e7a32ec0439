@file:JvmName("GattAttributesKt")

package tools.mitra.mobile.sdk.domain.usecase

/**
 * Asset file name and the top-level group keys that GattAttributes.lookup reads.
 */
internal const val GATT_JSON_FILENAME: String = "gatt.json"

internal const val GATT_SERVICES_KEY: String = "gattServices"

internal const val GATT_DESCRIPTORS_KEY: String = "gattDescriptors"

internal const val GATT_CHARACTERISTICS_KEY: String = "gattCharacteristics"
