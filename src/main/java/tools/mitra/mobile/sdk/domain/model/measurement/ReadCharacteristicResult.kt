/*
 * The sealed interface of characteristic read results, where each variant exposes its value as a
 * string.
 */
package tools.mitra.mobile.sdk.domain.model.measurement

sealed interface ReadCharacteristicResult {
    val valueString: String
    }
