package tools.mitra.mobile.sdk.domain.model

import tools.mitra.mobile.sdk.domain.model.measurement.CharacteristicUuid

/**
 * Data class representing a GATT characteristic.
 *
 * @property characteristicUuid The UUID of the characteristic.
 * @property value The value of the characteristic.
 * @property status The status of the characteristic.
 */
data class GattCharacteristic(
    val characteristicUuid: CharacteristicUuid,
    val value: ByteArray,
    val status: Int,
) {
    /**
     * A data class compares ByteArray by reference, so value is compared by content here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GattCharacteristic

        if (characteristicUuid != other.characteristicUuid) return false
        if (!value.contentEquals(other.value)) return false
        if (status != other.status) return false

        return true
    }

    /**
     * Uses contentHashCode so equal contents give equal hashes, keeping this consistent with
     * equals.
     */
    override fun hashCode(): Int {
        var result = characteristicUuid.hashCode()
        result = 31 * result + value.contentHashCode()
        result = 31 * result + status
        return result
    }
}
