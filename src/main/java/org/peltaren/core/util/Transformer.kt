/*
 * Declares a single-method conversion from a nullable T to a V.
 */
package org.peltaren.core.util

interface Transformer<T, V> {
    fun transform(parameter: T?): V
}
