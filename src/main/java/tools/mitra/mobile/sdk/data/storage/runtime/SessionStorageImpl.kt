/*
 * Keeps the base URL in a plain field, empty until set and lost with the process.
 */
package tools.mitra.mobile.sdk.data.storage.runtime

internal class SessionStorageImpl : SessionStorage {

    override var baseUrl: String = ""
}
