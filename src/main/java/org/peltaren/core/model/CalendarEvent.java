/*
 * Room entity for rows of "EventTable", converted through DatabaseConverters, whose integer type
 * code decides how the event is titled and colored. For notes, the data string holds a numeric
 * status that getStatusText and getStatusResId turn into a status string and color. Other types
 * use the stored title or a fixed string. getDays expands the event into the start-of-day
 * timestamps it spans, and EventComparator orders events with notes ahead of the rest. The note
 * paths parse data with Integer.valueOf, so they expect it to be null, empty or a decimal integer.
 */
package org.peltaren.core.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.lordaria.utils.Res;

import org.peltaren.core.R;
import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

@Entity(tableName = CalendarEvent.TABLE_NAME)
@TypeConverters(DatabaseConverters.class)
public class CalendarEvent extends BaseTable implements Identifiable {

    public static final String TABLE_NAME = "EventTable";

    /**
     * Source-retention int constants used as the type column's values; NO_TYPE and any value
     * outside 0 to 12 reach the default branch or starting value of each switch below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {

        int NO_TYPE = -1;

        int NOTE = 0;
        int CALL = 1;
        int MEETING = 2;
        int VISIT = 3;
        int INSPECTION = 4;
        int TASK = 5;
        int EMAIL = 6;
        int PHOTO = 7;
        int REPORT = 8;
        int PAYMENT = 9;
        int CONTRACT = 10;
        int REMINDER = 11;
        int OTHER = 12;
    }

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private long id;

    @ColumnInfo(name = "created_at")
    private Calendar createdAt;

    @ColumnInfo(name = "date")
    private Calendar date;

    @ColumnInfo(name = "date_end")
    private Calendar dateEnd;

    /**
     * Holds one of the EventType constants, though setType stores any int without checking.
     */
    @ColumnInfo(name = "type")
    @EventType
    private int type;

    /**
     * Meaning depends on type; for NOTE it is parsed as the integer status.
     */
    @ColumnInfo(name = "data")
    private String data;

    @ColumnInfo(name = "title")
    private String title;

    @ColumnInfo(name = "target_id")
    private long targetId;

    @ColumnInfo(name = "customer_id")
    private int customerId;

    @ColumnInfo(name = "google_synced")
    private boolean googleSynced;

    @SuppressLint("SwitchIntDef")
    private int getStatusResId(int status) {
        // Status 0 and any value other than 1 to 5 keep this starting color, e.g. status 7 yields
        // status_0.
        int color = R.color.status_0;

        switch (status) {
            case 1:
                color = R.color.status_1;
                break;

            case 2:
                color = R.color.status_2;
                break;

            case 4:
                color = R.color.status_4;
                break;

            case 3:
                color = R.color.status_3;
                break;

            case 5:
                color = R.color.status_5;
                break;
        }

        return Res.getColor(color);
    }

    @SuppressLint("SwitchIntDef")
    private String getStatusText(int status) {
        int stringId;

        switch (status) {
            case 1:
                stringId = R.string.status_1;
                break;

            case 2:
                stringId = R.string.status_2;
                break;

            case 4:
                stringId = R.string.status_4;
                break;

            case 3:
                stringId = R.string.status_3;
                break;

            case 5:
                stringId = R.string.status_5;
                break;

            // Unknown statuses share status_0 with status 0, matching the starting color in
            // getStatusResId.
            default:
            case 0:
                stringId = R.string.status_0;
                break;
        }

        return Res.getString(stringId);
    }

    @EventType
    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public long getTargetId() {
        return targetId;
    }

    @SuppressLint("SwitchIntDef")
    public String getTitleText() {
        String res;

        switch (type) {
            case CalendarEvent.EventType.NOTE:
                // A note with null or empty data gets a null title; non-numeric data makes
                // Integer.valueOf throw NumberFormatException.
                res = null;
                String value = getData();
                if (!TextUtils.isEmpty(value)) {
                    res = getStatusText(Integer.valueOf(value));
                }
                break;

            // Email and photo events share one fixed string, so their stored title is not shown.
            case EventType.EMAIL:
            case EventType.PHOTO:
                res = Res.getString(R.string.event_email);
                break;

            case EventType.REPORT:
                res = Res.getString(R.string.event_report);
                break;

            // Every other type, including NO_TYPE, falls back to the stored title, which may be
            // null.
            default:
                res = title;
                break;
        }

        return res;
    }

    public boolean isGoogleSynced() {
        return googleSynced;
    }

    /**
     * Compares calendar year and day of year, reading the timestamp in the default time zone; date
     * must be non-null. The same day of year in two different years returns false.
     */
    public boolean isSameDay(long timestamp) {
        Calendar dateToCompare = Calendar.getInstance();
        dateToCompare.setTimeInMillis(timestamp);
        return date.get(Calendar.YEAR) == dateToCompare.get(Calendar.YEAR)
                && date.get(Calendar.DAY_OF_YEAR) == dateToCompare.get(Calendar.DAY_OF_YEAR);
    }

