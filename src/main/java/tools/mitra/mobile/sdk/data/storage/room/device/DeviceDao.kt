package tools.mitra.mobile.sdk.data.storage.room.device

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow
import tools.mitra.mobile.sdk.data.network.model.device.GattCharacteristicDto
import tools.mitra.mobile.sdk.data.storage.room.device.entity.DeviceEntity
import tools.mitra.mobile.sdk.data.storage.room.device.entity.DeviceModelEntity
import tools.mitra.mobile.sdk.data.storage.room.device.entity.DeviceModelWithDevices

@Dao
abstract class DeviceDao {

    /**
     * The transaction runs the relation queries for DeviceModelWithDevices atomically with the
     * parent select.
     */
    @Transaction
    @Query("SELECT * FROM device_model")
    abstract fun getDeviceWithModel(): List<DeviceModelWithDevices>

    @Query("SELECT * FROM device_model")
    abstract fun listenDeviceModels(): Flow<List<DeviceModelEntity>>

    @Query("SELECT * FROM device_model WHERE model_id = :modelId")
    abstract fun getDeviceModelById(modelId: String): DeviceModelEntity

    /**
     * A stored model is updated in place, so the devices that refer to it stay.
     */
    @Upsert
    abstract fun insertDeviceModels(deviceModels: List<DeviceModelEntity>)

    // Removes stored models missing from the new list, then upserts the new list
    @Transaction
    open fun clearAndInsertDeviceModels(deviceModels: List<DeviceModelEntity>){
        // Runs inside the transaction, so readers never see the deletes without the inserts.
        // Example: stored A, B, C and new list B, D delete A and C, update B and insert D.
        getDeviceModels().forEach { deviceModelEntity ->
            if (deviceModelEntity.modelId !in deviceModels.map { it.modelId })
                deleteDeviceModel(deviceModelEntity.modelId)
        }

        insertDeviceModels(deviceModels)
    }

    @Query("DELETE FROM device_model WHERE model_id = :id")
    abstract fun deleteDeviceModel(id: String)

    @Query("SELECT * FROM device_model")
    abstract fun getDeviceModels(): List<DeviceModelEntity>

    @Query("SELECT * FROM device WHERE mac_address = :macAddress")
    abstract fun getDeviceByMacAddress(macAddress: String): DeviceEntity

    /**
     * Converters turns the list into JSON text before it is bound.
     */
    @Query("UPDATE device_model SET characteristic_details = :characteristicDetails WHERE model_id = :modelId")
    abstract fun updateDeviceModel(modelId: String, characteristicDetails: List<GattCharacteristicDto>)

    /**
     * A device whose primary key already exists overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertDevice(device: DeviceEntity)

    // Returns all devices
    @Query("SELECT * FROM device")
    abstract suspend fun getDevices(): List<DeviceEntity>
}
