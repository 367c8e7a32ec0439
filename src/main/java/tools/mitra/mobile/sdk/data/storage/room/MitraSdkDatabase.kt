/*
 * Defines the Room database over measurement, unsent measurement, device model and device tables,
 * with one DAO for measurements and one for devices.
 */
package tools.mitra.mobile.sdk.data.storage.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import tools.mitra.mobile.sdk.data.storage.room.device.Converters
import tools.mitra.mobile.sdk.data.storage.room.device.DeviceDao
import tools.mitra.mobile.sdk.data.storage.room.device.entity.DeviceEntity
import tools.mitra.mobile.sdk.data.storage.room.device.entity.DeviceModelEntity
import tools.mitra.mobile.sdk.data.storage.room.donation.MeasurementDao
import tools.mitra.mobile.sdk.data.storage.room.donation.entities.MeasurementEntity
import tools.mitra.mobile.sdk.data.storage.room.donation.entities.UnsentMeasurementEntity

/**
 * Raising the version needs a migration for existing databases; exportSchema writes each version's
 * schema as JSON at build time.
 */
@Database(
    entities = [
        MeasurementEntity::class,
        DeviceModelEntity::class,
        DeviceEntity::class,
        UnsentMeasurementEntity::class
    ],
    version = 2,
    exportSchema = true
)
/**
 * Lets Room store a GATT characteristic list as one JSON text column.
 */
@TypeConverters(value = [Converters::class])
abstract class MitraSdkDatabase : RoomDatabase() {
    abstract fun measurementDao() : MeasurementDao
    abstract fun deviceDao() : DeviceDao
}
