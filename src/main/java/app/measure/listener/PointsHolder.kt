package app.measure.listener

import android.graphics.PointF

/**
 * Holds the corners of a drawing, for guides that show when a moved point lines up with one.
 */
interface PointsHolder {

    /** How close (drawing coordinates) a corner must be to count as on the same axis. */
    fun getNearbyRadiusForAxis(): Float

    /**
     * These are the corners a moved point is checked against when lining up.
     */
    fun getAllPoints(): Collection<PointF>
}
