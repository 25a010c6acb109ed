/*
 * Shows a list of countries and states, lets the user pick one, and saves that pick to the catalog
 * database. When the view is created it binds the layout, shows the catalog progress dialog,
 * starts a catalog download if one is not already running, and loads the countries on an IO thread
 * to fill the adapter. While the fragment is resumed, broadcasts from the download service update
 * the dialog's progress, and a finished refresh reloads the list. Picking a state saves it in the
 * background; in homeowner mode, read from the arguments, the screen then moves on to the catalogs
 * screen, and otherwise it goes back. The database is opened in onCreate and closed in onDestroy,
 * and pending background work is cancelled in onDestroyView.
 */
package org.peltaren.phone.ui.catalog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.FragmentHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

import org.peltaren.core.database.provider.CatalogProvider;
import org.peltaren.core.model.State;
import org.peltaren.core.service.CatalogsDownloadService;
import org.peltaren.core.util.PermissionHelper;
import org.peltaren.core.util.PermissionUtils;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.catalog.adapter.CountryStatesAdapter;
import org.peltaren.phone.ui.view.CatalogsRefreshingDialog;
import org.peltaren.phone.ui.view.ProgressView;
import org.peltaren.ui.common.transition.FadeTransition;
import org.peltaren.ui.common.transition.SlideTransition;
import org.peltaren.util.Analytics;
import org.peltaren.util.GravityUtils;
import org.peltaren.util.IntentLauncher;

/**
 * {@link Fragment} that implements the Catalogs Location selection screen.
 */
public class CatalogsSettingsFragment extends Fragment implements CountryStatesAdapter.StateSelectionListener {

    /**
     * The two titles also serve as the analytics screen name; onCreate picks one based on
     * homeowner mode.
     */
    private static final String HOMEOWNER_TITLE = "Choose Location (Homeowner)";
    private static final String CHOOSE_LOCATION_TITLE = "Choose Location";
    /**
     * Request code handed to the permission helper, which gets results back through
     * onRequestPermissionsResult.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 2341;
    /**
     * Argument key read by isHomeOwner; a missing key or missing arguments count as false.
     */
    private static final String HOME_OWNER_KEY = "key_home_owner";

    /**
     * Opened in onCreate and closed in onDestroy, so it outlives the view; saveLocation and
     * loadLocations use it from IO threads.
     */
    private CatalogProvider database;

    @BindView(R.id.fcs_enable_location)
    View enableLocationBtn;

    @BindView(R.id.fcs_catalogs_progress)
    CatalogsRefreshingDialog catalogsRefreshingDialog;

    @BindView(R.id.fcs_progress)
    ProgressView progressView;

    @BindView(R.id.fcs_countries_list)
    RecyclerView countriesList;

    @BindView(R.id.fcs_continue)
    View continueBtn;

    @BindView(R.id.fcs_snackbar)
    CoordinatorLayout snackbarContainer;

    private CountryStatesAdapter countryStatesAdapter;
    private Unbinder unbinder;
    /**
     * The default is replaced in onCreate before any analytics call or adapter setup reads it.
     */
    private String screenName = HOMEOWNER_TITLE;

