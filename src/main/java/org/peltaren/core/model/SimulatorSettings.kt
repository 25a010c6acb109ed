/*
 * Stores one simulated plane's type, outline points and numeric view settings under the JSON keys
 * Gson reads and writes; its one method remaps the outline points through a matrix.
 */
package org.peltaren.core.model

import android.graphics.Matrix
import android.graphics.PointF
import org.peltaren.ui.simulator.util.MatrixUtils
import com.google.gson.annotations.SerializedName
import org.peltaren.ui.simulator.model.PlaneType

class SimulatorSettings {
    @SerializedName("class_name")
    var planeType = PlaneType.ROOF

    @SerializedName("points")
    var points = ArrayList<PointF>()

    @SerializedName("zoom")
    var zoom = 0.0

    @SerializedName("exposure")
    var exposure = 0.0

    @SerializedName("rotation_angle")
    var rotationAngle = 0.0

    @SerializedName("pitch_angle")
    var pitchAngle = 0.0

    @SerializedName("perspective_angle")
    var perspectiveAngle = 0.0

    @SerializedName("tilt_angle")
    var tiltAngle = 0.0

    @SerializedName("brightness")
    var brightness = 0.0

    @SerializedName("opacity")
    var opacity = 0.0

    /** Replaces every point with its image under [matrix]. */
    fun transformPoints(matrix: Matrix) {
        // Mapped points go into a separate list so the list being iterated is never changed during
        // the loop.
        val arrayList = ArrayList<PointF>(points.size)
        points.forEach { point ->
            arrayList.add(MatrixUtils.mapPoint(point.x, point.y, matrix))
        }
        // Clearing and refilling keeps the same list object, so any holder of points sees the new
        // coordinates.
        points.clear()
        points.addAll(arrayList)
    }
}
