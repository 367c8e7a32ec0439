/*
 * Sets up the SDK's dependency container and ThreeTen date-time support from the application
 * Context when the app starts.
 */
package tools.mitra.mobile.sdk.presentation.initializers

import android.content.Context

import androidx.startup.Initializer

import com.jakewharton.threetenabp.AndroidThreeTen

import tools.mitra.mobile.sdk.di.MitraDI

class MitraInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        MitraDI.init(context)

        AndroidThreeTen.init(context)
    }

    /**
     * With an empty list, App Startup runs this initializer without waiting for any other.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return arrayListOf()
    }
}
