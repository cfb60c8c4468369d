/*
 * Literal holding a string value, printed as "Str(value=…)".
 */
package expression.parser

data class StringNode(val value: String) : Literal {
    override fun toString(): String = "Str(value=$value)"
}
