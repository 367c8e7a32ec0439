package tools.mitra.mobile.sdk.di

import android.app.Application

/**
 * This is an Application, not an Activity, so long-lived singletons that hold it keep no screen
 * alive.
 */
interface AppContextModule : MitraModule {
    val appContext: Application
}
