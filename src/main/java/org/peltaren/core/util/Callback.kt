/*
 * Declares a single-method callback receiving a nullable value of type T.
 */
package org.peltaren.core.util

interface Callback<T> {
    fun accept(parameter: T?)
}
