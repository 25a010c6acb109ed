/*
 * Static helpers for Android runtime permissions: permission groups, grant checks against the app
 * context, a per-request-code "already asked" flag kept in Prefs, rationale checks, and snackbars
 * that can open the app's settings screen. All grant checks go through isGranted, which compares
 * ContextCompat.checkSelfPermission with PERMISSION_GRANTED. The settings snackbar chains
 * showSnackbar to openAppSettings, so tapping its action launches the app details screen.
 */
package org.peltaren.core.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lordaria.utils.Prefs;
import com.lordaria.utils.AndroidUtils;
import com.google.android.material.snackbar.Snackbar;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.peltaren.core.AppResources;
import org.peltaren.util.IntentLauncher;

public class PermissionUtils {

	public static final String[] LOCATION_PERMISSIONS = {
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION};

	public static final String[] STORAGE_PERMISSIONS = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE};

	public static final String[] PHONE_STATE_PERMISSIONS = {
			Manifest.permission.READ_PHONE_STATE};

	public static final String[] CAMERA_PERMISSIONS = {
			Manifest.permission.CAMERA};

	public static final String[] CONTACTS_PERMISSIONS = {
			Manifest.permission.READ_CONTACTS};

	public static final String[] CALL_PHONE_PERMISSIONS = {
			Manifest.permission.CALL_PHONE};

	/**
	 * Only a key string; nothing in this class reads or writes it.
	 */
	public static final String STATE_PERMISSIONS_DIALOG_SHOWING = "state_is_permissions_dialog_showing";

	private PermissionUtils() {
	}

    /**
     * Returns the permissions that are not currently granted, in input order, and an empty list
     * gives an empty array. Unlike hasAllPermissions, it checks storage permissions under their
     * own names with no remapping.
     */
    public static String[] filterNotGranted(List<String> permissions) {
        List<String> notGranted = new ArrayList<>();

        for (String permission : permissions) {
            if (!isGranted(permission)) {
                notGranted.add(permission);
            }
        }

        return notGranted.toArray(new String[notGranted.size()]);
    }

    /**
     * True only if every permission is granted, stopping at the first that is not, and an empty
     * list gives true. On API 33 and up each storage permission is checked as READ_MEDIA_IMAGES
     * instead, so a list holding WRITE_EXTERNAL_STORAGE passes there when image access is granted.
     */
    public static boolean hasAllPermissions(List<String> permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            for (String p : permissions) {
                // on Android 13+ storage permissions are checked as READ_MEDIA_IMAGES
                if (Objects.equals(p, Manifest.permission.READ_EXTERNAL_STORAGE)
                        || Objects.equals(p, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    p = Manifest.permission.READ_MEDIA_IMAGES;
                }

                if (!isGranted(p)) {
                    return false;
                }
            }
        } else {
            for (String p : permissions) {
                if (!isGranted(p)) {
                    return false;
                }
            }
        }
        return true;
    }

	public static boolean hasPermissions(String... permissions) {
		return hasAllPermissions(Arrays.asList(permissions));
	}

	/**
	 * The request code as a decimal string is the Prefs key, so code 3 reads key "3". It stays
	 * false until markPermissionRequested has been called with the same code.
	 */
	public static boolean isPermissionRequestHandled(int requestCode) {
		return Prefs.getBoolean(String.valueOf(requestCode), false);
	}

	private static boolean isGranted(String permission) {
		return ContextCompat.checkSelfPermission(AndroidUtils.getContext(),
				permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * The URI comes out as package:<app package>, and IntentLauncher starts the settings screen
	 * from the given activity.
	 */
	public static void openAppSettings(Activity activity) {
		// Builds a "package:" URI whose opaque part comes from AndroidUtils.getPackageName(), which the app details
		// settings screen needs as its data.
		final Uri packageUri = new Uri.Builder()
				.scheme("package")
				.opaquePart(AndroidUtils.getPackageName())
				.build();

		IntentLauncher.startActivity(activity,
				new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
						.setData(packageUri));
	}

	public static void markPermissionRequested(int requestCode) {
		Prefs.putBoolean(String.valueOf(requestCode), true);
	}

	/**
	 * True as soon as any one permission needs a rationale. A null activity or an empty argument
	 * list gives false.
	 */
	public static boolean shouldShowRationale(Activity activity, String... permissions) {
		for (String permission : permissions) {
			if (activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null and shows nothing when view is null. LENGTH_INDEFINITE has no timeout, so the
	 * snackbar stays until it is dismissed or its action is tapped.
	 */
	public static Snackbar showSnackbar(View view, @StringRes int message,
			View.OnClickListener listener) {
		if (view == null) return null;

		final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
		snackbar.setAction(AppResources.StringIds.snackbar_action, listener)
				.show();
		return snackbar;
	}

	/**
	 * The listener captures activity, so a tap opens settings from that activity even if it is
	 * called long after the snackbar was shown.
	 */
	public static Snackbar showSettingsSnackbar(final Activity activity,
			View view,
			@StringRes int message) {
		return showSnackbar(view,
				message,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openAppSettings(activity);
					}
				});
	}

	/**
	 * Source retention keeps the annotation out of class files, but its int constants are ordinary
	 * compile-time constants that callers can use as request codes.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface PermissionRequestCode {

		int REQUEST_CODE_1 = 1;
		int REQUEST_CODE_2 = 2;
		int REQUEST_CODE_3 = 3;
		int REQUEST_CODE_4 = 4;
		int REQUEST_CODE_5 = 5;
	}
}
