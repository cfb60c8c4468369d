package app.evaluation

/**
 * Stand-in for the layout library's expression evaluation context: holds its warning sender.
 */
class EvaluationContext(val warningSender: Any)
