/*
 * Abstract base for repositories over the shared RoofingDatabase. It keeps a context, that
 * context's ContentResolver and the database reference, and gives subclasses helpers for log
 * entries, calendar events, batched calls, SQL string building and bulk insert-or-update. Each
 * write helper except saveMessage ends by calling notifyChange with the affected URI, so content
 * observers learn of the change. notifyChange stops sending when setNotifyEnabled turns it off,
 * after close(), and permanently after one SecurityException; after close() isReady() returns
 * false.
 */
package org.peltaren.core.database;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.AndroidUtils;

import app.data.mapper.EntityMapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

import org.peltaren.core.model.CalendarEvent;
import org.peltaren.core.model.Identifiable;
import org.peltaren.core.model.LogEntry;
import org.peltaren.core.service.CalendarService;

import io.reactivex.functions.Function;
import io.reactivex.functions.Consumer;

public abstract class BaseRepository {

    /**
     * Sentinel for an id that has not been assigned yet. normalizeId, normalizeLongId and
     * normalizeIds turn it into 0 before a write.
     */
    public static final int NO_ID = -1;
    public static final int ONE = 1;

    /**
     * Matches the regex metacharacters { } ( ) [ ] . + * ? ^ $ \ and |, and escapeSql puts a
     * backslash before each one.
     */
    private static final Pattern SPECIAL_CHARS_PATTERN = Pattern.compile("[{}()\\[\\].+*?^$\\\\|]");

    /**
     * Rewrites a -1 _id to 0 in place and leaves any other value as it is. It returns without
     * change when values is null or has no _id key.
     */
    static void normalizeIds(ContentValues values) {
        if (values == null || !values.containsKey(ColumnNames.UNDERSCORE_ID)) {
            return;
        }

        values.put(ColumnNames.UNDERSCORE_ID, normalizeId(values.getAsInteger(ColumnNames.UNDERSCORE_ID)));
    }

    /**
     * Wraps the value in % and turns each space into %, so the words must appear in order with
     * anything between them: "red roof" gives "%red%roof%". Null becomes "%%", which LIKE matches
     * against any non-null text.
     */
    public static String toContainsPattern(String value) {
        value = value == null ? "" : value;
        return "%" + value.replace(" ", "%") + "%";
    }

    /**
     * Unlike toContainsPattern, this keeps spaces literal: "red roof" gives "%red roof%".
     */
    public static String toLikePattern(String value) {
        value = value == null ? "" : value;
        return "%" + value + "%";
    }

    /**
     * Used only for its getItemUri and getBaseUri, which build the URIs that insertEvent and
     * clearEventsByType notify.
     */
    protected CalendarEvent eventCache = new CalendarEvent();

    private Context context;
    private ContentResolver resolver;
    private boolean notifyEnabled = true;
    /**
     * notifyChange clears this on the first SecurityException and nothing sets it back, unlike
     * notifyEnabled, which callers switch.
     */
    private boolean notificationsAllowed = true;

    protected RoofingDatabase database;

    public BaseRepository(Context context) {
        // A null context falls back to the one AndroidUtils.getContext() returns, but getInstance below still
        // receives the original argument.
        this.context = context != null ? context : AndroidUtils.getContext();
        resolver = this.context.getContentResolver();
        database = RoofingDatabase.getInstance(context);
    }

    /**
     * Stamps the entry with the current time and normalizes its log id before cityDao inserts it.
     * No change notification is sent.
     */
    public void saveMessage(String type, long contentId, String message) {
        LogEntry log = new LogEntry();
        log.setTargetType(type);
        log.setTargetId(contentId);
        log.setMessage(message);
        log.setDate(Calendar.getInstance());
        log.setLogId(normalizeLongId(log.getLogId()));
        database.cityDao().insertLog(log);
    }

    /**
     * Only -1 maps to 0: normalizeId(-1) is 0, while 0, 5 or -2 come back unchanged.
     */
    public static int normalizeId(int id) {
        return id == NO_ID ? 0 : id;
    }

    public static long normalizeLongId(long id) {
        return id == NO_ID ? 0 : id;
    }

    protected int insertEvent(CalendarEvent event) {
        event.setId(normalizeLongId(event.getId()));
        // The row id from the DAO is narrowed to int, and that int both builds the notified URI
        // and is returned.
        final int id = (int) database.recipientDao().insertEventAndGetId(event);
        notifyChange(eventCache.getItemUri(id));
        // The sync starts after the notification, using the stored context (the constructor
        // argument or its fallback).
        CalendarService.startSync(context);
        return id;
    }

