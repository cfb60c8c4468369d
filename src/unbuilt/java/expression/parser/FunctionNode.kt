/*
 * Token holding a function name, printed as "Function(name=…)".
 */
package expression.parser

data class FunctionNode(val name: String) : Token {
    override fun toString(): String = "Function(name=$name)"
}
