/*
 * Suspends while the DAO of the owner's PingRoomDatabase inserts the RoomHistory record passed to
 * the constructor, one record per job.
 */
package app.history2

import common.AdRequestBuilder

import ru.melmemex.ping.database.PingRoomDatabase
import ru.melmemex.ping.database.model.RoomHistory

/**
 * Сохраняет историю измерений в базу данных
 */
class InsertHistoryJob(private val owner: AdRequestBuilder, private val history: RoomHistory) {

    suspend fun run() {
        with((owner.database as PingRoomDatabase).pingDao()) {
            insert(history)
        }
    }
}
