/*
 * Gives the app one Room database in the file utils.db. checkInitialized builds it lazily, and
 * getInstance calls checkInitialized first, so no caller has to. Queries are allowed on the main
 * thread.
 */
package org.peltaren.util.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lordaria.utils.AndroidUtils;

import org.peltaren.util.database.dao.BackStackEntryDao;

/**
 * Small side database of the measurement screens: the back stack of drawing states (undo/redo),
 * one JSON state per row of BackStackEntryTable.
 */
@Database(entities = {}, version = 1, exportSchema = false)
public abstract class UtilsDatabase extends RoomDatabase {

    public static final String DATABASE_NAME = "utils.db";

    // Volatile so that, with the double-checked lock in checkInitialized, a thread that skips the
    // lock still sees a fully built instance.
    private static volatile UtilsDatabase instance;

    public abstract BackStackEntryDao getBackStackEntryDao();

    public static UtilsDatabase getInstance() {
        checkInitialized();
        return instance;
    }

    /**
     * Builds the shared instance on first use, with the application context.
     */
    public static void checkInitialized() {
        if (instance == null) {
            synchronized (UtilsDatabase.class) {
                if (instance == null) {
                    Context context = AndroidUtils.getContext();
                    instance = Room.databaseBuilder(context, UtilsDatabase.class, DATABASE_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
    }
}
