package tools.mitra.mobile.sdk.data.storage.room.device.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Room-сущность устройства.
 *
 * Представляет конкретное устройство в базе данных и связана с моделью устройства [DeviceModelEntity]
 * через внешний ключ [COLUMN_MODEL_ID], чтобы сохранить отношение «многие-к-одному».
 *
 * Свойства:
 * - [id] — первичный ключ устройства.
 * - [name] — отображаемое имя устройства.
 * - [description] — описание устройства.
 * - [comment] — дополнительный комментарий.
 * - [macAddress] — MAC-адрес устройства.
 * - [firmware] — версия прошивки.
 * - [modelId] — FK на [DeviceModelEntity.modelId].
 *
 * Таблица содержит индекс по [COLUMN_MODEL_ID].
 * Действие внешнего ключа при удалении модели — ON DELETE CASCADE.
 */
@Entity(
    tableName = DeviceEntity.TABLE_NAME,
    indices = [Index(DeviceEntity.COLUMN_MODEL_ID)],
    foreignKeys = [ ForeignKey(
            entity = DeviceModelEntity::class,
            parentColumns = [DeviceModelEntity.COLUMN_ID],
            childColumns = [DeviceEntity.COLUMN_MODEL_ID],
            onDelete = ForeignKey.CASCADE
    ),]
)
/**
 * Every row must point to an existing model row: an insert whose modelId has no matching model
 * fails the foreign key, and deleting a model also deletes its devices.
 */
data class DeviceEntity(
    @PrimaryKey
    @ColumnInfo(name = COLUMN_ID)
    val id: String,

    @ColumnInfo(name = COLUMN_NAME)
    val name: String,

    @ColumnInfo(name = COLUMN_DESCRIPTION)
    val description: String,

    @ColumnInfo(name = COLUMN_COMMENT)
    val comment: String,

    @ColumnInfo(name = COLUMN_MAC_ADDRESS)
    val macAddress: String,

    @ColumnInfo(name = COLUMN_FIRMWARE)
    val firmware: String,

    @ColumnInfo(name = COLUMN_MODEL_ID)
    val modelId: String,
) {

    companion object {
        const val TABLE_NAME = "device"
        private const val COLUMN_ID = "device_id"
        private const val COLUMN_NAME = "name"
        private const val COLUMN_DESCRIPTION = "description"
        private const val COLUMN_COMMENT = "comment"
        private const val COLUMN_MAC_ADDRESS = "mac_address"
        private const val COLUMN_FIRMWARE = "firmware"
        /**
         * Public because the index, the foreign key and the relation in DeviceModelWithDevices
         * refer to it; its value matches DeviceModelEntity.COLUMN_ID.
         */
        const val COLUMN_MODEL_ID = "model_id"
    }
}
