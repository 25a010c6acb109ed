/*
 * Static helpers that write and read screen arguments in an Android Bundle under fixed string
 * keys. Most writers skip a null bundle. Readers fall back on a null bundle or an absent key: -1
 * for ids, dates and ground resolution, 1 for the measurement step, false for booleans, and null
 * for strings and parcelables. The containsKey check matters for numbers: a stored 0 comes back as
 * 0, while a missing key gives the fallback. Public keys can be used directly by callers; private
 * keys are reached only through the typed helpers.
 */
package org.peltaren.phone.util;

import android.location.Address;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class BundleArgs {
    /**
     * Keys callers may use directly with the generic putInt, putString or getInt helpers.
     */
    public final static String
            KEY_CUSTOMER_ID = "key_customer_id",
            KEY_MEASUREMENT_STEP = "key_measurement_step",
            KEY_PRODUCT_ID = "key_product_id",
            KEY_DESCRIPTION_ID = "key_description_id",
            KEY_PHOTO_ID = "key_photo_id",
            KEY_URL = "key_url",
            KEY_CAMERA_POSITION = "key_camera_position",
            KEY_MEASUREMENT_ID = "key_measurement_id";
    /**
     * Keys reachable only through this class's typed helpers.
     */
    private final static String
            KEY_TASK_ID = "key_task_id",
            KEY_ADDRESS = "key_address",
            KEY_SEARCH_ADDRESS = "key_search_address",
            KEY_DETECTED_ADDRESS = "key_detected_address",
            KEY_GROUND_RESOLUTION = "key_ground_resolution",
            KEY_IMAGE_PATH = "key_image_path",
            KEY_COMPANY_ID = "key_company_id",
            KEY_TEMP_SAVE = "key_temp_save",
            KEY_INSPECTION_ID = "key_inspection_id",
            KEY_SECTION_ID = "key_section_id",
            KEY_SECTION_PHOTO_ID = "key_section_photo_id",
            KEY_LOCATION = "key_location",
            KEY_SCREEN_NAME = "key_screen_name",
            KEY_DATE = "key_date",
            KEY_TILSE_FILE = "key_tilse_file";


    /**
     * True for a non-null bundle holding the key, whatever type or value is stored under it.
     */
    public static boolean hasCustomerId(Bundle args) {
        return args != null && args.containsKey(KEY_CUSTOMER_ID);
    }

    public static boolean hasDate(Bundle args) {
        return args != null && args.containsKey(KEY_DATE);
    }

    public static boolean hasMeasurementStep(Bundle args) {
        return args != null && args.containsKey(KEY_MEASUREMENT_STEP);
    }

    public static void putAddress(Bundle args, Address value) {
        putParcelable(args, KEY_ADDRESS, value);
    }

    /**
     * Public, so callers can store a flag under any key; a null bundle is skipped.
     */
    public static void putBoolean(Bundle args, String key, boolean value) {
        if (args != null) {
            args.putBoolean(key, value);
        }
    }

    public static void putCameraPosition(Bundle args, CameraPosition value) {
        putParcelable(args, KEY_CAMERA_POSITION, value);
    }

    public static void putCompanyId(Bundle args, long value) {
        putLong(args, KEY_COMPANY_ID, value);
    }

    public static void putCustomerId(Bundle args, int value) {
        putInt(args, KEY_CUSTOMER_ID, value);
    }

    public static void putDate(Bundle args, long value) {
        putLong(args, KEY_DATE, value);
    }

    public static void putDescriptionId(Bundle args, long value) {
        putLong(args, KEY_DESCRIPTION_ID, value);
    }

    public static void putDetectedAddress(Bundle args, String value) {
        putString(args, KEY_DETECTED_ADDRESS, value);
    }

    /**
     * Used only for ground resolution; a null bundle is skipped.
     */
    private static void putDouble(Bundle args, String key, double value) {
        if (args != null) {
            args.putDouble(key, value);
        }
    }

    private static void putFloat(Bundle args, String key, float value) {
        if (args != null) {
            args.putFloat(key, value);
        }
    }

    public static void putGroundResolution(Bundle args, double value) {
        putDouble(args, KEY_GROUND_RESOLUTION, value);
    }

    public static void putImagePath(Bundle args, String value) {
        putString(args, KEY_IMAGE_PATH, value);
    }

    public static void putInspectionId(Bundle args, long value) {
        putLong(args, KEY_INSPECTION_ID, value);
    }

    /**
     * Public entry for int values under any key; the typed int writers go through here.
     */
    public static void putInt(Bundle args, String key, int value) {
        if (args != null) {
            args.putInt(key, value);
        }
    }

    public static void putLocation(Bundle args, LatLng value) {
        putParcelable(args, KEY_LOCATION, value);
    }

    /**
     * Backs all the long-valued writers; a null bundle is skipped.
     */
    private static void putLong(Bundle args, String key, long value) {
        if (args != null) {
            args.putLong(key, value);
        }
    }

    public static void putMeasurementId(Bundle args, int value) {
        putInt(args, KEY_MEASUREMENT_ID, value);
    }

    public static void putMode(Bundle args, int value) {
        putInt(args, KEY_MEASUREMENT_ID, value);
    }

    public static void putMeasurementStep(Bundle args, int value) {
        putInt(args, KEY_MEASUREMENT_STEP, value);
    }

    /**
     * Backs the address, camera position and location writers.
     */
    private static void putParcelable(Bundle args, String key, Parcelable value) {
        if (args != null) {
            args.putParcelable(key, value);
        }
    }

    public static void putPhotoId(Bundle args, int value) {
        putInt(args, BundleArgs.KEY_PHOTO_ID, value);
    }

    public static void putProductId(Bundle args, long value) {
        putLong(args, KEY_PRODUCT_ID, value);
    }

    public static void putScreenName(Bundle args, String value) {
        putString(args, KEY_SCREEN_NAME, value);
    }

    public static void putSearchAddress(Bundle args, String value) {
        putString(args, KEY_SEARCH_ADDRESS, value);
    }

    public static void putSectionId(Bundle args, long value) {
        putLong(args, KEY_SECTION_ID, value);
    }

    public static void putSectionPhotoId(Bundle args, long value) {
        putLong(args, KEY_SECTION_PHOTO_ID, value);
    }

    public static void putString(Bundle args, String key, String value) {
        if (args != null) {
            args.putString(key, value);
        }
    }

    public static void putTaskId(Bundle args, int value) {
        putInt(args, KEY_TASK_ID, value);
    }

    public static void putTempSave(Bundle args, boolean value) {
        putBoolean(args, KEY_TEMP_SAVE, value);
    }
    /**
     * Unlike the other writers, this calls the bundle directly, so args must be non-null.
     */
    public static void putTilseFile(Bundle args, String path) {
        args.putString(KEY_TILSE_FILE, path);
    }

    public static Address getAddress(Bundle args) {
        return getParcelable(args, KEY_ADDRESS);
    }

    /**
     * Returns the stored value when present; a missing key or a null bundle gives false.
     */
    public static boolean getBoolean(Bundle args, String key) {
        return args != null && args.containsKey(key) && args.getBoolean(key);
    }

    public static CameraPosition getCameraPosition(Bundle args) {
        return getParcelable(args, KEY_CAMERA_POSITION);
    }

    /**
     * -1 means the company id was never put.
     */
    public static long getCompanyId(Bundle args) {
        return getLong(args, KEY_COMPANY_ID, -1);
    }

    public static int getCustomerId(Bundle args) {
        return getInt(args, KEY_CUSTOMER_ID, -1);
    }

    public static long getDate(Bundle args) {
        return getLong(args, KEY_DATE, -1);
    }

    public static long getDescriptionId(Bundle args) {
        return getLong(args, KEY_DESCRIPTION_ID, -1);
    }

    public static String getDetectedAddress(Bundle args) {
        return getString(args, KEY_DETECTED_ADDRESS);
    }

    /**
     * Used for ground resolution, where -1 means absent.
     */
    private static double getDouble(Bundle args, String key, double defaultValue) {
        return args != null && args.containsKey(key) ? args.getDouble(key) : defaultValue;
    }

    private static float getFloat(Bundle args, String key, float defaultValue) {
        return args != null && args.containsKey(key) ? args.getFloat(key) : defaultValue;
    }

    public static double getGroundResolution(Bundle args) {
        return getDouble(args, KEY_GROUND_RESOLUTION, -1);
    }

    public static String getImagePath(Bundle args) {
        return getString(args, KEY_IMAGE_PATH);
    }

    public static long getInspectionId(Bundle args) {
        return getLong(args, KEY_INSPECTION_ID, -1);
    }

    /**
     * Example: a stored 0 returns 0, while a missing key returns defaultValue.
     */
    public static int getInt(Bundle args, String key, int defaultValue) {
        return args != null && args.containsKey(key) ? args.getInt(key) : defaultValue;
    }

    public static boolean isTempSave(Bundle args) {
        return getBoolean(args, KEY_TEMP_SAVE);
    }

    public static LatLng getLocation(Bundle args) {
        return getParcelable(args, KEY_LOCATION);
    }

    private static long getLong(Bundle args, String key, long defaultValue) {
        return args != null && args.containsKey(key) ? args.getLong(key) : defaultValue;
    }

    public static int getMeasurementId(Bundle args) {
        return getInt(args, KEY_MEASUREMENT_ID, -1);
    }

    public static int getMeasurementStep(Bundle args) {
        // Falls back to 1, not -1, when no step was put.
        return getInt(args, KEY_MEASUREMENT_STEP, 1);
    }

    /**
     * The result is cast to whatever type the caller assigns it to. A value of another type under
     * the key fails with ClassCastException at that call site.
     */
    private static <T extends Parcelable> T getParcelable(Bundle args, String key) {
        return args != null && args.containsKey(key) ? args.getParcelable(key) : null;
    }

    public static int getPhotoId(Bundle args) {
        return getInt(args, BundleArgs.KEY_PHOTO_ID, -1);
    }

    public static long getProductId(Bundle args) {
        return getLong(args, KEY_PRODUCT_ID, -1);
    }

    public static String getScreenName(Bundle args) {
        return getString(args, KEY_SCREEN_NAME);
    }

    public static String getSearchAddress(Bundle args) {
        return getString(args, KEY_SEARCH_ADDRESS);
    }

    public static long getSectionId(Bundle args) {
        return getLong(args, KEY_SECTION_ID, -1);
    }

    public static long getSectionPhotoId(Bundle args) {
        return getLong(args, KEY_SECTION_PHOTO_ID, -1);
    }

    public static String getString(Bundle args, String key) {
        // A key holding null also returns null, the same as an absent key.
        return args != null && args.containsKey(key) ? args.getString(key) : null;
    }

    public static int getTaskId(Bundle args) {
        return getInt(args, KEY_TASK_ID, -1);
    }

    public static String getTilseFile(Bundle args) {
        // A null bundle gives null. A bundle without the key, or with null under it, gives an
        // empty string, because that is the default passed to getString.
        return args != null ? args.getString(KEY_TILSE_FILE, "") : null;
    }
}
