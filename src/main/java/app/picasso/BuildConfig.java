package app.picasso;

public final class BuildConfig {
    public static final boolean isDebug = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.example.utils.picasso";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 101002;
    public static final String VERSION_NAME = "1.1.2";
}
