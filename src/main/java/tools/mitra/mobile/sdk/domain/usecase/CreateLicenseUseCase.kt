/*
 * Creates a license for a device id by passing the call straight to the license repository.
 */
package tools.mitra.mobile.sdk.domain.usecase

import tools.mitra.mobile.sdk.domain.repository.LicenseRepository

class CreateLicenseUseCase(private val licenseRepository: LicenseRepository) {
    suspend operator fun invoke(deviceId: String) = licenseRepository.createLicense(deviceId)
}
