/*
 * Room row for one measurement waiting to be uploaded, with the same columns as MeasurementEntity
 * but stored in its own table and keyed by a string id.
 */
package tools.mitra.mobile.sdk.data.storage.room.donation.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import tools.mitra.mobile.sdk.domain.model.measurement.MeasureType

@Entity(tableName = UnsentMeasurementEntity.TABLE_NAME)
class UnsentMeasurementEntity(
    @PrimaryKey
    @ColumnInfo(name = COLUMN_ID)
    val id: String,
    @ColumnInfo(name = COLUMN_TIMESTAMP)
    val timestamp: Long,
    @ColumnInfo(name = COLUMN_DEVICE_ID)
    val deviceId: String,
    @ColumnInfo(name = COLUMN_VALUE)
    val value: String,
    @ColumnInfo(name = COLUMN_MEASURE_TYPE)
    val measureType: MeasureType,
) {

    companion object {
        /**
         * A separate table keeps the queue out of reach of clearMeasurements and
         * updateMeasurementList, so rewriting the local list never drops rows not yet sent.
         */
        internal const val TABLE_NAME = "unsent_measurement"

        private const val COLUMN_ID = "id"
        internal const val COLUMN_TIMESTAMP = "measurement_timestamp"
        internal const val COLUMN_DEVICE_ID = "device_id"
        internal const val COLUMN_VALUE = "value"
        internal const val COLUMN_MEASURE_TYPE = "measure_type"
    }
}
