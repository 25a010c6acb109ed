package com.lordaria.utils;

import android.util.Log;

/**
 * Short-named logging: errors go to {@link ErrorLogger}, the rest to the device log.
 */
public final class j_2 {
    /**
     * Debug, warning and error lines from this class share this tag, which differs from the tag
     * ErrorLogger uses.
     */
    private static final String TAG = "App";

    private j_2() {
    }

    /** Logs and reports an error. */
    public static void B(Throwable throwable) {
        ErrorLogger.log(throwable);
    }

    /** Logs and reports an error message. */
    public static void B(String message) {
        ErrorLogger.log(message);
    }

    /** Debug message. */
    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    /** Warning message. */
    public static void g(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    /** Warning with its cause. */
    public static void h(Throwable throwable) {
        // A warning only: it goes to the device log, never to the crash reporter.
        Log.w(TAG, String.valueOf(throwable), throwable);
    }

    /** Error message. */
    public static void p(String message) {
        // Unlike B(String), an error logged here reaches only the device log, not the crash
        // reporter.
        Log.e(TAG, String.valueOf(message));
    }
}
