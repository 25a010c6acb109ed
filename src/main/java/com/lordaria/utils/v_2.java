package com.lordaria.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Short-named entry points of the library's Android helpers; each one does what the
 * {@link AndroidUtils} member it calls does.
 */
public final class v_2 {
    private v_2() {
    }

    /** Initialises the library with the application context; runs first in onCreate. */
    public static void H(Context context, boolean featureEnabled) {
        AndroidUtils.init(context, featureEnabled);
    }

    /** The application context. */
    public static Context m() {
        // The same context Toasts and l_2 use to show toasts and open preferences.
        return AndroidUtils.getContext();
    }

    /** True when a network connection is up. */
    public static boolean z() {
        return AndroidUtils.isOnline();
    }

    /** True for null, empty or blank text. */
    public static boolean L(CharSequence text) {
        return AndroidUtils.isEmpty(text);
    }

    /** True when the view holds no text. */
    public static boolean K(TextView view) {
        return AndroidUtils.isEmpty(view);
    }

    /** True when any of the views holds no text. */
    public static boolean M(TextView[] views) {
        // The whole array is passed on, so the rule for an empty or null array is
        // AndroidUtils.isAnyEmpty's.
        return AndroidUtils.isAnyEmpty(views);
    }

    /** True for a well-formed e-mail address. */
    public static boolean S(CharSequence email) {
        return AndroidUtils.isValid(email);
    }

    /** Hides the soft keyboard from the view's window. */
    public static void G(View view) {
        AndroidUtils.hideKeyboard(view);
    }

    /** Focuses the view and shows the soft keyboard for it. */
    public static void b0(View view) {
        AndroidUtils.showKeyboard(view);
    }

    /** The app's package name. */
    public static String q() {
        return AndroidUtils.getPackageName();
    }

    /** The app's version code. */
    public static int v() {
        // The same number for every call within one installed build.
        return AndroidUtils.getVersionCode();
    }

    /** The platform's SDK level. */
    public static int l() {
        return AndroidUtils.getSdkInt();
    }

    /** True from Lollipop (API 21) on. */
    public static boolean E() {
        return AndroidUtils.hasLollipop();
    }

    /** True from Marshmallow (API 23) on. */
    public static boolean F() {
        return AndroidUtils.hasMarshmallow();
    }
}
