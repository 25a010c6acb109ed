/*
 * Thin forwards to AndroidUtils: a null view counts as empty, and a null view is ignored when
 * hiding the keyboard.
 */
package com.lordaria.utils;

import android.view.View;
import android.widget.TextView;

/** View checks and keyboard handling. */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static boolean isEmpty(TextView view) {
        return AndroidUtils.isEmpty(view);
    }

    public static void hideKeyboard(View view) {
        AndroidUtils.hideKeyboard(view);
    }
}
