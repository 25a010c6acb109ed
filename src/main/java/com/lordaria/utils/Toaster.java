package com.lordaria.utils;

/** Error messages as toasts. */
public final class Toaster {
    private Toaster() {
    }

    /**
     * Errors use the long toast duration, so they stay on screen longer.
     */
    public static void showError(int resId) {
        Toasts.showLong(resId);
    }
}
