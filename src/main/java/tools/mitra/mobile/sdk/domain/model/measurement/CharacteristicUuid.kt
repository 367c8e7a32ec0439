/*
 * Wraps a characteristic identifier string as an inline value class, and toString returns that
 * string unchanged.
 */
package tools.mitra.mobile.sdk.domain.model.measurement

@JvmInline
value class CharacteristicUuid(private val s: String) {
    override fun toString(): String = s
}
