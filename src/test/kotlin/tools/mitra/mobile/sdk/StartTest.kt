/*
 * Checks that app start-up has already initialised MitraDI without the test calling it, and that
 * GattAttributes.lookup resolves names from the SDK's string resources.
 */
package tools.mitra.mobile.sdk

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tools.mitra.mobile.sdk.di.MitraDI
import tools.mitra.mobile.sdk.domain.usecase.GattAttributes
import android.content.Context

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun appStartRunsMitraInitializerAndResourcesResolve() {
        val context: Context = RuntimeEnvironment.getApplication()
        // The test never calls MitraDI.init: androidx.startup's provider from the manifest did.
        assertTrue(MitraDI.isInitialized())
        assertEquals("Unknown characteristic", context.getString(R.string.unknown_characteristic))
        // A known characteristic UUID resolves to its readable name.
        assertEquals(
            "Blood Pressure Measurement",
            GattAttributes.lookup(context, "00002a35-0000-1000-8000-00805f9b34fb", GattAttributes.GattType.GATT_CHARACTERISTICS),
        )
        // A UUID missing from the lookup table falls back to the generic unknown-service name
        // instead of failing.
        assertEquals(
            "Unknown service",
            GattAttributes.lookup(context, "0000ffff-0000-1000-8000-00805f9b34fb", GattAttributes.GattType.GATT_SERVICES),
        )
    }
}
