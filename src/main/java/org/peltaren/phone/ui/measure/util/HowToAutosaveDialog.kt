/*
 * Runs a step-by-step tutorial overlay about autosave inside the main screen's dialog container.
 * show inflates the overlay hidden, tags it and makes it visible. Each tap moves to the next step:
 * the action button opens the upload step, the snapshot image opens the autosave step, and the
 * autosave option opens the completion step, whose button fades the overlay out and removes it.
 * Each step clones the overlay's current ConstraintSet, edits it and animates the change, so every
 * step builds on the layout the previous one left and the steps must run in this order.
 */
package org.peltaren.phone.ui.measure.util

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.transition.TransitionManager
import io.reactivex.functions.Action
import org.peltaren.core.model.Measure
import org.peltaren.core.util.ImageUtils
import org.peltaren.core.util.Preferences
import org.peltaren.phone.R
import org.peltaren.phone.ui.measure.view.SavedMeasurementsPopupView
import org.peltaren.util.GravityUtils.fadeToVisibilityWithEnd as animateVisibility
import org.peltaren.util.GravityUtils.setVisibility
import java.util.Calendar

object HowToAutosaveDialog {

    private const val FAKE_MEASUREMENT_ADDRESS_FIRST = "100 Example Road..."
    private const val FAKE_MEASUREMENT_ADDRESS_SECOND = "200 Sample Avenue"
    /**
     * Lets isHowToDialogShowing find the overlay by tag without keeping a reference to it.
     */
    private const val TAG_HOW_TO_DIALOG = "how_to_dialog"

    @JvmStatic
    fun show(mainRoot: ViewGroup, onDone: Action) {
        // addDialog returns the overlay already attached but GONE, so it is only shown after its
        // first-step click listener is in place.
        val howToDialog = addDialog(mainRoot, onDone)
        setVisibility(howToDialog, VISIBLE)
    }

    @JvmStatic
    private fun addDialog(mainRoot: ViewGroup, onDone: Action): ConstraintLayout {
        val container = mainRoot.findViewById<ViewGroup>(R.id.fmb_dialog_container)
        // attachToRoot is false, so the tag and GONE visibility are set before the view joins the
        // container.
        val dialog = LayoutInflater.from(container.context)
            .inflate(R.layout.layout_how_to_autosave, container, false) as ConstraintLayout
        dialog.tag = TAG_HOW_TO_DIALOG
        dialog.visibility = GONE
        container.addView(dialog)

        // If the layout has no lhtaAction view, no listener is attached.
        dialog.findViewById<TextView>(R.id.lhtaAction)?.setOnClickListener {
            showUploadStep(mainRoot, dialog, onDone)
        }

        return dialog
    }

    @JvmStatic
    fun isHowToDialogShowing(mainRoot: ViewGroup): Boolean {
        val dialog = mainRoot.findViewWithTag<View>(TAG_HOW_TO_DIALOG)
        // False both when no tagged view exists and when it exists but is not VISIBLE, such as
        // while it is still GONE after inflation.
        return dialog != null && dialog.visibility == VISIBLE
    }

    @JvmStatic
    @SuppressLint("ClickableViewAccessibility")
    private fun showUploadStep(mainRoot: ViewGroup, dialog: ConstraintLayout, onDone: Action) {
        // The upload button's measured size drives both the snapshot and the dialog's bottom
        // margin, so it must already have been laid out.
        val uploadButton = mainRoot.findViewById<View>(R.id.fms_upload_button)

        val actionImage = dialog.findViewById<ImageView>(R.id.lhtaActionImage)
        // The image shows the button's current drawing, and tapping this copy, not the real
        // button, advances the tutorial.
        val actionImageBitmap = captureViewBitmap(uploadButton)
        actionImage.setImageBitmap(actionImageBitmap)
        // The image's measured height is passed on and becomes the bottom margin of the blueprint
        // option in the next step.
        actionImage.setOnClickListener { view ->
            showAutosaveStep(mainRoot, dialog, view.measuredHeight, onDone)
        }

        dialog.findViewById<View>(R.id.lhtaStar)?.run { visibility = GONE }
        dialog.findViewById<View>(R.id.lhtaTitle)?.run { visibility = GONE }
        dialog.findViewById<View>(R.id.lhtaAction)?.run { visibility = GONE }

        val message = dialog.findViewById<TextView>(R.id.lhtaMessage)
        message.gravity = Gravity.START
        setTextWithPointerIcon(message, R.string.how_to_autosave_message_upload)

        // Cloning after the three GONE changes above records them in the set, so applyTo keeps
        // them hidden instead of restoring the earlier visibility.
        val set = ConstraintSet()
        set.clone(dialog)

        // Dialog box set width to wrap_content.
        set.constrainWidth(R.id.lhtaDialogContainer, ConstraintSet.WRAP_CONTENT)
        // Dialog box remove start, top constraints.
        set.clear(R.id.lhtaDialogContainer, ConstraintSet.START)
        set.clear(R.id.lhtaDialogContainer, ConstraintSet.TOP)
        // Dialog box set bottom margin to the upload button's height.
        set.setMargin(
            R.id.lhtaDialogContainer,
            ConstraintSet.BOTTOM,
            uploadButton.measuredHeight + dialog.resources.getDimensionPixelSize(R.dimen.size24)
        )

        // Show pointer and action button.
        set.setVisibility(R.id.lhtaPointer, VISIBLE)
        set.setVisibility(R.id.lhtaActionImage, VISIBLE)

        // The transition must start before applyTo so that the constraint changes are animated
        // rather than jumping.
        TransitionManager.beginDelayedTransition(dialog)
        set.applyTo(dialog)
    }

