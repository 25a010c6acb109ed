/*
 * Requests a fixed set of Android runtime permissions through a fragment or activity and shows
 * snackbars when they are refused. requestPendingPermissions runs checkPermissions, which does
 * nothing, shows a retry snackbar, shows a settings snackbar, or asks the system. The host must
 * forward onRequestPermissionsResult, which clears the in-progress flag, records the request code
 * with PermissionUtils and checks again. permissionDialogShowing blocks overlapping requests and
 * can survive recreation through saveState and restoreState.
 */
package org.peltaren.core.util;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.GET_ACCOUNTS;
import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import androidx.annotation.NonNull;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.lordaria.utils.AndroidUtils;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.peltaren.core.AppResources;

public class PermissionHelper {

    private Activity activity;
    private Fragment fragment;

    /**
     * True from a system request until onRequestPermissionsResult; while it is set,
     * checkPermissions returns at once.
     */
    private boolean permissionDialogShowing;
    private int requestCode;
    /**
     * Snackbar host, set by setSnackbarContainer or looked up lazily from the activity's content
     * view; snackbars are skipped while it is null.
     */
    private ViewGroup contentView;

    private Snackbar snackbar;

    /**
     * Permissions this helper asks for, after the API 33+ storage mapping in the constructor.
     */
    private List<String> pendingPermissions = new ArrayList<>();

    /**
     * With no fragment, setActivity must be called before a system request can be made.
     */
    public PermissionHelper(int requestCode, String[] permissions) {
        this(null, requestCode, permissions);
    }

    public PermissionHelper(Fragment fragment, int requestCode, String[] permissions) {
        this(fragment, requestCode, Arrays.asList(permissions));
    }

