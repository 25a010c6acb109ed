/*
 * Static wrappers over android.util.Log that write every entry under the one tag "LogUtils", at
 * debug, warning or error level. String.valueOf turns a null message into the text "null", and the
 * Throwable overloads log the throwable's text along with its stack trace.
 */
package com.lordaria.utils;

import android.util.Log;

/** Device log. */
public final class LogUtils {
    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void w(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void w(Throwable throwable) {
        Log.w(TAG, String.valueOf(throwable), throwable);
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
