/*
 * Starts the database content provider under Robolectric and makes one query through a
 * ContentResolver so that the Room database opens. It then reads the version and sqlite_master to
 * check that the expected tables and triggers exist. The names helper lists the sqlite_master
 * entries of one type, and tearDown closes the static database after the test.
 */
package org.peltaren.core.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import androidx.sqlite.db.SupportSQLiteDatabase;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * First start: the app's content provider opens the Room database, which creates every table,
 * index and trigger of schema version 55 and passes Room's validation.
 */
@RunWith(RobolectricTestRunner.class)

public class FirstStartTest {

    @After
    public void tearDown() {
        // Closing the static database after each test makes the next test in the same JVM open it
        // again rather than reuse this connection.
        RoofingDatabase.closeDatabase();
    }

    @Test
    public void firstQueryCreatesTheWholeSchema() {
        Robolectric.setupContentProvider(DatabaseProvider.class, DatabaseProvider.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        // This provider query is the first database access, so it is what creates the schema; an
        // empty CustomerTable shows the schema was built and holds no rows.
        Cursor customers = resolver.query(Uri.parse("content://" + DatabaseProvider.AUTHORITY + "/CustomerTable"),
                null, null, null, null);
        assertNotNull(customers);
        assertEquals(0, customers.getCount());
        customers.close();

        // Reached through RoofingDatabase.getInstance after the provider query has opened it, so
        // the version and schema checks see what that first query created.
        SupportSQLiteDatabase db = RoofingDatabase.getInstance(RuntimeEnvironment.getApplication())
                .getOpenHelper().getWritableDatabase();
        assertEquals(55, db.getVersion());
        Set<String> tables = names(db, "table");
        for (String table : new String[]{"CustomerTable", "TaskTable", "ProductTable", "CompanyTable", "StateTable",
                "Estimate", "EstimatePart", "Inspection", "Section", "SectionPhoto", "ProductForStateView", "Currency"}) {
            // The table name is the assertion message, so a failure names the missing table.
            assertTrue(table, tables.contains(table));
        }
        Set<String> triggers = names(db, "trigger");
        assertTrue(triggers.contains("ProductForStateViewTrigger"));
        assertTrue(triggers.contains("CustomerTableDefaultValues"));
    }

    private static Set<String> names(SupportSQLiteDatabase db, String type) {
        Set<String> names = new HashSet<>();
        // sqlite_master lists every schema object with its type (table, index, view, trigger);
        // binding the type as a parameter picks one kind.
        Cursor cursor = db.query("select name from sqlite_master where type=?", new Object[]{type});
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        return names;
    }
}