    public PermissionHelper(Fragment fragment, int requestCode, @NonNull List<String> permissions) {
        this.fragment = fragment;
        this.requestCode = requestCode;

        // Storage permissions are replaced by a single READ_MEDIA_IMAGES permission on API 33+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Keeps a single READ_MEDIA_IMAGES entry at the position of the first storage
            // permission; for example, [CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE]
            // becomes [CAMERA, READ_MEDIA_IMAGES]. Other duplicates are kept as given.
            boolean readImagePermissionAdded = false;

            for (String p : permissions) {
                if (Objects.equals(p, READ_EXTERNAL_STORAGE) || Objects.equals(p, WRITE_EXTERNAL_STORAGE)) {
                    if (!readImagePermissionAdded) {
                        readImagePermissionAdded = true;
                        pendingPermissions.add(READ_MEDIA_IMAGES);
                    }
                } else {
                    pendingPermissions.add(p);
                }
            }
        } else {
            pendingPermissions.addAll(permissions);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions(int requestCode, String... permissions) {
        // A fragment is preferred only while it is added. Otherwise the activity is used when set
        // and AndroidUtils.hasLollipop() holds, and if neither applies nothing is requested.
        if (fragment != null && fragment.isAdded()) {
            fragment.requestPermissions(permissions, requestCode);
        } else if (AndroidUtils.hasLollipop()) {
            if (activity != null) {
                activity.requestPermissions(permissions, requestCode);
            }
        }

        // Set even when no request was made, and cleared only by onRequestPermissionsResult or
        // restoreState.
        permissionDialogShowing = true;
    }

    private void checkPermissions(int requestCode, List<String> permissions) {
        if (permissionDialogShowing) {
            return; // So, requestPermissions() will not be called if the permission popup is still showing.
        }

        ensureContentView();

        // A visible snackbar from an earlier check is dismissed, so at most one prompt shows,
        // including when everything is now granted.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }

        if (PermissionUtils.hasAllPermissions(permissions)) {
            return;
        }

        String[] deniedPermissions = PermissionUtils.filterNotGranted(permissions);
        // The fragment's activity is used when a fragment is set, otherwise the one given to
        // setActivity.
        Activity context = (fragment == null) ? activity : fragment.getActivity();
        boolean shouldShowRationale = PermissionUtils.shouldShowRationale(context, deniedPermissions);

        // A rationale gets a retry snackbar. A request code already marked by
        // markPermissionRequested with no rationale gets the settings snackbar from
        // PermissionUtils. Otherwise the system dialog is requested.
        if (shouldShowRationale) {
            if (contentView != null) {
                snackbar = createRetrySnackbar(requestCode, deniedPermissions);
            }
        } else if (PermissionUtils.isPermissionRequestHandled(requestCode)) {
            if (contentView != null) {
                context = (fragment == null) ? activity : fragment.getActivity();
                snackbar = PermissionUtils.showSettingsSnackbar(context, contentView, getRationaleMessageId(deniedPermissions));
            }
        } else {
            requestPermissions(requestCode, deniedPermissions);
        }
    }

    private void ensureContentView() {
        if (contentView == null) {
            // Prefers the explicitly set activity over the fragment's. The field stays null if
            // neither is available, and the lookup is repeated on the next call.
            Activity activity = (this.activity != null) ? this.activity : ((fragment != null) ? fragment.getActivity() : null);

            if (activity != null) {
                contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            }
        }
    }

    /**
     * Only the first denied permission picks the message; for example, [CAMERA, READ_CONTACTS]
     * gives the camera text, while unlisted permissions and an empty array give the default.
     */
    private int getRationaleMessageId(String[] permissions) {
        int messageId = AppResources.StringIds.permissionRationaleDefault;

        if (permissions.length > 0) {
            switch (permissions[0]) {
                case ACCESS_COARSE_LOCATION:
                case ACCESS_FINE_LOCATION:
                    messageId = AppResources.StringIds.permissionRationaleLocation;
                    break;
                case GET_ACCOUNTS:
                    messageId = AppResources.StringIds.permissionRationaleAccounts;
                    break;
                case CAMERA:
                    messageId = AppResources.StringIds.permissionRationaleCamera;
                    break;
                case READ_CONTACTS:
                    messageId = AppResources.StringIds.permissionRationaleContacts;
                    break;
                case READ_EXTERNAL_STORAGE:
                case WRITE_EXTERNAL_STORAGE:
                case READ_MEDIA_IMAGES:
                    messageId = AppResources.StringIds.permissionRationaleStorage;
                    break;
                case READ_PHONE_STATE:
                    messageId = AppResources.StringIds.permissionRationalePhoneState;
                    break;
                case POST_NOTIFICATIONS:
                    messageId = AppResources.StringIds.permissionRationaleNotifications;
                    break;
            }
        }

        return messageId;
    }

    private void retryRequest(int requestCode, String[] permissions, View view) {
        requestPermissions(requestCode, permissions);
    }

    /**
     * The snackbar action calls requestPermissions directly, bypassing the permissionDialogShowing
     * check in checkPermissions.
     */
    private Snackbar createRetrySnackbar(final int requestCode, final String... permissions) {
        ensureContentView();

        final PermissionHelper that = this;

        return PermissionUtils.showSnackbar(contentView, getRationaleMessageId(permissions), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                that.retryRequest(requestCode, permissions, view);
            }
        });
    }

    /**
     * Requests the pending permissions that are not granted yet.
     */
    public void requestPendingPermissions() {
        checkPermissions(requestCode, pendingPermissions);
    }

    /**
     * @return true if all permissions for this helper are granted.
     */
    public boolean allPermissionsGranted() {
        // Checks the mapped list, so on API 33+ storage access is judged by READ_MEDIA_IMAGES.
        return PermissionUtils.hasAllPermissions(pendingPermissions);
    }

    /**
     * @return true if all passed permissions are granted.
     */
    public boolean hasPermissions(String... permissions) {
        // Checks the given names as passed, without the storage mapping.
        return PermissionUtils.hasPermissions(permissions);
    }

    /**
     * Dismisses the snackbar if there is one.
     */
    public void dismissSnackbar() {
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    /**
     * Checks system settings, to decide if GPS or network is enabled.
     *
     * @return true if the network provider or the GPS provider is enabled.
     */
    public boolean isLocationEnabled() {
        // Uses the activity, then the fragment's activity, then the application context; a
        // fragment with no activity yields false instead of falling back.
        Context context = (activity != null) ? activity : ((fragment != null) ? fragment.getActivity() : AndroidUtils.getContext());

        if (context == null) {
            return false;
        }

        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        // The arguments are not read. Clearing the flag and marking the code before rechecking
        // lets requestPendingPermissions reach the settings-snackbar branch for this code.
        permissionDialogShowing = false;
        PermissionUtils.markPermissionRequested(requestCode);
        requestPendingPermissions();
    }

    public void saveState(Bundle outState) {
        // Keeping the flag stops a recreated host from requesting again while the dialog from
        // before recreation is still open.
        outState.putBoolean("state_is_permissions_dialog_showing", permissionDialogShowing);
    }

    public void restoreState(@NonNull Bundle savedInstanceState) {
        permissionDialogShowing = savedInstanceState.getBoolean("state_is_permissions_dialog_showing");
    }

    /**
     * ensureContentView looks up only while the field is null, so this container is kept once set.
     */
    public void setSnackbarContainer(CoordinatorLayout container) {
        contentView = container;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The fragment is used for requests only while isAdded() is true.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
