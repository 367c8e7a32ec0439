/*
 * Pairs a characteristic identifier with its raw byte value. As a plain class it compares
 * instances, not byte contents.
 */
package tools.mitra.mobile.sdk.domain.model.measurement

class GattMeasurement(
    val characteristicUuid: CharacteristicUuid,
    val value: ByteArray
)
