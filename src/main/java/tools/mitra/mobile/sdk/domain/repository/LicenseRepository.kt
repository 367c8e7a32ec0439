/*
 * Declares license lookup, returning Boolean flags, and license creation per device id.
 */
package tools.mitra.mobile.sdk.domain.repository

interface LicenseRepository {

    suspend fun fetchLicences(deviceId: String): List<Boolean>
    suspend fun createLicense(deviceId: String)
}