    /**
     * Holds the save and load subscriptions; clear() in onDestroyView cancels them but keeps the
     * container usable if the view is created again.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Registered in onResume and unregistered in onPause, so download broadcasts are handled only
     * while the fragment is resumed.
     */
    private BroadcastReceiver catalogsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onCatalogBroadcast(intent);
        }
    };
    /**
     * Created with this fragment as the requester; onStart asks for pending location permissions
     * and onCreateView gives it the snackbar container.
     */
    private PermissionHelper permissionRequester = new PermissionHelper(this, LOCATION_PERMISSION_REQUEST_CODE, PermissionUtils.LOCATION_PERMISSIONS);

    /**
     * Sets no arguments, so isHomeOwner is false and the continue button stays hidden.
     */
    public static CatalogsSettingsFragment newInstance() {
        return new CatalogsSettingsFragment();
    }

    /**
     * With true, the continue button is shown and a saved selection moves forward instead of going
     * back.
     */
    public static CatalogsSettingsFragment newInstance(boolean isHomeOwner) {
        Bundle args = new Bundle();
        args.putBoolean(HOME_OWNER_KEY, isHomeOwner);

        CatalogsSettingsFragment fragment = new CatalogsSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Enter: the back button slides in from the end, the title and description fade, and the list
     * and continue button slide up from the bottom, all after a 600 ms delay over 500 ms. Exit
     * mirrors this with no delay. Reenter and return reuse the same sets.
     */
    protected void setupTransitions() {
        TransitionSet enterTransitionSet = new TransitionSet();
        SlideTransition slideBackRight = new SlideTransition(GravityUtils.toLegacyGravity(Gravity.END));
        enterTransitionSet.addTransition(slideBackRight.addTarget(R.id.fcs_back));
        FadeTransition fadeFwd = new FadeTransition(1);
        enterTransitionSet.addTransition(fadeFwd.addTarget(R.id.fcs_title).addTarget(R.id.fcs_description));
        SlideTransition slideUpBottom = new SlideTransition(Gravity.BOTTOM);
        enterTransitionSet.addTransition(slideUpBottom.addTarget(R.id.fcs_countries_list).addTarget(R.id.fcs_continue));
        enterTransitionSet.setStartDelay(600L);
        enterTransitionSet.setDuration(500L);
        enterTransitionSet.setInterpolator(new AccelerateDecelerateInterpolator());
        setEnterTransition(enterTransitionSet);
        setReenterTransition(enterTransitionSet);

        TransitionSet exitTransitionSet = new TransitionSet();
        SlideTransition slideOutRight = new SlideTransition(GravityUtils.toLegacyGravity(Gravity.END));
        exitTransitionSet.addTransition(slideOutRight.addTarget(R.id.fcs_back));
        FadeTransition fadeOut = new FadeTransition(2);
        exitTransitionSet.addTransition(fadeOut.addTarget(R.id.fcs_title).addTarget(R.id.fcs_description));
        SlideTransition slideDownBottom = new SlideTransition(Gravity.BOTTOM);
        exitTransitionSet.addTransition(slideDownBottom.addTarget(R.id.fcs_countries_list).addTarget(R.id.fcs_continue));
        exitTransitionSet.setDuration(500L);
        exitTransitionSet.setInterpolator(new AccelerateDecelerateInterpolator());
        setExitTransition(exitTransitionSet);
        setReturnTransition(exitTransitionSet);
    }

    @OnClick(R.id.fcs_back)
    void onBackPressed() {
        // The click is tracked before navigation, under the name of the current mode.
        Analytics.getInstance().trackClick("Back", screenName);
        Activity context = getActivity();
        if (context != null) {
            context.onBackPressed();
        }
    }

    /**
     * Also called from onLocationSaved in homeowner mode, so a saved state leads straight to the
     * catalogs screen.
     */
    @OnClick(R.id.fcs_continue)
    void onContinueClicked() {
        Analytics.getInstance().trackClick("Continue", screenName);
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            FragmentHelper.replaceNoTransition(manager, android.R.id.content, CatalogsFragment.newInstance(), null, true);
        }
    }

    /**
     * Shows the progress overlay at once; a null state is logged with an empty name.
     */
    @Override
    public void onStateSelected(State state) {
        showProgress();

        String stateName = state != null ? state.getName() : "";
        Analytics.getInstance().trackEvent("State Chosen", screenName, stateName);

        Analytics.getInstance().trackEventWithParams("Choose catalog location", "Catalogues",
                new Analytics.AnalyticsParams().put("State", stateName));

        // The database write runs on an IO thread and the result comes back on the main thread;
        // errors go to ErrorLogger. Because the subscription sits in disposables, onLocationSaved
        // does not run once the view is destroyed.
        disposables.add(Observable.fromCallable(() -> saveLocation(state))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(savedState -> onLocationSaved(state, savedState), ErrorLogger::logError));
    }

    /**
     * Returns the input so fromCallable has a value to emit; in RxJava 2 a null return is
     * signalled as an error, so the error handler runs instead of onLocationSaved.
     */
    private State saveLocation(State state) throws Exception {
        database.resetAndSelectState(state);
        return state;
    }

    /**
     * Runs only while the activity is alive. The continue button is enabled only for a non-null
     * state. The dialog stays up if a download is still running, so its progress remains visible.
     */
    private void onLocationSaved(State state, State result) throws Exception {
        Activity context = getActivity();
        if (context != null && !context.isDestroyed()) {

            if (continueBtn != null) {
                continueBtn.setEnabled(state != null);
            }
            if (!CatalogsDownloadService.isDownloadRunning()) {
                hideCatalogsDialog();
            }
            if (isHomeOwner()) {
                onContinueClicked();
            } else {
                context.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Transitions are set in onCreate so they are in place before the fragment is first shown.
        setupTransitions();
        database = new CatalogProvider(getActivity());
        // screenName depends only on the arguments, so it is fixed for the life of the fragment.
        screenName = isHomeOwner() ? HOMEOWNER_TITLE : CHOOSE_LOCATION_TITLE;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Analytics.getInstance().trackScreen(screenName);

        View view = inflater.inflate(R.layout.fragment_catalogs_settings, container, false);
        // Binding must come before the snackbar container, the list setup and the continue button
        // use the bound fields.
        unbinder = ButterKnife.bind(this, view);

        permissionRequester.setSnackbarContainer(snackbarContainer);

        setupCountriesList();

        // The dialog is shown in both branches; a new download starts only when none is running.
        if (CatalogsDownloadService.isDownloadRunning()) {
            showCatalogsDialog();
        } else {
            showCatalogsDialog();
            CatalogsDownloadService.startDownloadCatalogs(getActivity());
        }
        // Loads the current data now; onRefreshDone loads it again when a refresh completes.
        subscribeLocations();

        continueBtn.setVisibility(isHomeOwner() ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the system location settings updates the
        // button.
        updateLocationButton();
        CatalogsDownloadService.registerReceiver(getActivity(), catalogsReceiver);
    }

    @Override
    public void onPause() {
        CatalogsDownloadService.unregisterReceiver(getActivity(), catalogsReceiver);
        super.onPause();
    }

    /**
     * Hides the enable button when either the GPS or the network provider is on. Without an
     * activity or a LocationManager, the button keeps its current visibility.
     */
    private void updateLocationButton() {
        Activity context = getActivity();
        if (context != null) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                boolean isLocationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (isLocationEnabled) {
                    enableLocationBtn.setVisibility(View.GONE);
                } else {
                    enableLocationBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Permission requests wait until onStart, when the fragment is visible.
        permissionRequester.requestPendingPermissions();
    }

    @Override
    public void onDestroy() {
        database.close();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pending callbacks are cancelled before unbind nulls the views they touch.
        disposables.clear();
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * The adapter survives view recreation and only gets its source name and listener set again;
     * the layout manager is new for each view.
     */
    private void setupCountriesList() {
        if (countriesList == null) return;

        if (countryStatesAdapter == null) {
            countryStatesAdapter = new CountryStatesAdapter();
        }

        countryStatesAdapter.setSourceName(screenName);
        countryStatesAdapter.setStateListener(this);

        countriesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        countriesList.setAdapter(countryStatesAdapter);
    }

    private void subscribeLocations() {
        // Countries are read on an IO thread and handed to showLocations on the main thread;
        // errors are logged.
        disposables.add(Observable.fromCallable(this::loadLocations)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showLocations, ErrorLogger::logError));
    }

    private List loadLocations() throws Exception {
        return database.getCountries();
    }

    /**
     * Reads the stored selection on the main thread, then passes the list and selection to the
     * adapter only while attached. The scroll to the selection is posted 300 ms after setData.
     */
    private void showLocations(List list) throws Exception {
        State selectedState = database.getSelectedState();
        if (countryStatesAdapter != null && getActivity() != null) {
            countryStatesAdapter.setData(list, selectedState);
        }
        if (countriesList != null) {
            // The delayed task checks countriesList again, since the view may be unbound before it
            // runs.
            countriesList.postDelayed(() -> scrollToLocation(selectedState), 300);
        }

        if (continueBtn != null) {
            continueBtn.setEnabled(selectedState != null);
        }
    }

    private void scrollToLocation(State state) {
        if (countriesList != null) {
            int itemPosition = countryStatesAdapter.positionOf(state);
            countriesList.smoothScrollToPosition(itemPosition);
        }
    }

    /**
     * getArguments() is checked first, because instances from the no-argument newInstance have no
     * bundle.
     */
    private boolean isHomeOwner() {
        return getArguments() != null && getArguments().getBoolean(HOME_OWNER_KEY);
    }

    @OnClick(R.id.fcs_enable_location)
    void onEnableLocationClicked() {
        Analytics.getInstance().trackClick("Enable Location", screenName);
        // Opens the system location source settings; onResume refreshes the button on return.
        IntentLauncher.startFragmentActivity(this, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * Handles three download service actions; a null intent, an empty action or any other action
     * is ignored.
     */
    private void onCatalogBroadcast(Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        Objects.requireNonNull(action);
        switch (action) {
            // The progress intent goes straight to the dialog, which reads its own extras.
            case "action_download_catalogs":
                if (catalogsRefreshingDialog != null) {
                    catalogsRefreshingDialog.updateProgress(intent);
                }
                break;
            case "action_refresh_catalogs_done":
                onRefreshDone();
                break;
            case "action_refresh_error":
                onRefreshError(intent);
                break;
        }
    }

    private void onRefreshError(Intent intent) {
        hideProgress();
    }

    /**
     * Clears the overlay and dialog, then reloads the countries so the list shows the refreshed
     * catalogs.
     */
    private void onRefreshDone() {
        hideProgress();
        subscribeLocations();
    }

    private void showCatalogsDialog() {
        if (catalogsRefreshingDialog != null) {
            catalogsRefreshingDialog.show();
        }
    }

    private void showProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides both the selection overlay and the catalog dialog; the error and done paths both use
     * it.
     */
    private void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        hideCatalogsDialog();
    }

    private void hideCatalogsDialog() {
        if (catalogsRefreshingDialog != null) {
            catalogsRefreshingDialog.hide();
        }
    }
}
