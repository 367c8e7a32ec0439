package tools.mitra.mobile.sdk.di

import tools.mitra.mobile.sdk.presentation.managers.authorization.AuthorizationManager
import tools.mitra.mobile.sdk.presentation.managers.device.DeviceManager
import tools.mitra.mobile.sdk.presentation.managers.initialization.InitializationManager
import tools.mitra.mobile.sdk.presentation.managers.measurement.MeasurementManager

/**
 * Exposes only the four managers. Because it extends nothing but MitraModule, no repository or use
 * case is reachable through this interface.
 */
internal interface PresentationModule : MitraModule {
    val authorizationManager: AuthorizationManager
    val deviceManager: DeviceManager
    val measurementManager: MeasurementManager
    val initializationManager: InitializationManager
}
