package com.lordaria.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Short-named stored values: one preferences file of the application, read and written by key.
 * Each write is applied at once to the in-memory copy, so a read right after sees it, and is then
 * saved to disk, so it survives a restart.
 */
public final class l_2 {
    private l_2() {
    }

    private static SharedPreferences prefs() {
        Context context = AndroidUtils.getContext();
        // Package name plus "_preferences" is the file
        // PreferenceManager.getDefaultSharedPreferences opens, so both see the same values. The
        // platform caches the instance per file name, so looking it up on every call is cheap.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** True when a value is stored under the key. */
    public static boolean b(String key) {
        return prefs().contains(key);
    }

    /**
     * Getters return the default when the key is missing. A value stored under the key with
     * another type makes them throw ClassCastException.
     */
    public static boolean j(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void F(String key, boolean value) {
        // apply() returns before the disk write and reports no failure of it.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int n(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void B(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long p(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static void C(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static float l(String key, float defaultValue) {
        return prefs().getFloat(key, defaultValue);
    }

    public static void A(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public static String r(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void D(String key, String value) {
        // A null value removes the key, as putString(key, null) does.
        prefs().edit().putString(key, value).apply();
    }

    /** Removes the value stored under the key. */
    public static void J(String key) {
        prefs().edit().remove(key).apply();
    }
}
