/*
 * Pairs epoch milliseconds with a time zone and compares stamps by millis minus the zone's raw
 * offset. It formats a stamp as year-month-day hours:minutes:seconds from a Calendar that is built
 * lazily in that zone.
 */
package app.util

import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone

class TimeStamp(val millis: Long, val timeZone: TimeZone) : Comparable<TimeStamp> {

    /**
     * Created on the first toString and unsynchronised because of LazyThreadSafetyMode.NONE.
     */
    private val calendar by lazy(LazyThreadSafetyMode.NONE) {
        Calendar.getInstance(timeZone).apply {
            timeInMillis = millis
        }
    }

    /**
     * Equality, hashing and ordering all use this value, so 3600000 in a zone with a one-hour raw
     * offset equals 0 in UTC. Daylight saving does not count, because rawOffset excludes it.
     */
    private val utcMillis = millis - timeZone.rawOffset

    override fun compareTo(o: TimeStamp): Int {
        return when {
            utcMillis < o.utcMillis -> -1
            utcMillis == o.utcMillis -> 0
            else -> 1
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimeStamp) return false
        return utcMillis == other.utcMillis
    }

    override fun hashCode(): Int {
        return utcMillis.hashCode()
    }

    override fun toString(): String {
        val year: Int
        val month: Int
        val day: Int
        val hours: Int
        val minutes: Int
        val seconds: Int

        calendar.let {
            year = it[Calendar.YEAR]
            // Calendar.MONTH counts from 0, so January, stored as 0, prints as 01.
            month = it[Calendar.MONTH] + 1
            day = it[Calendar.DAY_OF_MONTH]
            hours = it[Calendar.HOUR_OF_DAY]
            minutes = it[Calendar.MINUTE]
            seconds = it[Calendar.SECOND]
        }

        return "$year-${month.toString().padStart(2, '0')}-${day.toString().padStart(2, '0')} " +
            "${hours.toString().padStart(2, '0')}:${minutes.toString().padStart(2, '0')}:" +
            seconds.toString().padStart(2, '0')
    }

    companion object {
        val UTC: TimeZone = SimpleTimeZone(0, "UTC")
    }
}
