/*
 * Wraps resource lookups so callers need no Context. Each call resolves the context again through
 * AndroidUtils.getContext and reads from its Resources, while colours, colour lists and drawables
 * go through ContextCompat, which handles the differences between SDK levels. Several methods are
 * aliases that make the same call.
 */
package com.lordaria.utils;

import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

/**
 * Resource lookups through the application context.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    private static Resources resources() {
        // Fetched on every call and not cached, so it always follows whatever getContext returns
        // at that moment.
        return AndroidUtils.getContext().getResources();
    }

    public static String getString(int resId) {
        return resources().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        // The args fill the format placeholders of the string; getFormattedString and formatString
        // make the same call.
        return resources().getString(resId, args);
    }

    public static String getFormattedString(int resId, Object... args) {
        return resources().getString(resId, args);
    }

    public static String formatString(int resId, Object... args) {
        return resources().getString(resId, args);
    }

    public static String[] getStringArray(int resId) {
        return resources().getStringArray(resId);
    }

    public static int getInteger(int resId) {
        return resources().getInteger(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(AndroidUtils.getContext(), resId);
    }

    public static ColorStateList getColorStateList(int resId) {
        return ContextCompat.getColorStateList(AndroidUtils.getContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(AndroidUtils.getContext(), resId);
    }

    public static float getDimension(int resId) {
        // Gives float pixels for the current density. The pixel-size variants below round to an
        // int, and a non-zero size never rounds down to 0.
        return resources().getDimension(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return resources().getDimensionPixelSize(resId);
    }

    public static int getDimensionPixels(int resId) {
        return resources().getDimensionPixelSize(resId);
    }

    public static int getDimen(int resId) {
        return resources().getDimensionPixelSize(resId);
    }

    /** The dimension in pixels, or 0 when the id is not a dimension resource. */
    public static int getDimenPixelsSafe(int resId) {
        try {
            // Only NotFoundException is caught; any other failure still throws.
            return resources().getDimensionPixelSize(resId);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static DisplayMetrics getDisplayMetrics() {
        return resources().getDisplayMetrics();
    }

    public static AssetManager getAssets() {
        return AndroidUtils.getContext().getAssets();
    }
}
