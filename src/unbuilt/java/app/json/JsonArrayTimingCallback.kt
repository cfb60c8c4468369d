/*
 * Keeps either a NetworkRecorder or a fresh JSONArray as its source, and reports elapsed times to
 * the recorder's execution context.
 */
package app.json

import com.google.android.gms.internal.ads.eu
import org.json.JSONArray
import callback.LoadCallback

class JsonArrayTimingCallback : eu, LoadCallback {
    @JvmField
    val source: Any?

    constructor(session: NetworkRecorder?) {
        this.source = session
    }

    constructor() {
        this.source = JSONArray()
    }

    override fun getValue(): Any? {
        return source as JSONArray?
    }

    /**
     * b and c only work on an instance built with the recorder constructor; otherwise this cast
     * throws. Elapsed time is the current time in milliseconds minus startMillis, so starting at
     * 1000 with the clock now at 1250 records 250 for index i.
     */
    override fun b(i: Int, startMillis: Long) {
        val obj = source as NetworkRecorder
        val executionContext = obj.executionContext
        executionContext.recordLatency(i, System.currentTimeMillis() - startMillis)
    }

    /**
     * Uses the same elapsed time as b, but records a failure carrying the message, with null for
     * the two middle arguments.
     */
    override fun c(i: Int, startMillis: Long, message: String?) {
        val obj = source as NetworkRecorder
        val executionContext = obj.executionContext
        executionContext.recordFailure(i, System.currentTimeMillis() - startMillis, null, null, message)
    }

    override fun accepts(value: Any): Boolean {
        return value is JSONArray
    }
}
