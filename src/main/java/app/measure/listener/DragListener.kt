package app.measure.listener

import android.graphics.PointF

/**
 * Follows a point being dragged in the editor: where the finger is (view pixels) and the point
 * moved (drawing coordinates); the drag may end cancelled.
 */
interface DragListener {

    fun onDragStart(x: Float, y: Float, movingDot: PointF)

    fun onDragMove(x: Float, y: Float, movingDot: PointF)

    /**
     * A true needCancel means the drag ended cancelled rather than completed.
     */
    fun onDragEnd(needCancel: Boolean)
}
