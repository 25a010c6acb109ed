/*
 * Base fragment that hosts a MapView inside a shared layout and lets subclasses add their own
 * content via getLayoutResId(). onCreateView inflates the shell, nests the subclass layout in the
 * content coordinator, requests the map asynchronously and creates the MapView. The lifecycle
 * overrides then forward pause, resume, low memory, save and destroy to the MapView, swallowing
 * any exception it throws. Location permissions go through mapLifecycle, and after each start or
 * permission result the fragment registers with the host GoogleApiActivity. Each resume also
 * checks whether location providers are off and offers to open system settings.
 */
package org.peltaren.ui.common.fragment;


import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

import org.peltaren.core.AppResources;
import org.peltaren.core.util.PermissionUtils;
import org.peltaren.core.util.PermissionHelper;
import org.peltaren.ui.measure.activity.GoogleApiActivity;
import org.peltaren.util.IntentLauncher;

public abstract class BaseMapFragment extends Fragment implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks {

    /**
     * Bundle key under which the MapView's own state is nested inside the fragment state.
     */
    protected static final String MAP_VIEW_STATE_KEY = "key_map_view";
    protected MapView mapView;
    protected GoogleMap googleMap;
    /**
     * Handles the location permission request, its saved state and its snackbar, fed by the
     * lifecycle methods below.
     */
    protected PermissionHelper mapLifecycle = new PermissionHelper(this,
            2,
            PermissionUtils.LOCATION_PERMISSIONS);

    /**
     * Skips the check when the activity is missing, finishing or destroyed, or no LocationManager
     * is returned.
     */
    private void promptLocationSettings() {
        final Activity activity = getActivity();
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        LocationManager lm = ((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        if (lm == null) {
            return;
        }
        boolean locationEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Shown only when both GPS and network providers are off; since this runs on every resume,
        // the prompt reappears each time the user returns with location still off.
        if (!locationEnabled) {
            new androidx.appcompat.app.AlertDialog.Builder(activity, AppResources.Style.alertDialogTheme)
                    .setTitle(AppResources.StringIds.locationDisabledTitle)
                    .setMessage(AppResources.StringIds.locationDisabledMessage)
                    .setPositiveButton(AppResources.StringIds.openLocationSettings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The fragment may have been detached while the dialog was open, so
                            // launching is skipped then; the activity captured when the dialog was
                            // built is the one used to start settings.
                            if (getActivity() != null && isAdded()) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                IntentLauncher.startActivity(activity, intent);
                                dialog.dismiss();
                            }
                        }
                    })
                    .setNegativeButton(AppResources.StringIds.cancel, null)
                    .show();
        }
    }

    /**
     * Casts the host activity, so a host of another type throws ClassCastException; returns null
     * before attach.
     */
    protected GoogleApiActivity getMeasureActivity() {
        return (GoogleApiActivity) getActivity();
    }

    /**
     * Overridable hook; the base version restores only the permission helper's state.
     */
    protected void restoreMapState(Bundle savedInstanceState) {
        mapLifecycle.restoreState(savedInstanceState);
    }

    /**
     * Hands this fragment to the host as connection callbacks; does nothing when detached.
     */
    private void registerWithMeasureActivity() {
        GoogleApiActivity measureActivity = getMeasureActivity();
        if (measureActivity != null) {
            measureActivity.ensureGoogleApiClient(this);
        }
    }

    @CallSuper
    @Override
    public void onMapReady(GoogleMap map) {
        // Kept so onSaveInstanceState can tell whether the map has loaded.
        this.googleMap = map;
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Asks the host to reconnect the API client whenever the connection is suspended.
        if (getMeasureActivity() != null) {
            getMeasureActivity().connectClient();
        }
    }

    @Nullable
    @CallSuper
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.Layout.fragmentBaseMap, container, false);
        CoordinatorLayout rootLayout = (CoordinatorLayout) view
                .findViewById(AppResources.Id.rootCoordinator);
        CoordinatorLayout contentLayout = (CoordinatorLayout) view
                .findViewById(AppResources.Id.contentCoordinator);
        // The subclass layout is attached to contentLayout, while snackbars go to the outer root
        // coordinator.
        inflater.inflate(getLayoutResId(), contentLayout, true);

        mapLifecycle.setSnackbarContainer(rootLayout);

        mapView = (MapView) view.findViewById(AppResources.Id.mapView);
        if (mapView != null) {
            // Only the MapView's nested bundle, not the whole fragment state, is passed to
            // mapView.onCreate.
            mapView.getMapAsync(this);
            try {
                mapView.onCreate(savedInstanceState != null ? savedInstanceState
                        .getBundle(MAP_VIEW_STATE_KEY) : null);
            } catch (Exception ex) {
            }
        }

        // Runs after the view is built, so an override of restoreMapState can reach mapView.
        if (savedInstanceState != null) {
            restoreMapState(savedInstanceState);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mapView != null) {
            try {
                mapView.onDestroy();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            try {
                mapView.onLowMemory();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            try {
                mapView.onPause();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Registration follows every permission result, granted or not.
        mapLifecycle.onRequestPermissionsResult(requestCode, permissions,
                grantResults);

        registerWithMeasureActivity();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked before the MapView resumes.
        promptLocationSettings();

        if (mapView != null) {
            try {
                mapView.onResume();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        mapLifecycle.saveState(outState);

        // Map state is saved only once onMapReady has delivered a map; before that, no nested
        // bundle is stored and onCreate later receives null.
        if (mapView != null && googleMap != null) {
            try {
                Bundle mapViewSaveState = new Bundle();
                mapView.onSaveInstanceState(mapViewSaveState);
                outState.putBundle(MAP_VIEW_STATE_KEY, mapViewSaveState);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Pending permission requests go out first, then the fragment registers with the host.
        mapLifecycle.requestPendingPermissions();
        registerWithMeasureActivity();
    }

    /**
     * Layout nested into the content coordinator of the shared map shell.
     */
    @LayoutRes
    protected abstract int getLayoutResId();

}
