/*
 * Shows one homeowner information screen driven by an InfoSteps view model bound into the
 * fragment_homeowner_info layout. setupViewModel reads the optional address and coordinate
 * arguments to choose the starting step and to build the measurement search screen. It also
 * installs the callbacks through which the view model pops the back stack or opens the dashboard
 * or that search. Arrow swipes and back presses are routed to the same back and continue controls
 * and to the view model. onCreate must obtain the view model before onCreateView binds it.
 */
package org.peltaren.phone.ui.login.homeowner

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.transition.TransitionSet
import com.google.android.gms.maps.model.LatLng
import navigation.BackPressHandler
import org.peltaren.phone.BR
import org.peltaren.phone.R
import org.peltaren.phone.ui.measure.MeasurementBaseFragment
import org.peltaren.phone.ui.measure.MeasurementSearchFragment
import org.peltaren.phone.ui.view.SwipeImageView
import org.peltaren.ui.common.transition.FadeTransition
import org.peltaren.ui.common.transition.SlideTransition
import org.peltaren.util.absolute
import viewmodel.InfoSteps

class HomeownerInfoFragment : Fragment(), BackPressHandler {

    private lateinit var viewModel: InfoSteps
    private lateinit var binding: ViewDataBinding

    companion object {
        @JvmStatic
        fun newInstance(): HomeownerInfoFragment {
            return HomeownerInfoFragment()
        }

        private const val KEY_ADDRESS = "key_address"
        private const val KEY_LATITUDE = "key_latitude"
        private const val KEY_LONGITUDE = "key_longitude"

        /**
         * Only non-null values are stored, so a missing key means the value was not given; for
         * example, (null, null, null) yields an empty bundle and the fragment starts at the
         * measure step.
         */
        @JvmStatic
        fun newInstanceWithArgs(address: String?, latitude: Double?, longitude: Double?): HomeownerInfoFragment {
            val args = Bundle()

            if (address != null) {
                args.putString(KEY_ADDRESS, address)
            }

            if (latitude != null) {
                args.putDouble(KEY_LATITUDE, latitude)
            }

            if (longitude != null) {
                args.putDouble(KEY_LONGITUDE, longitude)
            }

            return HomeownerInfoFragment().apply { arguments = args }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the same InfoSteps instance outlives view recreation while
        // the fragment lives.
        viewModel = ViewModelProvider(this).get(InfoSteps::class.java)
        setupTransitions()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs before inflation so the step state and callbacks are already set when the layout
        // first reads the view model.
        setupViewModel()
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_homeowner_info, container, false)
        binding.lifecycleOwner = this
        binding.setVariable(BR.viewModel, viewModel)
        return binding.root
    }

    override fun onDestroyView() {
        // Releases the binding's hold on the view model and views before the view is torn down.
        binding.unbind()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Swipe start acts like tapping the continue text and swipe end like tapping back, so both
        // gestures reuse those views' click handlers.
        view.requireViewById<SwipeImageView>(R.id.fhiSwipeArrow).setSwipeListener(object : SwipeImageView.SwipeListener {
            override fun onSwipeStart() {
                view.requireViewById<View>(R.id.fhiContinueText).performClick()
            }

            override fun onSwipeEnd() {
                view.requireViewById<View>(R.id.fhiBack).performClick()
            }
        })
    }

    /**
     * Always returns true, leaving all back handling to the view model's onBackClicked with the
     * back view.
     */
    override fun onBackPressed(): Boolean {
        viewModel.onBackClicked(requireView().requireViewById(R.id.fhiBack))
        return true
    }

    private fun setupViewModel() {

        // With an address passed in, measuring is skipped and the flow
        // starts at the slopes step.
        val stepState = when (arguments?.getString(KEY_ADDRESS)) {
            null -> InfoSteps.SpecsState.STEP_1_MEASURE
            else -> InfoSteps.SpecsState.STEP_1_SLOPES
        }

        // Written on every view creation, so a recreated view resets the step to the one the
        // arguments imply.
        viewModel.getStepState().value = stepState

        viewModel.onPopBackStack = {
            activity?.supportFragmentManager?.popBackStack()
        }

        // The isAdded check keeps parentFragmentManager from being used after the fragment is
        // detached, where it would throw.
        viewModel.onShowDashboard = {
            if (isAdded) {
                parentFragmentManager.beginTransaction()
                        .replace(android.R.id.content, HomeOwnerDashboardFragment.newInstance())
                        .addToBackStack("HomeOwnerDashboardFragment")
                        .commit()
            }
        }

        // The defaults apply only when arguments is null; if the bundle exists but lacks a
        // coordinate, Bundle.getDouble already returns 0.0. With nothing passed, the search gets
        // an empty string and LatLng(0.0, 0.0).
        viewModel.onShowSearch = {

            val latitude  = arguments?.getDouble(KEY_LATITUDE)  ?: 0.0
            val longitude = arguments?.getDouble(KEY_LONGITUDE) ?: 0.0
            val address   = arguments?.getString(KEY_ADDRESS)   ?: ""

            val search = MeasurementSearchFragment.newInstanceFromHomeowner(address, LatLng(latitude, longitude))

            if (isAdded) {
                parentFragmentManager.beginTransaction()
                        .replace(android.R.id.content, search)
                        .addToBackStack(MeasurementBaseFragment.TAG)
                        .commit()
            }
        }
    }

    private fun setupTransitions() {

        // On entry the continue control slides up from the bottom, the back control slides in from
        // the start edge, and the text and image fade, all after a 600 ms delay and over 500 ms.
        val enter = TransitionSet()

        // Entering, Reentering
        SlideTransition(Gravity.BOTTOM).also { slide ->
            slide.addTarget(R.id.fhiContinue)
            enter.addTransition(slide)
        }

        // Entering, Reentering
        SlideTransition(Gravity.START.absolute()).also { slide ->
            slide.addTarget(R.id.fhiBack)
            enter.addTransition(slide)
        }

        // Entering, Reentering
        FadeTransition().also { fade ->
            fade.addTarget(R.id.fhiTitle)
            fade.addTarget(R.id.fhiDescription)
            fade.addTarget(R.id.fhiNoteText)
            fade.addTarget(R.id.fhiImage)
            enter.addTransition(fade)
        }

        // Set our delay and duration.
        enter.setStartDelay(600)
        enter.setDuration(500)

        // EXITING / RETURNING
        val exit = (enter.clone() as TransitionSet).also { transition ->
            transition.setStartDelay(0)

            // The clone keeps the enter slides and fade with no delay, and this added slide moves
            // the title, description, image and note toward the start edge as they fade.
            SlideTransition(Gravity.START).also { slide ->
                slide.addTarget(R.id.fhiTitle)
                slide.addTarget(R.id.fhiDescription)
                slide.addTarget(R.id.fhiImage)
                slide.addTarget(R.id.fhiNoteText)
                transition.addTransition(slide)
            }
        }

        enterTransition = enter
        reenterTransition = enter
        exitTransition = exit
        returnTransition = exit
    }

}
