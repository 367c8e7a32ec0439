/*
 * Helpers for parsing dash-separated hex, taking four UUID characters and casting a measurement
 * value.
 */
@file:JvmName("ExtensionsKt")

package tools.mitra.mobile.sdk.util

import java.util.UUID
import tools.mitra.mobile.sdk.domain.model.measurement.Measurement

internal fun String.toByteArray(): ByteArray {
    val list = mutableListOf<Byte>()
    // Each part is read as hex, so "0A-FF" gives bytes 10 and -1, and a non-hex part throws.
    this.split("-").forEach { list.add(it.toInt(16).toByte()) }
    return list.foldIndexed(ByteArray(list.size)) { i, a, v -> a.apply { set(i, v) } }
}

internal fun UUID.toShortUuidString(): String = this.toString().slice(4..7)

internal fun String.toShortUuidString(): String = this.slice(4..7)

internal inline fun <reified T : Any> Measurement.getValue(): T {
    return this.valueString as T
}
