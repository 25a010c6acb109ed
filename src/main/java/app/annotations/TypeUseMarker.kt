package app.annotations

/**
 * An annotation with [BINARY][AnnotationRetention.BINARY] retention that targets usages of types.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.TYPE)
annotation class TypeUseMarker
