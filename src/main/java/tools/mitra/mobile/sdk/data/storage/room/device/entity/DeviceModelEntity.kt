/*
 * Defines the Room table of device models: one row per model, keyed by modelId, holding
 * descriptive text, an SDK-compatibility flag and the model's GATT characteristic list in a single
 * column. Device rows point at this key through their foreign key, so deleting a model also
 * deletes its devices.
 */
package tools.mitra.mobile.sdk.data.storage.room.device.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import tools.mitra.mobile.sdk.data.network.model.device.GattCharacteristicDto

/**
 * Room-сущность модели устройства.
 *
 * Использует [List] из [GattCharacteristicDto] для хранения характеристик модели.
 */
@Entity(tableName = DeviceModelEntity.TABLE_NAME)
data class DeviceModelEntity(
    @PrimaryKey
    @ColumnInfo(name = COLUMN_ID)
    val modelId: String,

    @ColumnInfo(name = COLUMN_NAME)
    val name: String,

    @ColumnInfo(name = COLUMN_BLUETOOTH_NAME)
    val bluetoothName: String,

    @ColumnInfo(name = COLUMN_DESCRIPTION)
    val description: String,

    @ColumnInfo(name = COLUMN_COMMENT)
    val comment: String,

    @ColumnInfo(name = COLUMN_MANUFACTURER)
    val manufacturer: String,

    @ColumnInfo(name = COLUMN_TYPE_CODE)
    val typeCode: String,

    @ColumnInfo(name = COLUMN_TYPE_NAME)
    val typeName: String,

    @ColumnInfo(name = COLUMN_TYPE_DESCRIPTION)
    val typeDescription: String,

    @ColumnInfo(name = COLUMN_IS_SDK_COMPATIBLE)
    val isSdkCompatible: Boolean,

    @ColumnInfo(name = COLUMN_CHARACTERISTIC_DETAILS)
    val characteristicDetails: List<GattCharacteristicDto>,
) {

    companion object {
        const val TABLE_NAME = "device_model"
        /**
         * Public, unlike most columns, because DeviceEntity's foreign key and
         * DeviceModelWithDevices' relation both use it as their parent column, so renaming it
         * changes both.
         */
        const val COLUMN_ID = "model_id"
        private const val COLUMN_NAME = "name"
        private const val COLUMN_DESCRIPTION = "description"
        private const val COLUMN_BLUETOOTH_NAME = "bluetooth_name"
        private const val COLUMN_COMMENT = "comment"
        private const val COLUMN_MANUFACTURER = "manufacturer"
        private const val COLUMN_TYPE_CODE = "type_code"
        private const val COLUMN_TYPE_NAME = "type_name"
        private const val COLUMN_TYPE_DESCRIPTION = "type_description"
        private const val COLUMN_IS_SDK_COMPATIBLE = "is_sdk_compatible"
        /**
         * Room can store this list in one column only through a type converter for
         * List<GattCharacteristicDto>.
         */
        private const val COLUMN_CHARACTERISTIC_DETAILS = "characteristic_details"
    }
}
