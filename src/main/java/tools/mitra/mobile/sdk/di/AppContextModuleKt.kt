package tools.mitra.mobile.sdk.di

import android.app.Application

fun AppContextModule(
    application: Application,
): AppContextModule = object : AppContextModule {
    // Stored eagerly, unlike the lazy members of ApiModule.
    override val appContext: Application = application
}
