package ru.melmemex.ping.database;

import androidx.room.RoomDatabase;

import app.history.PingDao;

/**
 * Room generates the concrete subclass; the DAO is reached only through this accessor.
 */
public abstract class PingRoomDatabase extends RoomDatabase {

    public abstract PingDao pingDao();
}
