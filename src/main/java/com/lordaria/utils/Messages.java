package com.lordaria.utils;

/** Messages to the user, as toasts. */
public final class Messages {
    private Messages() {
    }

    /**
     * A short toast, posted to the main thread when called from another thread.
     */
    public static void show(int resId) {
        Toasts.show(resId);
    }
}
