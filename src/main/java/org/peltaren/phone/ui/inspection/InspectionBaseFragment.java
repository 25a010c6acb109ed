/*
 * Base for the inspection step screens: a subclass supplies its layout and ViewModel class, and
 * this class wraps them in a shared frame with a step bar, info text, back and info buttons,
 * progress view and photo chooser. onCreate obtains the ViewModel. onCreateView inflates the
 * frame, data-binds the subclass layout into its content container, binds the views and loads the
 * inspection whose id is in the arguments. Picking a step replaces this screen with that step's
 * fragment, sharing the frame's views as transition elements; step 3 first asks for a section
 * count when none is set. Photos come either from ChoosePhotoFragment through PHOTO_REQUEST_CODE
 * or from the cloud chooser, and both answer through onActivityResult.
 */
package org.peltaren.phone.ui.inspection;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.transition.ChangeBounds;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;
import androidx.transition.Visibility;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.lordaria.utils.Toasts;

import cloudfiles.CloudChooserHost;

import org.peltaren.core.util.Preferences;
import org.peltaren.core.util.PermissionHelper;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.inspection.view.InspectionStepView;
import org.peltaren.phone.ui.inspection.viewmodel.InspectionViewModel;
import org.peltaren.phone.ui.photos.ChoosePhotoFragment;
import org.peltaren.phone.ui.view.CloudFilesChooserView;
import org.peltaren.phone.ui.view.InfoTextView;
import org.peltaren.phone.ui.view.ProgressView;
import org.peltaren.phone.util.BundleArgs;
import org.peltaren.ui.common.transition.FadeTransition;
import org.peltaren.ui.common.transition.SlideTransition;
import org.peltaren.util.Analytics;
import org.peltaren.util.GravityUtils;

public abstract class InspectionBaseFragment<T extends InspectionViewModel> extends Fragment implements InspectionStepView.StepListener, CloudChooserHost {

	private static final int PHOTO_REQUEST_CODE = 2572;
	private static final int PERMISSION_REQUEST_CODE = 6723;
	/**
	 * The info text opens by itself on this many view creations in total, counted in Preferences
	 * across all inspection screens.
	 */
	private static final int MAX_AUTO_INFO_SHOWS = 7;

	@BindView(R.id.fib_root)
	ConstraintLayout rootLayout;

	@BindView(R.id.fib_info_text)
	InfoTextView infoTextView;

	@SuppressWarnings("WeakerAccess")
	@BindView(R.id.fib_step_view)
	InspectionStepView stepView;

	@BindView(R.id.fib_back)
	View backBtn;

	@BindView(R.id.fib_info)
	View infoBtn;

	@BindView(R.id.fib_progress)
	ProgressView progressView;

	@BindView(R.id.fib_permissions_snackbar)
	CoordinatorLayout permissionsSnackbar;

	@BindView(R.id.fib_cloud_files_chooser)
	CloudFilesChooserView cloudFilesChooser;

	private Unbinder unbinder;

