/*
 * The class has two separate roles. Built with a RoomDatabase, it writes and reads the history
 * table through Room's prepared statements and the helper callables. Built privately through
 * getInstance, it has no database and runs a snackbar queue on the main looper instead: current is
 * the snackbar on screen, next is the one waiting, and handler delivers each timeout back into
 * handleTimeout. Every queue change runs under lock, so show, dismiss and timeout events from
 * different threads see one consistent current and next pair.
 */
package app.history;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import common.SnackbarCallback;
import common.SnackbarRecord;

import java.util.List;

import ru.melmemex.ping.database.model.RoomHistory;

/**
 * The history table's queries. The same class also keeps the snackbar queue: getInstance() gives
 * the one queue, which shows one snackbar at a time and dismisses it when its time is up.
 */
public final class PingDao {

    /**
     * The one queue instance, created lazily by getInstance under the class monitor, so concurrent
     * first calls still get a single object.
     */
    private static PingDao queue;

    public final RoomDatabase roomDatabase;
    public final EntityInsertionAdapter<RoomHistory> insertionAdapter;
    public final SharedSQLiteStatement deleteByIdStatement;
    public final SharedSQLiteStatement clearStatement;

    /**
     * Guards current and next; every public queue callback takes it before reading or changing
     * them.
     */
    public final Object lock = new Object();
    /**
     * The private constructor sets this to a main-looper Handler and the public one leaves it
     * null, so the snackbar methods work only on getInstance's object.
     */
    public Object handler;
    /**
     * The SnackbarRecord shown now, or null when nothing is on screen.
     */
    public Object current;
    /**
     * The single SnackbarRecord waiting to follow current; there is room for only one.
     */
    public Object next;