    public void setCreatedAt(Calendar createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * The Integer is unboxed into the int field, so passing null throws NullPointerException.
     */
    public void setCustomerId(Integer value) {
        customerId = value;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setDateEnd(Calendar dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setGoogleSynced(boolean googleSynced) {
        this.googleSynced = googleSynced;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public long getId2() {
        // Returns the same primary key as getId.
        return id;
    }

    public Calendar getDate() {
        return date;
    }

    @SuppressLint("SwitchIntDef")
    public int getIconResId() {
        // NO_TYPE and unlisted types keep this default color, since the switch has no default
        // branch.
        int defaultColorId = R.color.event_default;
        int res = Res.getColor(defaultColorId);

        switch (type) {
            case EventType.NOTE:
                if (!TextUtils.isEmpty(data)) {
                    // Uses the same status parsing as getTitleText, so a note's color and title
                    // agree; empty data keeps the default color.
                    res = getStatusResId(Integer.valueOf(data));
                }
                break;

            case EventType.CALL:
                res = Res.getColor(defaultColorId);
                break;

            case EventType.MEETING:
                res = Res.getColor(R.color.event_meeting);
                break;

            case EventType.VISIT:
                res = Res.getColor(R.color.event_visit);
                break;

            case EventType.INSPECTION:
                res = Res.getColor(R.color.event_inspection);
                break;

            case EventType.TASK:
                res = Res.getColor(R.color.event_task);
                break;

            case EventType.EMAIL:
                res = Res.getColor(R.color.event_email);
                break;

            case EventType.PHOTO:
                res = Res.getColor(R.color.event_photo);
                break;

            case EventType.REPORT:
                res = Res.getColor(R.color.event_report);
                break;

            // Payments reuse the task color.
            case EventType.PAYMENT:
                res = Res.getColor(R.color.event_task);
                break;

            case EventType.CONTRACT:
                res = Res.getColor(R.color.event_contract);
                break;

            case EventType.REMINDER:
                res = Res.getColor(R.color.event_reminder);
                break;

            case EventType.OTHER:
                res = Res.getColor(R.color.event_other);
                break;
        }

        return res;
    }

    public Calendar getCreatedAt() {
        return createdAt;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getData() {
        return data;
    }

    public Calendar getDateEnd() {
        return dateEnd;
    }

    // Start of every day covered by the event, from its date up to its end date
    public List<Long> getDays() {
        // Stays empty when date is null; otherwise it holds at least the start day.
        List<Long> days = new ArrayList<>();
        if (date != null) {
            // A note without an end date is stretched to the current time, and this is written
            // into dateEnd itself, so getDateEnd returns it afterwards.
            if (dateEnd == null && type == EventType.NOTE) {
                dateEnd = Calendar.getInstance();
            }

            // Clearing before setting year and day of year leaves local midnight, so each entry is
            // the start of a day whatever the event's hour.
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(Calendar.YEAR, date.get(Calendar.YEAR));
            calendar.set(Calendar.DAY_OF_YEAR, date.get(Calendar.DAY_OF_YEAR));
            days.add(calendar.getTimeInMillis());
            if (dateEnd != null) {
                Calendar calendarEnd = Calendar.getInstance();
                calendarEnd.clear();
                calendarEnd.set(Calendar.YEAR, dateEnd.get(Calendar.YEAR));
                calendarEnd.set(Calendar.DAY_OF_YEAR, dateEnd.get(Calendar.DAY_OF_YEAR));
                // Steps one day at a time up to the end day's midnight, and add carries over into
                // the next year. Example: date 30 March 15:00 and dateEnd 1 April 09:00 give
                // midnights for 30 March, 31 March and 1 April. An end day on or before the start
                // day adds nothing more.
                while (calendar.compareTo(calendarEnd) < 0) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    days.add(calendar.getTimeInMillis());
                }
            }
        }
        return days;
    }

    // Notes come first, ordered by their numeric data; other events are ordered by date
    public static class EventComparator implements Comparator<CalendarEvent> {

        private int compareDataValues(CalendarEvent planboard1, CalendarEvent planboard2) {
            Integer value1 = planboard1.data != null ? Integer.valueOf(planboard1.data) : null;
            Integer value2 = planboard2.data != null ? Integer.valueOf(planboard2.data) : null;

            if (value1 != null && value2 != null) {
                // Ascending numeric order, the same result as Integer.compare.
                return value1 > value2 ? 1 : (value1.equals(value2) ? 0 : -1);
            }

            // A note with null data compares as smaller than a note with data, and equal to
            // another such note. Non-numeric data throws NumberFormatException.
            return value1 != null ? 1 : (value2 != null ? -1 : 0);
        }

        @Override
        public int compare(CalendarEvent planboard1, CalendarEvent planboard2) {
            // Null events and events without a date sort before dated ones and compare equal to
            // each other.
            if (planboard1 == null || planboard1.date == null) {
                return (planboard2 == null || planboard2.date == null) ? 0 : -1;
            } else if (planboard2 == null || planboard2.date == null) {
                return 1;
            }

            // Among dated events, a note precedes any non-note whatever their dates; date order
            // applies only between two non-notes.
            if (planboard1.type == EventType.NOTE) {
                if (planboard2.type == EventType.NOTE) {
                    return compareDataValues(planboard1, planboard2);
                } else {
                    return -1;
                }
            } else if (planboard2.type == EventType.NOTE) {
                return 1;
            }

            // Calendar.compareTo orders by the millisecond instant.
            return planboard1.date.compareTo(planboard2.date);
        }
    }
}
