package org.peltaren.phone;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.peltaren.phone";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1026123;
  public static final String VERSION_NAME = "1.2.6123";
  // Field from the project's build config.
  public static final boolean ENABLED_FLAG = true;
}
