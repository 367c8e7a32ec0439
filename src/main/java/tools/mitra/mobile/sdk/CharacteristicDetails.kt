package tools.mitra.mobile.sdk

import tools.mitra.mobile.sdk.domain.model.measurement.CharacteristicUuid

/**
 * Private constructor: only this class itself can call it.
 */
data class CharacteristicDetails private constructor(
    val name: String,
    val uuid: CharacteristicUuid
)
