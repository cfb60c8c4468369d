/*
 * Reads history through getAll() on the owner's PingRoomDatabase DAO and passes the result to the
 * listener's onResult on the thread running the job.
 */
package app.history2

import common.AdRequestBuilder
import app.history.ListCallback

import ru.melmemex.ping.database.PingRoomDatabase

/**
 * Загружает список истории измерений из базы
 */
class LoadHistoryListJob(private val listener: ListCallback, private val owner: AdRequestBuilder) {

    suspend fun run() {
        with((owner.database as PingRoomDatabase).pingDao()) {
            listener.onResult(getAll())
        }
    }
}
