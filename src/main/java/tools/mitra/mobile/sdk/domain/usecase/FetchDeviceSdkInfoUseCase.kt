/*
 * Fetches and then reads back the SDK info for a MAC address, passing a null clientId to both
 * repository calls.
 */
package tools.mitra.mobile.sdk.domain.usecase

import tools.mitra.mobile.sdk.domain.model.device.DeviceSdk
import tools.mitra.mobile.sdk.domain.repository.DeviceRepository

class FetchDeviceSdkInfoUseCase(private val deviceRepository: DeviceRepository) {
    suspend operator fun invoke(deviceMacAddress: String): DeviceSdk? {
        deviceRepository.fetchDeviceSdk(deviceMacAddress, null)
        return deviceRepository.getDeviceSdk(deviceMacAddress, null)
    }
}
