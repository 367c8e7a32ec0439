/*
 * Forwards a base URL string to the initialization repository, with no validation here.
 */
package tools.mitra.mobile.sdk.domain.usecase

import tools.mitra.mobile.sdk.domain.repository.InitializationRepository

class SetBaseUrlUseCase(
    private val initializationRepository: InitializationRepository
) {
    operator fun invoke(url: String) {
        initializationRepository.setBaseUrl(url)
    }
}
