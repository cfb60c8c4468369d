package app.features

/**
 * Stand-in for the feature library's flag: a named feature, supported and enabled or not.
 */
class FeatureFlag(val name: String, private val supported: Boolean, private val enabled: Boolean) : Feature {
    init {
        all.add(this)
    }

    fun isSupported() = supported

    fun isEnabled() = enabled

    companion object {
        val all = LinkedHashSet<Feature>()
    }
}
