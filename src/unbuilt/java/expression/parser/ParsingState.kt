/*
 * Walks forward through a token list: current reads the token at position, and consume returns
 * that token and then moves position on by one.
 */
package expression.parser

data class ParsingState(val tokens: List<Token>, val rawExpr: String) {
    var position: Int = 0

    /**
     * Throws IndexOutOfBoundsException once position reaches tokens.size, so check hasMore first.
     */
    val current: Token
        get() = tokens[position]

    fun nextIndex(): Int {
        val old = position
        position++
        return old
    }

    val hasMore: Boolean
        get() = position < tokens.size


    fun consume(): Token {
        return tokens[nextIndex()]
    }
}
