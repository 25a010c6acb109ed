package org.peltaren.phone.ui.login.homeowner

import android.widget.ImageView
import android.widget.TextView
import viewmodel.InfoSteps.SpecsState

/**
 * Binds the homeowner info screen (fragment_homeowner_info) to the current step: the address,
 * phone and email slots of its binding hold the step's title, description and note, the photo its
 * image. Content is swapped in place (no slide), whatever the page.
 */
object HomeownerInfoBindingAdapters {

    /**
     * Only the step decides the content. The page is accepted but not passed on, and null is given
     * in its place, so nothing slides.
     */
    @JvmStatic
    fun bindAddressText(view: TextView, step: SpecsState?, page: Int?) {
        InfoStepBindings.bindTitle(view, step, null)
    }

    @JvmStatic
    fun bindPhoneText(view: TextView, step: SpecsState?, page: Int?) {
        InfoStepBindings.bindDescription(view, step, null)
    }

    @JvmStatic
    fun bindEmailText(view: TextView, step: SpecsState?, page: Int?) {
        InfoStepBindings.bindNote(view, step, null)
    }

    @JvmStatic
    fun bindPhotoImage(view: ImageView, step: SpecsState?, page: Int?) {
        InfoStepBindings.bindImage(view, step, null)
    }
}
