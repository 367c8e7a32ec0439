/*
 * Declares a single operation that sets the SDK's base URL.
 */
package tools.mitra.mobile.sdk.presentation.managers.initialization

interface InitializationManager {

    fun setBaseUrl(url: String)
}
