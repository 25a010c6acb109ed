/*
 * Checks Room migrations on databases written by older versions. The first test lets Room create
 * the current schema, rewrites it through plain SQLite into a version 52 shape with rows in it,
 * then reopens it through Room and checks the version, the rows and the restored columns. The
 * second test runs the 13 to 14 step by itself on a table in its version 8 shape. The helpers
 * rebuild tables, probe columns and read single values.
 */
package org.peltaren.core.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.migration.VersionMigration;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Upgrade: a database left at version 52 (without the columns versions 53 and 54 add) is migrated
 * through the VersionMigration chain to 55, keeping its rows.
 */
@RunWith(RobolectricTestRunner.class)

public class UpgradeTest {

    /**
     * Closes the shared database so the next getInstance opens the file again.
     */
    @After
    public void tearDown() {
        RoofingDatabase.closeDatabase();
    }

    @Test
    public void version52IsMigratedKeepingRows() {
        Context context = RuntimeEnvironment.getApplication();
        // Room writes the current schema; the test then turns it back into version 52.
        RoofingDatabase.getInstance(context).getOpenHelper().getWritableDatabase();
        // Closing releases Room's connection before the file is edited directly, and makes the
        // later getInstance reopen the file and see version 52.
        RoofingDatabase.closeDatabase();

        // A plain SQLiteDatabase bypasses Room, so no migration or schema check runs while the
        // schema is being taken back.
        SQLiteDatabase old = SQLiteDatabase.openDatabase(
                context.getDatabasePath(RoofingDatabase.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // The definition text has to match the stored CREATE statement exactly, including the
        // trailing comma and space, or removeColumns fails its assertion.
        removeColumns(old, "CompanyTable", "`company_instagram` TEXT, ");
        removeColumns(old, "TaskTable", "`created_at` TEXT, `updated_at` TEXT, ");
        // Rows are inserted into the downgraded schema, so the migration has to carry existing
        // data; the task points at customer 1.
        old.execSQL("insert into CustomerTable (first_name, last_name, work_status, is_frozen, is_payed, price, is_lost)"
                + " values ('Ann', 'Lee', 2, 0, 0, 0, 0)");
        old.execSQL("insert into TaskTable (title, type, customer_id, is_done, notify_before, notify_unit, priority)"
                + " values ('Call back', 1, 1, 0, 0, 0, 0)");
        // A pricing setting of type 6 with empty JSON; after migration its data must mention
        // Discount.
        old.execSQL("insert into EstimateSetting (type, data) values (6, '{}')");
        // Writing user_version 52 makes Room run each migration from 52 up to 55 on the next open.
        old.setVersion(52);
        old.close();

        // Opening through Room here runs the migration chain.
        SupportSQLiteDatabase db = RoofingDatabase.getInstance(context).getOpenHelper().getWritableDatabase();

        assertEquals(55, db.getVersion());
        assertEquals("Ann", single(db, "select first_name from CustomerTable where last_name='Lee'"));
        assertEquals("Call back", single(db, "select title from TaskTable where customer_id=1"));
        // Columns of versions 53 and 54 are back, and version 55 added the discount to the pricing.
        assertTrue(hasColumn(db, "CompanyTable", "company_instagram"));
        assertTrue(hasColumn(db, "TaskTable", "created_at"));
        assertTrue(single(db, "select data from EstimateSetting where type=6").contains("Discount"));
    }

    @Test
    public void version14RepairsSampleOrderIdColumn() {
        Context context = RuntimeEnvironment.getApplication();
        SupportSQLiteDatabase db = RoofingDatabase.getInstance(context).getOpenHelper().getWritableDatabase();
        // The table as version 8 writes it: _id is neither NOT NULL nor AUTOINCREMENT.
        db.execSQL("drop table CustomerSampleOrderTable");
        db.execSQL("CREATE TABLE `CustomerSampleOrderTable` (`_id` INTEGER, `image_path` TEXT, `saved_date` TEXT,"
                + " `name` TEXT, `shape_name` TEXT, `part_number` TEXT, `first_name` TEXT, `street_address` TEXT,"
                + " `city` TEXT, `state` TEXT, `zip_code` TEXT, `phone` TEXT, `customer_id` INTEGER,"
                + " `product_id` INTEGER, PRIMARY KEY(`_id`))");
        db.execSQL("insert into CustomerSampleOrderTable (name, customer_id) values ('Slate', 1)");
        // Runs only the 13 to 14 step directly on the open database, without Room choosing it.
        new VersionMigration(13, 14).migrate(db);
        RoofingDatabase.closeDatabase();

        SQLiteDatabase upgraded = SQLiteDatabase.openDatabase(
                context.getDatabasePath(RoofingDatabase.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        Cursor cursor = upgraded.rawQuery("select `notnull` from pragma_table_info('CustomerSampleOrderTable') where name='_id'", null);
        cursor.moveToFirst();
        assertEquals(1, cursor.getInt(0));
        cursor.close();
        // The rebuild has to keep the row inserted before the step.
        cursor = upgraded.rawQuery("select name from CustomerSampleOrderTable where customer_id=1", null);
        cursor.moveToFirst();
        assertEquals("Slate", cursor.getString(0));
        cursor.close();
        upgraded.close();
    }

    /** Rebuilds a table from its own CREATE statement with the given column definitions cut out. */
    private static void removeColumns(SQLiteDatabase db, String table, String definitions) {
        // sqlite_master holds the CREATE statement text of every table.
        Cursor cursor = db.rawQuery("select sql from sqlite_master where type='table' and name=?", new String[]{table});
        cursor.moveToFirst();
        String sql = cursor.getString(0);
        cursor.close();
        assertTrue(sql.contains(definitions));
        // For example, with definitions "`company_instagram` TEXT, " the column is cut out and
        // every "`CompanyTable`" in the text becomes "`CompanyTable_old`", giving the trimmed copy
        // under a temporary name.
        String newSql = sql.replace(definitions, "").replace("`" + table + "`", "`" + table + "_old`");
        db.execSQL(newSql);
        // limit 0 returns no rows but still reports the column names of the trimmed table.
        Cursor columns = db.rawQuery("select * from `" + table + "_old` limit 0", null);
        // Quotes and joins the names: columns _id and name become "`_id`,`name`".
        String names = "`" + String.join("`,`", columns.getColumnNames()) + "`";
        columns.close();
        // Only the columns the trimmed table keeps are copied; data in the cut columns is dropped.
        db.execSQL("insert into `" + table + "_old` (" + names + ") select " + names + " from `" + table + "`");
        db.execSQL("drop table `" + table + "`");
        // The rename gives the trimmed table the original name, so the database looks as if it
        // never had those columns.
        db.execSQL("alter table `" + table + "_old` rename to `" + table + "`");
    }

    private static boolean hasColumn(SupportSQLiteDatabase db, String table, String column) {
        // Reads only the result metadata; getColumnIndex is -1 for a column that is absent.
        Cursor cursor = db.query("select * from " + table + " limit 0");
        try {
            return cursor.getColumnIndex(column) >= 0;
        } finally {
            cursor.close();
        }
    }

    private static String single(SupportSQLiteDatabase db, String sql) {
        Cursor cursor = db.query(sql);
        try {
            // Reads the first column of the first row; on an empty result moveToFirst is false and
            // getString fails, which fails the test.
            cursor.moveToFirst();
            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }
}