    /**
     * The DAO takes type before target, the reverse of this method's parameters. The base URI is
     * notified because several rows may be removed, and no sync is started here, unlike
     * insertEvent.
     */
    protected void clearEventsByType(int type, int jobId) {
        database.recipientDao().deleteByTypeAndTarget(type, jobId);
        notifyChange(eventCache.getBaseUri());
    }

    protected Context getSafeContext() {
        final Context safeContext;
        // && binds tighter than ||, so the fallback is used when context is null or when it is an
        // Activity that has been destroyed.
        if (context == null || context instanceof Activity && ((Activity) context).isDestroyed()) {
            safeContext = AndroidUtils.getContext();
        } else {
            safeContext = context;
        }
        return safeContext;
    }

    /**
     * The arguments are swapped into the DAO's (type, target) order.
     */
    protected CalendarEvent findEvent(int jobId, int type) {
        return database.recipientDao().findEventByTypeAndTarget(type, jobId);
    }

    public List<LogEntry> getMessages(String typeId, long id) {
        return database.cityDao().getLogs(typeId, id);
    }

    public int countMessages(String typeId, long id) {
        return database.cityDao().countLogs(typeId, id);
    }

    public boolean isReady() {
        return database != null;
    }

    /**
     * Notifies observers of the URI without excluding any observer. It returns silently when the
     * resolver is null after close(), when notifyEnabled is false, or once a SecurityException has
     * cleared notificationsAllowed.
     */
    protected void notifyChange(Uri uriToNotify) {
        if (resolver == null || !notifyEnabled || !notificationsAllowed) {
            return;
        }

        try {
            resolver.notifyChange(uriToNotify, null);
        } catch (SecurityException e) {
            notificationsAllowed = false;
        }
    }

    protected static final int MAX_BATCH_SIZE = 900;

    /**
     * Splits lists longer than MAX_BATCH_SIZE into subList views and joins each call's result in
     * order: 2000 items give calls over [0,900), [900,1800) and [1800,2000). A list of 900 or
     * fewer, including an empty one, goes in a single call. A null result adds nothing, and a
     * batch whose call throws is dropped without logging while later batches still run.
     */
    protected <T, E> List<E> applyInBatches(List<T> items, Function<List<T>, List<E>> function) {
        final List<E> results = new ArrayList<>();
        if (items.size() > MAX_BATCH_SIZE) {
            for (int start = 0; start < items.size(); start += MAX_BATCH_SIZE) {
                int endIndex = start + MAX_BATCH_SIZE;
                // The last batch's end is clamped to the list size.
                List<T> batch = items.subList(start, endIndex > items.size() ? items.size() : endIndex);
                try {
                    final List<E> result = function.apply(batch);
                    if (result != null) {
                        results.addAll(result);
                    }
                } catch (Exception e) {
                    // a failed batch is skipped
                }
            }
        } else {
            try {
                final List<E> result = function.apply(items);
                if (result != null) {
                    results.addAll(result);
                }
            } catch (Exception e) {
                // a failed call yields an empty result
            }
        }

        return results;
    }

