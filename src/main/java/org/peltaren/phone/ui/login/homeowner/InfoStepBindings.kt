/*
 * Fills an info screen's title, description, note and image from a SpecsState step, through
 * data-binding adapters. Each adapter returns early on a null step, looks the step up in a private
 * resource map and hands the result to a shared helper. When a direction is given, slideOut
 * animates the view off-screen and applies the new content in its end callback; otherwise the
 * content changes at once. Images load through Glide as GIFs when their id is in GIF_IDS, and
 * through Picasso otherwise.
 */
package org.peltaren.phone.ui.login.homeowner

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.squareup.picasso.Picasso
import viewmodel.InfoSteps.SpecsState
import org.peltaren.phone.R

object InfoStepBindings {
    private const val SCREEN_TRANSITION_DURATION = 250L

    private val titlesIds = mapOf(
            SpecsState.STEP_1_MEASURE to R.string.mhn_measure_roof,
            SpecsState.STEP_2_CATALOGS to R.string.fvc_title,
            SpecsState.STEP_3_ORDERS to R.string.fhi_order_title,
            SpecsState.STEP_1_SLOPES to R.string.fhi_measure_title,
            SpecsState.STEP_2_LABELS to R.string.fhi_label_title,
            SpecsState.STEP_3_PITCH to R.string.fhi_pitch_title,
            SpecsState.STEP_4_REPORT to R.string.fhi_report_title
    )

    private val descriptionsIds = mapOf(
            SpecsState.STEP_1_MEASURE to R.string.fhi_measure_description,
            SpecsState.STEP_2_CATALOGS to R.string.fhi_catalogs_description,
            SpecsState.STEP_3_ORDERS to R.string.fhi_order_description,
            SpecsState.STEP_1_SLOPES to R.string.fhi_measure_info_description,
            SpecsState.STEP_2_LABELS to R.string.fhi_label_description,
            SpecsState.STEP_3_PITCH to R.string.fhi_pitch_description,
            SpecsState.STEP_4_REPORT to R.string.fhi_report_description
    )

    /**
     * Only three steps have notes; the others look up null here, and bindText then hides the note
     * view.
     */
    private val notesIds = mapOf(
            SpecsState.STEP_1_SLOPES to R.string.fhi_measure_note,
            SpecsState.STEP_2_LABELS to R.string.fhi_label_note,
            SpecsState.STEP_3_PITCH to R.string.fhi_pitch_note
    )

    private val imageIds = mapOf(
            SpecsState.STEP_1_MEASURE to R.drawable.ic_measure_info_logo,
            SpecsState.STEP_2_CATALOGS to R.raw.gif_catalogs,
            SpecsState.STEP_3_ORDERS to R.drawable.ic_order_info_logo,
            SpecsState.STEP_1_SLOPES to R.raw.gif_info_measure,
            SpecsState.STEP_2_LABELS to R.raw.gif_info_label,
            SpecsState.STEP_3_PITCH to R.raw.gif_info_pitch,
            SpecsState.STEP_4_REPORT to R.raw.gif_info_report
    )

    /**
     * This array alone decides which loader is used, so a raw GIF added to imageIds must also be
     * listed here or it goes to Picasso.
     */
    private val GIF_IDS = arrayOf(R.raw.gif_catalogs, R.raw.gif_info_label, R.raw.gif_info_measure, R.raw.gif_info_pitch, R.raw.gif_info_report)

    private fun slideOut(view: View, direction: Int, callback: () -> Unit) {
        // Gravity.START slides the view left by a full screen width (for example -1080px on a
        // 1080px-wide display); any other value, such as Gravity.END, slides it right.
        val directionMultiplier = if (direction == Gravity.START) -1 else 1
        val screenWidth = view.context.resources.displayMetrics.widthPixels

        view.animate()
                .translationX(directionMultiplier * screenWidth.toFloat())
                .alpha(0f)
                .setDuration(SCREEN_TRANSITION_DURATION)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)

                        // Restores full opacity before the content changes, so the new text or
                        // image shows without fading in.
                        view.alpha = 1f
                        // moves the view back to its original position, then calls the callback
                        view.translationX += directionMultiplier * -1 * screenWidth
                        // Runs only after the view is back at its start position and visible, so
                        // the rebind happens in place.
                        callback.invoke()
                    }
                })
    }

    private fun loadImage(view: ImageView, imageId: Int) {
        if (GIF_IDS.contains(imageId)) {
            Glide.with(view)
                    .asGif()
                    .load(imageId)
                    .into(view)
        } else {
            Picasso.with(view.context)
                    .load(imageId)
                    .into(view)
        }
    }

    private fun bindStepText(view: TextView, textRes: Int?, direction: Int?) {
        // A non-null direction delays the text change until the slide-out ends; a null direction
        // applies it at once.
        direction?.let {
            slideOut(view, direction) { bindText(view, textRes) }
        } ?: run {
            bindText(view, textRes)
        }
    }

    private fun bindText(view: TextView, textRes: Int?) {
        // A null resource, meaning the step has no entry in the map, hides the view with GONE so
        // it takes no layout space, and clears its old text.
        textRes?.let {
            view.visibility = View.VISIBLE
            view.setText(textRes)
        } ?: run {
            view.visibility = View.GONE
            view.text = ""
        }
    }

    /**
     * requireAll = true means data binding calls this adapter only when the layout sets both
     * titleStep and direction.
     */
    @BindingAdapter("titleStep", "direction", requireAll = true)
    @JvmStatic
    fun bindTitle(view: TextView, step: SpecsState?, direction: Int?) {
        // A null step leaves the view as it is rather than clearing it.
        step ?: return

        bindStepText(view, titlesIds[step], direction)
    }

    @BindingAdapter("descriptionStep", "direction", requireAll = true)
    @JvmStatic
    fun bindDescription(view: TextView, step: SpecsState?, direction: Int?) {
        step ?: return

        bindStepText(view, descriptionsIds[step], direction)
    }

    @BindingAdapter("noteStep", "direction", requireAll = true)
    @JvmStatic
    fun bindNote(view: TextView, step: SpecsState?, direction: Int?) {
        step ?: return

        bindStepText(view, notesIds[step], direction)
    }

    @BindingAdapter("imageStep", "direction", requireAll = true)
    @JvmStatic
    fun bindImage(view: ImageView, step: SpecsState?, direction: Int?) {
        step ?: return

        // Unlike the text adapters, a step without an image keeps the previous image and skips the
        // animation.
        val imageId = imageIds[step] ?: return

        direction?.let {
            slideOut(view, direction) { loadImage(view, imageId) }
        } ?: run {
            loadImage(view, imageId)
        }
    }
}
