package app.history;

import j.k_2;

import j0.o_2;

import java.util.concurrent.Callable;

import kotlin.Unit;

import o0.j_2;

import ru.melmemex.ping.database.model.RoomHistory;

/**
 * Runs one write for a single RoomHistory and returns Unit.INSTANCE for either kind.
 */
public final class HistoryWriteCallable implements Callable {

    // 0 inserts the history entry, any other value deletes it by id
    public final int kind;

    public final PingDao database;
    public final RoomHistory history;

    public HistoryWriteCallable(final PingDao database, final RoomHistory history, final int kind) {
        this.kind = kind;
        this.database = database;
        this.history = history;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                final PingDao _this = this.database;
                final o_2 db = (o_2) _this.roomDatabase;
                db.c();
                try {
                    ((K0.b_2) _this.insertionAdapter).q(this.history);
                    // n() is reached only when q() returns normally; j() in the finally block runs
                    // either way.
                    db.n();
                    return Unit.INSTANCE;
                } finally {
                    db.j();
                }
            }
            default: {

                final PingDao _this = this.database;
                final o_2 db = (o_2) _this.roomDatabase;
                // db and db2 read the same field, so c() and j() pair up on one object.
                final o_2 db2 = (o_2) _this.roomDatabase;
                db.c();
                try {
                    final k_2 statementPool = (K0.e_2) _this.deleteByIdStatement;
                    final RoomHistory entity = this.history;
                    final j_2 statement = statementPool.a();
                    try {
                        // A null id goes through O(1); unboxing it with intValue() would throw
                        // NullPointerException.
                        if (entity.getId() == null) statement.O(1);
                        else statement.C(1, entity.getId().intValue());
                        statement.c();
                    } finally {
                        // The statement is handed back through m() even when c() throws.
                        statementPool.m(statement);
                    }
                    db2.n();
                } finally {
                    db2.j();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
