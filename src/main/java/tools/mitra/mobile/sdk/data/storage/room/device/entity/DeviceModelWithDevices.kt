/*
 * Pairs one device model with every device whose model_id equals the model's key, which Room loads
 * as a relation.
 */
package tools.mitra.mobile.sdk.data.storage.room.device.entity

import androidx.room.Embedded
import androidx.room.Relation

data class DeviceModelWithDevices(
    @Embedded val deviceModel: DeviceModelEntity,
    @Relation(
        parentColumn = DeviceModelEntity.COLUMN_ID,
        entityColumn = DeviceEntity.COLUMN_MODEL_ID,
    )
    val devices: List<DeviceEntity>,
)
