/*
 * Contract for objects that draw themselves onto a Canvas using DrawingSettings; RoofLabel
 * implements it.
 */
package app.measure.label

import android.graphics.Canvas

interface LabelRenderer {

    fun draw(canvas: Canvas, drawingSettings: DrawingSettings)

}
