/*
 * Delegates to AndroidUtils, so text made only of whitespace also counts as empty.
 */
package com.lordaria.utils;

/** General checks. */
public final class Utils {
    private Utils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return AndroidUtils.isEmpty(text);
    }
}
