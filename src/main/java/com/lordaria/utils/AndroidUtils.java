/*
 * Keeps a static application context set by init and offers static helpers built on it:
 * connectivity, blank-text and e-mail checks, the soft keyboard, tablet detection, the SDK level,
 * and package and device identity. Every helper that needs a context goes through getContext,
 * which prefers the application the platform reports as running and falls back to the stored one.
 * Before init and before any application exists, getContext returns null, and the helpers that use
 * it throw a NullPointerException.
 */
package com.lordaria.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * The library's hold on the application context, with the device, network and keyboard checks the
 * app calls. {@link #init(Context, boolean)} runs first, from the application's onCreate.
 */
public final class AndroidUtils {
    private static Context appContext;
    private static boolean featureEnabled;

    private AndroidUtils() {
    }

    public static void init(Context context, boolean isFeatureEnabled) {
        // Stores the application context rather than the given one, so the static field does not
        // hold an Activity passed in; the given context is used only when it has no application
        // context.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        featureEnabled = isFeatureEnabled;
    }

    /**
     * The running application (looked up through the platform's ActivityThread, so a new
     * application process-wide is always the one returned); the context given to init when none
     * is running.
     */
    @SuppressLint("PrivateApi")
    public static Context getContext() {
        try {
            // Calls the static ActivityThread.currentApplication through reflection; the target of
            // invoke is null because the method is static.
            Context current = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (current != null) {
                return current;
            }
        } catch (Exception e) {
            // no application yet
        }
        // Reached when reflection fails or reports no application; this is null if init has not
        // run either.
        return appContext;
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static Context context() {
        return getContext();
    }

    public static boolean isFeatureEnabled() {
        return featureEnabled;
    }

    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only a connected network counts, not one that is still connecting, and no active network
        // gives false.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isOnline();
    }

    public static boolean isEmpty(CharSequence text) {
        // True for null, for empty text and for text made only of whitespace.
        return TextUtils.isEmpty(text) || TextUtils.getTrimmedLength(text) == 0;
    }

    public static boolean isEmpty(TextView view) {
        // A null view counts as empty, as does a view whose text is blank.
        return view == null || isEmpty(view.getText());
    }

    /** True when any of the views has no text. */
    public static boolean isAnyEmpty(TextView[] views) {
        // Stops at the first empty view. An empty array gives false, and a null array throws.
        for (TextView view : views) {
            if (isEmpty(view)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isValid(CharSequence email) {
        // Null or empty text is rejected before the pattern runs, and the match must cover the
        // whole text.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Hides the keyboard for the window that the view belongs to, found through its window
        // token.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Focus is requested first because showSoftInput acts on the view that takes the input.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static boolean isTablet() {
        // A device counts as a tablet when its smallest width is at least 600 dp or when its
        // layout size class is large or larger; either test alone is enough.
        return getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600
                || (getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static int getSdkVersion() {
        // Same value as getSdkInt.
        return Build.VERSION.SDK_INT;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean hasMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    /** The app's version code, or 0 when the package manager does not know it. */
    public static int getVersionCode() {
        try {
            PackageInfo info = getContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        // Reads ANDROID_ID from the secure settings through the content resolver of the current
        // context.
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
