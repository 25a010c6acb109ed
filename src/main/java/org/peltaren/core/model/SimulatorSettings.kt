package org.peltaren.core.model

import android.graphics.Matrix
import android.graphics.PointF
import org.peltaren.ui.simulator.util.MatrixUtils
import p4.c_2

class SimulatorSettings {
    @c_2("class_name")
    var planeType = PlaneType.ROOF

    @c_2("points")
    var points = ArrayList<PointF>()

    @c_2("zoom")
    var zoom = 0.0

    @c_2("exposure")
    var exposure = 0.0

    @c_2("rotation_angle")
    var rotationAngle = 0.0

    @c_2("pitch_angle")
    var pitchAngle = 0.0

    @c_2("perspective_angle")
    var perspectiveAngle = 0.0

    @c_2("tilt_angle")
    var tiltAngle = 0.0

    @c_2("brightness")
    var brightness = 0.0

    @c_2("opacity")
    var opacity = 0.0

    /** Replaces every point with its image under [matrix]. */
    fun transformPoints(matrix: Matrix) {
        // Mapped points are collected first, so every point is read before the list is emptied.
        val arrayList = ArrayList<PointF>(points.size)
        points.forEach { point ->
            arrayList.add(MatrixUtils.mapPoint(point.x, point.y, matrix))
        }
        // Clearing and refilling keeps the same list object, so anyone holding a reference to
        // points sees the transformed values.
        points.clear()
        points.addAll(arrayList)
    }
}
