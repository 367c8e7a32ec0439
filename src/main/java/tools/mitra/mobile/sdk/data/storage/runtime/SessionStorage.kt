/*
 * Declares a base URL that callers can read and reassign at runtime.
 */
package tools.mitra.mobile.sdk.data.storage.runtime

internal interface SessionStorage {
    var baseUrl: String
}
