package com.lordaria.utils;

/**
 * Short-named toasts; each one does what the {@link Toasts} member it calls does.
 */
public final class u_2 {
    /** The text shown for a feature that is not there yet. */
    static final String NOT_AVAILABLE = "Not available yet";

    private u_2() {
    }

    public static void f(int resId) {
        Toasts.show(resId);
    }

    public static void g(CharSequence text) {
        Toasts.show(text);
    }

    /**
     * j is the long-duration form of f.
     */
    public static void j(int resId) {
        Toasts.showLong(resId);
    }

    /** Tells the user that the feature is not available yet. */
    public static void e() {
        // Plain text, not a string resource, so it is not translated.
        Toasts.show(NOT_AVAILABLE);
    }
}
