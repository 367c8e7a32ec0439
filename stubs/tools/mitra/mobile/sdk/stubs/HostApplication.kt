/*
 * Stand-in for the app that hosts the SDK under Robolectric: a plain Application, named in
 * robolectric.properties, that does what the platform does at process start and Robolectric leaves
 * out: the device's keystore provider (AndroidKeyStoreStandIn) is in place before any of the app's
 * code runs, and every content provider of the manifest (androidx.startup's InitializationProvider
 * among them) is started before the app's onCreate.
 */
package tools.mitra.mobile.sdk.stubs

import android.app.Application
import android.content.pm.PackageManager

class HostApplication : Application() {
    init {
        AndroidKeyStoreStandIn.install()
    }

    override fun onCreate() {
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            contentResolver.acquireContentProviderClient(it.authority)?.close()
        }
        super.onCreate()
    }
}
