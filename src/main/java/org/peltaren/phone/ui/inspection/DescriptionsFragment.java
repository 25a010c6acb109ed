/*
 * Shows the saved descriptions grouped by category, and lets the user pick, edit, delete (after a
 * confirm dialog) or add one. newInstance sets a target fragment and request code, and a chosen
 * description goes back to that target as a result carrying its id. The ViewModel holds the
 * current category and streams the grouped descriptions. They arrive on the main thread and go
 * into the adapter along with that category. Edit and add open CreateDescriptionFragment with this
 * fragment as target, and a category sent back under CATEGORY_KEY becomes the current one.
 */
package org.peltaren.phone.ui.inspection;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionSet;
import androidx.transition.Visibility;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lordaria.utils.FragmentHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.peltaren.core.model.Description;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.inspection.adapter.DescriptionsAdapter;
import org.peltaren.phone.ui.inspection.adapter.DescriptionsListAdapter;
import org.peltaren.phone.ui.inspection.viewmodel.DescriptionsViewModel;
import org.peltaren.ui.common.transition.FadeTransition;
import org.peltaren.ui.common.transition.SlideTransition;
import org.peltaren.util.Analytics;
import org.peltaren.util.GravityUtils;

public class DescriptionsFragment extends Fragment implements DescriptionsAdapter.Listener {

	/**
	 * Argument key for the starting category, and also the result extra written by
	 * createCategoryResult and read in onActivityResult.
	 */
	private static final String CATEGORY_KEY = "description_category";
	private static final String SAVED_DESCRIPTIONS_TITLE = "My Saved Descriptions";
	private static final int REQUEST_CODE_CATEGORY = 1;

	@BindView(R.id.fd_root)
	ConstraintLayout rootLayout;

	@BindView(R.id.fd_descriptions_list)
	RecyclerView descriptionsList;

	private DescriptionsListAdapter adapter;
	private DescriptionsViewModel viewModel;
	private Unbinder unbinder;
	private CompositeDisposable disposables = new CompositeDisposable();

	/**
	 * Seeds the ViewModel's category from the arguments only while it is still -1. A category set
	 * later by edit, delete or a returned result therefore survives view recreation, because the
	 * ViewModel outlives the view. A missing argument leaves it at -1.
	 */
	private void restoreCategoryFromArguments() {
		Bundle args = getArguments();
		if (args != null) {
			if (viewModel.getCategory() == -1) {
				viewModel.setCategory(args.getInt(CATEGORY_KEY, -1));
			}
		}
	}

	/**
	 * Packs the category under CATEGORY_KEY, the key onActivityResult reads back with -1 as its
	 * default.
	 */
	static Intent createCategoryResult(int category) {
		Intent intent = new Intent();
		intent.putExtra(CATEGORY_KEY, category);
		return intent;
	}

	/**
	 * The adapter is created once and reused when the view is recreated. The RecyclerView is new
	 * each time, so it gets a fresh layout manager and the old adapter.
	 */
	private void setupList() {
		if (adapter == null) {
			adapter = new DescriptionsListAdapter(this);
		}
		descriptionsList.setLayoutManager(new LinearLayoutManager(getActivity()));
		descriptionsList.setAdapter(adapter);
	}

	/**
	 * Runs from the dialog's positive button. After the delete, the category is set to the deleted
	 * item's own, so the list stays on that category.
	 */
	private void deleteDescription(Description description, DialogInterface di, int which) {
		viewModel.delete(description);
		viewModel.setCategory(description.getCategory());
		Analytics.getInstance().sendEvent("Description Deleted", SAVED_DESCRIPTIONS_TITLE);
	}

	/**
	 * The target and request code decide where onDescriptionChosen delivers the chosen id. The
	 * category becomes the initial selection through restoreCategoryFromArguments.
	 */
	public static DescriptionsFragment newInstance(Fragment target, int requestCode, int category) {
		Bundle args = new Bundle();
		args.putInt(CATEGORY_KEY, category);

		DescriptionsFragment fragment = new DescriptionsFragment();
		fragment.setTargetFragment(target, requestCode);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Called for each emission of the ViewModel stream, with descriptions keyed by category. The
	 * adapter gets the ViewModel's category as it stands when the emission is delivered.
	 */
	private void showDescriptions(SparseArray<ArrayList<Description>> descriptions) {
		if (adapter != null) {
			adapter.setDescriptions(descriptions);
			adapter.setCategory(viewModel.getCategory());
			updateEmptyState();
		}
	}

	/**
	 * Does nothing once the view is unbound. The adapter is non-null here because the only caller
	 * checks it first.
	 */
	private void updateEmptyState() {
		if (rootLayout == null) {
			return;
		}
		ConstraintSet set = new ConstraintSet();
		set.clone(rootLayout);

		// show the empty state when there is no content
		set.setVisibility(R.id.fd_empty_container, adapter.getItemCount() == 0 ? ConstraintSet.VISIBLE : ConstraintSet.GONE);

		set.applyTo(rootLayout);
	}

	/**
	 * out is cloned before the title fade and the 600 ms start delay are added. So out slides the
	 * same views and fades the title out with no delay. in slides them, fades the title in and
	 * waits 600 ms before starting.
	 */
	private void setupTransitions() {
		TransitionSet in = new TransitionSet();
		in.addTransition(new SlideTransition(GravityUtils.getGravity(Gravity.START)).addTarget(R.id.fd_cancel));
		in.addTransition(new SlideTransition(Gravity.BOTTOM).addTarget(R.id.fd_empty_container).addTarget(R.id.fd_descriptions_list).addTarget(R.id.fd_add));
		in.setDuration(500);

		TransitionSet out = (TransitionSet) in.clone();
		in.addTransition(new FadeTransition(Visibility.MODE_IN).addTarget(R.id.fd_screen_title));
		out.addTransition(new FadeTransition(Visibility.MODE_OUT).addTarget(R.id.fd_screen_title));

		in.setStartDelay(600);

		setEnterTransition(in);
		setReenterTransition(in);

		setExitTransition(out);
		setReturnTransition(out);
	}

	/**
	 * Subscribes on the io scheduler and delivers on the main thread, and errors are only printed.
	 * The subscription is tracked so onDestroyView can drop it.
	 */
	private void loadDescriptions() {
		disposables.add(viewModel.getDescriptions().observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io()).subscribe(this::showDescriptions, Throwable::printStackTrace));
	}

