/*
 * Callback that receives a transform Matrix, a screen center point, a nearby snap size and a
 * center flag.
 */
package app.measure.listener

import android.graphics.Matrix
import android.graphics.PointF

interface ScreenTransformListener {

    fun applyTransform(matrix: Matrix, screenCenter: PointF, nearbySnapSize: Int, realCenter: Boolean)

}
