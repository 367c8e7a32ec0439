/*
 * Wraps the given Application so other modules reach the app context through delegation.
 */
package tools.mitra.mobile.sdk.di

import android.app.Application

interface AppContextModule : MitraModule {
    val appContext: Application
}

fun AppContextModule(
    application: Application,
): AppContextModule = object : AppContextModule {
    override val appContext: Application = application
}
