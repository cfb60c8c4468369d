/*
 * Reference holding a variable name, printed as "Variable(name=…)".
 */
package expression.parser

data class VariableNode(val name: String) : Reference {
    override fun toString(): String = "Variable(name=$name)"
}
