/*
 * Declares access to device models, device SDK records and licenses. Most fetch calls return
 * nothing and are paired with a get call that returns data. The use cases in this package call the
 * fetch before the matching get with the same key.
 */
package tools.mitra.mobile.sdk.domain.repository

import tools.mitra.mobile.sdk.domain.model.device.DeviceLicense
import tools.mitra.mobile.sdk.domain.model.device.DeviceModel
import tools.mitra.mobile.sdk.domain.model.device.DeviceModelsRequestDto
import tools.mitra.mobile.sdk.domain.model.device.DeviceSdk
import tools.mitra.mobile.sdk.domain.model.device.RegisterDeviceSdkRequest

interface DeviceRepository {
    suspend fun fetchDeviceModels(request: DeviceModelsRequestDto)
    suspend fun getDeviceModels(): List<DeviceModel>
    suspend fun getDeviceModel(modelId: String): DeviceModel?
    suspend fun fetchDeviceSdk(deviceMacAddress: String, clientId: String?)
    /**
     * Unlike getDeviceModel, this returns a non-null value. FetchDeviceSdkInfoUseCase calls it
     * right after fetchDeviceSdk with the same address.
     */
    suspend fun getDeviceSdk(deviceMacAddress: String, clientId: String?): DeviceSdk
    suspend fun getDevicesSdk(): List<DeviceSdk>
    suspend fun registerDeviceSdk(request: RegisterDeviceSdkRequest)
    suspend fun getDeviceLicenses(id: String): List<DeviceLicense>
    suspend fun fetchDeviceModelDetailed(id: String)
    suspend fun getDeviceModelDetailed(id: String): DeviceModel
}
