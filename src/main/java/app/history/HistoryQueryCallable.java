/*
 * Runs a prepared Room query against the DAO's database and turns each cursor row into a
 * RoomHistory. call() takes one of two branches by kind. Both branches open the cursor through
 * DBUtil.query and resolve all 21 column indexes by name before reading any row. They then read
 * every column with the matching typed getter and pass the values to the RoomHistory constructor
 * in a fixed order. The list branch reads rows until moveToNext() fails, while the other reads at
 * most the first row. Each branch releases the query when it ends, so an instance serves a single
 * call().
 */
package app.history;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ru.melmemex.ping.database.model.RoomHistory;

/**
 * Maps the cursor from DBUtil.query(db, query) into RoomHistory objects; kind 0 yields a List, any
 * other kind one entity or null.
 */
public final class HistoryQueryCallable implements Callable {
    // 0 returns every matching row as a list, any other value only the first row or null
    public final int kind;
    /**
     * Supplies the roomDatabase that is read on every call. It is not checked here, so a null dao
     * fails only when call() runs.
     */
    public final PingDao dao;
    /**
     * Prepared statement with its arguments already bound. Both branches release it in their
     * finally block.
     */
    public final RoomSQLiteQuery query;

    /**
     * Stores the three values with no checks. Any kind other than 0 selects the single-row branch,
     * not only 1.
     */
    public HistoryQueryCallable(final PingDao dao, final RoomSQLiteQuery query, final int kind) {
        this.kind = kind;
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        // Only the value 0 reaches the list branch. Every other int, negative ones included, falls
        // to default.
        switch (kind) {
            case 0: {
                final RoomDatabase db = this.dao.roomDatabase;
                final RoomSQLiteQuery _arg = this.query;
                // false tells DBUtil not to copy the cursor into memory, and null passes no
                // cancellation signal. The cursor stays live until the finally block closes it.
                final Cursor cursor = DBUtil.query(db, _arg, false, null);
                try {
                    // getColumnIndexOrThrow throws IllegalArgumentException when a name is absent
                    // from the result. A query whose projection lacks any of these 21 columns
                    // fails here, before any row is read, and the cursor and query are still
                    // cleaned up by finally.
                    final int idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int hostColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "host");
                    final int ipColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ip");
                    final int startTimestampColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "started");
                    final int endTimestampColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ended");
                    final int totalPacketsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packet_sent");
                    final int lostPacketsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packet_lost");
                    final int lostPercentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packet_lost_percent");
                    final int typeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    final int additionalInfoColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "additional_info");
                    final int startDateColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "started_date");
                    final int startTimeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "started_time");
                    final int endDateColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ended_date");
                    final int endTimeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ended_time");
                    final int avgDurationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avg_answer_time");
                    final int minDurationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "min_answer_time");
                    final int maxDurationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "max_answer_time");
                    final int devDurationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dev_answer_time");
                    final int successPingColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ping_success");
                    final int carrierNameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "carrier_name");
                    final int sourcePingColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source_ping");
                    // The list is presized to the cursor's row count. A query that matches nothing
                    // returns an empty list, never null.
                    final List<RoomHistory> _result = new ArrayList<>(cursor.getCount());
                    while (true) {
                        // moveToNext() starts before the first row, so the first call lands on row
                        // 0. The loop ends once the last row has been passed.
                        if (!cursor.moveToNext()) break;
                        final RoomHistory _item;
                        final Integer tmpId;
                        // The id is the only column checked for SQL NULL, so a row with no id
                        // gives a null Integer instead of a number. All other numeric columns are
                        // read straight into primitives.
                        if (cursor.isNull(idColumnIndex)) {
                            tmpId = null;
                        } else {
                            tmpId = cursor.getInt(idColumnIndex);
                        }
                        // String columns are read as-is, so a SQL NULL in them reaches RoomHistory
                        // as a Java null.
                        final String tmpHost = cursor.getString(hostColumnIndex);
                        final String tmpIp = cursor.getString(ipColumnIndex);
                        final long tmpStarted = cursor.getLong(startTimestampColumnIndex);
                        final long tmpEnded = cursor.getLong(endTimestampColumnIndex);
                        final long tmpPacketSent = cursor.getLong(totalPacketsColumnIndex);
                        final long tmpPacketLost = cursor.getLong(lostPacketsColumnIndex);
                        final long tmpPacketLostPercent = cursor.getLong(lostPercentColumnIndex);
                        final String tmpType = cursor.getString(typeColumnIndex);
                        final String tmpAdditionalInfo = cursor.getString(additionalInfoColumnIndex);
                        final String tmpStartedDate = cursor.getString(startDateColumnIndex);
                        final String tmpStartedTime = cursor.getString(startTimeColumnIndex);
                        final String tmpEndedDate = cursor.getString(endDateColumnIndex);
                        final String tmpEndedTime = cursor.getString(endTimeColumnIndex);
                        final double tmpAvgAnswerTime = cursor.getDouble(avgDurationColumnIndex);
                        final double tmpMinAnswerTime = cursor.getDouble(minDurationColumnIndex);
                        final double tmpMaxAnswerTime = cursor.getDouble(maxDurationColumnIndex);
                        final double tmpDevAnswerTime = cursor.getDouble(devDurationColumnIndex);
                        final boolean tmpPingSuccess;
                        // ping_success is stored as an integer, and any non-zero value counts as
                        // success. For example, 1 gives true, 0 gives false and -1 gives true.
                        final int _tmp = cursor.getInt(successPingColumnIndex);
                        tmpPingSuccess = _tmp != 0;
                        final String tmpCarrierName = cursor.getString(carrierNameColumnIndex);
                        final String tmpSourcePing = cursor.getString(sourcePingColumnIndex);
                        // Argument order must match the RoomHistory constructor exactly. Several
                        // neighbouring arguments share a type (four longs after started, four
                        // doubles), so swapping two of them still compiles and silently mixes up
                        // fields.
                        _item = new RoomHistory(tmpId, tmpHost, tmpIp, tmpStarted, tmpEnded, tmpPacketSent, tmpPacketLost, tmpPacketLostPercent, tmpType, tmpAdditionalInfo, tmpStartedDate, tmpStartedTime, tmpEndedDate, tmpEndedTime, tmpAvgAnswerTime, tmpMinAnswerTime, tmpMaxAnswerTime, tmpDevAnswerTime, tmpPingSuccess, tmpCarrierName, tmpSourcePing);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing and query.release() run on every exit, also when mapping throws, after the
                    // return value is computed.
                    cursor.close();
                    _arg.release();
                }
            }
            // Used for every kind except 0. It returns one RoomHistory or null rather than a list.
            default: {

                final RoomDatabase db = this.dao.roomDatabase;
                final RoomSQLiteQuery _arg = this.query;
                // Opens the cursor the same way as the list branch, with no in-memory copy and no
                // cancellation signal.
                final Cursor cursor = DBUtil.query(db, _arg, false, null);
                try {
                    // Same 21 lookups as the list branch. A missing column throws before
                    // moveToFirst() is tried, even when the result has no rows.
                    final  int idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int hostColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "host");
                    final int ipColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ip");
                    final int startTimestampColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "started");
                    final int endTimestampColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ended");
                    final int totalPacketsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packet_sent");
                    final int lostPacketsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packet_lost");
                    final int lostPercentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packet_lost_percent");
                    final int typeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    final int additionalInfoColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "additional_info");
                    final int startDateColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "started_date");
                    final int startTimeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "started_time");
                    final int endDateColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ended_date");
                    final int endTimeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ended_time");
                    final int avgDurationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avg_answer_time");
                    final int minDurationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "min_answer_time");
                    final int maxDurationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "max_answer_time");
                    final int devDurationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dev_answer_time");
                    final int successPingColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ping_success");
                    final int carrierNameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "carrier_name");
                    final int sourcePingColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source_ping");
                    final RoomHistory _result;
                    // moveToFirst() is false on an empty result, which leads to the null below.
                    // When several rows match, only the first in the query's order is mapped and
                    // the rest are ignored.
                    if (cursor.moveToFirst()) {
                        final String tmpHost;
                        final String tmpIp;
                        final long tmpStarted;
                        final long tmpEnded;
                        final long tmpPacketSent;
                        final long tmpPacketLost;
                        final long tmpPacketLostPercent;
                        final String tmpType;
                        final String tmpAdditionalInfo;
                        final String tmpStartedDate;
                        final String tmpStartedTime;
                        final String tmpEndedDate;
                        final String tmpEndedTime;
                        final double tmpAvgAnswerTime;
                        final double tmpMinAnswerTime;
                        final double tmpMaxAnswerTime;
                        final double tmpDevAnswerTime;
                        final boolean tmpPingSuccess;
                        final String tmpCarrierName;
                        final String tmpSourcePing;
                        final Integer tmpId;
                        // As in the list branch, a NULL id becomes a null Integer and not 0.
                        if (cursor.isNull(idColumnIndex)) {
                            tmpId = null;
                        } else {
                            tmpId = cursor.getInt(idColumnIndex);
                        }
                        tmpHost = cursor.getString(hostColumnIndex);
                        tmpIp = cursor.getString(ipColumnIndex);
                        tmpStarted = cursor.getLong(startTimestampColumnIndex);
                        tmpEnded = cursor.getLong(endTimestampColumnIndex);
                        tmpPacketSent = cursor.getLong(totalPacketsColumnIndex);
                        tmpPacketLost = cursor.getLong(lostPacketsColumnIndex);
                        tmpPacketLostPercent = cursor.getLong(lostPercentColumnIndex);
                        tmpType = cursor.getString(typeColumnIndex);
                        tmpAdditionalInfo = cursor.getString(additionalInfoColumnIndex);
                        tmpStartedDate = cursor.getString(startDateColumnIndex);
                        tmpStartedTime = cursor.getString(startTimeColumnIndex);
                        tmpEndedDate = cursor.getString(endDateColumnIndex);
                        tmpEndedTime = cursor.getString(endTimeColumnIndex);
                        tmpAvgAnswerTime = cursor.getDouble(avgDurationColumnIndex);
                        tmpMinAnswerTime = cursor.getDouble(minDurationColumnIndex);
                        tmpMaxAnswerTime = cursor.getDouble(maxDurationColumnIndex);
                        tmpDevAnswerTime = cursor.getDouble(devDurationColumnIndex);
                        // Any non-zero stored value maps to true, for example 2 becomes true.
                        final int _tmp = cursor.getInt(successPingColumnIndex);
                        tmpPingSuccess = _tmp != 0;
                        tmpCarrierName = cursor.getString(carrierNameColumnIndex);
                        tmpSourcePing = cursor.getString(sourcePingColumnIndex);
                        // Same constructor and argument order as the list branch, so a change to
                        // RoomHistory's parameters must be made in both places.
                        _result = new RoomHistory(tmpId, tmpHost, tmpIp, tmpStarted, tmpEnded, tmpPacketSent, tmpPacketLost, tmpPacketLostPercent, tmpType, tmpAdditionalInfo, tmpStartedDate, tmpStartedTime, tmpEndedDate, tmpEndedTime, tmpAvgAnswerTime, tmpMinAnswerTime, tmpMaxAnswerTime, tmpDevAnswerTime, tmpPingSuccess, tmpCarrierName, tmpSourcePing);
                    } else {
                        // No matching row yields null, and callers of this kind have to handle it.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closes the cursor and releases the query in the same order as the list
                    // branch, whether mapping succeeded or threw.
                    cursor.close();
                    _arg.release();
                }
            }
        }
    }
}
