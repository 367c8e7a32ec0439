/*
 * Converts lists of GATT characteristic DTOs to and from JSON text with Moshi, so Room can store
 * them in one column.
 */
package tools.mitra.mobile.sdk.data.storage.room.device

import androidx.room.TypeConverter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import tools.mitra.mobile.sdk.data.network.model.device.GattCharacteristicDto

class Converters {
    @TypeConverter
    fun fromCharacteristicDetails(characteristicDetails: List<GattCharacteristicDto>): String {
        // A new Moshi instance and adapter are built on each call; both directions use the same
        // List type, so stored text reads back as the same list.
        val moshi = Moshi.Builder().build()
        val type = Types.newParameterizedType(List::class.java, GattCharacteristicDto::class.java)
        val adapter: JsonAdapter<List<GattCharacteristicDto>> = moshi.adapter(type)
        return adapter.toJson(characteristicDetails)
    }

    @TypeConverter
    fun toCharacteristicDetails(s: String): List<GattCharacteristicDto> {
        val moshi = Moshi.Builder().build()
        val type = Types.newParameterizedType(List::class.java, GattCharacteristicDto::class.java)
        val adapter: JsonAdapter<List<GattCharacteristicDto>> = moshi.adapter(type)
        // fromJson returns null for the JSON literal null, mapped here to an empty list; malformed
        // text throws instead.
        return adapter.fromJson(s) ?: emptyList()
    }
}
