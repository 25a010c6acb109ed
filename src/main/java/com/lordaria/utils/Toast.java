package com.lordaria.utils;

/** Toasts by resource id. */
public final class Toast {
    private Toast() {
    }

    /**
     * Shares its simple name with android.widget.Toast, so code in this package must spell out the
     * platform class in full.
     */
    public static void show(int resId) {
        Toasts.show(resId);
    }
}
