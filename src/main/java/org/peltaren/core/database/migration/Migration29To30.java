/*
 * Adds the Description, Inspection, Section and SectionPhoto tables and two indexes, after running
 * the parent migrate. Section rows point to Inspection rows, and SectionPhoto rows point to
 * Section rows, each through a cascading foreign key, forming a parent-child chain.
 */
package org.peltaren.core.database.migration;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration29To30 extends VersionMigration {

    private static final String descriptionTable = "CREATE TABLE IF NOT EXISTS `Description` (" +
            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "`title` TEXT, " +
            "`text` TEXT" +
            ")";
    /**
     * These NOT NULL columns have no default, so inserts must supply customer_id, sections_count,
     * latitude, longitude, stories_num, roof_age and front_photo_id.
     */
    private static final String inspectionTable = "CREATE TABLE IF NOT EXISTS `Inspection` (" +
            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "`customer_id` INTEGER NOT NULL, " +
            "`name` TEXT, " +
            "`measure_id` INTEGER, " +
            "`section_photo` INTEGER, " +
            "`sections_image_path` TEXT, " +
            "`sections_save_path` TEXT, " +
            "`sections_count` INTEGER NOT NULL, " +
            "`street_address` TEXT, " +
            "`city` TEXT, " +
            "`state` TEXT, " +
            "`country_name` TEXT, " +
            "`zip_code` TEXT, " +
            "`latitude` REAL NOT NULL, " +
            "`longitude` REAL NOT NULL, " +
            "`date` TEXT, " +
            "`inspector_name` TEXT, " +
            "`inspector_company` TEXT, " +
            "`stories_num` INTEGER NOT NULL, " +
            "`roof_age` INTEGER NOT NULL, " +
            "`last_repair_month` INTEGER, " +
            "`last_repair_year` INTEGER, " +
            "`roof_material` TEXT, " +
            "`front_photo_id` INTEGER NOT NULL, " +
            "`scope` TEXT, " +
            "`history` TEXT, " +
            "`condition` TEXT, " +
            "`workmanship` TEXT, " +
            "`recommendations` TEXT, " +
            "`other` TEXT" +
            ")";
    /**
     * When SQLite foreign keys are enabled, deleting an Inspection deletes its Sections, and that
     * in turn deletes their SectionPhoto rows.
     */
    private static final String sectionTable = "CREATE TABLE IF NOT EXISTS `Section` (" +
            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "`inspection_id` INTEGER NOT NULL, " +
            "`title` TEXT, " +
            "`letter` TEXT, " +
            "FOREIGN KEY(`inspection_id`) REFERENCES `Inspection`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE " +
            ")";
    /**
     * Unlike the table statements, this has no IF NOT EXISTS, so it fails if the index already
     * exists.
     */
    private static final String sectionInspectionIndex = "CREATE  INDEX `index_Section_inspection_id` ON `Section` (`inspection_id`)";
    private static final String sectionPhotoTable = "CREATE TABLE IF NOT EXISTS `SectionPhoto` (" +
            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "`section_id` INTEGER NOT NULL, " +
            "`image_path` TEXT, " +
            "`description` TEXT, " +
            "`title` TEXT, " +
            "FOREIGN KEY(`section_id`) REFERENCES `Section`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE " +
            ")";
    private static final String sectionPhotoSectionIndex = "CREATE  INDEX `index_SectionPhoto_section_id` ON `SectionPhoto` (`section_id`)";

    public Migration29To30() {
        super(29, 30);
    }

    @Override
    public void migrate(@NonNull final SupportSQLiteDatabase database) {
        super.migrate(database);

        // Each index statement runs right after its table's CREATE, because SQLite rejects an
        // index on a table that does not exist yet.
        database.execSQL(descriptionTable);
        database.execSQL(inspectionTable);
        database.execSQL(sectionTable);
        database.execSQL(sectionInspectionIndex);
        database.execSQL(sectionPhotoTable);
        database.execSQL(sectionPhotoSectionIndex);
    }

}
