/*
 * Base screen for a single customer: a header with the customer's name and status, a titled list
 * with an empty-state panel, and a navigation drawer that moves between that customer's other
 * screens. onCreate reads the customer id from the arguments and loads the customer through a
 * CustomerProvider, which onDestroy closes. onCreateView normally fills the header, container
 * transition name, list, empty view and title in that order, but returns a blank view when
 * handleAddClick takes over. Subclasses supply the adapter and its data, the icon and text
 * resources, the addable count and the screen name. Drawer items become new fragments that replace
 * android.R.id.content and are pushed on the back stack under TAG, after a 500 ms slide-out of the
 * content container when one exists.
 */
package org.peltaren.phone.ui.customer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.CallSuper;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Transition;
import androidx.transition.TransitionSet;
import androidx.transition.ChangeBounds;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.about.AboutContractorFragment;
import org.peltaren.phone.ui.customer.task.TasksListFragment;
import org.peltaren.phone.ui.home.NavigationDrawerFragment;
import org.peltaren.phone.ui.home.SettingsFragment;
import org.peltaren.phone.ui.inspection.InspectionFragment;
import org.peltaren.phone.ui.photos.CustomerProjectPhotosFragment;
import org.peltaren.phone.ui.view.ProgressView;
import org.peltaren.phone.util.BundleArgs;
import org.peltaren.phone.util.ItemLabels;
import org.peltaren.ui.common.transition.SlideTransition;
import org.peltaren.util.Analytics;
import org.peltaren.util.GravityUtils;

/**
 * T is the adapter type that createAdapter returns and that the adapter field holds.
 */
public abstract class CustomerBaseFragment<T extends RecyclerView.Adapter> extends NavigationDrawerFragment {
	/**
	 * Every replace transaction here that names its back-stack entry uses this name, and
	 * onBackPressed pops back through it inclusively, so returning from a chain of these screens
	 * unwinds them together.
	 */
	public static String TAG = CustomerBaseFragment.class.getSimpleName();

	/**
	 * SlideTransition targets views by transition name, so the container enter slide moves only a
	 * view carrying ENTER_CONTAINER_NAME, which setContainerTransitionName assigns to
	 * contentContainer.
	 */
	private static final String ENTER_CONTAINER_NAME = "fcb_enter_container";
	private static final String EXIT_CONTAINER_NAME = "fcb_exit_container";

	/**
	 * customer is null when the provider finds no row for customerId; bindCustomerInfo and
	 * updateNavigationMenu check for that.
	 */
	protected int customerId;
	protected Customer2 customer;
	protected CustomerProvider customerProvider;
	protected ExecutorService executor = Executors.newFixedThreadPool(2);

	@Nullable @BindView(R.id.fcb_customer_name) TextView customerNameView;
	@Nullable @BindView(R.id.fcb_status_icon) ImageView statusIconView;
	@Nullable @BindView(R.id.fcb_empty_list) ViewGroup emptyContainer;
	@Nullable @BindView(R.id.fcb_empty_icon) ImageView emptyIconView;
	@Nullable @BindView(R.id.fcb_empty_text) TextView emptyTextView;
	@Nullable @BindView(R.id.fcb_title) TextView titleView;
	@Nullable @BindView(R.id.fcb_list) RecyclerView listView;
	@Nullable @BindView(R.id.fcb_progress) ProgressView progressView;

