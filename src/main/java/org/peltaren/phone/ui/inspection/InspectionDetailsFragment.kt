/*
 * Runs the details step of an inspection: it lists a section's photos in a RecyclerView, lets the
 * user add sections, pick photos through the cloud files chooser and attach descriptions on
 * separate screens. All state lives in an InspectionViewModel taken from the hosting activity's
 * ViewModelProvider, so fragments of that activity share it. The fragment registers callbacks
 * through which the view model asks for navigation, observes its LiveData for photos and
 * selection, and passes chooser and description results back to it. onCreateView wires the
 * keyboard listener, chooser, selection observer and callbacks; onViewCreated then attaches the
 * adapter before calling loadData, and onDestroyView removes the observers.
 */
package org.peltaren.phone.ui.inspection

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionSet
import butterknife.OnClick
import org.peltaren.core.model.FileNode
import org.peltaren.phone.R
import org.peltaren.phone.util.BundleArgs
import org.peltaren.phone.ui.inspection.adapter.InspectionAdapter
import org.peltaren.phone.ui.inspection.viewmodel.InspectionViewModel
import org.peltaren.phone.ui.view.CloudFilesChooserView
import org.peltaren.ui.common.transition.SlideTransition
import org.peltaren.util.Analytics
import org.peltaren.util.KeyboardVisibilityListener

