/*
 * Maps a roof line's LabelType to its display color and its text label, reading both through
 * AppResources ids on the given Resources. The two functions share no state and can be called in
 * any order.
 */
package org.peltaren.ui.measure.utils

import android.content.res.Resources
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import org.peltaren.core.AppResources
import org.peltaren.ui.measure.model.LabelType

object LabelResources {
    @JvmStatic
    @ColorInt
    fun getLabelColor(resources: Resources, label: LabelType?): Int {
        // Red is the fallback for a null label and for any type without a branch below, such as
        // NONE. NONE_SUBTRACTED is the one case that gets a fixed black instead of a resource
        // color.
        var labelColor = Color.RED
        when (label) {
            // A null theme means each color is resolved without theme attributes.
            LabelType.RAKE -> labelColor = ResourcesCompat.getColor(resources, AppResources.ColorIds.label_rake, null)
            LabelType.RIDGE -> labelColor = ResourcesCompat.getColor(resources, AppResources.ColorIds.label_ridge, null)
            LabelType.HIP -> labelColor = ResourcesCompat.getColor(resources, AppResources.ColorIds.label_hip, null)
            LabelType.VALLEY -> labelColor = ResourcesCompat.getColor(resources, AppResources.ColorIds.label_valley, null)
            LabelType.FLASHING -> labelColor = ResourcesCompat.getColor(resources, AppResources.ColorIds.label_flashing, null)
            LabelType.STEP_FLASHING -> labelColor = ResourcesCompat.getColor(resources, AppResources.ColorIds.label_step_flashing, null)
            LabelType.EAVE -> labelColor = ResourcesCompat.getColor(resources, AppResources.ColorIds.label_eave, null)
            LabelType.PARAPET -> labelColor = ResourcesCompat.getColor(resources, AppResources.ColorIds.label_parapet, null)
            LabelType.NONE_SUBTRACTED -> labelColor = Color.BLACK
            else -> {}
        }
        return labelColor
    }

    @JvmStatic
    fun getLabelText(resources: Resources, label: LabelType): String {
        @StringRes val resource: Int
        // PARAPET gets a color above but no text here, so it falls to the else branch with NONE
        // and NONE_SUBTRACTED and returns an empty string without reading resources.
        resource = when (label) {
            LabelType.RAKE -> AppResources.StringIds.label_rake
            LabelType.RIDGE -> AppResources.StringIds.label_ridge
            LabelType.HIP -> AppResources.StringIds.label_hip
            LabelType.VALLEY -> AppResources.StringIds.label_valley
            LabelType.FLASHING -> AppResources.StringIds.label_flashing
            LabelType.STEP_FLASHING -> AppResources.StringIds.label_step_flashing
            LabelType.EAVE -> AppResources.StringIds.label_eave
            else -> return ""
        }
        return resources.getString(resource)
    }
}
