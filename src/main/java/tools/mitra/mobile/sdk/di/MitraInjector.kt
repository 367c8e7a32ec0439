package tools.mitra.mobile.sdk.di

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Property delegate that resolves MitraDI.appModule when first read and keeps what the initializer
 * returned from then on.
 */
internal class MitraInjector<T>(
    private val initializer: AppModule.() -> T,
) : ReadOnlyProperty<Any?, T> {

    private val value: T by lazy { MitraDI.appModule.initializer() }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value
}
