/*
 * Defines one row of the "history" table, recording a single ping run. A row holds the host and
 * IP, start and end timestamps and their formatted date and time strings, packet counts,
 * answer-time statistics, connection type, carrier and the raw ping output. Most fields default to
 * "-" or zero, so a row can be built from just host and started and filled in later. The companion
 * formats epoch milliseconds into the date and time strings. Derived properties join statistics
 * into "a / b / c" text, parse reply times out of sourcePing, and turn type into a localized
 * label.
 */
package ru.melmemex.ping.database.model

import android.content.Context
import android.util.Log
import androidx.room.Entity
import androidx.room.PrimaryKey
import io.appmetrica.analytics.AppMetrica
import ru.melmemex.ping.R
import java.text.SimpleDateFormat
import java.util.Date

/**
 * A null id lets Room assign the key on insert because autoGenerate is set.
 */
@Entity(tableName = "history")
data class RoomHistory(
    @PrimaryKey(autoGenerate = true) val id: Int?,
    val host: String,
    var ip: String = "-",
    val started: Long,
    val ended: Long = 0L,
    var packetSent: Long = 0L,
    var packetLost: Long = 0L,
    var lostPercent: Long = 0,
    var type: String = TYPE_NO_DATA,
    var additionalInfo: String = "-",
    var startedDate: String = "-",
    var startedTime: String = "-",
    var endedDate: String = "-",
    var endedTime: String = "-",
    var avgAnswerTime: Double = 0.0,
    var minAnswerTime: Double = 0.0,
    var maxAnswerTime: Double = 0.0,
    var devAnswerTime: Double = 0.0,
    var success: Boolean = false,
    var carrierName: String = "-",
    var sourcePing: String = "-"
) {
    companion object {
        const val TYPE_CELLULAR = "cellular"
        const val TYPE_WIFI = "wifi"
        /**
         * A type other than wifi or cellular is treated as having no connection data.
         */
        const val TYPE_NO_DATA = "no_data"

        fun formatDate(myLong: Long): String {
            // A new formatter is built on each call, using the device's default locale and time
            // zone.
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            return sdf.format(Date(myLong))
        }

        fun formatTime(myLong: Long): String {
            val sdf = SimpleDateFormat("HH:mm:ss")
            return sdf.format(Date(myLong))
        }
    }

    /**
     * Appends the value followed by the " / " separator, and writes "-" when the value is null.
     */
    private fun Number?.append(stringBuilder: StringBuilder) {
        if (this == null) {
            stringBuilder.append("-")
        } else {
            stringBuilder.append(this)
        }
        stringBuilder.append(" / ")
    }

    /**
     * With the defaults untouched, both branches return "- -".
     */
    fun dateTime(isEnd: Boolean) = if (isEnd) "$endedDate $endedTime" else "$startedDate $startedTime"


    val minAvgMax: String
        get() {
            return StringBuilder().apply {
                minAnswerTime.append(this)
                avgAnswerTime.append(this)
                maxAnswerTime.append(this)
                // Drops the trailing " / ", so min 1.5, avg 2.0 and max 3.25 give "1.5 / 2.0 /
                // 3.25".
                setLength(length - 3)
            }.toString()
        }


    // Extracts the round-trip time of every reply line in the raw ping output
    val sourceTimings: List<Double>
        get() {
            val result = arrayListOf<Double>()
            try {
                sourcePing.split("\n").forEach {
                    if (it.endsWith("ms") && it.contains("bytes from")) {
                        // For "64 bytes from host: icmp_seq=1 ttl=117 time=12.3 ms", this keeps
                        // "time=12.3 ms", and the next line takes the text after "=" minus its
                        // last three characters, giving "12.3".
                        var x = it.substring(it.indexOf("time"))
                        x = x.substring(x.indexOf("=") + 1, x.length - 3)
                        result.add(x.toDouble())
                    }
                }
            } catch (e: Exception) {
                // The try wraps the whole loop, so the first bad line ends parsing and only the
                // times read before it are returned.
                Log.e("History", "Timings error", e)
                AppMetrica.reportError("Timings extract error", e)
            }
            return result
        }


    val isCellular: Boolean
        get() = type == TYPE_CELLULAR


    val sentLostPercent: String
        get() {
            return StringBuilder().apply {
                packetSent.append(this)
                packetLost.append(this)
                // Sent 10, lost 2 and 20 percent give "10 / 2 / 20".
                lostPercent.append(this)
                setLength(length - 3)
            }.toString()
        }

    fun getLocConnectionType(context: Context): String {
        // Any type other than wifi or cellular, including no_data, gets the no-data string.
        return when (type) {
            TYPE_WIFI -> context.getString(R.string.connection_type_wifi)
            TYPE_CELLULAR -> context.getString(R.string.connection_type_cell)
            else -> context.getString(R.string.connection_type_no_data)
        }
    }

    override fun toString(): String {
        // String fields are wrapped in single quotes here.
        return "RoomHistory(id=$id, host='$host', ip='$ip', started=$started, ended=$ended, " +
            "packetSent=$packetSent, packetLost=$packetLost, lostPercent=$lostPercent, type='$type', " +
            "additionalInfo='$additionalInfo', startedDate='$startedDate', startedTime='$startedTime', " +
            "endedDate='$endedDate', endedTime='$endedTime', avgAnswerTime=$avgAnswerTime, " +
            "minAnswerTime=$minAnswerTime, maxAnswerTime=$maxAnswerTime, devAnswerTime=$devAnswerTime, " +
            "success=$success, carrierName='$carrierName', sourcePing='$sourcePing')"
    }
}
