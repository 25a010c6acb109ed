/*
 * Holds fixed build constants for a release, non-debug build with an empty flavor, version 1.1.2
 * and code 101002.
 */
package com.lordaria.utils;

public final class BuildInfo {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String LIBRARY_PACKAGE_NAME = "com.example.utils";
    public static final int VERSION_CODE = 101002;
    public static final String VERSION_NAME = "1.1.2";
}
