package app.expression

/**
 * Stand-in for the layout library's expression context: the expression being evaluated.
 */
class ExpressionContext(val expression: String)
