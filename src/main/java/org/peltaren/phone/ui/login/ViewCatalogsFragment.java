/*
 * Shows an onboarding screen about viewing catalogs: an animated GIF, navigation to support or to
 * catalog settings, and a prompt to open location settings while location is off. Transitions are
 * set up once in onCreate. Views are bound in onCreateView and released in onDestroyView. onResume
 * refreshes the location prompt each time the screen comes back, including after the user returns
 * from system settings.
 */
package org.peltaren.phone.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.transition.TransitionSet;
import androidx.transition.Visibility;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.catalog.CatalogsSettingsFragment;
import org.peltaren.ui.common.transition.FadeTransition;
import org.peltaren.ui.common.transition.SlideTransition;
import org.peltaren.util.Analytics;
import org.peltaren.util.GravityUtils;
import org.peltaren.util.IntentLauncher;

@SuppressLint("NonConstantResourceId")
public class ViewCatalogsFragment extends Fragment {
	private static final String ANALYTICS_SCREEN_NAME = "View Catalogs OnBoarding (Homeowner)";

	/**
	 * The ViewCatalogsFragment_ViewBinding constructor fills these fields, and its unbind sets
	 * them back to null, so they are usable only between onCreateView and onDestroyView.
	 */
	@BindView(R.id.fvc_gif) ImageView gifView;
	@BindView(R.id.fvc_enable_location) View enableLocationView;
	@BindView(R.id.fvc_enable_location_text) TextView enableLocationTextView;

	private Unbinder unbinder;

	/**
	 * Creates a new instance of the ViewCatalogs OnBoarding fragment.
	 * @return A newly created fragment
	 */
	public static ViewCatalogsFragment newInstance() {
		return new ViewCatalogsFragment();
	}

	private void setupTransitions() {
		final TransitionSet enterTransition = new TransitionSet();
		enterTransition.addTransition(new SlideTransition(Gravity.BOTTOM).addTarget(R.id.fvc_continue));
		enterTransition.addTransition(new SlideTransition(GravityUtils.resolve(Gravity.START)).addTarget(R.id.fvc_support));
		enterTransition.addTransition(new SlideTransition(GravityUtils.resolve(Gravity.END)).addTarget(R.id.fvc_back));
		enterTransition.setDuration(500L);
		// The exit set is cloned after the three slides and the 500 ms duration are set but before
		// the fades and the start delay. Exiting therefore slides the same buttons without the 600
		// ms wait, and fades out where entering fades in.
		final TransitionSet exitTransition = (TransitionSet) enterTransition.clone();

		enterTransition.addTransition(new FadeTransition(Visibility.MODE_IN).addTarget(R.id.fvc_title));
		enterTransition.addTransition(new FadeTransition(Visibility.MODE_IN).addTarget(R.id.fvc_description).addTarget(R.id.fvc_gif));
		enterTransition.setStartDelay(600L);

		exitTransition.addTransition(new FadeTransition(Visibility.MODE_OUT).addTarget(R.id.fvc_title));
		exitTransition.addTransition(new FadeTransition(Visibility.MODE_OUT).addTarget(R.id.fvc_description).addTarget(R.id.fvc_gif));

		setEnterTransition(enterTransition);
		setReenterTransition(enterTransition);
		setExitTransition(exitTransition);
		setReturnTransition(exitTransition);
	}

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTransitions();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
							 @Nullable final Bundle savedInstanceState) {
		Analytics.getInstance().trackScreen(ANALYTICS_SCREEN_NAME);

		final View view = inflater.inflate(R.layout.fragment_view_catalogs, container, false);
		// The returned Unbinder is kept so onDestroyView can drop the view references and click
		// listeners bound here.
		unbinder = ButterKnife.bind(this, view);

		Glide.with(view).asGif().load(R.raw.gif_catalogs).into(gifView);

		return view;
	}

	@Override
	public void onDestroyView() {
		// Unbinding before super clears the view fields while the view is torn down, so the
		// fragment does not keep its old layout while it sits on the back stack.
		unbinder.unbind();
		super.onDestroyView();
	}

	@OnClick(R.id.fvc_back)
	void onBackClicked() {
		if (getActivity() != null) {
			getActivity().onBackPressed();
		}
	}

	@OnClick(R.id.fvc_support)
	void onSupportClicked() {
		// getParentFragmentManager throws when the fragment is not attached, so a click delivered
		// after detaching is ignored.
		if (isAdded()) {
			getParentFragmentManager().beginTransaction()
					.replace(android.R.id.content, CustomerSupportFragment.newInstance())
					.addToBackStack(null)
					.commit();
		}
	}

	@OnClick(R.id.fvc_continue)
	void onContinueClicked() {
		if(isAdded()) {
			// Replacing the activity's content root and adding the transaction to the back stack
			// lets Back return here, which plays the reenter transition from setupTransitions.
			getParentFragmentManager().beginTransaction()
					.replace(android.R.id.content, CatalogsSettingsFragment.newInstance(true))
					.addToBackStack(null)
					.commit();
		}
	}

	@OnClick(R.id.fvc_enable_location)
	void onEnableLocationClicked() {
		IntentLauncher.startFragmentActivity(this, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing here, rather than once in onCreateView, picks up a change made in the
		// location settings screen that onEnableLocationClicked opens.
		updateLocationVisibility();
	}

	private void updateLocationVisibility() {
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		final LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return;
		}

		// Either provider counts as on. With GPS off but network location on, isLocationEnabled is
		// true and both prompt views are hidden; they show only when both providers are off.
		final boolean isLocationEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
				manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (!isLocationEnabled) {
			enableLocationView.setVisibility(View.VISIBLE);
			enableLocationTextView.setVisibility(View.VISIBLE);
		} else {
			enableLocationView.setVisibility(View.GONE);
			enableLocationTextView.setVisibility(View.GONE);
		}
	}

}
