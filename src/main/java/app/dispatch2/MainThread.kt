package app.dispatch2

import android.os.Handler
import android.os.Looper

object MainThread {

    /**
     * Handler on the main looper; anything posted from any thread runs there.
     */
    @JvmField
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    /** True if called on the main looper's thread. */
    @JvmStatic
    fun isMainThread(): Boolean = Thread.currentThread() == Looper.getMainLooper().thread

}
