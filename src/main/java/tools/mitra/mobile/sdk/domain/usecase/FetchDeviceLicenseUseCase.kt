/*
 * Returns the license flags for a device id exactly as fetchLicences gives them.
 */
package tools.mitra.mobile.sdk.domain.usecase

import tools.mitra.mobile.sdk.domain.repository.LicenseRepository

class FetchDeviceLicenseUseCase(private val licenseRepository: LicenseRepository) {
    suspend operator fun invoke(deviceId: String): List<Boolean> {
        return licenseRepository.fetchLicences(deviceId)
    }
}
