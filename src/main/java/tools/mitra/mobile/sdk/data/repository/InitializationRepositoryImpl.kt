/*
 * Writes the initialization base URL into SessionStorage, replacing any earlier value, without
 * checking the string.
 */
package tools.mitra.mobile.sdk.data.repository

import tools.mitra.mobile.sdk.data.storage.runtime.SessionStorage
import tools.mitra.mobile.sdk.domain.repository.InitializationRepository

internal class InitializationRepositoryImpl(
    private val sessionStorage: SessionStorage
) : InitializationRepository {

    override fun setBaseUrl(url: String) {
        sessionStorage.baseUrl = url
    }
}
