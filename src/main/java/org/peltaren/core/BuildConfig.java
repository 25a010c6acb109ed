package org.peltaren.core;

public final class BuildConfig {
    public static final String APPLICATION_ID = "org.peltaren.core";
    public static final String BUILD_TYPE = "release";
    public static final String DATABASE_APPLICATION_ID = "org.peltaren.core.database";
    public static final boolean DEBUG = false;
    public static final boolean ENABLED = true;
    public static final String FILES_APPLICATION_ID = "org.peltaren.files";
    public static final String PAYMENT_PUBLISHABLE_KEY = "YOUR_PAYMENT_PUBLISHABLE_KEY";
    public static final String encodedKey = "YOUR_API_KEY";
}
