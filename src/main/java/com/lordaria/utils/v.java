package com.lordaria.utils;

import android.view.View;

/**
 * Kotlin-side short name of the library's keyboard helper; same as {@link v_2#G(View)}.
 */
public final class v {
    private v() {
    }

    /**
     * Passes the view straight to AndroidUtils.hideKeyboard.
     */
    public static void G(View view) {
        AndroidUtils.hideKeyboard(view);
    }
}
