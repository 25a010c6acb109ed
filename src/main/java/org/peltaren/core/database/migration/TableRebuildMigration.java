/*
 * Rebuilds the schema when moving from version 7 to 9. Each table named in a fixed map of CREATE
 * statements is recreated with exactly that definition and gets its rows back, and every other
 * non-internal table is dropped. migrate first drops the obsolete tables. Then, for each map
 * entry, recreateTable reads all the rows, drops the table, runs the create statement and writes
 * the rows back. MagazineTable takes its own restore path, which renames a column in each row. The
 * map is filled once in a static block and is only read afterwards.
 */
package org.peltaren.core.database.migration;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

public class TableRebuildMigration extends VersionMigration {
    public TableRebuildMigration() {
        // A single migration object covers the jump from version 7 to version 9.
        super(7, 9);
    }


    /**
     * Maps each table name to its full CREATE statement and serves both as the list of tables to
     * keep and as their target schema. HashMap has no fixed iteration order, so tables are rebuilt
     * in an arbitrary order; this causes no trouble here because none of the statements declares a
     * foreign key to another table.
     */
    private static final HashMap<String, String> tableCreateStatements =  new HashMap<>();


    static {
        // CompanyTable, like the other entries that end with PRIMARY KEY(`_id`), has a plain
        // integer key without AUTOINCREMENT, so SQLite may reuse the rowid of a deleted row for a
        // new row.
        tableCreateStatements.put("CompanyTable", "CREATE TABLE `CompanyTable` (" +
                "`_id` INTEGER, " +
                "`company_name` TEXT, " +
                "`company_address` TEXT, " +
                "`company_city` TEXT, " +
                "`company_state` TEXT, " +
                "`company_zip` TEXT, " +
                "`company_type` TEXT, " +
                "`company_group` TEXT, " +
                "`company_status` TEXT, " +
                "`company_telephone` TEXT, " +
                "`company_email` TEXT, " +
                "`company_website` TEXT, " +
                "`company_facebook` TEXT, " +
                "`company_google_plus` TEXT, " +
                "`company_twitter` TEXT, " +
                "`company_description` TEXT, " +
                "`company_logo_url` TEXT, " +
                "`created_at` TEXT, " +
                "`updated_at` TEXT, " +
                "`company_measurement_check` INTEGER, " +
                "`company_measurement` INTEGER, " +
                "`company_simulator_check` INTEGER, " +
                "`company_simulator` INTEGER, " +
                "`company_custom_version_check` INTEGER, " +
                "`company_custom_version` INTEGER, " +
                "`company_owner_app_check` INTEGER, " +
                "`company_owner_app` INTEGER, " +
                "`company_manufacturer_id` INTEGER, " +
                "`company_scheme` TEXT, " +
                "`company_number_users` INTEGER, " +
                "`company_folder_logo_url` TEXT, " +
                "`company_welcome_page_url` TEXT, " +
                "`company_distributor_id` INTEGER, " +
                "`number_of_users` INTEGER, " +
                "`latitude` TEXT, " +
                "`longitude` TEXT, " +
                "`company_catalogs_check` INTEGER, " +
                "`company_material_check` INTEGER, " +
                "`company_manufacturers_ids` TEXT, " +
                "`version_timestamp` TEXT, " +
                "`hasEstimatingMaterials` INTEGER, " +
                "`is_hidden` INTEGER, " +
                "`state_name` TEXT, " +
                "`is_downloaded` INTEGER, " +
                "`sort_order` INTEGER, " +
                "`local_logo_url` TEXT, " +
                "`local_folder_logo_url` TEXT, " +
                "`local_welcome_url` TEXT, " +
                "PRIMARY KEY(`_id`))");

        tableCreateStatements.put("ShapeTable", "CREATE TABLE `ShapeTable` (" +
                "`_id` INTEGER, " +
                "`shape_active` INTEGER, " +
                "`shape_img_url` TEXT, " +
                "`shape_name` TEXT, " +
                "`shape` TEXT, " +
                "`shape_pdf_url` TEXT, " +
                "`shape_sort_number` INTEGER, " +
                "`shape_company_id` INTEGER, " +
                "`shape_animate_url` TEXT, " +
                "`local_img_url` TEXT, " +
                "`local_pdf_url` TEXT, " +
                "`local_animation_url` TEXT, " +
                "`is_hidden` INTEGER, " +
                "PRIMARY KEY(`_id`))");

        tableCreateStatements.put("ProductTable", "CREATE TABLE `ProductTable` (" +
                "`_id` INTEGER, " +
                "`name` TEXT, " +
                "`description` TEXT, " +
                "`category` TEXT, " +
                "`img_url` TEXT, " +
                "`pattern_url` TEXT, " +
                "`photo_url` TEXT, " +
                "`manufacturer_sku` TEXT, " +
                "`dist1_sku` TEXT, " +
                "`dist2_sku` TEXT, " +
                "`dist3_sku` TEXT, " +
                "`is_active` INTEGER, " +
                "`type` TEXT, " +
                "`part_number` TEXT, " +
                "`shape_id` INTEGER, " +
                "`company_id` INTEGER, " +
                "`local_img_url` TEXT, " +
                "`local_pattern_url` TEXT, " +
                "`local_photo_url` TEXT, " +
                "`is_hidden` INTEGER, " +
                "PRIMARY KEY(`_id`))");

        // For AUTOINCREMENT tables SQLite records the largest used id in sqlite_sequence; a
        // restored row that carries an explicit _id advances that counter to at least that value.
        tableCreateStatements.put("TaskTable", "CREATE TABLE `TaskTable` (" +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`start` TEXT, " +
                "`end` TEXT, " +
                "`notes` TEXT, " +
                "`title` TEXT, " +
                "`type` INTEGER, " +
                "`customer_id` INTEGER, " +
                "`is_done` INTEGER" +
                ")");

        // price is the only REAL column in the map; ContentValues keeps each value's Java type, so
        // restored prices are stored with REAL affinity.
        tableCreateStatements.put("CustomerTable", "CREATE TABLE `CustomerTable` (" +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`address` TEXT, " +
                "`billing_address` TEXT, " +
                "`billing_city` TEXT, " +
                "`billing_state` TEXT, " +
                "`billing_zip_code` TEXT, " +
                "`city` TEXT, " +
                "`date` TEXT, " +
                "`email` TEXT, " +
                "`first_name` TEXT, " +
                "`is_frozen` INTEGER, " +
                "`job_number` TEXT, " +
                "`work_status` INTEGER, " +
                "`last_name` TEXT, " +
                "`last_sync` TEXT, " +
                "`notes` TEXT, " +
                "`is_payed` INTEGER, " +
                "`payment_status` TEXT, " +
                "`phone` TEXT, " +
                "`price` REAL, " +
                "`state` TEXT, " +
                "`zip_code` TEXT, " +
                "`insurance` TEXT, " +
                "`claim_number` TEXT, " +
                "`claim_phone` TEXT, " +
                "`adjustor_name` TEXT, " +
                "`adjustor_phone` TEXT, " +
                "`adjustor_email` TEXT, " +
                "`latitude` TEXT, " +
                "`longitude` TEXT, " +
                "`lost_reason` TEXT, " +
                "`is_lost` INTEGER" +
                ")");

        tableCreateStatements.put("MeasureTable", "CREATE TABLE `MeasureTable` (" +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`address` TEXT, " +
                "`city` TEXT, " +
                "`street_address` TEXT, " +
                "`state` TEXT, " +
                "`zip_code` TEXT, " +
                "`date` TEXT, " +
                "`pdf_path` TEXT, " +
                "`image_path` TEXT, " +
                "`save_path` TEXT, " +
                "`name` TEXT, " +
                "`report_name` TEXT" +
                ")");

        tableCreateStatements.put("EventTable", "CREATE TABLE `EventTable` (" +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`created_at` TEXT, " +
                "`date` TEXT, " +
                "`date_end` TEXT, " +
                "`title` TEXT, " +
                "`customer_id` INTEGER, " +
                "`target_id` INTEGER, " +
                "`type` INTEGER, " +
                "`data` TEXT" +
                ")");

        tableCreateStatements.put("CustomerProductTable", "CREATE TABLE `CustomerProductTable` (" +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`product_id` INTEGER, " +
                "`saved_date` TEXT, " +
                "`type` TEXT, "+
                "`customer_id` INTEGER, " +
                "`name` TEXT, " +
                "`image_path` TEXT, " +
                "`shape_name` TEXT" +
                ")");

        tableCreateStatements.put("CustomerTechnicalTable", "CREATE TABLE `CustomerTechnicalTable` (" +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`tech_info_id` INTEGER, " +
                "`customer_id` INTEGER, " +
                "`date` TEXT" +
                ")");

        tableCreateStatements.put("ContractTable", "CREATE TABLE `ContractTable` (" +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`date` TEXT, " +
                "`name` TEXT, " +
                "`pdf_path` TEXT" +
                ")");

        tableCreateStatements.put("PropertyPhotoTable", "CREATE TABLE `PropertyPhotoTable` (" +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`date` TEXT, " +
                "`server_id` INTEGER, " +
                "`last_sync` TEXT, " +
                "`name` TEXT, " +
                "`notes` TEXT, " +
                "`image` TEXT, " +
                "`customer_id` INTEGER, " +
                "`image_path` TEXT, " +
                "`local_img` TEXT, " +
                "`product_id` INTEGER" +
                ")");

        tableCreateStatements.put("SimulatorPhotoTable", "CREATE TABLE `SimulatorPhotoTable` (" +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`customer_id` INTEGER, " +
                "`image_path` TEXT, " +
                "`product_id` INTEGER, " +
                "`name` TEXT, " +
                "`date` TEXT" +
                ")");

        // amount has INTEGER affinity, so a restored value of 12.0 is stored as the integer 12,
        // while 12.5 stays a real number.
        tableCreateStatements.put("CustomerPaymentTable", "CREATE TABLE `CustomerPaymentTable` (" +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`amount` INTEGER, " +
                "`title` TEXT, " +
                "`notes` TEXT, " +
                "`date` TEXT, " +
                "`parent_payment_id` INTEGER, " +
                "`is_done` INTEGER, " +
                "`type` INTEGER, " +
                "`customer_id` INTEGER, " +
                "`date_end` TEXT" +
                ")");

        tableCreateStatements.put("StateTable", "CREATE TABLE `StateTable` (" +
                "`_id` INTEGER, " +
                "`state_code` TEXT, " +
                "`state_name` TEXT, " +
                "`is_selected` INTEGER, " +
                "`is_user_location` INTEGER, " +
                "PRIMARY KEY(`_id`)" +
                ")");

        tableCreateStatements.put("TechnicalInfoTable", "CREATE TABLE `TechnicalInfoTable` (" +
                "`_id` INTEGER, " +
                "`exports_id` INTEGER, " +
                "`name` TEXT, " +
                "`description` TEXT, " +
                "`pdf_link` TEXT, " +
                "`pdf_link_status` INTEGER, " +
                "`shape_id` INTEGER, " +
                "`company_id` INTEGER, " +
                "`created_at` TEXT, " +
                "`updated_at` TEXT, " +
                "`has_order` INTEGER, " +
                "`category_id` INTEGER, " +
                "`category_name` TEXT, " +
                "`local_pdf_link` TEXT, " +
                "`is_hidden` INTEGER, " +
                "PRIMARY KEY(`_id`)" +
                ")");

        tableCreateStatements.put("CustomerMeasureTable", "CREATE TABLE `CustomerMeasureTable` (" +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`customer_id` INTEGER, " +
                "`measure_id` INTEGER, " +
                "`pdf_path` TEXT, " +
                "`address` TEXT, " +
                "`order_id` TEXT, " +
                "`date` TEXT" +
                ")");

        tableCreateStatements.put("MaterialTable", "CREATE TABLE `MaterialTable` (" +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`name` TEXT, " +
                "`category` TEXT, " +
                "`is_hidden` INTEGER, " +
                "`sort_order` INTEGER, " +
                "`is_custom` INTEGER" +
                ")");

        tableCreateStatements.put("CustomerContractTable", "CREATE TABLE `CustomerContractTable` (" +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`customer_id` INTEGER, " +
                "`date` TEXT, " +
                "`name` TEXT, " +
                "`pdf_path` TEXT" +
                ")");

        tableCreateStatements.put("CustomerMaterialTable", "CREATE TABLE `CustomerMaterialTable` (" +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`customer_id` INTEGER, " +
                "`date` TEXT, " +
                "`email_body` TEXT, " +
                "`html` TEXT, " +
                "`image_path` TEXT" +
                ")");

        tableCreateStatements.put("CustomerDesignCenterTable", "CREATE TABLE `CustomerDesignCenterTable` (" +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`design_center_id` INTEGER, " +
                "`sent_date` TEXT, " +
                "`design_center_data` TEXT, " +
                "`customer_id` INTEGER" +
                ")");

        // Unlike the other customer tables that use AUTOINCREMENT, this one keys on a plain
        // PRIMARY KEY(`_id`), so restored ids are kept as given and freed ids may be reused.
        tableCreateStatements.put("CustomerSampleOrderTable", "CREATE TABLE `CustomerSampleOrderTable` (" +
                "`_id` INTEGER, " +
                "`image_path` TEXT, " +
                "`saved_date` TEXT, " +
                "`name` TEXT, " +
                "`shape_name` TEXT, " +
                "`part_number` TEXT, " +
                "`first_name` TEXT, " +
                "`street_address` TEXT, " +
                "`city` TEXT, " +
                "`state` TEXT, " +
                "`zip_code` TEXT, " +
                "`phone` TEXT, " +
                "`customer_id` INTEGER, " +
                "`product_id` INTEGER, " +
                "PRIMARY KEY(`_id`)" +
                ")");

        // Declares description but no name column; restoreMagazineRows depends on this and moves
        // any saved name value into description, since a name key would match no column of the new
        // table.
        tableCreateStatements.put("MagazineTable", "CREATE TABLE `MagazineTable` (" +
                "`_id` INTEGER, " +
                "`description` TEXT, " +
                "`pdf_path` TEXT, " +
                "`date` TEXT, " +
                "`local_pdf` TEXT, " +
                "`company_id` INTEGER, " +
                "`saved_name` TEXT, " +
                "PRIMARY KEY(`_id`)" +
                ")");

        // Like the other lookup tables with PRIMARY KEY(`_id`), the ids of restored rows are kept
        // as given.
        tableCreateStatements.put("MagazineCompanyTable", "CREATE TABLE `MagazineCompanyTable` (" +
                "`_id` INTEGER, " +
                "`name` TEXT, " +
                "`logo` TEXT, " +
                "`sort_order` INTEGER, " +
                "`is_hidden` INTEGER, " +
                "PRIMARY KEY(`_id`)" +
                ")");
    }

