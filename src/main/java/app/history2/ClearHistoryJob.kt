/*
 * Suspends while the DAO of the owner's PingRoomDatabase runs clear() on stored history.
 */
package app.history2

import common.AdRequestBuilder

import ru.melmemex.ping.database.PingRoomDatabase

/**
 * Очищает историю
 */
class ClearHistoryJob(private val owner: AdRequestBuilder) {

    suspend fun run() {
        with((owner.database as PingRoomDatabase).pingDao()) {
            clear()
        }
    }
}
