/*
 * Moves the schema from version 10 to 11 by creating three simulator tables, one for drawings and
 * two for material lists and their entries, and then links simulator photos to drawings. The new
 * drawing_id column on SimulatorPhotoTable is backfilled so that existing photos hold -1 instead
 * of NULL.
 */
package org.peltaren.core.database.migration;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class SimulatorTablesMigration extends VersionMigration {


    private final static String drawingTableSql = "CREATE TABLE `SimulatorDrawingTable` (" +
            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "`name` TEXT, " +
            "`customer_id` INTEGER, " +
            "`date` TEXT, " +
            "`image_path` TEXT, " +
            "`save_path` TEXT" +
            ")";

    private final static String materialListTableSql = "CREATE TABLE `SimulatorMaterialListTable` (" +
            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "`name` TEXT, " +
            "`date` TEXT" +
            ")";

    private final static String materialTableSql = "CREATE TABLE `SimulatorMaterialTable` (" +
            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "`product_id` INTEGER, " +
            "`material_list_id` INTEGER" +
            ")";

    public SimulatorTablesMigration() {
        super(10, 11);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // These are plain CREATE TABLE statements without IF NOT EXISTS, so execSQL throws if any
        // of the three tables already exists.
        database.execSQL(drawingTableSql);
        database.execSQL(materialListTableSql);
        database.execSQL(materialTableSql);
        addColumnIfMissing("`drawing_id` INTEGER", "SimulatorPhotoTable", database);
        database.execSQL("update SimulatorPhotoTable set drawing_id=-1 where drawing_id is NULL");
    }
}