	/**
	 * Built with the fragment at construction and asks for camera and external-storage write
	 * access. Its pending state is saved in onSaveInstanceState and restored in onCreateView.
	 */
	private PermissionHelper permissionHelper =
			new PermissionHelper(this, PERMISSION_REQUEST_CODE, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});

	protected T viewModel;

	protected ViewDataBinding binding;

	/**
	 * Skips when the view is unbound. Example: a stored count of 6 is below 7, so the info toggles
	 * and 7 is stored, and every later screen skips the auto show.
	 */
	private void autoShowInfo() {
		if (rootLayout == null) {
			return;
		}

		int count = Preferences.getInspectionsInfoShowCount();
		if (count < MAX_AUTO_INFO_SHOWS) {
			onInfoClicked();
			Preferences.setInspectionsInfoShowCount(count + 1);
		}
	}

	/**
	 * Positive handler of the section-count dialog. Input like " 4 " trims to 4, which is stored
	 * before step navigation. Empty or non-numeric text leaves 0, and 0 or a negative value only
	 * shows an error toast.
	 */
	private void confirmSectionsNumber(EditText et, int step, DialogInterface di, int which) {
		int sectionCount = 0;
		try {
			sectionCount = Integer.valueOf(et.getText().toString().trim());
		} catch (NumberFormatException ignore) {
		}

		if (sectionCount <= 0) {
			Toasts.show(R.string.fes_sections_number_error);
		} else {
			viewModel.setSectionCount(sectionCount);
			navigateToStep(step);
		}
	}

	@LayoutRes
	public abstract int getLayoutId();

	public abstract Class<T> getViewModelClass();

	/**
	 * Scoped to this fragment by default; subclasses may override to get the ViewModel another
	 * way.
	 */
	protected T createViewModel(Class<T> clazz) {
		return ViewModelProviders.of(this).get(clazz);
	}

	@SuppressLint("InflateParams")
	@Override
	public void onStepSelected(int step) {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}

		// Step 3 needs a section count, so with none set the user is asked first and navigation
		// happens only from the dialog's Done button. Cancel or an invalid entry leaves the
		// current screen in place.
		if (step == 3 && viewModel.getSectionCount() == 0) {
			// ask for the number of sections first
			View view = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_text_inspection, null, false);
			final EditText et = view.findViewById(R.id.deti_edit_text);
			new AlertDialog.Builder(activity, R.style.Roofing_Dialog)
					.setTitle(R.string.fis_dialog_section_number_title)
					.setMessage(R.string.fis_dialog_section_number_message)
					.setCancelable(false)
					.setView(view)
					.setPositiveButton(R.string.done, (DialogInterface di, int which) -> confirmSectionsNumber(et, step, di, which))
					.setNegativeButton(R.string.cancel, null)
					.create().show();
			return;
		}

		navigateToStep(step);
	}

	/**
	 * Example: current step 2 gives "Inspection Sections"; with the step view unbound the name is
	 * just "Inspection ".
	 */
	protected String getScreenName() {
		return "Inspection " + (stepView != null ? getStepName(stepView.getCurrentStep()) : "");
	}

	private String getStepName(int stepId) {
		// Any id other than 0 to 3 falls to "Date".
		switch (stepId) {
			case 0:
				return "Confirm";
			case 1:
				return "Specs";
			case 2:
				return "Sections";
			case 3:
				return "Details";
			default:
				return "Date";
		}
	}

	/**
	 * Maps steps 0 to 4 to their fragments, each built from this inspection's id. An unknown step
	 * leaves the fragment null and the label "Confirm", so only the analytics event is sent.
	 */
	protected void navigateToStep(int step) {
		setupSharedElementTransitions();
		Fragment fragment = null;
		String label = "Confirm";
		switch (step) {
			case 0:
				fragment = InspectionDateFragment.newInstanceFromStep(viewModel.getInspectionId(), true);
				label = "Confirm";
				break;

			case 1:
				fragment = InspectionSpecsFragment.newInstance(viewModel.getInspectionId());
				label = "Specs";
				break;

			case 2:
				fragment = InspectionSectionsFragment.newInstance(viewModel.getInspectionId());
				label = "Sections";
				break;

			case 3:
				fragment = InspectionDetailsFragment.newInstance(viewModel.getInspectionId());
				label = "Details";
				break;

			case 4:
				fragment = InspectionReportFragment.newInstance(viewModel.getInspectionId());
				label = "Report";
				break;
		}

		Analytics.getInstance().sendEventWithLabel("Step Chosen", getScreenName(), label);

		FragmentManager fm = getFragmentManager();
		if (fragment != null && fm != null) {
			setupSharedElementTransitions();
			FragmentTransaction ft = fm.beginTransaction();
			// The step bar, info text and back and info buttons are shared by their transition
			// names, so the next screen must use the same names for them to move across. The
			// replacement adds no back-stack entry.
			ft.addSharedElement(stepView, stepView.getTransitionName())
					.addSharedElement(infoTextView, infoTextView.getTransitionName())
					.addSharedElement(backBtn, backBtn.getTransitionName())
					.addSharedElement(infoBtn, infoBtn.getTransitionName())
					.replace(android.R.id.content, fragment).commit();
		}
	}

	protected void setupStepListener() {
		if (stepView == null) {
			return;
		}
		stepView.setListener(this);
	}

	protected void setupSharedElementTransitions() {
		// Both directions use a 500 ms bounds change, matching the slide durations used elsewhere
		// in this class.
		setSharedElementEnterTransition(new ChangeBounds().setDuration(500));
		setSharedElementReturnTransition(new ChangeBounds().setDuration(500));
	}

	void showProgress() {
		if (progressView != null) {
			progressView.setVisibility(View.VISIBLE);
		}
	}

	void hideProgress() {
		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}
	}

	protected void choosePhoto(String callerName, String fieldName) {
		// A complete inspection picks a photo through ChoosePhotoFragment, which reports back to
		// this fragment under PHOTO_REQUEST_CODE and can be popped off the back stack. Otherwise
		// the cloud file chooser is shown.
		if (viewModel.getIsComplete()) {
			Fragment fragment = ChoosePhotoFragment.newChoosePhoto(viewModel.getCustomerId(), fieldName,
					callerName, this, PHOTO_REQUEST_CODE);
			FragmentManager fm = getFragmentManager();
			if (fm != null) {
				fm.beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null).commit();
			}
		} else {
			cloudFilesChooser.showCloudTypeChooser();
		}
	}

	@Override
	public boolean isCloudChooserDisabled() {
		return false;
	}

	@SuppressWarnings("WeakerAccess")
	@OnClick(R.id.fib_info)
	@Optional
	void onInfoClicked() {
		if (infoTextView == null) {
			return;
		}

		// Flips the info text's current visibility, and analytics records which way it went.
		boolean isVisible = infoTextView.getVisibility() == View.VISIBLE;
		isVisible = !isVisible;
		Analytics.getInstance().sendEvent(isVisible ? "Show Info" : "Hide Info", getScreenName());
		ConstraintSet set = new ConstraintSet();
		set.clone(rootLayout);

		//noinspection WrongConstant
		set.setVisibility(R.id.fib_info_text, isVisible ? View.VISIBLE : View.GONE);
		// The delayed transition must begin before applyTo so the visibility change is animated
		// rather than instant.
		TransitionManager.beginDelayedTransition(rootLayout, new FadeTransition(Visibility.MODE_IN).addTarget(R.id.fib_info_text));
		set.applyTo(rootLayout);
	}

	@SuppressWarnings("WeakerAccess")
	@OnClick(R.id.fib_back)
	void onBackClicked() {
		// Set just before the back press so the transitions are in place when this screen leaves.
		setupBackTransitions();
		Analytics.getInstance().sendEvent("Close", getScreenName());
		Activity activity = getActivity();
		if (activity != null) {
			//noinspection ConstantConditions
			activity.onBackPressed();
		}
	}

	private void setupBackTransitions() {
		TransitionSet enter = new TransitionSet();
		enter.addTransition(new SlideTransition(GravityUtils.getGravity(Gravity.END)).addTarget(R.id.fib_info));
		enter.addTransition(new SlideTransition(GravityUtils.getGravity(Gravity.START)).addTarget(R.id.fib_back));
		enter.addTransition(new SlideTransition(Gravity.BOTTOM).addTarget(R.id.fib_content_container));
		enter.setDuration(500);

		// exit is cloned before the step view fade-in and the 600 ms delay are added. So exit
		// slides the buttons and content and fades the step view out at once, while enter fades it
		// in after waiting 600 ms.
		TransitionSet exit = (TransitionSet) enter.clone();
		exit.addTransition(new FadeTransition(Visibility.MODE_OUT).addTarget(R.id.fib_step_view));
		enter.addTransition(new FadeTransition(Visibility.MODE_IN).addTarget(R.id.fib_step_view));
		enter.setStartDelay(600);

		setEnterTransition(enter);
		setReenterTransition(enter);

		setReturnTransition(exit);
		setExitTransition(exit);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Both the helper and the cloud chooser get every result; each receives the request code
		// along with the permissions and grant results.
		permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
		cloudFilesChooser.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A photo result reads key_photo_id, defaulting to -1, and a result without data is
		// ignored. Any other request code goes to the cloud chooser while the view is bound.
		if (requestCode == PHOTO_REQUEST_CODE) {
			if (data != null) {
				int id = data.getIntExtra("key_photo_id", -1);
				viewModel.loadPhoto(id);
			}
		} else if (cloudFilesChooser != null) {
			cloudFilesChooser.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ViewModel is created here, before onCreateView, which binds it into the layout and
		// loads the inspection into it.
		setupSharedElementTransitions();
		viewModel = createViewModel(getViewModelClass());
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_inspection_base, container, false);

		ViewGroup parent = view.findViewById(R.id.fib_content_container);
		// The subclass layout is attached inside the frame's content container. binding is null
		// when that layout is not a data-binding layout, and the two steps that follow are then
		// skipped.
		binding = DataBindingUtil.inflate(inflater, getLayoutId(), parent, true);
		if (binding != null) {
			// binding variable id of the view model
			binding.setVariable(62, viewModel);
			binding.setLifecycleOwner(this);
		}

		unbinder = ButterKnife.bind(this, view);

		// The inspection id comes from the arguments each time the view is created, and loading
		// goes through the ViewModel.
		long inspectionId = BundleArgs.getInspectionId(getArguments());
		viewModel.loadInspection(inspectionId);

		permissionHelper.setSnackbarContainer(permissionsSnackbar);
		if (savedInstanceState != null) {
			permissionHelper.restoreState(savedInstanceState);
		}

		// Needs the views bound above, since both calls check bound fields.
		setupStepListener();
		autoShowInfo();

		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Analytics.getInstance().sendScreen(getScreenName());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The chooser is attached to this host on every resume before any pending permission
		// request is made.
		cloudFilesChooser.attach(this, permissionHelper, permissionsSnackbar);
		permissionHelper.requestPendingPermissions();
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		permissionHelper.saveState(outState);
	}

	@Override
	public void onDestroyView() {
		// Data binding and ButterKnife are released before the super call while the views still
		// exist.
		if (binding != null) {
			binding.unbind();
		}
		//noinspection ConstantConditions
		unbinder.unbind();
		super.onDestroyView();
	}
}