    @JvmStatic
    private fun captureViewBitmap(view: View): Bitmap? {
        val bitmap = ImageUtils.createSafeBitmap(
            view.measuredWidth, view.measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        if (bitmap != null) {
            val canvas = Canvas(bitmap)
            view.draw(canvas)
        }
        return bitmap
    }

    @JvmStatic
    private fun showAutosaveStep(
        mainRoot: ViewGroup,
        dialog: ConstraintLayout,
        height: Int,
        onDone: Action
    ) {
        // The listener is set before the option is made visible below.
        dialog.findViewById<View>(R.id.lhtaUploadAutoSave)?.setOnClickListener {
            showAutosaveComplete(mainRoot, dialog, onDone)
        }

        val message = dialog.findViewById<TextView>(R.id.lhtaMessage)
        message.gravity = Gravity.CENTER
        setTextWithPointerIcon(message, R.string.how_to_autosave_message_tap_autosave)

        dialog.findViewById<View>(R.id.lhtaSubtitle)?.visibility = VISIBLE

        val set = ConstraintSet()
        // Cloned after the subtitle was made visible, so the set keeps it VISIBLE.
        set.clone(dialog)

        // Dialog box change width to match_constraint.
        set.constrainWidth(R.id.lhtaDialogContainer, ConstraintSet.MATCH_CONSTRAINT)
        // Dialog box remove bottom constraint and connect the bottom to autosave button top.
        set.clear(R.id.lhtaDialogContainer, ConstraintSet.BOTTOM)
        // Clearing first drops the old bottom anchor before the box is re-anchored to the autosave
        // option's top.
        set.connect(R.id.lhtaDialogContainer, ConstraintSet.BOTTOM, R.id.lhtaUploadAutoSave, ConstraintSet.TOP)

        // Dialog box connect start to its parent.
        set.connect(R.id.lhtaDialogContainer, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        val margin = dialog.resources.getDimensionPixelSize(R.dimen.size24)
        // With MATCH_CONSTRAINT width, the box fills the space between its horizontal anchors
        // minus these start and end margins.
        set.setMargin(R.id.lhtaDialogContainer, ConstraintSet.START, margin)
        set.setMargin(R.id.lhtaDialogContainer, ConstraintSet.END, margin)
        set.setMargin(R.id.lhtaDialogContainer, ConstraintSet.BOTTOM, margin)
        // Pointer icon should start of dialog box.
        set.connect(R.id.lhtaPointer, ConstraintSet.START, R.id.lhtaDialogContainer, ConstraintSet.START)
        set.setMargin(R.id.lhtaPointer, ConstraintSet.END, 0)
        // Hide the action button.
        set.setVisibility(R.id.lhtaActionImage, GONE)

        // Show all upload actions.
        set.setVisibility(R.id.lhtaUploadDrone, VISIBLE)
        set.setVisibility(R.id.lhtaUploadBlueprint, VISIBLE)
        set.setVisibility(R.id.lhtaUploadAutoSave, VISIBLE)
        // Uses the snapshot height from the upload step, for example 150 px, as the gap below the
        // blueprint option.
        set.setMargin(R.id.lhtaUploadBlueprint, ConstraintSet.BOTTOM, height)


        TransitionManager.beginDelayedTransition(dialog)
        set.applyTo(dialog)
    }

    @JvmStatic
    private fun showAutosaveComplete(mainRoot: ViewGroup, dialog: ConstraintLayout, onDone: Action) {
        // The first step's action button is reused as the finish button, with new text and a
        // listener that closes the tutorial.
        dialog.findViewById<TextView>(R.id.lhtaAction)?.run {
            setText(R.string.how_to_autosave_complete)
            setOnClickListener { hideDialogAnimated(mainRoot, dialog, onDone) }
            visibility = VISIBLE
        }

        // Plain text with no pointer icon. The CENTER gravity from the autosave step stays in
        // effect.
        dialog.findViewById<TextView>(R.id.lhtaMessage).run {
            setText(R.string.how_to_autosave_message_list)
        }

        dialog.findViewById<View>(R.id.lhtaSubtitle)?.visibility = GONE

        val savedMeasurePopup = dialog.findViewById<SavedMeasurementsPopupView>(R.id.lhtaSavedMeasurePopup)
        // The popup is filled before the set below makes it visible.
        populatePreview(savedMeasurePopup)

        val set = ConstraintSet()
        // Cloned after the action button became VISIBLE and the subtitle GONE, so applyTo keeps
        // both changes.
        set.clone(dialog)

        // Dialog box connect bottom to saved measurements popup top.
        set.connect(R.id.lhtaDialogContainer, ConstraintSet.BOTTOM, R.id.lhtaSavedMeasurePopup, ConstraintSet.TOP)

        // Hide all upload actions.
        set.setVisibility(R.id.lhtaUploadDrone, GONE)
        set.setVisibility(R.id.lhtaUploadBlueprint, GONE)
        set.setVisibility(R.id.lhtaUploadAutoSave, GONE)

        // Show saved measurement popup view.
        set.setVisibility(R.id.lhtaSavedMeasurePopup, VISIBLE)

        // Shadow connect the bottom to the popup top.
        set.connect(R.id.lhtaShadow, ConstraintSet.BOTTOM, R.id.lhtaSavedMeasurePopup, ConstraintSet.TOP)

        TransitionManager.beginDelayedTransition(dialog)
        set.applyTo(dialog)
    }

    @JvmStatic
    private fun populatePreview(savedMeasurePopup: SavedMeasurementsPopupView) {
        val measurements = mutableListOf<Measure>()
        // Two sample entries, both marked as autosaved and dated now, give the preview something
        // to list.
        measurements.add(createMeasurement(FAKE_MEASUREMENT_ADDRESS_FIRST))
        measurements.add(createMeasurement(FAKE_MEASUREMENT_ADDRESS_SECOND))

        savedMeasurePopup.run {
            setMeasurements(measurements)
            // Set after the list so the popup holds the sample data while in preview mode.
            isPreviewMode = true
        }
    }

    @JvmStatic
    private fun createMeasurement(address: String): Measure {
        val measurement = Measure()
        measurement.address = address
        measurement.isAutosave = true
        measurement.date = Calendar.getInstance()
        return measurement
    }

    @JvmStatic
    private fun hideDialogAnimated(mainRoot: ViewGroup, dialog: ConstraintLayout, onDone: Action) {
        val container = mainRoot.findViewById<ViewGroup>(R.id.fmb_dialog_container)
        // After the 300 ms fade, the view is removed, the tutorial is recorded as shown, and
        // onDone runs. If the container is not found, removal is skipped but the last two still
        // happen.
        animateVisibility(dialog, GONE, 300L) {
            container?.removeView(dialog)
            Preferences.setHowToAutosaveShown(true)
            onDone.run()
        }
    }

    @JvmStatic
    private fun setTextWithPointerIcon(textView: TextView, @StringRes text: Int) {
        val sb = SpannableStringBuilder()
        // getText keeps any styling from the string resource.
        sb.append(textView.resources.getText(text))

        ResourcesCompat.getDrawable(
            textView.resources, R.drawable.ic_how_to_pointer, null
        )?.run {
            // ImageSpan sizes the icon from these bounds, so the drawable's intrinsic size is
            // used.
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            // The icon replaces the second-to-last character, for example index 18 of a
            // 20-character string, and the last character stays as text. Strings shorter than two
            // characters give a negative index here. If the drawable is null, the text is set
            // without an icon.
            sb.setSpan(
                ImageSpan(this, ImageSpan.ALIGN_BASELINE),
                sb.length - 2,
                sb.length - 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        textView.text = sb
    }
}
