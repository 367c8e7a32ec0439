/*
 * Declares one conversion from a numeric timestamp to a formatted date-time string.
 */
package tools.mitra.mobile.sdk.data.datetime

interface DateTimeManager {
    fun convertTimeStampToDateTime(
        timeStamp: Long,
    ): String
}
