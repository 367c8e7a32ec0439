/*
 * Returns the device SDK records the device repository holds, passing the call straight through
 * with no filtering or sorting.
 */
package tools.mitra.mobile.sdk.domain.usecase

import tools.mitra.mobile.sdk.domain.model.device.DeviceSdk
import tools.mitra.mobile.sdk.domain.repository.DeviceRepository

class GetKnownDevices(
    private val deviceRepository: DeviceRepository,
) {

    suspend operator fun invoke(): List<DeviceSdk> {
        return deviceRepository.getDevicesSdk()
    }

}
