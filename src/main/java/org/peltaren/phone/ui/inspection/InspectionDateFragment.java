/*
 * Displays one inspection's street address, scheduled date and time, and inspector in three
 * swipeable rows, with a map marker at the inspection's coordinates, and opens the
 * create-inspection screen for edits. All shown data comes from viewModel.getInspection().
 * onCreateView fills the rows and wires their edit listeners. The marker is drawn by
 * updateMapLocation, which onCreateView, onMapReady and onConnected all call; it draws only once
 * the location permissions are granted and the GoogleMap has arrived. The fragment forwards its
 * lifecycle calls to the MapView, keeps the map's saved state in a nested bundle, and picks its
 * transitions from an argument flag.
 */
package org.peltaren.phone.ui.inspection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.transition.Fade;
import androidx.transition.TransitionSet;

import butterknife.BindView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

import org.peltaren.core.model.InspectionEntity;
import org.peltaren.core.util.PermissionHelper;
import org.peltaren.core.util.PermissionUtils;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.inspection.view.InspectionStepView;
import org.peltaren.phone.ui.inspection.view.SwipingInspectionDataView;
import org.peltaren.phone.ui.inspection.viewmodel.InspectionViewModel;
import org.peltaren.phone.util.BundleArgs;
import org.peltaren.phone.util.ItemLabels;
import org.peltaren.ui.common.transition.FadeTransition;
import org.peltaren.ui.common.transition.SlideTransition;
import org.peltaren.ui.measure.activity.GoogleApiActivity;
import org.peltaren.util.Analytics;
import org.peltaren.util.GravityUtils;
import org.peltaren.util.IntentLauncher;
import org.peltaren.util.geocoding.GeocodingHelper;

/**
 * Shows the date of an inspection.
 */
public class InspectionDateFragment
        extends InspectionBaseFragment<InspectionViewModel>
        implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        SwipingInspectionDataView.EditListener
{
    /**
     * Key of the nested bundle that holds the MapView's own saved state. onSaveInstanceState
     * writes it and onCreateView reads it back.
     */
    private static final String MAP_VIEW_KEY = "key_map_view";
    /**
     * Argument key for the flag set by newInstanceFromStep. setupSharedElementTransitions reads it
     * to choose between step transitions and default transitions.
     */
    private static final String NAVIGATION_FROM_STEP_KEY = "key_navigation_from_step";
    /**
     * Formats the date as month/day/two-digit year, each part zero-padded.
     */
    private static final String DATE_FORMAT = "%1$tD";
    /**
     * Formats the time as a 12-hour clock without a leading zero, then two-digit minutes and a
     * lowercase marker, so 14:07 prints as "2:07 pm". Locale.ENGLISH keeps the marker the same
     * whatever the device locale.
     */
    private static final String TIME_FORMAT = "%1$tl:%1$tM %1$tp";

    @BindView(R.id.fid_address_data)
    SwipingInspectionDataView addressDataView;
    @BindView(R.id.fid_date_data)
    SwipingInspectionDataView dateDataView;
    @BindView(R.id.fid_map_view)
    MapView googleMapView;
    @BindView(R.id.fid_inspector_data)
    SwipingInspectionDataView inspectorDataView;
    @BindView(R.id.fid_snackbar)
    CoordinatorLayout snackbarContainer;

    /**
     * Null until onMapReady delivers the map, so earlier calls to updateMapLocation draw nothing.
     */
    private GoogleMap googleMap;
    /**
     * Tracks the location permission request under request code 2. Its state is saved and restored
     * with the instance state, and updateMapLocation does nothing until all of these permissions
     * are granted.
     */
    private PermissionHelper permissionHelper2 = new PermissionHelper(this, 2,
            PermissionUtils.LOCATION_PERMISSIONS);