class InspectionDetailsFragment : InspectionBaseFragment<InspectionViewModel>(),
    CloudFilesChooserView.ProgressListener,
    KeyboardVisibilityListener.KeyboardListener {

    companion object {
        /**
         * Both description screens are opened with this one code, so their results come back
         * tagged the same way.
         */
        const val REQUEST_CODE_DESCRIPTION = 2301

        @JvmStatic
        fun newInstance(inspectionId: Long): InspectionDetailsFragment {
            // A new instance carries only the inspection id in its arguments.
            val args = Bundle()
            BundleArgs.putInspectionId(args, inspectionId)

            val fragment = InspectionDetailsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created once per fragment instance, so it outlives view recreation; setupPhotosObserver
     * attaches it to each new RecyclerView.
     */
    private val adapter = InspectionAdapter()
    private val keyboardUtil = KeyboardVisibilityListener(this)

    private fun setupCloudFilesChooser() {
        cloudFilesChooser.setListener(this)
        cloudFilesChooser.setTitle(R.string.fid_cloud_files_title)
        cloudFilesChooser.setCanChooseMultiple(true)
        cloudFilesChooser.setDownloadMultiple(true)
        cloudFilesChooser.setShowCameraChooser(true)
    }

    private fun setupPhotosObserver() {
        adapter.setViewModel(viewModel)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.fisdPhotosList)
        adapter.setLayoutManager(recyclerView.layoutManager)
        adapter.attachTo(recyclerView)
        recyclerView.adapter = adapter

        // The adapter's section id is only reset when it no longer matches the view model's
        // selection.
        if (adapter.sectionId != viewModel.selectedSectionId) {
            adapter.setSectionId(viewModel.selectedSectionId)
        }
        // Bound to viewLifecycleOwner, so grouped-photo updates stop when the view is destroyed.
        viewModel.groupedPhotos.observe(viewLifecycleOwner, Observer { adapter.setGroupedPhotos(it) })
    }

    private fun observeSelectedPhoto() {
        viewModel.selectedPhoto.observe(viewLifecycleOwner, Observer {
            // With no selection the edit button hides and the add-description button shows; a
            // selection shows edit but leaves add-description alone, and onKeyboardChanged hides
            // it while edit is visible.
            if (it == null) {
                requireView().findViewById<View>(R.id.fisdEditBtn).visibility = View.GONE
                requireView().findViewById<View>(R.id.fisdAddDescriptionBtn).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.fisdEditBtn).visibility = View.VISIBLE
            }
        })
    }

    @OnClick(R.id.fisdAddSection)
    fun onAddSectionClicked() {
        viewModel.addSection()
    }

    @OnClick(R.id.fisdAddDescriptionBtn)
    fun onLoadDescriptionClicked() {
        viewModel.loadDescription()
    }

    private fun showDescriptionsFragment() {
        // These screens are opened from view model callbacks, which may fire when the fragment is
        // not attached; parentFragmentManager would then throw IllegalStateException.
        if (!isAdded) {
            return
        }

        // Replaces the whole activity content and adds the step to the back stack, so Back returns
        // to this screen.
        parentFragmentManager
            .beginTransaction()
            .replace(
                android.R.id.content,
                DescriptionsFragment.newInstance(this, REQUEST_CODE_DESCRIPTION, 5)
            )
            .addToBackStack(null)
            .commit()
    }

    private fun showCreateDescriptionFragment() {
        if (!isAdded) {
            return
        }

        parentFragmentManager
            .beginTransaction()
            .replace(android.R.id.content, CreateDescriptionFragment.newInstanceForTarget(this, REQUEST_CODE_DESCRIPTION))
            .addToBackStack(null)
            .commit()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_inspection_details
    }

    private fun registerCallbacks() {
        viewModel.setUploadPhotoCallback {
            uploadSectionPhoto()
        }
        viewModel.setCreateDescriptionCallback {
            showCreateDescriptionFragment()
        }
        viewModel.setShowDescriptionsCallback {
            showDescriptionsFragment()
        }
        viewModel.setEditPhotoCallback {
            onEditPhotoClicked()
        }
    }

    private fun uploadSectionPhoto() {
        // Logs the upload event under this screen's name before the chooser opens.
        Analytics.getInstance().sendEvent("Upload Section Photo", screenName)

        // Title and letter are null when no section is selected.
        val title = resources.getString(
            R.string.fid_choose_photo_title_format,
            viewModel.selectedSection?.title,
            viewModel.selectedSection?.letter
        )
        choosePhoto(title, viewModel.sectionPhoto?.imagePath)
    }

    private fun onEditPhotoClicked() {
        val photoId = viewModel.selectedPhotoId
        // A photo id of -1 means nothing is selected, so no editor is opened.
        if (photoId == -1L) {
            return
        }
        if (!isAdded) {
            return
        }
        // Back bar views are shared by transition name so they carry over into the photo editor.
        parentFragmentManager
            .beginTransaction()
            .replace(
                android.R.id.content,
                InspectionPhotoEditFragment.newInstance(photoId, viewModel.inspectionId)
            )
            .addSharedElement(stepView, stepView.transitionName)
            .addSharedElement(backBtn, backBtn.transitionName)
            .addSharedElement(infoBtn, infoBtn.transitionName)
            .addToBackStack(null)
            .commit()
    }

    override fun setupSharedElementTransitions() {
        super.setupSharedElementTransitions()

        // Slides the sections list and add-section button from the bottom over 500 ms for exit and
        // return.
        val transition = TransitionSet()
        transition.addTransition(
            SlideTransition(Gravity.BOTTOM)
                .addTarget(R.id.fisdSectionsList)
                .addTarget(R.id.fisdAddSection)
        )

        with(transition) {
            duration = 500L
            interpolator = FastOutSlowInInterpolator()
        }

        exitTransition = transition
        returnTransition = transition

        // A clone is needed so the 300 ms start delay applies only to enter and reenter, not to
        // the exit and return instance.
        val enterTransition = transition.clone() as TransitionSet
        with(enterTransition) {
            startDelay = 300L
        }
        this.enterTransition = enterTransition
        reenterTransition = enterTransition
    }

    /**
     * Cloud type changes need no action on this screen.
     */
    override fun onCloudTypeChanged(cloudType: Int) {

    }

    /**
     * Download progress is not shown here.
     */
    override fun onProgressChanged(downloadedCount: Int, totalCount: Int) {
    }

    /**
     * A null list still hides the chooser, so cancelling closes it without changing the view
     * model.
     */
    override fun onMultipleFilesSelected(files: List<FileNode>?) {
        if (files != null) {
            viewModel.chooseCloudFiles(files)
        }
        cloudFilesChooser.hide()
    }

    override fun onFileSelected(cloudFile: FileNode?) {
        if (cloudFile != null) {
            viewModel.chooseCloudFile(cloudFile)
        }
        cloudFilesChooser.hide()
    }

    override fun createViewModel(viewModelType: Class<InspectionViewModel>): InspectionViewModel? {
        // Returns null when the fragment has no activity.
        return activity?.let { ViewModelProvider(it).get(viewModelType) }
    }

    override fun getViewModelClass(): Class<InspectionViewModel> {
        return InspectionViewModel::class.java
    }

    override fun onKeyboardChanged(keyboardHeight: Int, frameRect: Rect?) {
        // Keeps the content above the keyboard and hides the description button while it is shown
        val layout = view?.findViewById<RelativeLayout>(R.id.fisdRoot)
        if (layout != null) {
            // Bottom padding tracks the keyboard height: with a 700 px keyboard the content sits
            // 700 px up and the button is gone; at 0 the padding drops to 0 and the button returns
            // unless edit is visible.
            layout.setPadding(
                layout.paddingStart,
                layout.paddingTop,
                layout.paddingEnd,
                keyboardHeight
            )
            requireView().findViewById<Button>(R.id.fisdAddDescriptionBtn).visibility =
                if (keyboardHeight > 0 || requireView().findViewById<View>(R.id.fisdEditBtn).visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results that carry a description id are forwarded.
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("key_description_id")) {
            val selectedDescription = data.getLongExtra("key_description_id", -1L)
            viewModel.selectDescription(selectedDescription)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Listens on the root view produced by the base class.
        keyboardUtil.attachToRootView(view)
        setupCloudFilesChooser()
        observeSelectedPhoto()
        registerCallbacks()

        // Marks this screen as step 3 in the step indicator.
        stepView.setStep(3)

        return view
    }

    override fun onDestroyView() {
        // Runs before super, while viewLifecycleOwner is still available.
        viewModel.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached before loadData, so the first grouped photos have a list to go
        // into.
        setupPhotosObserver()
        viewModel.loadData()
        // The edit button (shown while a photo is selected) opens the photo editor on that photo.
        view.findViewById<View>(R.id.fisdEditBtn).setOnClickListener {
            // A tap does nothing when no photo is selected.
            viewModel.selectedPhoto.value?.let { viewModel.editPhoto(it) }
        }
        val layout = requireView().findViewById<LinearLayout>(R.id.fisdActionBar)
        // Once measured, stretch the bar to at least the root's height
        layout.post(Runnable {
            layout.minimumHeight = requireView().findViewById<RelativeLayout>(R.id.fisdRoot).measuredHeight
        })
    }
}
