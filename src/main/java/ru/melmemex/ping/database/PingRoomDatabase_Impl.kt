/*
 * Holds the ping history database. createOpenHelper passes a RoomOpenHelper, bound to this
 * database through an OpenCallback, to the configured SQLite helper factory. The invalidation
 * tracker watches the single "history" table. pingDao lazily creates one PingDao that is shared by
 * every caller, and clearAllTables empties the table through that DAO. No auto migrations or
 * required migration specs are declared.
 */
package ru.melmemex.ping.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteOpenHelper
import callback.OpenCallback
import app.history.PingDao
import java.util.Collections

class PingRoomDatabase_Impl : PingRoomDatabase() {
    @Volatile
    @JvmField
    var _historyDao: PingDao? = null

    public override fun createOpenHelper(db: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The two literal strings are passed through unchanged as RoomOpenHelper's hash arguments.
        val openCallback = RoomOpenHelper(db, OpenCallback(this), "559612c716924d5eab4e62b575d98de5", "0235e28cb459c878030e0f022dad1c86")
        // The final false is the useNoBackupDirectory flag.
        val configuration = SupportSQLiteOpenHelper.Configuration(db.context, db.name, openCallback, false)
        return db.sqliteOpenHelperFactory.create(configuration)
    }

    public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        return ArrayList()
    }

    public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        return HashSet()
    }

    public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap = HashMap<Class<*>, List<Class<*>>>()
        // PingDao is registered with an empty list because it needs no type converters.
        _typeConvertersMap.put(PingDao::class.java, Collections.emptyList())
        return _typeConvertersMap
    }

    public override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap = HashMap<String, String>(0)
        val viewTables = HashMap<String, Set<String>>(0)
        // "history" is the only observed table, and the empty maps mean there are no shadow or
        // view tables.
        return InvalidationTracker(this, shadowTablesMap, viewTables, "history")
    }

    public override fun clearAllTables() {
        pingDao().clear()
    }

    public override fun pingDao(): PingDao {
        // Double-checked locking: the fast path skips the lock, and the second check inside it
        // stops two racing threads from creating two DAOs.
        if (this._historyDao != null) {
            return this._historyDao!!
        }
        synchronized(this) {
            if (this._historyDao == null) {
                this._historyDao = PingDao(this)
            }
            return this._historyDao!!
        }
    }
}