	// DescriptionsAdapter.Listener implementation
	@Override
	public void onDescriptionChosen(Description description) {
		// With no target there is nowhere to send the choice, so nothing is reported and the
		// screen stays open.
		Fragment target = getTargetFragment();
		if (target == null) {
			return;
		}

		Analytics.getInstance().sendEvent("Description Chosen", SAVED_DESCRIPTIONS_TITLE);
		Intent intent = new Intent();
		intent.putExtra("key_description_id", description.getId());
		// The result goes straight to the target's onActivityResult under key_description_id. The
		// screen then closes through the same path as the cancel button, which also logs Close.
		target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
		onCancelClicked(); // close screen
	}

	@Override
	public void onDescriptionDeleteRequested(final Description description) {
		// The dialog needs a live activity; if it is missing or destroyed the request is dropped.
		Activity activity = getActivity();
		if (activity == null || activity.isDestroyed()) {
			return;
		}

		Analytics.getInstance().sendEvent("Try Delete Description", SAVED_DESCRIPTIONS_TITLE);
		new AlertDialog.Builder(activity, R.style.Roofing_Dialog)
				.setTitle(R.string.dialog_warning)
				.setMessage(R.string.fd_delete_description_warning)
				.setPositiveButton(R.string.yes, (DialogInterface di, int which) -> deleteDescription(description, di, which))
				.setNegativeButton(R.string.cancel, null)
				.create().show();
	}

	@Override
	public void onDescriptionEdit(Description description) {
		// Setting the category first keeps the list on the edited item's category when this screen
		// comes back. The editor gets this fragment as target with REQUEST_CODE_CATEGORY, so its
		// result arrives in onActivityResult.
		FragmentManager fm = getFragmentManager();
		if (fm != null) {
			Analytics.getInstance().sendEvent("Description Edit", SAVED_DESCRIPTIONS_TITLE);
			viewModel.setCategory(description.getCategory());
			FragmentHelper.replaceNoTransition(fm, android.R.id.content,
					CreateDescriptionFragment.newInstanceForId(description.getId(), this, REQUEST_CODE_CATEGORY), null, true);
		}
	}
	// DescriptionsAdapter.Listener implementation end

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result with data from the editor changes the category; a result
		// without the extra sets it to -1.
		if (requestCode == REQUEST_CODE_CATEGORY && resultCode == Activity.RESULT_OK && data != null) {
			viewModel.setCategory(data.getIntExtra(CATEGORY_KEY, -1));
		}
	}

	@SuppressWarnings("WeakerAccess")
	@OnClick(R.id.fd_add)
	void onAddClicked() {
		Analytics.getInstance().sendEvent("Add New", SAVED_DESCRIPTIONS_TITLE);
		FragmentManager fm = getFragmentManager();
		if (fm != null) {
			// Same replacement as editing, but with no description id, so the editor starts empty
			// and reports back under REQUEST_CODE_CATEGORY.
			FragmentHelper.replaceNoTransition(fm, android.R.id.content,
					CreateDescriptionFragment.newInstanceForTarget(this, REQUEST_CODE_CATEGORY), null, true);
		}
	}

	@SuppressWarnings("WeakerAccess")
	@OnClick(R.id.fd_cancel)
	void onCancelClicked() {
		Analytics.getInstance().sendEvent("Close", SAVED_DESCRIPTIONS_TITLE);
		Activity activity = getActivity();
		if (activity != null) {
			//noinspection ConstantConditions
			activity.onBackPressed();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate so the transitions are in place before the fragment is first shown.
		setupTransitions();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Analytics.getInstance().sendScreen(SAVED_DESCRIPTIONS_TITLE);
		View view = inflater.inflate(R.layout.fragment_descriptions, container, false);

		// The ViewModel must exist before loadDescriptions subscribes to it and
		// restoreCategoryFromArguments reads its category.
		viewModel = ViewModelProviders.of(this).get(DescriptionsViewModel.class);
		unbinder = ButterKnife.bind(this, view);
		setupList();
		loadDescriptions();
		restoreCategoryFromArguments();

		return view;
	}

	@Override
	public void onDestroyView() {
		// clear, unlike dispose, leaves the CompositeDisposable usable, so a view created again on
		// the same instance can add a new subscription. Unbinding nulls the bound views, which the
		// rootLayout check in updateEmptyState relies on.
		disposables.clear();
		unbinder.unbind();
		super.onDestroyView();
	}
}