    /**
     * Splits the list the same way as applyInBatches, but a failing batch is logged through
     * ErrorLogger and the next batch still runs.
     */
    protected <T> void runInBatches(List<T> items, Consumer<List<T>> function) {
        if (items.size() > MAX_BATCH_SIZE) {
            for (int start = 0; start < items.size(); start += MAX_BATCH_SIZE) {
                int endIndex = start + MAX_BATCH_SIZE;
                List<T> batch = items.subList(start, endIndex > items.size() ? items.size() : endIndex);
                try {
                    function.accept(batch);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        } else {
            try {
                function.accept(items);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * ["a","b"] gives 'a','b', and an empty list gives an empty string. Each value goes in exactly
     * as given, with no escaping.
     */
    protected String joinQuoted(List<String> values) {
        final StringBuilder output = new StringBuilder();
        for (int i = 0; i < values.size(); ++i) {
            final String title = values.get(i);
            if (i != 0) {
                output.append(",");
            }
            output.append("'").append(title).append("'");
        }

        return output.toString();
    }

    /**
     * Doubles single quotes, turns double quotes into *, then puts a backslash before every
     * character SPECIAL_CHARS_PATTERN matches, including that *. For example, O'Neil (a"b) becomes
     * O''Neil \(a\*b\). A null value throws.
     */
    protected static String escapeSql(String value) {
        String normalizedValue = value.replaceAll("'", "''").replaceAll("\"", "*");
        return SPECIAL_CHARS_PATTERN.matcher(normalizedValue).replaceAll("\\\\$0");
    }

    /**
     * Calls insertItems with a transaction around all rows.
     */
    protected <T extends org.peltaren.core.model.Identifiable> int insertAll(final Collection<T> list, final BaseTable table, final EntityMapper<T> adapter, String... ignoredColumns) {
        return insertItems(true, list, table, adapter, ignoredColumns);
    }

    /**
     * Inserts each row that adapter maps, falls back to an update by _id when the insert fails,
     * and returns the total of inserted and updated rows. With useTransaction the rows commit
     * together, and any exception that escapes the loop rolls them back and returns 0. Without it,
     * rows written before the exception stay and are counted. The table's base URI is notified at
     * the end even when nothing was written.
     */
    protected <T extends org.peltaren.core.model.Identifiable> int insertItems(boolean useTransaction, final Collection<T> list, final BaseTable table, final EntityMapper<T> adapter, String... ignoredColumns) {
        final SupportSQLiteDatabase database = this.database.getOpenHelper().getWritableDatabase();
        // the default-values trigger is dropped for the bulk write and recreated afterwards
        boolean hasValues = RoofingDatabase.hasDefaultValues(table.getTableName());
        // Both the drop and the later re-creation depend on hasDefaultValues, which is read once
        // here and again before re-creation.
        if (hasValues) {
            database.execSQL(String.format("DROP TRIGGER %1$sDefaultValues", table.getTableName()));
        }

        if (useTransaction) {
            database.beginTransaction();
        }

        int recordsAffected = 0;

        try {
            for (T row : list) {
                final ContentValues values = adapter.toValues(row);
                long result;
                try {
                    result = database.insert(table.getTableName(), 3, values);
                } catch (Exception e1) {

                    // A failed insert whose message mentions _id is not logged. In both cases the
                    // row is retried as an update below.
                    if (!e1.getMessage().contains(ColumnNames.UNDERSCORE_ID)) {
                        ErrorLogger.log(e1);
                    }

                    result = -1;
                }
                final int affectedRows;
                // a row that could not be inserted is updated instead
                if (result == -1) {
                    // Ignored columns are removed only for the update, so they are written on
                    // insert but keep their stored values when an existing row is updated.
                    if (ignoredColumns != null) {
                        for (String key : ignoredColumns) {
                            values.remove(key);
                        }
                    }

                    // The update matches _id against row.getId2(). If no row has that id, it adds
                    // 0 to the count.
                    affectedRows = database.update(table.getTableName(), 5, values, ColumnNames.UNDERSCORE_ID + "=?", new String[]{String.valueOf(row.getId2())});
                } else {
                    affectedRows = 1;
                }

                recordsAffected += affectedRows;
            }

            if (useTransaction) {
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            if (useTransaction) {
                recordsAffected = 0;
            }
        } finally {
            if (useTransaction) {
                database.endTransaction();
            }
        }

        // This runs after the finally block, so the trigger is recreated even when the transaction
        // rolled back.
        if (RoofingDatabase.hasDefaultValues(table.getTableName())) {
            String valuesSql = RoofingDatabase.getDefaultValuesSql(table.getTableName());
            database.execSQL(String.format("CREATE TRIGGER IF NOT EXISTS %1$sDefaultValues AFTER INSERT ON %1$s BEGIN %2$s END;", table.getTableName(), valuesSql));

            // The trigger body is split on semicolons, and each non-empty statement runs once
            // directly. A trailing semicolon yields an empty piece, which is skipped.
            final String[] ops = valuesSql.split(";");
            for (String op : ops) {
                op = op.trim();
                if (!TextUtils.isEmpty(op)) {
                    database.execSQL(op);
                }
            }
        }

        notifyChange(table.getBaseUri());
        return recordsAffected;
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    public void setCaseSensitiveLike(boolean isCaseSensitive) {
        database.getOpenHelper().getWritableDatabase().execSQL("PRAGMA case_sensitive_like = " + String.valueOf(isCaseSensitive) + ";");
    }

    public void close() {
        // After close() every member is null, so any method that uses the database throws;
        // isReady() reports this.
        // The database is the shared RoofingDatabase singleton that other repositories still
        // use, so only this repository's reference is dropped; RoofingDatabase.closeDatabase()
        // closes the database itself.
        resolver = null;
        context = null;
        database = null;
    }

    protected void deleteEvent(CalendarEvent event) {
        // The notified item URI is built from the deleted event itself and its id.
        database.recipientDao().deleteEvent(event);
        notifyChange(event.getItemUri(event.getId()));
    }
}
