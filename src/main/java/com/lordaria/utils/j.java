package com.lordaria.utils;

/** Kotlin-side short name of the error log; same as {@link j_2#B(Throwable)}. */
public final class j {
    private j() {
    }

    /**
     * A null throwable is logged but not reported. A message goes to the reporter's log.
     */
    public static void B(Throwable throwable) {
        ErrorLogger.log(throwable);
    }

    public static void B(String message) {
        ErrorLogger.log(message);
    }
}
