package com.lordaria.utils;

import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * Short-named resource lookups; each one does what the {@link DisplayUtils} member it calls does.
 */
public final class p_2 {
    private p_2() {
    }

    /** The string of a resource id. */
    public static String s(int resId) {
        return DisplayUtils.getString(resId);
    }

    /** The string of a resource id, formatted with the arguments. */
    public static String t(int resId, Object... args) {
        // Uses getFormattedString, not the varargs getString that Res and ResUtils call.
        return DisplayUtils.getFormattedString(resId, args);
    }

    /**
     * u and getStringArray do the same lookup.
     */
    public static String[] u(int resId) {
        return DisplayUtils.getStringArray(resId);
    }

    public static String[] getStringArray(int resId) {
        return DisplayUtils.getStringArray(resId);
    }

    /** A dimension in whole pixels. */
    public static int j(int resId) {
        return DisplayUtils.getDimensionPixelSize(resId);
    }

    /** A dimension in pixels, unrounded. */
    public static float i(int resId) {
        return DisplayUtils.getDimension(resId);
    }

    public static int f(int resId) {
        return DisplayUtils.getColor(resId);
    }

    /**
     * Unlike f, which gives one colour, this gives the state list, so colour can follow pressed or
     * disabled states.
     */
    public static ColorStateList g(int resId) {
        return DisplayUtils.getColorStateList(resId);
    }

    public static Drawable l(int resId) {
        return DisplayUtils.getDrawable(resId);
    }

    /**
     * An integer resource value, not a dimension or a colour.
     */
    public static int m(int resId) {
        return DisplayUtils.getInteger(resId);
    }

    public static DisplayMetrics k() {
        return DisplayUtils.getDisplayMetrics();
    }

    public static AssetManager d() {
        return DisplayUtils.getAssets();
    }
}
