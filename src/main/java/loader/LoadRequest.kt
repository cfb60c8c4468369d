package loader

import app.dispatch2.TaggedRunnable
import app.history.CacheHolder
import ru.melmemex.ping.DetailActivity
import ru.melmemex.ping.database.PingRoomDatabase

/**
 * Loads one record and, for the averages chart, every record oldest first, then fills the details
 * screen.
 */
class LoadRequest(private val id: Int, private val activity: DetailActivity) {

    suspend fun run() {
        with((CacheHolder.instance.cache.database as PingRoomDatabase).pingDao()) {
            val history = getById(id)
            val all = getAll().asReversed()
            activity.runOnUiThread {
                activity.history = history
                activity.items.clear()
                activity.items.addAll(all)
                TaggedRunnable(19, activity).run()
            }
        }
    }
}
