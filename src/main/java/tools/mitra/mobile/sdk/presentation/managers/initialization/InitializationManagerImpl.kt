/*
 * Passes the base URL straight to SetBaseUrlUseCase, called on the caller's thread.
 */
package tools.mitra.mobile.sdk.presentation.managers.initialization

import tools.mitra.mobile.sdk.domain.usecase.SetBaseUrlUseCase

class InitializationManagerImpl(private val setBaseUrlUseCase: SetBaseUrlUseCase) : InitializationManager {

    override fun setBaseUrl(url: String) {
        setBaseUrlUseCase(url)
    }
}
