/*
 * Wraps an initializer lambda, with AppModule as receiver, in a MitraInjector.
 */
@file:JvmName("MitraDIKt")

package tools.mitra.mobile.sdk.di

internal fun <T> mitraInject(initializer: AppModule.() -> T): MitraInjector<T> =
    MitraInjector(initializer)
