/*
 * Wraps an ARGB int that prints as eight-digit uppercase hex, so 255 prints as #000000FF.
 */
package app.util

@JvmInline
value class ArgbColor(val argb: Int) {
    override fun toString(): String {
        return formatHex(argb)
    }

    companion object {
        fun formatHex(argb: Int) = "#${Integer.toHexString(argb).padStart(8, '0').uppercase()}"
    }
}
