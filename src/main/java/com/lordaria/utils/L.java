package com.lordaria.utils;

/** Short error log. */
public final class L {
    private L() {
    }

    /**
     * Logged in every case, but reported only when the throwable is not null.
     */
    public static void e(Throwable throwable) {
        ErrorLogger.log(throwable);
    }
}
