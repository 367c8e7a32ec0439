/*
 * Builds the SDK's module graph once from the application context and keeps the resulting
 * AppModule in one process-wide holder. Modules are constructed in dependency order, each
 * receiving those it needs, and AppModule gathers all six.
 */
package tools.mitra.mobile.sdk.di

import android.app.Application
import android.content.Context

internal object MitraDI {
    /**
     * Reading this before init has run throws UninitializedPropertyAccessException, so check
     * isInitialized first.
     */
    internal lateinit var appModule: AppModule

    fun isInitialized() = this::appModule.isInitialized

    fun init(appContext: Context) {
        if (isInitialized()) return
        val appContextModule = AppContextModule(appContext.applicationContext as Application)
        val apiModule = ApiModule(appContextModule)
        val bluetoothModule = BluetoothModule(appContextModule)
        val dataModule = DataModule(appContextModule, apiModule, bluetoothModule)
        val domainModule =
            DomainModule(dataModule, apiModule, bluetoothModule)
        val presentationModule = PresentationModule(
            domainModule,
            apiModule,
            dataModule,
            appContextModule,
            bluetoothModule
        )
        appModule =
            AppModule(
                appContextModule,
                domainModule,
                dataModule,
                presentationModule,
                apiModule,
                bluetoothModule
            )
    }
}
