package app.annotations

import kotlinx.parcelize.Parceler

/**
 * A [repeatable][Repeatable] annotation for classes and properties, parameterized by a type [T]
 * and a [Parceler] [P] for it.
 */
@Repeatable
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
annotation class RepeatableMarker<T, P : Parceler<in T>>
