/*
 * Static access to one private SharedPreferences file, named after the application package plus
 * "_preferences" and reached through AndroidUtils.getContext. Every getter returns the default
 * when the key has no value. Every setter opens an editor, writes one key and applies it.
 */
package com.lordaria.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored values: one preferences file of the application, read and written by key.
 * Each write is applied at once to the in-memory copy, so a read right after sees it, and is then
 * saved to disk, so it survives a restart.
 */
public final class Prefs {
    private Prefs() {
    }

    /**
     * Looked up again on every call rather than kept in a field; the platform returns the same
     * cached instance for the same name, so all callers share one in-memory copy.
     */
    private static SharedPreferences prefs() {
        Context context = AndroidUtils.getContext();
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** True when a value is stored under the key. */
    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    /**
     * A key stored by another type's setter makes a getter throw ClassCastException instead of
     * returning the default; for example, putInt("k", 1) followed by getLong("k", 0) throws.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static float getFloat(String key, float defaultValue) {
        return prefs().getFloat(key, defaultValue);
    }

    public static void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** Removes the value stored under the key. */
    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
