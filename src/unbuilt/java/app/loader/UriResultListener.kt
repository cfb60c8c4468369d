/*
 * Keeps a RequestHandler as its source, forwards load errors to it as results, and accepts only
 * Uri values.
 */
package app.loader

import android.net.Uri
import java.io.IOException
import callback.LoadCallback

class UriResultListener : UriSource, LoadCallback {
    @JvmField
    var source: Any?

    constructor() {
        source = null
    }

    /**
     * The key argument is not stored.
     */
    constructor(animation: RequestHandler?, key: String?) {
        source = animation
    }

    override fun getValue(): Any? {
        return source as Uri?
    }

    /**
     * Passes true with the code, exception and data to the handler; key and request are dropped.
     */
    override fun onError(key: String?, code: Int, exception: IOException?, data: ByteArray?, request: Map<*, *>?) {
        val obj = source as RequestHandler
        obj.handleResult(true, code, exception, data)
    }

    override fun accepts(value: Any): Boolean {
        return value is Uri
    }
}
