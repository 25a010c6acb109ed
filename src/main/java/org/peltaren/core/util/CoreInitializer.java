package org.peltaren.core.util;

/**
 * Sets up the core module's own state at application start, after the utilities library has its
 * context: the folder the catalogues are stored in.
 */
public final class CoreInitializer {

    private CoreInitializer() {
    }

    public static void initialize() {
        // Called only for its side effect; the returned folder is not used here.
        FileStorage.getRootDir();
    }
}