    /**
     * Drops every table in sqlite_master whose name is not a key of the map, apart from SQLite's
     * internal tables, which is why this must run before any table is recreated.
     */
    private void dropObsoleteTables(SupportSQLiteDatabase database) {
        // The names are collected into a list before anything is dropped, so the loop does not
        // read sqlite_master while tables are being removed.
        List<String> tableNames = listTableNames(database);

        for (String table : tableNames) {
            // Tables in the map are kept here so that recreateTable can still read their rows.
            // Example: with CompanyTable, OldTable and sqlite_sequence present, only OldTable is
            // dropped.
            if (!tableCreateStatements.containsKey(table) && !table.startsWith("sqlite_")) {
                dropTableIfExists(database, table);
            }
        }
    }

    /**
     * Reinserts the saved magazine rows. The magazine table's 'name' column became 'description',
     * so a row that still carries 'name' has its value moved to 'description' before insertion.
     */
    private void restoreMagazineRows(SupportSQLiteDatabase database, List<ContentValues> content) {


        // Each row is modified in place, so after this runs the caller's list holds the renamed
        // rows.
        ListIterator<ContentValues> iter = content.listIterator();
        while (iter.hasNext()) {
            ContentValues row = iter.next();
            // Example: a saved row {_id=3, name="Spring"} is inserted as {_id=3,
            // description="Spring"}. A row without name is inserted unchanged. If a row has both
            // keys, the name value replaces the existing description.
            if (row.containsKey("name")) {
                // A NULL name is read as null and moved across as a null description.
                String data = row.getAsString("name");
                row.remove("name");
                row.put("description", data);
            }
            // With CONFLICT_REPLACE, a second row with the same _id overwrites the first instead
            // of aborting the migration.
            database.insert("MagazineTable", SQLiteDatabase.CONFLICT_REPLACE, row);
        }
    }


