package tools.mitra.mobile.sdk

import tools.mitra.mobile.sdk.domain.model.measurement.CharacteristicUuid

/**
 * Internal constructor: only the SDK itself builds it, from the server's characteristic list.
 */
data class CharacteristicDetails internal constructor(
    val name: String,
    val uuid: CharacteristicUuid
)
