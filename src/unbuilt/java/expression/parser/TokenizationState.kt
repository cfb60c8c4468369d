package expression.parser

import java.util.ArrayList

class TokenizationState(val source: CharArray) {
    var pos: Int = 0
    companion object {
        @JvmStatic
        fun TokenizationState.peekNext(): Char =
            (pos + 1).let { if (it >= source.size) '\u0000' else source[it] }

        @JvmStatic
        fun TokenizationState.peekPrevious(): Char =
            (pos - 1).let { if (it >= 0) source[it] else '\u0000' }
    }

    fun current(): Char = if (pos >= source.size) '\u0000' else source[pos]

    /**
     * Moves pos forward by `by` and returns the position it had before the move.
     */
    fun skip(by: Int): Int {
        val old = pos
        pos += by
        return old
    }

    val tokens = ArrayList<Token>()

    /**
     * Equality and hashCode compare only the source contents, so the cursor and the collected
     * tokens play no part.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as TokenizationState
        if (!source.contentEquals(other.source)) return false
        return true
    }

    override fun hashCode(): Int {
        return source.contentHashCode()
    }

    override fun toString(): String {
        return "TokenizationState(source=${source.contentToString()})"
    }
}
