package ui

/**
 * Tells whether the details screen is on its way out.
 */
class ExitGuard {
    var finishing = false

    companion object {
        @JvmField
        val activity = ExitGuard()
    }
}
