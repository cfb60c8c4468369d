package app.history;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

import ru.melmemex.ping.database.model.RoomHistory;

/**
 * Runs one write for a single RoomHistory and returns Unit.INSTANCE for either kind.
 */
public final class HistoryWriteCallable implements Callable {

    // 0 inserts the history entry, any other value deletes it by id
    public final int kind;

    public final PingDao dao;
    public final RoomHistory history;

    public HistoryWriteCallable(final PingDao dao, final RoomHistory history, final int kind) {
        this.kind = kind;
        this.dao = dao;
        this.history = history;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                final PingDao _this = this.dao;
                final RoomDatabase db = _this.roomDatabase;
                db.beginTransaction();
                try {
                    ((EntityInsertionAdapter) _this.insertionAdapter).insert(this.history);
                    // setTransactionSuccessful() is reached only when insert() returns normally;
                    // endTransaction() in the finally block runs either way.
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
            default: {

                final PingDao _this = this.dao;
                final RoomDatabase db = _this.roomDatabase;
                // db and db2 read the same field, so beginTransaction() and endTransaction() pair
                // up on one object.
                final RoomDatabase db2 = _this.roomDatabase;
                db.beginTransaction();
                try {
                    final SharedSQLiteStatement statementPool = _this.deleteByIdStatement;
                    final RoomHistory entity = this.history;
                    final SupportSQLiteStatement statement = statementPool.acquire();
                    try {
                        // A null id goes through bindNull(1); unboxing it with intValue() would throw
                        // NullPointerException.
                        if (entity.getId() == null) statement.bindNull(1);
                        else statement.bindLong(1, entity.getId().intValue());
                        statement.executeUpdateDelete();
                    } finally {
                        // The statement is handed back through release() even when
                        // executeUpdateDelete() throws.
                        statementPool.release(statement);
                    }
                    db2.setTransactionSuccessful();
                } finally {
                    db2.endTransaction();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
