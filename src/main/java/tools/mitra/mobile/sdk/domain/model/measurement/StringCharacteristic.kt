/*
 * A read result that carries only a string value, with no measure type or timestamp.
 */
package tools.mitra.mobile.sdk.domain.model.measurement

data class StringCharacteristic(
    override val valueString: String
): ReadCharacteristicResult
