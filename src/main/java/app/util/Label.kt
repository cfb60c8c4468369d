/*
 * Inline wrapper around a String that prints as the bare string.
 */
package app.util

@JvmInline
value class Label(val value: String) {
    override fun toString(): String {
        return value
    }
}
