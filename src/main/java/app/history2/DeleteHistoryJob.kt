/*
 * Suspends while the DAO of the owner's PingRoomDatabase deletes the RoomHistory record passed to
 * the constructor.
 */
package app.history2

import common.AdRequestBuilder

import ru.melmemex.ping.database.PingRoomDatabase
import ru.melmemex.ping.database.model.RoomHistory

/**
 * Удаляет историю из базы данных.
 */
class DeleteHistoryJob(private val owner: AdRequestBuilder, private val history: RoomHistory) {

    suspend fun run() {
        with((owner.database as PingRoomDatabase).pingDao()) {
            delete(history)
        }
    }
}
