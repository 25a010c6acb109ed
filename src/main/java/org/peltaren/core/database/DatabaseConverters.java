/*
 * Room type converters, applied in pairs to move a column between storage and objects. Company2
 * and CameraPosition2 are stored as JSON text, Calendar as a decimal string of epoch millis, and
 * booleans as the integers 0 and 1.
 */
package org.peltaren.core.database;

import android.text.TextUtils;

import androidx.room.TypeConverter;

import java.util.Calendar;

import org.peltaren.core.model.CameraPosition2;
import org.peltaren.core.model.Company2;
import org.peltaren.core.network.JsonHelper;
import org.peltaren.core.util.DateUtils;

public final class DatabaseConverters {

    @TypeConverter
    public static String designCenterToJson(Company2 value) {
        return JsonHelper.toJson(value);
    }

    @TypeConverter
    public static Company2 designCenterFromJson(String value) {
        return JsonHelper.fromJson(value, Company2.class);
    }

    /* Saves Calendar as String of millis. */

    @TypeConverter
    public static Calendar stringToCalendar(String value) {
        // Null or empty input gives null. A numeric string is read as epoch millis, and any other
        // text falls through to DateUtils.parseDate.
        if (TextUtils.isEmpty(value)) return null;
        Calendar calendar = null;
        try {
            long time = Long.valueOf(value);
            calendar = Calendar.getInstance();
            calendar.clear();
            calendar.setTimeInMillis(time);
        } catch (NumberFormatException ignored) {}
        if (calendar == null) {
            // try value as date:
            calendar = DateUtils.parseDate(value);
        }
        return calendar;
    }

    @TypeConverter
    public static String calendarToString(Calendar calendar) {
        return calendar != null ? String.valueOf(calendar.getTimeInMillis()) : null;
    }

    @TypeConverter
    public static CameraPosition2 positionFromJson(String value) {
        // JSON errors are swallowed in both directions, so a malformed column reads back as null
        // instead of failing the query.
        CameraPosition2 position = null;
        try {
            position = JsonHelper.fromJson(value, CameraPosition2.class);
        } catch (Exception e) {
            // ignored
        }
        return position;
    }

    @TypeConverter
    public static String positionToJson(CameraPosition2 value) {
        String positionJson = null;
        try {
            positionJson = JsonHelper.toJson(value);
        } catch (Exception e) {
            // ignored
        }
        return positionJson;
    }

    @TypeConverter
    public static boolean intToBoolean(int value) {
        // Only 1 maps to true; 0, 2 and -1 all read as false.
        return value == 1;
    }

    @TypeConverter
    public static int booleanToInt(boolean value) {
        return value ? 1 : 0;
    }
}
