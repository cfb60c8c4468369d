package app.errors

/**
 * Stand-in for the layout library's error collector: keeps the warnings and counts the changes.
 */
class ErrorCollector {
    val warnings = ArrayList<Throwable>()
    var changes = 0

    fun notifyChanged() {
        changes++
    }
}
