package ru.melmemex.ping.database;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.history.PingDao;

/**
 * Room generates the concrete subclass; the DAO is reached only through this accessor.
 */
public abstract class PingRoomDatabase extends RoomDatabase {

    public abstract PingDao pingDao();

    /**
     * Called by the open callback once the file is open, as Room's own open step does.
     */
    public final void onOpened(final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }
}
