/*
 * Runs the specs step (step 1) of inspection editing: it wires view-model commands to navigation
 * and keeps the "saved descriptions" button in sync. Expanding a description view stores its
 * category as the chosen one and scrolls to it. The button is shown only while a category is
 * chosen and the description count from `getDescriptionsCount` is non-zero. Loading opens
 * `DescriptionsFragment` with a request code, and the picked id comes back through
 * `onActivityResult` to `applyDescription`. Keyboard height becomes bottom padding while the view
 * exists; the keyboard listener and the count subscription are both released in `onDestroyView`.
 */
package org.peltaren.phone.ui.inspection;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.OnClick;

import com.lordaria.utils.AndroidUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.peltaren.core.model.FileNode;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.inspection.view.ExpandableInspectionView;
import org.peltaren.phone.ui.inspection.viewmodel.InspectionSummaryViewModel;
import org.peltaren.phone.ui.view.CloudFilesChooserView;
import org.peltaren.phone.util.BundleArgs;
import org.peltaren.ui.binding.RelayCommand;
import org.peltaren.ui.common.transition.SlideTransition;
import org.peltaren.util.Analytics;
import org.peltaren.util.KeyboardVisibilityListener;

public class InspectionSpecsFragment extends InspectionBaseFragment<InspectionSummaryViewModel>
        implements CloudFilesChooserView.CloudFilesListener, KeyboardVisibilityListener.KeyboardListener {

    /**
     * Passed to `DescriptionsFragment` and matched in `onActivityResult` to recognise a picked
     * description.
     */
    private static final int descriptionRequestCode = 2571;

    /**
     * Reports keyboard height to `onKeyboardChanged`. It is attached to each new view in
     * `onViewCreated` and detached in `onDestroyView`.
     */
    private KeyboardVisibilityListener insetsHelper = new KeyboardVisibilityListener(this);
    /**
     * Holds the description-count subscription. It is cleared rather than disposed, so it can
     * accept a new subscription when the view is created again.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * True when the last count was 0; while true, the load button stays hidden even with a
     * category chosen.
     */
    private boolean noDescriptions;
    @BindView(R.id.fis_specs_root_container) ConstraintLayout specsRootContainer;
    @BindView(R.id.fis_specs_container) ScrollView scrollView;
    @BindView(R.id.fis_saved_descriptions) View loadDescriptionBtn;

    private void setupCloudChooser() {
        cloudFilesChooser.setListener(this);
        cloudFilesChooser.setTitle(R.string.fis_cloud_chooser_title);
        cloudFilesChooser.setShowCameraChooser(true);
    }

    /**
     * The command's argument is ignored.
     */
    private void onLoadDescriptionRequested(Object dummy) {
        openSavedDescriptions();
    }

    private void scrollToView(ExpandableInspectionView view) {
        // getY() is relative to the view's parent, so the offset lines up only while that parent
        // is the scrolled content.
        // The scroll is posted, so the binding may already have nulled the field.
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, (int) view.getY());
        }
    }

    /**
     * `throws Exception` matches RxJava's `Consumer.accept`, so this method can be passed as a
     * method reference. For example, a count of 3 with no chosen category gives GONE, 3 with a
     * category gives VISIBLE, and 0 gives GONE.
     */
    private void updateLoadButton(Integer descriptionCount) throws Exception {
        boolean full = descriptionCount == 0;
        noDescriptions = full;
        if (loadDescriptionBtn != null) {
            loadDescriptionBtn.setVisibility(viewModel.getChosenCategoryValue() == null || full ? View.GONE : View.VISIBLE);
        }
    }

    public static InspectionSpecsFragment newInstance(long inspectionId) {
        Bundle args = new Bundle();
        BundleArgs.putInspectionId(args, inspectionId);
        InspectionSpecsFragment fragment = new InspectionSpecsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Class<InspectionSummaryViewModel> getViewModelClass() {
        return InspectionSummaryViewModel.class;
    }

    /**
     * A non-null view becomes the chosen category, and the scroll to it is posted 100 ms later. A
     * null view clears the category and hides the keyboard. The button uses the same rule as
     * `updateLoadButton`.
     */
    private void onDescriptionSelected(ExpandableInspectionView view) {
        if (view != null) {
            viewModel.setChosenCategoryValue(view.getDescriptionCategory());
            scrollView.postDelayed(() -> scrollToView(view), 100);
        } else {
            viewModel.setChosenCategoryValue(null);
            AndroidUtils.hideKeyboard(rootLayout);
        }
        loadDescriptionBtn.setVisibility(view == null || noDescriptions ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void setupSharedElementTransitions() {
        super.setupSharedElementTransitions();
        // The scroll container and the load button slide in from the bottom over 500 ms.
        TransitionSet setStepTransition = new TransitionSet();
        setStepTransition.addTransition(new SlideTransition(Gravity.BOTTOM)
                .addTarget(R.id.fis_specs_container)
                .addTarget(R.id.fis_saved_descriptions));
        setStepTransition.setDuration(500);
        // The clone is taken before the 600 ms start delay is set, so only enter and reenter wait;
        // exit and return start at once.
        TransitionSet setStepReturnTransition = (TransitionSet) setStepTransition.clone();
        setStepTransition.setStartDelay(600);
        setEnterTransition(setStepTransition);
        setReenterTransition(setStepTransition);
        setExitTransition(setStepReturnTransition);
        setReturnTransition(setStepReturnTransition);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inspection_specs;
    }

    @Override
    public void onCloudTypeChanged(int cloudType) {
        // nothing to do
    }

    @Override
    public void onFileSelected(FileNode file) {
        // Attaches the chosen cloud file through the view model, then closes the chooser.
        viewModel.attachCloudFile(file);
        cloudFilesChooser.hide();
    }

    @Override
    public void onKeyboardChanged(int keyboardHeight, Rect visibleInsets) {
        // Bottom padding equals the keyboard height, which keeps the content above the keyboard.
        // The null check covers callbacks that arrive after the views are unbound.
        if (specsRootContainer != null) {
            specsRootContainer.setPadding(specsRootContainer.getPaddingStart(),
                    specsRootContainer.getPaddingTop(),
                    specsRootContainer.getPaddingEnd(),
                    keyboardHeight);
        }
    }

    /**
     * Does nothing without a chosen category. The fragment and request code are handed over so the
     * pick returns to `onActivityResult`.
     */
    private void openSavedDescriptions() {
        Integer category = viewModel.getChosenCategoryValue();
        if (category != null) {
            Analytics.getInstance().logEvent("My Saved Description Clicked", getScreenName());
            showFragment(DescriptionsFragment.newInstance(this, descriptionRequestCode, category));
        }
    }

    private void showFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            // Added to the back stack, so Back returns to this step.
            fm.beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * The message comes from the save command and may be null; nothing opens without a chosen
     * category.
     */
    private void openCreateDescription(@Nullable String message) {
        Integer category = viewModel.getChosenCategoryValue();
        if (category != null) {
            showFragment(CreateDescriptionFragment.newInstanceWithMessage(message, category));
        }
    }

    private void observeViewModel() {
        // The count is computed on the io scheduler and delivered on the main thread, because
        // `updateLoadButton` touches views. Errors are logged and end the stream.
        disposables.add(viewModel.getDescriptionsCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateLoadButton, com.lordaria.utils.ErrorLogger::log));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == descriptionRequestCode && data != null) {
            // If the extra is missing, -1 is passed on unchanged.
            viewModel.applyDescription(data.getLongExtra("key_description_id", -1L));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setupCloudChooser();
        observeViewModel();
        // The commands are set again on each view creation, so they always point at this fragment
        // instance.
        viewModel.setLoadDescriptionCommand(new RelayCommand<>(this::onLoadDescriptionRequested));
        viewModel.setSaveDescriptionCommand(new RelayCommand<>(this::openCreateDescription));
        viewModel.setExpandCommand(new RelayCommand<ExpandableInspectionView>(this::onDescriptionSelected));
        stepView.setStep(1);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops keyboard callbacks and count updates before the base teardown runs.
        insetsHelper.removeLayoutListener();
        disposables.clear();
        super.onDestroyView();
    }

    @OnClick({R.id.fis_image_container, R.id.fis_home_image})
    void onHomeImageClicked() {
        Analytics.getInstance().logClick("Front View Clicked", getScreenName());
        // The photo chooser opens with the current front photo.
        choosePhoto(getResources().getString(R.string.fis_photos_title), viewModel.getFrontPhotoValue());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        insetsHelper.attachToView(view);
        // The first visibility depends only on the chosen category; the count subscription refines
        // it later.
        loadDescriptionBtn.setVisibility(viewModel.getChosenCategoryValue() != null ? View.VISIBLE : View.GONE);
    }
}
