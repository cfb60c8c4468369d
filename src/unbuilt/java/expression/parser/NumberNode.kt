/*
 * Literal holding a numeric value, printed as "Num(value=…)".
 */
package expression.parser

data class NumberNode(val value: Number) : Literal {
    override fun toString(): String = "Num(value=$value)"
}
