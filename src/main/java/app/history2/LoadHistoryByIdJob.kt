package app.history2

import common.AdRequestBuilder

import app.dispatch2.TaggedRunnable
import ru.melmemex.ping.SourcePingActivity
import ru.melmemex.ping.database.PingRoomDatabase

import wrappers.RunnableWrapper

/**
 * Загружает одну запись из базы данных по ее id
 */
class LoadHistoryByIdJob(
    private val holder: RunnableWrapper,
    private val owner: AdRequestBuilder,
    private val id: Int,
) {

    suspend fun run() {
        with((owner.database as PingRoomDatabase).pingDao()) {
            val history = getById(id)
            // holder.target must be a SourcePingActivity, or the cast throws.
            val activity = holder.target as SourcePingActivity
            activity.history = history
            // history is assigned first so the UI-thread update sees the loaded record.
            activity.runOnUiThread(TaggedRunnable(21, activity))
        }
    }
}
