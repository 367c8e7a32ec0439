/*
 * Copies device models and device SDK records from the device API into the local DeviceDao, and
 * answers reads from that DAO. The fetch and register methods call the API and write the results.
 * The get methods read only local storage, so they return whatever the last fetch stored. A device
 * record is saved only if its model is already stored, so fetchDeviceModels has to run before
 * fetchDeviceSdk or registerDeviceSdk.
 */
package tools.mitra.mobile.sdk.data.repository

import tools.mitra.mobile.sdk.data.network.api.DeviceApiService
import tools.mitra.mobile.sdk.data.network.mapping.toDeviceModel
import tools.mitra.mobile.sdk.data.network.mapping.toDeviceSdk
import tools.mitra.mobile.sdk.data.network.mapping.toDomain
import tools.mitra.mobile.sdk.data.network.mapping.toEntities
import tools.mitra.mobile.sdk.data.network.mapping.toEntity
import tools.mitra.mobile.sdk.data.network.mapping.toRegisterDeviceSdkRequestDto
import tools.mitra.mobile.sdk.data.network.model.device.DeviceSdkDto
import tools.mitra.mobile.sdk.data.storage.room.device.DeviceDao
import tools.mitra.mobile.sdk.domain.model.device.DeviceLicense
import tools.mitra.mobile.sdk.domain.model.device.DeviceModel
import tools.mitra.mobile.sdk.domain.model.device.DeviceModelsRequestDto
import tools.mitra.mobile.sdk.domain.model.device.DeviceSdk
import tools.mitra.mobile.sdk.domain.model.device.RegisterDeviceSdkRequest
import tools.mitra.mobile.sdk.domain.repository.DeviceRepository
import tools.mitra.mobile.sdk.util.MitraModelNotFoundException

internal class DeviceRepositoryImpl(
    private val api: DeviceApiService,
    private val deviceDao: DeviceDao
) : DeviceRepository {

    override suspend fun fetchDeviceModels(request: DeviceModelsRequestDto) {
        val deviceModels = api.getDeviceModels(
            name = request.name,
            description = request.description,
            manufacturer = request.manufacturer,
            type = request.type?.code,
            sdkCompatible = request.isSdkCompatible,
        )
        // The whole cached list is replaced by the filtered result, so a narrow filter drops
        // models that don't match it. An empty response leaves no models, and every later device
        // save then throws MitraModelNotFoundException.
        deviceDao.clearAndInsertDeviceModels(deviceModels.toEntities())
    }

    override suspend fun getDeviceModels(): List<DeviceModel> {
        return deviceDao.getDeviceModels().toDomain()
    }

    override suspend fun fetchDeviceSdk(deviceMacAddress: String, clientId: String?) {
        val dto = api.getDeviceSdk(deviceMacAddress, clientId)
        checkDeviceModelExistsAndSave(deviceMacAddress, dto)
    }

    override suspend fun getDeviceModel(modelId: String): DeviceModel {
        TODO("Починить")
    }

    // Saves the device only if its model is already stored locally
    private fun checkDeviceModelExistsAndSave(
        deviceMacAddress: String,
        deviceSdkDto: DeviceSdkDto,
    ) {
        // The lookup is a linear scan over every stored model, and the first one whose modelId
        // equals the model id in the response wins.
        val deviceModel = deviceDao.getDeviceModels().firstOrNull {
            it.modelId == deviceSdkDto.deviceModel.modelId
        }
        // A match with a null modelId still counts as missing. For example, a response whose model
        // id is null can match a stored row whose id is also null, and the method still throws.
        if (deviceModel != null && deviceModel.modelId != null) {
            deviceDao.insertDevice(
                deviceSdkDto.toEntity(
                    deviceMacAddress = deviceMacAddress,
                    modelId = deviceModel.modelId
                )
            )
        } else {
            throw MitraModelNotFoundException()
        }
    }

    override suspend fun getDeviceSdk(deviceMacAddress: String, clientId: String?): DeviceSdk {
        val device = deviceDao.getDeviceByMacAddress(deviceMacAddress)
        // Each device row is joined to its model through the modelId that
        // checkDeviceModelExistsAndSave stored with it.
        val deviceModel = deviceDao.getDeviceModelById(device.modelId)
        return device.toDeviceSdk(deviceModel)
    }

    override suspend fun getDevicesSdk(): List<DeviceSdk> {
        // This runs one model query per stored device.
        return deviceDao.getDevices().map { device ->
            val deviceModel = deviceDao.getDeviceModelById(device.modelId)
            device.toDeviceSdk(deviceModel)
        }
    }

    override suspend fun registerDeviceSdk(request: RegisterDeviceSdkRequest) {
        // The server's response is what gets stored, and it is keyed by the MAC address from the
        // request.
        val dto = api.registerDeviceSdk(request.toRegisterDeviceSdkRequestDto())
        checkDeviceModelExistsAndSave(request.macAddress, dto)
    }

    override suspend fun getDeviceLicenses(id: String): List<DeviceLicense> {
        TODO("Починить")
    }

    override suspend fun fetchDeviceModelDetailed(id: String) {
        val deviceModel = api.getDeviceModelDetailed(id)
        deviceDao.updateDeviceModel(
            modelId = id,
            characteristicDetails = deviceModel.sdkSettings?.gattChars?.filterNotNull() ?: listOf()
        )
    }

    override suspend fun getDeviceModelDetailed(id: String): DeviceModel {
        // The detailed characteristics appear here only after fetchDeviceModelDetailed has updated
        // this model's row.
        return deviceDao.getDeviceModelById(id).toDeviceModel()
    }
}
