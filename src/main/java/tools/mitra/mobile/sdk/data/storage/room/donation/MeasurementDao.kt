/*
 * Room access to two tables: a local measurement list and a queue of measurements still to upload.
 * The list is replaced as a whole through updateMeasurementList and observed through
 * listenMeasurementList, newest first. Queued rows are read in full, then deleted by id once sent,
 * or cleared per device.
 */
package tools.mitra.mobile.sdk.data.storage.room.donation

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import tools.mitra.mobile.sdk.data.storage.room.donation.entities.MeasurementEntity
import tools.mitra.mobile.sdk.data.storage.room.donation.entities.UnsentMeasurementEntity

@Dao
abstract class MeasurementDao {

    /**
     * REPLACE overwrites a row whose id already exists, so re-inserting the same id never throws.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertMeasurements(measurements: List<MeasurementEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertUnsentMeasurements(measurements: List<UnsentMeasurementEntity>)

    @Query("SELECT * FROM ${UnsentMeasurementEntity.TABLE_NAME}")
    abstract suspend fun getUnsentMeasurements(): List<UnsentMeasurementEntity>

    /**
     * Removes the given rows, matched by id.
     */
    @Delete
    abstract suspend fun deleteUnsentMeasurements(measurements: List<UnsentMeasurementEntity>)

    /**
     * Only this device's queued rows go; rows of other devices stay queued.
     */
    @Query("DELETE FROM ${UnsentMeasurementEntity.TABLE_NAME} WHERE ${UnsentMeasurementEntity.COLUMN_DEVICE_ID} = :deviceId")
    abstract suspend fun clearUnsentMeasurements(deviceId: String)

    /**
     * One transaction makes the clear and the insert commit together, so no reader sees the
     * emptied table; an empty list leaves the table empty.
     */
    @Transaction
    open fun updateMeasurementList(measurements: List<MeasurementEntity>) {
        clearMeasurements()
        insertMeasurements(measurements)
    }

    /**
     * Returns at most count rows, newest first; with count 5 and eight stored rows for the device,
     * the five latest come back.
     */
    @Query("SELECT * FROM ${MeasurementEntity.TABLE_NAME} WHERE ${MeasurementEntity.COLUMN_DEVICE_ID} = :deviceId ORDER BY ${MeasurementEntity.COLUMN_TIMESTAMP} DESC LIMIT :count")
    abstract fun getMeasurements(deviceId: String, count: Int): List<MeasurementEntity>

    @Query("DELETE FROM ${MeasurementEntity.TABLE_NAME}")
    abstract fun clearMeasurements()

    /**
     * Covers every device and emits again after each change to the measurement table.
     */
    @Query("SELECT * FROM ${MeasurementEntity.TABLE_NAME} ORDER BY ${MeasurementEntity.COLUMN_TIMESTAMP} DESC")
    abstract fun listenMeasurementList(): Flow<List<MeasurementEntity>>
}