    /**
     * Returns the name of every table in sqlite_master; the type filter leaves out views and
     * indexes.
     */
    private List<String> listTableNames(SupportSQLiteDatabase database) {
        List<String> tableNames = new ArrayList<>();

        // sqlite_master also lists internal tables such as sqlite_sequence, which exists once any
        // AUTOINCREMENT table exists. That name is not a map key, so dropObsoleteTables skips
        // internal tables by their prefix.
        Cursor cursor = database.query("SELECT name FROM sqlite_master WHERE type='table'");
        // moveToFirst returns false when the result is empty, which leaves the list empty.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                tableNames.add(cursor.getString(0));
                cursor.moveToNext();
            }
        }

        return tableNames;
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // Tables in the map survive this step with their rows intact, which the loop below then
        // reads.
        dropObsoleteTables(database);

        for (String tableName : tableCreateStatements.keySet()) {
            // The statement passed is the one stored under the same table name, so each table is
            // rebuilt from its own definition.
            recreateTable(database, tableName, tableCreateStatements.get(tableName));
        }
    }

    /**
     * Overrides the parent's recreateTable, so any call to recreateTable on this instance,
     * including calls made from VersionMigration, takes the magazine-aware path through dynamic
     * dispatch.
     */
    @Override
    protected void recreateTable(SupportSQLiteDatabase database, String tableName, String tableCreateSql) {
        // The rows must be read before the drop, because dropping discards them. The whole table
        // is held in memory in this list at once.
        List<ContentValues> content = readAllTableRows(database, tableName);

        // Dropping first lets the CREATE statement, which has no IF NOT EXISTS, run without
        // clashing with the old table's name.
        dropTableIfExists(database, tableName);

        // The new table has exactly the columns listed in tableCreateSql, so each saved row must
        // fit those columns when it is written back.
        database.execSQL(tableCreateSql);

        // Only MagazineTable needs a column renamed; every other table is restored through
        // restoreTableRows.
        if ("MagazineTable".equals(tableName)) {
            restoreMagazineRows(database, content);
        }
        else {
            restoreTableRows(database, tableName, content);
        }
    }
}
