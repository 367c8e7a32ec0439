/*
 * One timestamped reading of a measure type, identified by a UUID and returned as a read result.
 */
package tools.mitra.mobile.sdk.domain.model.measurement

import java.util.UUID

data class Measurement(
    val id: UUID,
    val measureType: MeasureType,
    override val valueString: String,
    val timeStamp: Long
): ReadCharacteristicResult
