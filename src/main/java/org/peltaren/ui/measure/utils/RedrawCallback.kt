/*
 * Declares one callback, onUpdate, taking nothing and returning nothing.
 */
package org.peltaren.ui.measure.utils

interface RedrawCallback {

    fun onUpdate()
}