    public PingDao(final RoomDatabase roomDatabase) {
        this.roomDatabase = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<RoomHistory>(roomDatabase) {
            @Override
            protected String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an id of 0 or null gets a fresh
                // AUTOINCREMENT id. OR ABORT makes an insert whose id already exists throw.
                return "INSERT OR ABORT INTO `history` (`id`,`host`,`ip`,`started`,`ended`,`packet_sent`,`packet_lost`,`packet_lost_percent`,`type`,`additional_info`,`started_date`,`started_time`,`ended_date`,`ended_time`,`avg_answer_time`,`min_answer_time`,`max_answer_time`,`dev_answer_time`,`ping_success`,`carrier_name`,`source_ping`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final RoomHistory entity) {
                // Bind positions follow the INSERT's column order; a null id is bound as NULL so
                // the database assigns one.
                if (entity.getId() == null) statement.bindNull(1);
                else statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getHost());
                statement.bindString(3, entity.getIp());
                statement.bindLong(4, entity.getStarted());
                statement.bindLong(5, entity.getEnded());
                statement.bindLong(6, entity.getPacketSent());
                statement.bindLong(7, entity.getPacketLost());
                statement.bindLong(8, entity.getLostPercent());
                statement.bindString(9, entity.getType());
                statement.bindString(10, entity.getAdditionalInfo());
                statement.bindString(11, entity.getStartedDate());
                statement.bindString(12, entity.getStartedTime());
                statement.bindString(13, entity.getEndedDate());
                statement.bindString(14, entity.getEndedTime());
                statement.bindDouble(15, entity.getAvgAnswerTime());
                statement.bindDouble(16, entity.getMinAnswerTime());
                statement.bindDouble(17, entity.getMaxAnswerTime());
                statement.bindDouble(18, entity.getDevAnswerTime());
                // SQLite has no boolean type, so success is stored as 1 or 0.
                statement.bindLong(19, entity.getSuccess() ? 1 : 0);
                statement.bindString(20, entity.getCarrierName());
                statement.bindString(21, entity.getSourcePing());
            }
        };
        // Shared statements are compiled once and reused; every acquire must be paired with a
        // release, as clear does.
        this.deleteByIdStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            protected String createQuery() {
                return "DELETE FROM history WHERE id = ?";
            }
        };
        this.clearStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            protected String createQuery() {
                return "DELETE FROM history";
            }
        };
    }

    private PingDao() {
        this.roomDatabase = null;
        this.insertionAdapter = null;
        this.deleteByIdStatement = null;
        this.clearStatement = null;
        // Every delayed message carries its SnackbarRecord as obj. The record is also the token
        // that removeCallbacksAndMessages uses to cancel it.
        this.handler = new Handler(Looper.getMainLooper(), message -> {
            handleTimeout((SnackbarRecord) message.obj);
            return true;
        });
    }

    public void insert(final RoomHistory history) {
        // call() is invoked directly, not submitted to an executor, so the write happens on the
        // caller's thread.
        new HistoryWriteCallable(this, history, 0).call();
    }

    public void delete(final RoomHistory history) {
        new HistoryWriteCallable(this, history, 1).call();
    }

    /**
     * Newest first.
     */
    public List<RoomHistory> getAll() {
        return (List<RoomHistory>) new HistoryQueryCallable(this, RoomSQLiteQuery.acquire("SELECT * FROM history ORDER BY id DESC", 0), 0).call();
    }

    public RoomHistory getById(final int id) {
        // acquire takes a pooled query with one bind slot, which is filled before the callable
        // runs it.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM history WHERE id = ?", 1);
        query.bindLong(1, id);
        return (RoomHistory) new HistoryQueryCallable(this, query, 1).call();
    }

    public void clear() {
        final SupportSQLiteStatement statement = clearStatement.acquire();
        // The delete runs inside a transaction. If it throws, setTransactionSuccessful is skipped
        // and endTransaction rolls the delete back, while finally still returns the statement to
        // the pool.
        roomDatabase.beginTransaction();
        try {
            statement.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
            clearStatement.release(statement);
        }
    }

    public static PingDao getInstance() {
        synchronized (PingDao.class) {
            if (queue == null) {
                queue = new PingDao();
            }
            return queue;
        }
    }

    /**
     * Compares callbacks by identity, so an equal but different callback object does not count as
     * current.
     */
    public boolean isCurrent(final SnackbarCallback callback) {
        return current != null && ((SnackbarRecord) current).callback.get() == callback;
    }

    /**
     * -2 stays until dismissed, -1 is short, 0 long, anything else is milliseconds.
     */
    public void scheduleTimeout(final SnackbarRecord record) {
        if (record.duration == -2) {
            return;
        }
        // For example, a duration of 4000 waits 4000 ms, -1 waits 1500 ms, and 0 or any other
        // non-positive value waits 2750 ms. Any pending message for the record is removed first,
        // so a rescheduled snackbar has only one timeout.
        final int millis = record.duration > 0 ? record.duration : record.duration == -1 ? 1500 : 2750;
        ((Handler) handler).removeCallbacksAndMessages(record);
        ((Handler) handler).sendMessageDelayed(Message.obtain((Handler) handler, 0, record), millis);
    }

    public boolean cancel(final SnackbarRecord record, final int event) {
        // When the callback is gone, this returns false and leaves the record's timeout pending.
        // Otherwise the timeout is dropped before dismiss, so it cannot fire afterwards.
        final SnackbarCallback callback = record.callback.get();
        if (callback != null) {
            ((Handler) handler).removeCallbacksAndMessages(record);
            callback.dismiss(event);
            return true;
        }
        return false;
    }

    public void showNext() {
        // Promotes next to current. A record whose callback is gone is dropped and current stays
        // null; no other record is tried, because next has already been cleared.
        if (next != null) {
            current = next;
            next = null;
            final SnackbarCallback callback = ((SnackbarRecord) current).callback.get();
            if (callback != null) {
                callback.show();
            } else {
                current = null;
            }
        }
    }

    public void onShown(final SnackbarCallback callback) {
        // The timeout starts only when the snackbar reports itself shown, and only if it is still
        // the current one.
        synchronized (lock) {
            if (isCurrent(callback)) {
                scheduleTimeout((SnackbarRecord) current);
            }
        }
    }

    public void onDismissed(final SnackbarCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                // Clearing current before showNext is what lets the waiting record take its place.
                current = null;
                showNext();
            }
        }
    }

    public void dismiss(final SnackbarCallback callback, final int event) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                // Only the current or the waiting record can be dismissed; a callback matching
                // neither is ignored.
                cancel((SnackbarRecord) current, event);
            } else if (next != null && ((SnackbarRecord) next).callback.get() == callback) {
                cancel((SnackbarRecord) next, event);
            }
        }
    }

    private void handleTimeout(final SnackbarRecord record) {
        synchronized (lock) {
            // A timeout for a record that is no longer current or next is stale and ignored. A
            // timeout passes event 2 to dismiss.
            if (current == record || next == record) {
                cancel(record, 2);
            }
        }
    }
}
