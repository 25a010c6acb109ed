/*
 * Holds roof measurement totals that Gson serializes under snake_case keys, pairing each area with
 * a rounded squares value. Callers fill the totals and the area maps, then call computeSquares to
 * fill every _SQ field from them. flatArea is transient, so it is never written to or read from
 * JSON. TreeMaps keep entries sorted by pitch, roof type or parapet key.
 */
package org.peltaren.ui.measure.model

import java.util.TreeMap
import org.peltaren.ui.measure.utils.MeasureUtils2
import com.google.gson.annotations.SerializedName

class MeasureSummary {

    @SerializedName("total_slopes")
    var totalSlopes: Int = 0

    @SerializedName("total_area")
    var totalArea: Double = 0.0

    @SerializedName("total_area_sq")
    var totalAreaSQ: Double = 0.0

    @Transient
    var flatArea: Double = 0.0

    @SerializedName("total_parapet_area")
    var totalParapets: Double = 0.0

    @SerializedName("total_parapet_area_sq")
    var totalParapetsSQ: Double = 0.0

    @SerializedName("lines_parapets")
    var linesParapets: Double = 0.0

    @SerializedName("lines_by_type")
    var linesByType = ArrayList<AreaLabel>()

    @SerializedName("lines_by_subtypes")
    var linesBySubtypes = ArrayList<LengthItem>()

    @SerializedName("area_by_pitch")
    var areaByPitch = TreeMap<Float, Double>()

    @SerializedName("area_by_pitch_sq")
    var areaByPitchSQ = TreeMap<Float, Double>()

    /**
     * A TreeMap with no comparator needs RoofType2 to be Comparable, or the first put throws.
     */
    @SerializedName("area_by_type")
    var areaByType = TreeMap<RoofType2, Double>()

    @SerializedName("area_by_type_sq")
    var areaByTypeSQ = TreeMap<RoofType2, Double>()

    @SerializedName("parapet_walls")
    var parapetWalls = TreeMap<Double, Double>()

    @SerializedName("parapet_walls_sq")
    var parapetWallsSQ = TreeMap<Double, Double>()

    /**
     * It overwrites matching keys in each _SQ map and leaves other keys in those maps untouched.
     */
    fun computeSquares() {
        totalAreaSQ = MeasureUtils2.squaresFromMetersRounded(totalArea)
        totalParapetsSQ = MeasureUtils2.squaresFromMetersRounded(totalParapets)
        for (pitch in areaByPitch.keys) {
            val area = areaByPitch[pitch]
            // A null value, which is only possible if one was stored explicitly, yields 0.0.
            areaByPitchSQ[pitch] = if (area != null) MeasureUtils2.squaresFromMetersRounded(area) else 0.0
        }
        for (type in areaByType.keys) {
            val area = areaByType[type]
            areaByTypeSQ[type] = if (area != null) MeasureUtils2.squaresFromMetersRounded(area) else 0.0
        }
        for (parapet in parapetWalls.keys) {
            val area = parapetWalls[parapet]
            parapetWallsSQ[parapet] = if (area != null) MeasureUtils2.squaresFromMetersRounded(area) else 0.0
        }
    }

    val isEmpty: Boolean
        get() = totalSlopes == 0
}
