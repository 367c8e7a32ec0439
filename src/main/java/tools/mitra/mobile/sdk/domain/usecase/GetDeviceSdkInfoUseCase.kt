/*
 * Looks up the stored SDK record for one device by its MAC address, passing null as the
 * repository's second argument.
 */
package tools.mitra.mobile.sdk.domain.usecase

import tools.mitra.mobile.sdk.domain.model.device.DeviceSdk
import tools.mitra.mobile.sdk.domain.repository.DeviceRepository

class GetDeviceSdkInfoUseCase(
    private val deviceRepository: DeviceRepository,
) {
    suspend operator fun invoke(deviceMacAddress: String): DeviceSdk {
        return deviceRepository.getDeviceSdk(deviceMacAddress, null)
    }
}
