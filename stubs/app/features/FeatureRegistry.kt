package app.features

/**
 * Stand-in for the feature library's registry: the first registered feature.
 */
object FeatureRegistry {
    val first: Feature? = FeatureFlag.all.firstOrNull()
}
