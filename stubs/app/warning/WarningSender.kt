package app.warning

/**
 * Stand-in for the layout library's warning sender: hands warnings to its error collector.
 */
class WarningSender(val errorCollector: Any)
