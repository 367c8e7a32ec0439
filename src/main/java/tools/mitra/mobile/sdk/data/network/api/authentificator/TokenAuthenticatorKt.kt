@file:JvmName("TokenAuthenticatorKt")

package tools.mitra.mobile.sdk.data.network.api.authentificator

/**
 * Whole seconds since the epoch; integer division drops the milliseconds.
 */
fun getCurrentTimeInSeconds() = System.currentTimeMillis() / 1000
