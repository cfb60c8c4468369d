package app.features

/**
 * Stand-in for the feature library's feature type.
 */
interface Feature
