package tools.mitra.mobile.sdk.di

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Property delegate that runs the initializer on MitraDI.appModule at every read and keeps nothing,
 * so each read gets what the module gives then.
 */
internal class MitraInjector<T>(
    private val initializer: AppModule.() -> T,
) : ReadOnlyProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = MitraDI.appModule.initializer()
}
