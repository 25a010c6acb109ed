package com.lordaria.utils;

/** Error log for stream subscribers. */
public final class Logger {
    private Logger() {
    }

    /**
     * Same as ErrorLogger.log(Throwable): always logged, and reported when not null.
     */
    public static void logError(Throwable throwable) {
        ErrorLogger.log(throwable);
    }
}
