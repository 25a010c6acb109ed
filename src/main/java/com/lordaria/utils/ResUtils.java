/*
 * Forwards string lookups with format arguments to DisplayUtils.
 */
package com.lordaria.utils;

/** String lookups. */
public final class ResUtils {
    private ResUtils() {
    }

    public static String getString(int resId, Object... args) {
        return DisplayUtils.getString(resId, args);
    }
}
