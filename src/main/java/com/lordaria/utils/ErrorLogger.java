/*
 * Sends each error to two places: the device log under one tag, and the crash reporter. The
 * reporter records throwables as non-fatal exceptions and keeps messages as log lines. Every
 * public method funnels into the three log overloads, and the combined overload logs the message
 * before the throwable.
 */
package com.lordaria.utils;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Logs errors to the device log and reports them to the crash reporter.
 */
public final class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    private static void report(Throwable throwable) {
        // Wrapped so that a failure inside the reporter only leaves a warning, instead of throwing
        // out of the logging call.
        try {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        } catch (RuntimeException e) {
            Log.w(TAG, "crash report not sent", e);
        }
    }

    public static void log(Throwable throwable) {
        // String.valueOf keeps a null throwable from failing here; the null is still written to
        // the device log but is not reported.
        Log.e(TAG, String.valueOf(throwable), throwable);
        if (throwable != null) {
            report(throwable);
        }
    }

    public static void log(String message) {
        Log.e(TAG, String.valueOf(message));
        try {
            FirebaseCrashlytics.getInstance().log(String.valueOf(message));
        } catch (RuntimeException e) {
            Log.w(TAG, "crash log not sent", e);
        }
    }

    public static void log(String message, Throwable throwable) {
        // The message goes first, so the reporter holds it as a log line ahead of the recorded
        // exception.
        log(message);
        log(throwable);
    }

    public static void logError(Throwable throwable) {
        log(throwable);
    }

    public static void logError(String message) {
        log(message);
    }

    public static void logError(String message, Throwable throwable) {
        log(message, throwable);
    }

    public static void logException(Throwable throwable) {
        log(throwable);
    }

    public static void logException(String message, Throwable throwable) {
        log(message, throwable);
    }

    public static void error(String message, Throwable throwable) {
        log(message, throwable);
    }

    public static void logErrorWithException(Throwable throwable, String message) {
        log(message, throwable);
    }
}