    /**
     * Registers this fragment as the connection callback of the host's Google API client, so
     * onConnected later redraws the map. If the fragment is detached, no host exists and the call
     * is skipped.
     */
    private void attachToHost() {
        GoogleApiActivity host = getHostActivity();
        if (host != null) {
            host.ensureGoogleApiClient(this);
        }
    }

    /**
     * Runs on every resume, so the check repeats when the user comes back from the system settings
     * screen. The dialog appears only when neither the GPS provider nor the network provider is
     * enabled.
     */
    private void promptEnableLocation() {
        Activity activity = getActivity();
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }

        boolean locationEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!locationEnabled) {
            new AlertDialog.Builder(activity, R.style.Roofing_Dialog)
                    .setTitle(R.string.gps_enable_title)
                    .setMessage(R.string.gps_enable_content)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog can outlive the activity it was built with, so the
                            // activity is checked again at click time before the settings screen
                            // is launched.
                            Activity activity = getActivity();
                            if (activity == null || activity.isDestroyed()) {
                                return;
                            }

                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            IntentLauncher.startFragmentActivity(InspectionDateFragment.this, intent);

                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.no, null).show();
        }
    }

    /**
     * Fills each of the three rows with a top line and a bottom line. City, state and zip are
     * combined into one line by GeocodingHelper, and the same inspection date feeds both the date
     * line and the time line.
     */
    private void showInspectionDetails() {
        InspectionEntity inspection = viewModel.getInspection();
        addressDataView.setTopText(inspection.getStreetAddress());
        addressDataView.setBottomText(GeocodingHelper.formatCityStateZip(
                inspection.getCity(), inspection.getState(), inspection.getZipCode()));
        dateDataView.setTopText(String.format(Locale.ENGLISH, DATE_FORMAT, inspection.getDate()));
        dateDataView.setBottomText(String.format(Locale.ENGLISH, TIME_FORMAT, inspection.getDate()));
        inspectorDataView.setTopText(inspection.getInspectorName());
        inspectorDataView.setBottomText(inspection.getInspectorCompany());
    }

    /**
     * The host must be a GoogleApiActivity; otherwise the cast throws ClassCastException. When the
     * fragment is detached, this returns null.
     */
    private GoogleApiActivity getHostActivity() {
        return (GoogleApiActivity) getActivity();
    }

    private void setDataViewListeners() {
        // A null rootLayout means no view exists, so the bound rows cannot be used.
        if (rootLayout == null) {
            return;
        }

        addressDataView.setListener(this);
        dateDataView.setListener(this);
        inspectorDataView.setListener(this);
    }

    /**
     * Creates a new instance of a date fragment.
     *
     * @param inspectionId ID of inspection to display
     * @return new instance
     */
    public static InspectionDateFragment newInstance(long inspectionId) {
        Bundle arguments = new Bundle();
        BundleArgs.putInspectionId(arguments, inspectionId);

        InspectionDateFragment fragment = new InspectionDateFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Creates a new instance of a date fragment.
     *
     * @param inspectionId ID of inspection to display
     * @return new instance
     */
    public static InspectionDateFragment newInstanceFromStep(long inspectionId,
            boolean fromStep) {
        Bundle arguments = new Bundle();
        BundleArgs.putInspectionId(arguments, inspectionId);
        // The flag is stored only here. newInstance stores no value for this key.
        BundleArgs.putBoolean(arguments, NAVIGATION_FROM_STEP_KEY, fromStep);

        InspectionDateFragment fragment = new InspectionDateFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Slides the info and back views in from opposite sides and fades the content in over 500 ms.
     * The exit set is cloned before the step view's fade-in and the 600 ms start delay are added.
     * As a result, exit and return fade the step view out with no delay, while enter and reenter
     * fade it in after the delay.
     */
    private void setupDefaultTransitions() {
        TransitionSet enterTransition = new TransitionSet();
        enterTransition.addTransition(new SlideTransition(GravityUtils.resolveGravity(Gravity.END))
                .addTarget(R.id.fib_info));
        enterTransition.addTransition(new SlideTransition(GravityUtils.resolveGravity(Gravity.START))
                .addTarget(R.id.fib_back));
        enterTransition.addTransition(new FadeTransition(Fade.IN)
                .addTarget(R.id.fib_content_container));
        enterTransition.setDuration(500);

        TransitionSet exitTransition = (TransitionSet)enterTransition.clone();
        exitTransition.addTransition(new FadeTransition(Fade.OUT)
                .addTarget(R.id.fib_step_view));
        enterTransition.addTransition(new FadeTransition(Fade.IN)
                .addTarget(R.id.fib_step_view));
        enterTransition.setStartDelay(600);

        setEnterTransition(enterTransition);
        setReenterTransition(enterTransition);
        setReturnTransition(exitTransition);
        setExitTransition(exitTransition);
    }

    /**
     * Runs the base shared-element setup first, then slides the three data rows in from the
     * bottom. The exit set is cloned before the map fade-in and the 600 ms delay are added, so
     * exit and return only slide the rows, without delay.
     */
    private void setupStepTransitions() {
        super.setupSharedElementTransitions();

        TransitionSet enterTransition = new TransitionSet();
        enterTransition.addTransition(new SlideTransition(Gravity.BOTTOM)
                .addTarget(R.id.fid_inspector_data)
                .addTarget(R.id.fid_date_data)
                .addTarget(R.id.fid_address_data));
        enterTransition.setDuration(500);

        TransitionSet exitTransition = (TransitionSet)enterTransition.clone();
        enterTransition.addTransition(new FadeTransition(Fade.IN)
                .addTarget(R.id.fid_map_view));
        enterTransition.setStartDelay(600);

        setEnterTransition(enterTransition);
        setReenterTransition(enterTransition);
        setReturnTransition(exitTransition);
        setExitTransition(exitTransition);
    }

    @SuppressLint("MissingPermission")
    private void updateMapLocation() {
        // Map drawing needs the location permissions. Without them the method returns and leaves
        // the map untouched.
        if (!permissionHelper2.allPermissionsGranted()) {
            return;
        }

        if (googleMap != null) {
            // Turns off the my-location layer and clears earlier overlays, so that repeated calls
            // from create, map-ready and connected leave exactly one marker.
            googleMap.setMyLocationEnabled(false);
            googleMap.clear();
            InspectionEntity inspection = viewModel.getInspection();

            LatLng latLng = new LatLng(inspection.getLatitude(), inspection.getLongitude());
            googleMap.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(ItemLabels.getMarkerIcon())));
            // Keeps the map's current zoom level and only recenters the camera on the marker.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, googleMap.getCameraPosition().zoom));
        }
    }

    private void logEditEvent(View view) {
        String categoryLabel;
        // Any id other than the inspector row or the address row, including the date row, is
        // logged as "Datetime".
        if (view.getId() == R.id.fid_inspector_data) {
            categoryLabel = "Inspector Data";
        } else if (view.getId() == R.id.fid_address_data) {
            categoryLabel = "Address";
        } else {
            categoryLabel = "Datetime";
        }

        Analytics.getInstance().trackEvent("Edit Inspection",
                getScreenName(), categoryLabel);
    }

    @Override
    public Class<InspectionViewModel> getViewModelClass() {
        return InspectionViewModel.class;
    }

    @Override
    protected void setupStepListener() {
        super.setupStepListener();

        // Back replaces this fragment with the create inspection screen.
        stepView.setNextBackClickListener(new InspectionStepView.NavigationListener() {
            @Override
            public void onNext() {
                // Not handled.
            }

            @Override
            public void onBack() {
                CreateInspectionFragment createInspection = CreateInspectionFragment
                        .newInstanceWithId(viewModel.getCustomerId(), viewModel.getInspectionId());
                FragmentManager manager = getFragmentManager();
                if (manager != null) {
                    manager.beginTransaction()
                            .replace(android.R.id.content, createInspection)
                            .commit();
                }
            }
        });
    }

    @Override
    protected void setupSharedElementTransitions() {
        // Called from the base setup. Only the flag from newInstanceFromStep selects the step
        // transitions.
        if (BundleArgs.getBoolean(getArguments(), NAVIGATION_FROM_STEP_KEY)) {
            setupStepTransitions();
        } else {
            setupDefaultTransitions();
        }
    }

    protected void restoreMapState(Bundle savedInstanceState) {
        permissionHelper2.restoreState(savedInstanceState);
    }

    @androidx.annotation.UiThread
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map arrives asynchronously after getMapAsync, so it is stored and drawn at once if
        // the permissions are already granted.
        this.googleMap = googleMap;
        updateMapLocation();
    }

    @Override
    public void onItemEdit(SwipingInspectionDataView view) {
        // Without a fragment manager nothing can be shown, so the edit event is not logged either.
        FragmentManager manager = getFragmentManager();
        if (manager == null) {
            return;
        }

        logEditEvent(view);

        CreateInspectionFragment createInspection = CreateInspectionFragment
                .newInstanceWithId(viewModel.getCustomerId(), viewModel.getInspectionId());
        // Opens the create-inspection screen for the same customer and inspection. Pushing it onto
        // the back stack lets the user return to this screen.
        manager.beginTransaction()
                .replace(android.R.id.content, createInspection)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        updateMapLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Asks the host to reconnect. onConnected will then redraw the map.
        if (getHostActivity() != null) {
            getHostActivity().connectClient();
        }
    }

    @androidx.annotation.UiThread
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The bound fields are used only after the base class has created the view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        permissionHelper2.setSnackbarContainer(snackbarContainer);

        if (googleMapView != null) {
            // Requests the map before the MapView's onCreate, with the nested bundle saved under
            // MAP_VIEW_KEY, or null on a first start. Any exception from onCreate is swallowed and
            // the rest of the setup still runs.
            googleMapView.getMapAsync(this);
            try {
                googleMapView.onCreate(savedInstanceState != null ?
                        savedInstanceState.getBundle(MAP_VIEW_KEY) : null);
            } catch (Exception e) {
                // Nothing
            }
        }

        if (savedInstanceState != null) {
            restoreMapState(savedInstanceState);
        }

        // Marks this screen as the first step, index 0, in the step view.
        stepView.setStep(0);
        showInspectionDetails();
        setDataViewListeners();
        updateMapLocation();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (googleMapView != null) {
            // Each lifecycle override forwards its call to the MapView, which needs these calls to
            // manage its own resources.
            googleMapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (googleMapView != null) {
            googleMapView.onLowMemory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (googleMapView != null) {
            googleMapView.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        permissionHelper2.onRequestPermissionsResult
                (requestCode, permissions, grantResults);
        // After a permission result, registers with the host client again so that onConnected can
        // draw the map once the permissions are granted.
        attachToHost();
    }

    @Override
    public void onResume() {
        super.onResume();
        promptEnableLocation();

        if (googleMapView != null) {
            googleMapView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        permissionHelper2.saveState(outState);

        // Map state is saved only after a map has been delivered. A NullPointerException from the
        // MapView leaves the map state out of the saved bundle.
        if (googleMapView != null && googleMap != null) {
            try {
                Bundle mapViewBundle = new Bundle();
                googleMapView.onSaveInstanceState(mapViewBundle);
                outState.putBundle(MAP_VIEW_KEY, mapViewBundle);
            } catch (NullPointerException e) {
                // Map state is not saved.
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests any permissions still pending, then attaches to the host's client so connection
        // callbacks reach this fragment.
        permissionHelper2.requestPendingPermissions();
        attachToHost();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_inspection_date;
    }
}
