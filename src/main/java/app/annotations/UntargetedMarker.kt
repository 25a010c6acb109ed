package app.annotations

/**
 * An annotation for properties whose [retention][Retention] is limited to [SOURCE][AnnotationRetention.SOURCE].
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.PROPERTY)
annotation class UntargetedMarker
