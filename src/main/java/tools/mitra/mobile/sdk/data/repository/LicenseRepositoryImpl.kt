/*
 * Adapts the device API to the license repository contract by reading a device's licenses as
 * validity flags and requesting a new license for a device.
 */
package tools.mitra.mobile.sdk.data.repository

import tools.mitra.mobile.sdk.data.network.api.DeviceApiService
import tools.mitra.mobile.sdk.data.network.model.device.request.CreateDeviceLicenseRequestDto
import tools.mitra.mobile.sdk.domain.repository.LicenseRepository

internal class LicenseRepositoryImpl(
    private val api: DeviceApiService
) : LicenseRepository {

    override suspend fun fetchLicences(deviceId: String): List<Boolean> {
        // Keeps one flag per returned license, in API order.
        return api.getDeviceLicense(deviceId).map {
            it.isValid
        }
    }

    override suspend fun createLicense(deviceId: String) {
        api.createDeviceLicense(CreateDeviceLicenseRequestDto(deviceId, "", ""))
    }

}
