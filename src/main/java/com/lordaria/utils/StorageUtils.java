package com.lordaria.utils;

import android.os.Environment;

/** External storage state. */
public final class StorageUtils {
    private StorageUtils() {
    }

    /** True when external storage is mounted for reading and writing. */
    public static boolean isExternalStorageAvailable() {
        // MEDIA_MOUNTED_READ_ONLY, like every state other than MEDIA_MOUNTED, counts as
        // unavailable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
