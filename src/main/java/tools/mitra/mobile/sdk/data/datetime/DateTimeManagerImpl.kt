/*
 * Formats epoch-millisecond timestamps as UTC date-time strings for the server pattern held in the
 * companion object.
 */
package tools.mitra.mobile.sdk.data.datetime

import org.threeten.bp.Instant
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

internal class DateTimeManagerImpl: DateTimeManager {
    override fun convertTimeStampToDateTime(timeStamp: Long): String {
        val formatter = DateTimeFormatter.ofPattern(SERVER_DATE_FORMAT)
        // The input is read as milliseconds since the epoch, not seconds.
        val instant: Instant = Instant.ofEpochMilli(timeStamp)
        // The zone is fixed to UTC, so the result does not depend on the device's time zone.
        return formatter.format(
            ZonedDateTime.ofInstant(instant, ZoneOffset.UTC)
        )
    }
    companion object {
        /**
         * The trailing zzz prints the zone's text after the seconds.
         */
        private const val SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:sszzz"
    }
}
