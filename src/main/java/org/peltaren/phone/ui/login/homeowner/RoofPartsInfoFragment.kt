/*
 * Shows a fixed roof-parts explanation screen from fragment_roof_parts_info, marks seven labels as
 * selected once the view exists, and sends its back control to the activity's back handling. Its
 * only other work is building the slide and fade transitions used when it enters, exits or
 * returns.
 */
package org.peltaren.phone.ui.login.homeowner

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.transition.TransitionSet
import org.peltaren.phone.R
import org.peltaren.ui.common.transition.FadeTransition
import org.peltaren.ui.common.transition.SlideTransition
import org.peltaren.util.absolute

class RoofPartsInfoFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(): RoofPartsInfoFragment {
            return RoofPartsInfoFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setupTransitions()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_roof_parts_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireView already works here because the view returned by onCreateView is attached to
        // the fragment before onViewCreated runs.
        setupSelectedLabels()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupSelectedLabels() {
        // Selection is set in code for each new view, so it is applied again whenever the view is
        // recreated.
        requireView().requireViewById<View>(R.id.frpiOverhang).isSelected = true
        requireView().requireViewById<View>(R.id.frpiDrip).isSelected = true
        requireView().requireViewById<View>(R.id.frpiRake).isSelected = true
        requireView().requireViewById<View>(R.id.frpiSoffit).isSelected = true
        requireView().requireViewById<View>(R.id.frpiFin).isSelected = true
        requireView().requireViewById<View>(R.id.frpiFlashing).isSelected = true
        requireView().requireViewById<View>(R.id.frpiCornice).isSelected = true

        // Delegates to the activity, so this control gets the same back handling as the system
        // back key.
        requireView().requireViewById<View>(R.id.frpiBack).setOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun setupTransitions() {

        // On entry the back control slides in from the start edge, the scroll view rises from the
        // bottom, and the title and description fade, after a 600 ms delay and over 500 ms.
        val enter = TransitionSet()

        // Entering, Reentering
        SlideTransition(Gravity.START.absolute()).also { slide ->
            slide.addTarget(R.id.frpiBack)
            enter.addTransition(slide)
        }

        // Entering, Reentering
        SlideTransition(Gravity.BOTTOM.absolute()).also { slide ->
            slide.addTarget(R.id.frpiScrollView)
            enter.addTransition(slide)
        }

        // Entering, Reentering
        FadeTransition().also { fade ->
            fade.addTarget(R.id.frpiTitle)
            fade.addTarget(R.id.frpiDescription)
            enter.addTransition(fade)
        }

        // Set our delay and duration.
        enter.setStartDelay(600)
        enter.setDuration(500)

        // EXITING / RETURNING
        val exit = (enter.clone() as TransitionSet).also { transition ->
            transition.setStartDelay(0)

            // The exit clone drops the delay and adds slides, so the text leaves toward the start
            // edge and the scroll view toward the bottom while the cloned slides and fade also
            // play.
            SlideTransition(Gravity.START).also { slide ->
                slide.addTarget(R.id.frpiTitle)
                slide.addTarget(R.id.frpiDescription)
                transition.addTransition(slide)
            }

            SlideTransition(Gravity.BOTTOM).also { slide ->
                slide.addTarget(R.id.frpiScrollView)
                transition.addTransition(slide)
            }
        }

        enterTransition = enter
        reenterTransition = enter
        exitTransition = exit
        returnTransition = exit
    }

}
