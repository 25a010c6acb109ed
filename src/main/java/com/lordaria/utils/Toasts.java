/*
 * Static helpers that show toasts from any thread. Every public method funnels into post with a
 * short or long duration; resource ids are first turned into text by DisplayUtils.
 */
package com.lordaria.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Short messages on screen (toasts), shown on the main thread whatever thread asks.
 */
public final class Toasts {
    /** The text shown for a feature that is not there yet. */
    static final String NOT_AVAILABLE = "Not available yet";

    private Toasts() {
    }

    /**
     * Null text shows nothing. On the main thread the toast is shown at once, which keeps it in
     * order with other main-thread work; from any other thread it is posted to the main looper.
     */
    private static void post(final CharSequence text, final int duration) {
        if (text == null) {
            return;
        }
        Runnable show = () -> android.widget.Toast.makeText(AndroidUtils.getContext(), text, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static void show(CharSequence text) {
        post(text, android.widget.Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        post(DisplayUtils.getString(resId), android.widget.Toast.LENGTH_SHORT);
    }

    public static void showShort(CharSequence text) {
        post(text, android.widget.Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        post(text, android.widget.Toast.LENGTH_LONG);
    }

    public static void showLong(int resId) {
        post(DisplayUtils.getString(resId), android.widget.Toast.LENGTH_LONG);
    }

    /** Tells the user that the feature is not available yet. */
    public static void showNotAvailable() {
        show(NOT_AVAILABLE);
    }
}
