/*
 * Room's open-helper delegate for schema version 1. Room calls createAllTables for a new file,
 * dropAllTables when it rebuilds the schema, and onOpen for each opened database, which is passed
 * on to PingRoomDatabase.onOpened.
 */
package callback

import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import ru.melmemex.ping.database.PingRoomDatabase

/**
 * Creates the history table in a new database file and hands the opened file to [database].
 */
class OpenCallback(private val database: PingRoomDatabase) : RoomOpenHelper.Delegate(1) {

    override fun createAllTables(db: SupportSQLiteDatabase) {
        // The columns and their order must match PingDao's INSERT and bind positions. Because id
        // is AUTOINCREMENT, a NULL id gets a number above any used before, so ids of deleted rows
        // are not handed out again.
        db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `host` TEXT NOT NULL, `ip` TEXT NOT NULL, `started` INTEGER NOT NULL, `ended` INTEGER NOT NULL, `packet_sent` INTEGER NOT NULL, `packet_lost` INTEGER NOT NULL, `packet_lost_percent` INTEGER NOT NULL, `type` TEXT NOT NULL, `additional_info` TEXT NOT NULL, `started_date` TEXT NOT NULL, `started_time` TEXT NOT NULL, `ended_date` TEXT NOT NULL, `ended_time` TEXT NOT NULL, `avg_answer_time` REAL NOT NULL, `min_answer_time` REAL NOT NULL, `max_answer_time` REAL NOT NULL, `dev_answer_time` REAL NOT NULL, `ping_success` INTEGER NOT NULL, `carrier_name` TEXT NOT NULL, `source_ping` TEXT NOT NULL)")
    }

    override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `history`")
    }

    override fun onCreate(db: SupportSQLiteDatabase) {
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        database.onOpened(db)
    }
}
