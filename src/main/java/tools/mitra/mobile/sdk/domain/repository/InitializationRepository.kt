/*
 * Declares the one hook for setting the server base URL.
 */
package tools.mitra.mobile.sdk.domain.repository

interface InitializationRepository {
    fun setBaseUrl(url: String)
}