	protected T adapter;
	/**
	 * Set on the first handleAddClick with nothing addable, so the next call pops the back stack
	 * instead of posting another delayed add; it lives only in this instance and is not saved in
	 * the bundle.
	 */
	private boolean addPending = false;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		customerId = BundleArgs.getCustomerId(getArguments());
		// The provider must exist before getCustomer and stays open until onDestroy.
		customerProvider = new CustomerProvider(getActivity());
		customer = customerProvider.getCustomer(customerId);
		// Installs the container slides before the fragment's first transition runs.
		setupTransitions();
	}

	@CallSuper @NonNull
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (handleAddClick()) {
			// return an empty view instead of null
			return new View(getActivity());
		}

		// Each step below reads @BindView fields and null-checks them, so a layout missing any of
		// those ids simply skips that step.
		View layout = super.onCreateView(inflater, container, savedInstanceState);

		bindCustomerInfo();
		setContainerTransitionName();
		setupListView();
		// refreshEmptyState is not called here, so the empty panel keeps its layout visibility
		// until a subclass calls it.
		updateEmptyView();
		updateTitle();

		return layout;
	}

	@Override
	public void onDestroy() {
		customerProvider.close();
		super.onDestroy();
	}

	@Optional @OnClick ({R.id.fcb_empty_list, R.id.fcb_add})
	void onAddClicked(View v) {
		onAddClicked();
	}

	/**
	 * Shared elements resize over 500 ms, and the container slides toward the END edge as resolved
	 * by GravityUtils. The enter slide waits 600 ms, so it starts about 100 ms after a 500 ms exit
	 * has finished. Enter and reenter share one object, as do exit and return. This method runs
	 * again before navigation and back presses to undo the slides that onAddClicked installs.
	 */
	protected void setupTransitions() {
		setSharedElementEnterTransition(new ChangeBounds().setDuration(500));
		setSharedElementReturnTransition(new ChangeBounds().setDuration(500));

		Transition exitTransition = new SlideTransition(GravityUtils.resolveGravity(Gravity.END))
				.addTarget(EXIT_CONTAINER_NAME).setDuration(500);

		Transition enterTransition = new SlideTransition(GravityUtils.resolveGravity(Gravity.END))
				.addTarget(ENTER_CONTAINER_NAME).setDuration(500).setStartDelay(600);

		setEnterTransition(enterTransition);
		setReenterTransition(enterTransition);
		setExitTransition(exitTransition);
		setReturnTransition(exitTransition);
	}

	/**
	 * Header views slide to the top edge and the list, empty panel and add button slide to the
	 * bottom edge. Entering uses the same 600 ms delay as the container slide; exiting starts at
	 * once.
	 */
	protected void setupSlideTransitions() {
		Transition enterTransition = new TransitionSet()
				.addTransition(new SlideTransition(Gravity.TOP)
						.addTarget(R.id.fcb_status_icon)
						.addTarget(R.id.fcb_customer_name)
						.addTarget(R.id.fcb_title))
				.addTransition(new SlideTransition(Gravity.BOTTOM)
						.addTarget(R.id.fcb_empty_list)
						.addTarget(R.id.fcb_add)
						.addTarget(R.id.fcb_list))
				.setDuration(500).setStartDelay(600);

		setReenterTransition(enterTransition);
		setEnterTransition(enterTransition);

		Transition exitTransition = new TransitionSet()
				.addTransition(new SlideTransition(Gravity.TOP)
						.addTarget(R.id.fcb_status_icon)
						.addTarget(R.id.fcb_customer_name)
						.addTarget(R.id.fcb_title))
				.addTransition(new SlideTransition(Gravity.BOTTOM)
						.addTarget(R.id.fcb_empty_list)
						.addTarget(R.id.fcb_add)
						.addTarget(R.id.fcb_list))
				.setDuration(500);

		setExitTransition(exitTransition);
		setReturnTransition(exitTransition);
	}

	@Override
	protected String getNavigationScreenName() {
		return "Hamburger Menu (Customers List)";
	}

	/**
	 * getScreenName names analytics events; an empty name suppresses the "Screen Empty" event.
	 */
	@Override
	protected abstract String getScreenName();

	@Override
	public int getLayoutId() {
		return R.layout.fragment_customer_base;
	}

	@Override
	protected int getFooterLayoutId() {
		return R.layout.layout_app_settings_footer;
	}

	@Override
	protected void onNavigationItemSelected(@Nullable MenuItem item) {
		if (item == null) return;
		FragmentManager fm = getFragmentManager();
		if (fm == null) return;

		// Restores the container transitions in case onAddClicked had switched to the slide set.
		setupTransitions();

		if (item.getItemId() == R.id.mhn_settings) {
			fm.beginTransaction()
					.replace(android.R.id.content, SettingsFragment.newInstance())
					.addToBackStack(TAG)
					.commit();
		} else if (item.getItemId() == R.id.mc_home) {
			Analytics.getInstance().trackEvent("Search Project", getNavigationScreenName());
			// Pops every entry down to and including the one named "CustomerMenuFragment".
			fm.popBackStackImmediate("CustomerMenuFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		} else {
			replaceFragmentWithAnimation(this, item.getItemId(), customerId, contentContainer);
		}
	}

	/**
	 * This is static and package-visible so other fragments can navigate with their own content
	 * container. It stops when the id has no target (a toast has already been shown) or when the
	 * target is the same class as the current screen, which keeps duplicates off the stack. With a
	 * container the replace waits for the animation; for example, a container 1080 px wide moves
	 * from 0 to 1080 px right over 500 ms at a constant rate.
	 */
	static void replaceFragmentWithAnimation(final Fragment from, int id, final int customerId, ViewGroup contentContainer) {
		final Fragment target = createFragmentForMenuItem(id, customerId);
		if (target == null || target.getClass().equals(from.getClass())) return;

		if (contentContainer != null) {
			AnimatorSet set = new AnimatorSet();
			set.playTogether(ObjectAnimator.ofFloat(contentContainer, View.TRANSLATION_X, 0, contentContainer.getMeasuredWidth()));
			set.setDuration(500);
			set.setInterpolator(new LinearInterpolator());
			set.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					// Looked up at the end of the animation, so a fragment detached in the
					// meantime gets no transaction.
					FragmentManager fm = from.getFragmentManager();
					if (fm != null) {
						fm.beginTransaction()
								.replace(android.R.id.content, target)
								.addToBackStack(TAG)
								.commit();
					}
				}
			});
			set.start();
		} else {
			FragmentManager fm = from.getFragmentManager();
			if (fm != null) {
				fm.beginTransaction()
						.replace(android.R.id.content, target)
						.addToBackStack(TAG)
						.commit();
			}
		}
	}

	/**
	 * Maps drawer ids to new per-customer fragments; any other id shows a "not available" toast
	 * and yields null.
	 */
	private static Fragment createFragmentForMenuItem(int id, int customerId) {
		Fragment target;
		switch (id) {
			case R.id.mc_card:
				target = CustomerCardFragment.newInstance(customerId);
				break;
			case R.id.mc_inspection:
				target = InspectionFragment.newInstance(customerId);
				break;
			case R.id.mc_measure:
				target = SavedMeasurementsFragment.newInstance(customerId);
				break;
			case R.id.mc_products:
				target = SavedProductsFragment.newInstance(customerId);
				break;
			case R.id.mc_photos:
				target = CustomerProjectPhotosFragment.newInstance(customerId);
				break;
			case R.id.mc_settings_customer:
				target = CustomerMenuFragment.newInstance(customerId);
				break;
			case R.id.mc_tasks:
				target = TasksListFragment.newInstance(customerId);
				break;
			default:
				com.lordaria.utils.Toasts.showNotAvailable();
				target = null;
		}
		return target;
	}

	@Override
	protected void onFooterClicked(View view) {
		// The drawer is closed first whichever footer item was clicked.
		if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
			drawerLayout.closeDrawer(Gravity.START);
		}

		if (R.id.lasf_settings == view.getId()) {
			FragmentManager fm = getFragmentManager();
			if (fm != null) {
				// Unlike the other transactions here, this entry has no name.
				fm.beginTransaction().replace(android.R.id.content, SettingsFragment.newInstance()).addToBackStack(null).commit();
			}

			return;
		}
		// Any footer view other than settings opens support, but only while the fragment is
		// attached to an activity.
		if (isAdded()) {
			FragmentActivity activity = getActivity();
			if (activity != null) {
				org.peltaren.core.network.ApiService2.openSupport(activity);
			}
		}
	}

	@Override
	protected void onAboutContractorClicked() {
		// The event is logged even if no FragmentManager is available afterwards.
		Analytics.getInstance().trackEvent("About Contractor", getNavigationScreenName());

		FragmentManager fm = getFragmentManager();
		if (fm == null) return;
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(Gravity.START);
		}
		fm.beginTransaction()
				.replace(android.R.id.content, AboutContractorFragment.newInstance(customerId))
				.addToBackStack(TAG)
				.commit();
	}

	@Override
	protected void updateNavigationMenu() {
		String title;
		if (customer != null) {
			title = customer.getFullName();

		} else {
			title = null;
		}
		// A null title is passed on when the customer could not be loaded.
		setupNavigationMenu(R.id.mc_settings_customer, title);
	}

	@Override
	public boolean onBackPressed() {
		final boolean isHandled = super.onBackPressed();
		// When the base class reports the press as handled, the transitions and back stack are
		// left alone.
		if (isHandled) return true;

		setupTransitions();
		FragmentManager fm = getFragmentManager();
		if (fm != null) {
			fm.popBackStackImmediate(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		// Always returns true, so the back press never falls through to the activity's default
		// handling from here.
		return true;
	}

	private void setContainerTransitionName() {
		if (contentContainer != null) {
			ViewCompat.setTransitionName(contentContainer, ENTER_CONTAINER_NAME);
		}
	}

	private void bindCustomerInfo() {
		// Skipped while detached or when no customer was loaded.
		if (getActivity() == null || customer == null) return;

		if (customerNameView != null) customerNameView.setText(customer.getFullName());
		if (statusIconView != null) {
			statusIconView.setImageResource(ItemLabels.getStatusIcon(customer.getWorkStatus(), customer.isLost()));
		}
	}

	@DrawableRes
	protected abstract int getEmptyIconRes();

	private void updateEmptyView() {
		// A resource id of 0 means the subclass keeps the layout's default icon or text.
		if (emptyIconView != null && getEmptyIconRes() != 0) {
			emptyIconView.setImageResource(getEmptyIconRes());
		}
		if (emptyTextView != null && getEmptyTextRes() != 0) {
			emptyTextView.setText(getEmptyTextRes());
		}
	}

	@StringRes
	protected abstract int getEmptyTextRes();

	private void updateTitle() {
		if (titleView != null && getTitleRes() != 0) {
			titleView.setText(getTitleRes());
		}
	}

	@StringRes
	protected abstract int getTitleRes();

	protected abstract void prepareAdapterData();

	protected abstract T createAdapter();

	private void setupListView() {
		if (listView == null) return;
		// The adapter is created once and reused when the view is rebuilt, while
		// prepareAdapterData runs on every rebuild against that same adapter.
		if (adapter == null) {
			adapter = createAdapter();
		}
		prepareAdapterData();

		listView.setLayoutManager(new LinearLayoutManager(getActivity()));
		listView.setAdapter(adapter);
	}

	/**
	 * A count of 0 makes handleAddClick take over onCreateView.
	 */
	protected abstract int getAddableCount();

	protected void refreshEmptyState() {
		// A missing adapter counts as empty; for example, an adapter with 0 items shows the panel
		// and logs "Screen Empty".
		if (adapter == null || adapter.getItemCount() == 0) {
			showEmptyView();
		} else {
			hideEmptyView();
		}
	}

	private void showEmptyView() {
		if (emptyContainer != null) {
			if (!TextUtils.isEmpty(getScreenName())){
				Analytics.getInstance().trackEvent("Screen Empty", getScreenName());
			}
			emptyContainer.setVisibility(View.VISIBLE);
		}
	}

	private void hideEmptyView() {
		if (emptyContainer != null) {
			emptyContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * With nothing to list, starts the add flow after a delay the first time
	 * and pops the back stack the next time.
	 */
	protected boolean handleAddClick() {
		// Both branches return true, so onCreateView returns the blank view. The first time,
		// onAddClicked is posted 1100 ms later through a Handler on the current thread's looper.
		// The next time onCreateView runs on this instance with still nothing addable, the screen
		// is popped instead of opening the add flow again.
		if (getAddableCount() == 0) {
			if (addPending) {
				FragmentManager fm = getFragmentManager();
				if (fm != null) {
					fm.popBackStack();
				}
			} else {
				addPending = true;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						onAddClicked();
					}
				}, 1100);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Logs the add and switches to the slide transitions, so the exit of any transaction that
	 * follows slides the header up and the list down; callers of the base behaviour rely on both
	 * steps.
	 */
	protected void onAddClicked() {
		Analytics.getInstance().trackEvent("Add New", getScreenName());
		setupSlideTransitions();
	}
}
