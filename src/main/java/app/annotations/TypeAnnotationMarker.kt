package app.annotations

import kotlinx.parcelize.Parceler

/**
 * An annotation with [SOURCE][AnnotationRetention.SOURCE] retention that targets usages of types,
 * parameterized by a [Parceler] [P].
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE)
annotation class TypeAnnotationMarker<P : Parceler<*>>
