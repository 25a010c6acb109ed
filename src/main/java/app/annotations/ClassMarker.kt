package app.annotations

/**
 * A basic annotation with [BINARY][AnnotationRetention.BINARY] retention and targetted to classes.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class ClassMarker
