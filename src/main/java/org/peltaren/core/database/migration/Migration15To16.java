/*
 * Rebuilds 41 tables of the local SQLite database as the step from schema 15 to 16. A single
 * static array pairs each table name with the full CREATE TABLE statement for that table's target
 * layout. migrate first runs the parent class's migrate, then hands each pair, in array order, to
 * the inherited recreateTable. The new layouts live only in that array; the method just walks it,
 * so changing a table's shape for this step means editing its string entry.
 */
package org.peltaren.core.database.migration;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * The statements use two key styles. CountryTable, CompanyTable, ShapeTable and MagazineTable,
 * among others, declare _id as INTEGER NOT NULL and name it in a separate PRIMARY KEY clause
 * without AUTOINCREMENT. CustomerTable, TaskTable and Estimate, among others, declare _id as
 * INTEGER PRIMARY KEY AUTOINCREMENT, under which SQLite never hands out an id once used by a
 * deleted row. ProductRegionTable, RegionStateTable and ProductSubtypeTable are keyed on two id
 * columns instead, so each pair can be stored only once and inserting the same pair again is a
 * constraint error.
 */
public class Migration15To16 extends VersionMigration {

    /**
     * Each inner array holds exactly two strings: index 0 is the bare table name and index 1 is
     * the CREATE TABLE statement. migrate reads only those two positions, so an entry with fewer
     * strings would throw ArrayIndexOutOfBoundsException. In every entry the name matches the
     * backticked name inside its statement, and that pairing must hold. Every NOT NULL column
     * carries default 0, so an INSERT that omits it stores 0 instead of failing. TEXT columns are
     * nullable with no default and read NULL when omitted. SimulatorDrawingTable.customer_id is
     * the only INTEGER column left nullable without a default. Backticks let names such as end,
     * date, type and data act as identifiers.
     */
    private static final String[][] tableDefinitions = new String[][]{
            {
                    "CountryTable",
                    "CREATE TABLE `CountryTable` (" +
                            "`_id` INTEGER NOT NULL default 0, " +
                            "`country_code` TEXT, " +
                            "`country_name` TEXT, " +
                            "`is_selected` INTEGER NOT NULL default 0, " +
                            "`is_current_location` INTEGER NOT NULL default 0, " +
                            "PRIMARY KEY(`_id`)" +
                            ")"
            },
            {
                    "CompanyTable",
                    "CREATE TABLE `CompanyTable` (" +
                            "`_id` INTEGER NOT NULL default 0, " +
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
                            "`company_measurement_check` INTEGER NOT NULL default 0, " +
                            "`company_measurement` INTEGER NOT NULL default 0, " +
                            "`company_simulator_check` INTEGER NOT NULL default 0, " +
                            "`company_simulator` INTEGER NOT NULL default 0, " +
                            "`company_custom_version_check` INTEGER NOT NULL default 0, " +
                            "`company_custom_version` INTEGER NOT NULL default 0, " +
                            "`company_owner_app_check` INTEGER NOT NULL default 0, " +
                            "`company_owner_app` INTEGER NOT NULL default 0, " +
                            "`company_manufacturer_id` INTEGER NOT NULL default 0, " +
                            "`company_scheme` TEXT, " +
                            "`company_number_users` INTEGER NOT NULL default 0, " +
                            "`company_folder_logo_url` TEXT, " +
                            "`company_welcome_page_url` TEXT, " +
                            "`company_distributor_id` INTEGER NOT NULL default 0, " +
                            "`number_of_users` INTEGER NOT NULL default 0, " +
                            "`latitude` TEXT, " +
                            "`longitude` TEXT, " +
                            "`company_catalogs_check` INTEGER NOT NULL default 0, " +
                            "`company_material_check` INTEGER NOT NULL default 0, " +
                            "`company_manufacturers_ids` TEXT, " +
                            "`version_timestamp` TEXT, " +
                            "`show_in_estimator` INTEGER NOT NULL default 0, " +
                            "`is_hidden` INTEGER NOT NULL default 0, " +
                            "`is_downloaded` INTEGER NOT NULL default 0, " +
                            "`sort_order` INTEGER NOT NULL default 0, " +
                            "`local_logo_url` TEXT, " +
                            "`local_folder_logo_url` TEXT, " +
                            "`local_welcome_url` TEXT, " +
                            "`type` INTEGER NOT NULL default 0, " +
                            "PRIMARY KEY(`_id`)" +
                            ")"
            },
            {
                    "ShapeTable",
                    "CREATE TABLE `ShapeTable` (" +
                            "`_id` INTEGER NOT NULL default 0, " +
                            "`shape_active` INTEGER NOT NULL default 0, " +
                            "`shape_img_url` TEXT, " +
                            "`shape_name` TEXT, " +
                            "`shape` TEXT, " +
                            "`shape_pdf_url` TEXT, " +
                            "`shape_sort_number` INTEGER NOT NULL default 0, " +
                            "`shape_company_id` INTEGER NOT NULL default 0, " +
                            "`shape_animate_url` TEXT, " +
                            "`local_img_url` TEXT, " +
                            "`local_pdf_url` TEXT, " +
                            "`local_animation_url` TEXT, " +
                            "`is_hidden` INTEGER NOT NULL default 0, " +
                            "PRIMARY KEY(`_id`)" +
                            ")"
            },
            {
                    "ProductTable",
                    "CREATE TABLE `ProductTable` (" +
                            "`_id` INTEGER NOT NULL default 0, " +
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
                            "`is_active` INTEGER NOT NULL default 0, " +
                            "`type` TEXT, " +
                            "`part_number` TEXT, " +
                            "`shape_id` INTEGER NOT NULL default 0, " +
                            "`company_id` INTEGER NOT NULL default 0, " +
                            "`version_timestamp` INTEGER NOT NULL default 0, " +
                            "`local_img_url` TEXT, " +
                            "`local_pattern_url` TEXT, " +
                            "`local_photo_url` TEXT, " +
                            "`is_hidden` INTEGER NOT NULL default 0, " +
                            "`sort_order` INTEGER NOT NULL default 0, " +
                            "`visibility` INTEGER NOT NULL default 0, " +
                            "`estimate_group` TEXT, " +
                            "`peltaren_sku` TEXT, " +
                            "`family` TEXT, " +
                            "`price` REAL NOT NULL default 0, " +
                            "`price_from_admin` INTEGER NOT NULL default 0, " +
                            "`coverage` REAL NOT NULL default 0, " +
                            "`coverage_unit` TEXT, " +
                            "`unit_of_measure` TEXT, " +
                            "`warranty` INTEGER NOT NULL default 0, " +
                            "`spec_link` TEXT, " +
                            "`local_spec_link` TEXT, " +
                            "`app_notes` TEXT, " +
                            "`estimate_description` TEXT, " +
                            "`profile_family` TEXT, " +
                            "`page_link` TEXT, " +
                            "`brand_type` TEXT, " +
                            "`related_ids` TEXT, " +
                            "`options_ids` TEXT, " +
                            "PRIMARY KEY(`_id`)" +
                            ")"
            },
            {
                    "TaskTable",
                    "CREATE TABLE `TaskTable` (" +
                            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL default 0, " +
                            "`start` TEXT, " +
                            "`end` TEXT, " +
                            "`notes` TEXT, " +
                            "`title` TEXT, " +
                            "`type` INTEGER NOT NULL default 0, " +
                            "`customer_id` INTEGER NOT NULL default 0, " +
                            "`is_done` INTEGER NOT NULL default 0" +
                            ")"
            },
            {
                    "CustomerTable",
                    "CREATE TABLE `CustomerTable` (" +
                            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL default 0, " +
                            "`address` TEXT, " +
                            "`billing_address` TEXT, " +
                            "`billing_city` TEXT, " +
                            "`billing_state` TEXT, " +
                            "`billing_zip_code` TEXT, " +
                            "`city` TEXT, " +
                            "`date` TEXT, " +
                            "`email` TEXT, " +
                            "`first_name` TEXT, " +
                            "`is_frozen` INTEGER NOT NULL default 0, " +
                            "`job_number` TEXT, " +
                            "`work_status` INTEGER NOT NULL default 0, " +
                            "`last_name` TEXT, " +
                            "`last_sync` TEXT, " +
                            "`notes` TEXT, " +
                            "`is_payed` INTEGER NOT NULL default 0, " +
                            "`payment_status` TEXT, " +
                            "`phone` TEXT, " +
                            "`price` REAL NOT NULL default 0, " +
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
                            "`is_lost` INTEGER NOT NULL default 0, " +
                            "`google_calendar_id` TEXT" +
                            ")"
            },
            {
                    "MeasureTable",
                    "CREATE TABLE `MeasureTable` (" +
                            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL default 0, " +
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
                            "`report_name` TEXT, " +
                            "`camera_position` TEXT, " +
                            "`server_url` TEXT, " +
                            "`diagram_url` TEXT" +
                            ")"
            },
            {
                    "EventTable",
                    "CREATE TABLE `EventTable` (" +
                            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL default 0, " +
                            "`created_at` TEXT, " +
                            "`date` TEXT, " +
                            "`date_end` TEXT, " +
                            "`title` TEXT, " +
                            "`customer_id` INTEGER NOT NULL default 0, " +
                            "`target_id` INTEGER NOT NULL default 0, " +
                            "`type` INTEGER NOT NULL default 0, " +
                            "`data` TEXT, " +
                            "`google_synced` INTEGER NOT NULL default 0" +
                            ")"
            },
            {
                    "CustomerProductTable",
                    "CREATE TABLE `CustomerProductTable` (" +
                            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL default 0, " +
                            "`product_id` INTEGER NOT NULL default 0, " +
                            "`saved_date` TEXT, " +
                            "`type` TEXT, " +
                            "`customer_id` INTEGER NOT NULL default 0, " +
                            "`name` TEXT, " +
                            "`image_path` TEXT, " +
                            "`shape_name` TEXT" +
                            ")"
            },
            {
                    "CustomerTechnicalTable",
                    "CREATE TABLE `CustomerTechnicalTable` (" +
                            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL default 0, " +
                            "`tech_info_id` INTEGER NOT NULL default 0, " +
                            "`customer_id` INTEGER NOT NULL default 0, " +
                            "`date` TEXT" +
                            ")"
            },
            {
                    "ContractTable",
                    "CREATE TABLE `ContractTable` (" +
                            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL default 0, " +
                            "`date` TEXT, " +
                            "`name` TEXT, " +
                            "`pdf_path` TEXT" +
                            ")"
            },
            {
                    "PropertyPhotoTable",
                    "CREATE TABLE `PropertyPhotoTable` (" +
                            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL default 0, " +
                            "`date` TEXT, " +
                            "`server_id` INTEGER NOT NULL default 0, " +
                            "`last_sync` TEXT, " +
                            "`name` TEXT, " +
                            "`notes` TEXT, " +
                            "`image` TEXT, " +
                            "`customer_id` INTEGER NOT NULL default 0, " +
                            "`image_path` TEXT, " +
                            "`local_img` TEXT, " +
                            "`product_id` INTEGER NOT NULL default 0, " +
                            "`server_url` TEXT" +
                            ")"
            },
            {
                    "SimulatorPhotoTable",
                    "CREATE TABLE `SimulatorPhotoTable` (" +
                            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL default 0, " +
                            "`customer_id` INTEGER NOT NULL default 0, " +
                            "`image_path` TEXT, " +
                            "`product_id` INTEGER NOT NULL default 0, " +
                            "`name` TEXT, " +
                            "`date` TEXT, " +
                            "`drawing_id` INTEGER NOT NULL default 0, " +
                            "`server_url` TEXT" +
                            ")"
            },
            {
                    "CustomerPaymentTable",
                    "CREATE TABLE `CustomerPaymentTable` (" +
                            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL default 0, " +
                            "`amount` INTEGER NOT NULL default 0, " +
                            "`title` TEXT, " +
                            "`notes` TEXT, " +
                            "`date` TEXT, " +
                            "`parent_payment_id` INTEGER NOT NULL default 0, " +
                            "`is_done` INTEGER NOT NULL default 0, " +
                            "`type` INTEGER NOT NULL default 0, " +
                            "`customer_id` INTEGER NOT NULL default 0, " +
                            "`date_end` TEXT" +
                            ")"
            },
            {
                    "StateTable",
                    "CREATE TABLE `StateTable` (" +
                            "`_id` INTEGER NOT NULL default 0, " +
                            "`state_code` TEXT, " +
                            "`state_name` TEXT, " +
                            "`country_id` INTEGER NOT NULL default 0, " +
                            "`is_selected` INTEGER NOT NULL default 0, " +
                            "`is_user_location` INTEGER NOT NULL default 0, " +
                            "PRIMARY KEY(`_id`)" +
                            ")"
            },
            {
                    "TechnicalInfoTable",
                    "CREATE TABLE `TechnicalInfoTable` (" +
                            "`_id` INTEGER NOT NULL default 0, " +
                            "`exports_id` INTEGER NOT NULL default 0, " +
                            "`name` TEXT, " +
                            "`description` TEXT, " +
                            "`pdf_link` TEXT, " +
                            "`pdf_link_status` INTEGER NOT NULL default 0, " +
                            "`shape_id` INTEGER NOT NULL default 0, " +
                            "`company_id` INTEGER NOT NULL default 0, " +
                            "`created_at` TEXT, " +
                            "`updated_at` TEXT, " +
                            "`has_order` INTEGER NOT NULL default 0, " +
                            "`category_id` INTEGER NOT NULL default 0, " +
                            "`category_name` TEXT, " +
                            "`local_pdf_link` TEXT, " +
                            "`is_hidden` INTEGER NOT NULL default 0, " +
                            "PRIMARY KEY(`_id`)" +
                            ")"
            },
            {
                    "CustomerMeasureTable",
                    "CREATE TABLE `CustomerMeasureTable` (" +
                            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL default 0, " +
                            "`customer_id` INTEGER NOT NULL default 0, " +
                            "`measure_id` INTEGER NOT NULL default 0, " +
                            "`pdf_path` TEXT, " +
                            "`address` TEXT, " +
                            "`order_id` TEXT, " +
                            "`date` TEXT" +
                            ")"
            },
            {
                    "MaterialTable",
                    "CREATE TABLE `MaterialTable` (" +
                            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL default 0, " +
                            "`name` TEXT, " +
                            "`category` TEXT, " +
                            "`is_hidden` INTEGER NOT NULL default 0, " +
                            "`sort_order` INTEGER NOT NULL default 0, " +
                            "`is_custom` INTEGER NOT NULL default 0" +
                            ")"
            },
            {
                    "CustomerContractTable",
                    "CREATE TABLE `CustomerContractTable` (" +
                            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL default 0, " +
                            "`customer_id` INTEGER NOT NULL default 0, " +
                            "`date` TEXT, " +
                            "`name` TEXT, " +
                            "`pdf_path` TEXT" +
                            ")"
            },
            {
                    "CustomerMaterialTable",
                    "CREATE TABLE `CustomerMaterialTable` (" +
                            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL default 0, " +
                            "`customer_id` INTEGER NOT NULL default 0, " +
                            "`date` TEXT, " +
                            "`email_body` TEXT, " +
                            "`html` TEXT, " +
                            "`image_path` TEXT" +
                            ")"
            },
            {
                    "CustomerDesignCenterTable",
                    "CREATE TABLE `CustomerDesignCenterTable` (" +
                            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL default 0, " +
                            "`design_center_id` INTEGER NOT NULL default 0, " +
                            "`sent_date` TEXT, " +
                            "`design_center_data` TEXT, " +
                            "`customer_id` INTEGER NOT NULL default 0" +
                            ")"
            },
            {
                    "CustomerSampleOrderTable",
                    "CREATE TABLE `CustomerSampleOrderTable` (" +
                            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL default 0, " +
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
                            "`customer_id` INTEGER NOT NULL default 0, " +
                            "`product_id` INTEGER NOT NULL default 0" +
                            ")"
            },
            {
                    "MagazineTable",
                    "CREATE TABLE `MagazineTable` (" +
                            "`_id` INTEGER NOT NULL default 0, " +
                            "`description` TEXT, " +
                            "`pdf_path` TEXT, " +
                            "`date` TEXT, " +
                            "`local_pdf` TEXT, " +
                            "`company_id` INTEGER NOT NULL default 0, " +
                            "`saved_name` TEXT, " +
                            "PRIMARY KEY(`_id`)" +
                            ")"
            },
            {
                    "MagazineCompanyTable",
                    "CREATE TABLE `MagazineCompanyTable` (" +
                            "`_id` INTEGER NOT NULL default 0, " +
                            "`name` TEXT, " +
                            "`logo` TEXT, " +
                            "`sort_order` INTEGER NOT NULL default 0, " +
                            "`is_hidden` INTEGER NOT NULL default 0, " +
                            "PRIMARY KEY(`_id`)" +
                            ")"
            },
            {
                    "SimulatorMaterialTable",
                    "CREATE TABLE `SimulatorMaterialTable` (" +
                            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL default 0, " +
                            "`product_id` INTEGER NOT NULL default 0, " +
                            "`material_list_id` INTEGER NOT NULL default 0" +
                            ")"
            },
            {
                    "SimulatorMaterialListTable",
                    "CREATE TABLE `SimulatorMaterialListTable` (" +
                            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL default 0, " +
                            "`name` TEXT, " +
                            "`date` TEXT" +
                            ")"
            },
            {
                    "SimulatorDrawingTable",
                    "CREATE TABLE `SimulatorDrawingTable` (" +
                            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL default 0, " +
                            "`name` TEXT, " +
                            "`customer_id` INTEGER, " +
                            "`date` TEXT, " +
                            "`image_path` TEXT, " +
                            "`save_path` TEXT, " +
                            "`material_list_id` INTEGER NOT NULL default 0" +
                            ")"
            },
            {
                    "Estimate",
                    "CREATE TABLE `Estimate` (" +
                            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL default 0, " +
                            "`customer_id` INTEGER NOT NULL default 0, " +
                            "`date` TEXT, " +
                            "`order_id` INTEGER NOT NULL default 0, " +
                            "`type` INTEGER NOT NULL default 0, " +
                            "`total_sq` REAL NOT NULL default 0, " +
                            "`good_price_per_sq` REAL NOT NULL default 0, " +
                            "`better_price_per_sq` REAL NOT NULL default 0, " +
                            "`best_price_per_sq` REAL NOT NULL default 0" +
                            ")"
            },
            {
                    "EstimatePart",
                    "CREATE TABLE `EstimatePart` (" +
                            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL default 0, " +
                            "`type` INTEGER NOT NULL default 0, " +
                            "`description` TEXT, " +
                            "`can_move` INTEGER NOT NULL default 0, " +
                            "`sort_order` INTEGER NOT NULL default 0, " +
                            "`can_hide` INTEGER NOT NULL default 0, " +
                            "`is_hidden` INTEGER NOT NULL default 0, " +
                            "`estimate_id` INTEGER NOT NULL default 0, " +
                            "`parent_part_id` INTEGER NOT NULL default 0, " +
                            "`data` TEXT" +
                            ")"
            },
            {
                    "EstimateSetting",
                    "CREATE TABLE `EstimateSetting` (" +
                            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL default 0, " +
                            "`type` INTEGER NOT NULL default 0, " +
                            "`data` TEXT" +
                            ")"
            },
            {
                    "NoteTable",
                    "CREATE TABLE `NoteTable` (" +
                            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL default 0, " +
                            "`text` TEXT, " +
                            "`sort_order` INTEGER NOT NULL default 0" +
                            ")"
            },
            {
                    "ProductRegionTable",
                    "CREATE TABLE `ProductRegionTable` (" +
                            "`product_id` INTEGER NOT NULL default 0, " +
                            "`region_id` INTEGER NOT NULL default 0, " +
                            "PRIMARY KEY(`product_id`, `region_id`)" +
                            ")"
            },
            {
                    "RegionStateTable",
                    "CREATE TABLE `RegionStateTable` (" +
                            "`region_id` INTEGER NOT NULL default 0, " +
                            "`state_id` INTEGER NOT NULL default 0, " +
                            "PRIMARY KEY(`region_id`, `state_id`)" +
                            ")"
            },
            {
                    "SubtypeTable",
                    "CREATE TABLE `SubtypeTable` (" +
                            "`_id` INTEGER NOT NULL default 0, " +
                            "`name` TEXT, " +
                            "`subcategory_id` INTEGER NOT NULL default 0, " +
                            "PRIMARY KEY(`_id`)" +
                            ")"
            },
            {
                    "SubcategoryTable",
                    "CREATE TABLE `SubcategoryTable` (" +
                            "`_id` INTEGER NOT NULL default 0, " +
                            "`name` TEXT, " +
                            "`parent_subcategory_id` INTEGER NOT NULL default 0, " +
                            "PRIMARY KEY(`_id`)" +
                            ")"
            },
            {
                    "EstimateSettingsPaymentTable",
                    "CREATE TABLE `EstimateSettingsPaymentTable` (" +
                            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL default 0, " +
                            "`title` TEXT, " +
                            "`sort_order` INTEGER NOT NULL default 0" +
                            ")"
            },
            {
                    "ProductSubtypeTable",
                    "CREATE TABLE `ProductSubtypeTable` (" +
                            "`product_id` INTEGER NOT NULL default 0, " +
                            "`subtype_id` INTEGER NOT NULL default 0, " +
                            "`visibility` INTEGER NOT NULL default 0, " +
                            "PRIMARY KEY(`product_id`, `subtype_id`)" +
                            ")"
            },
            {
                    "EstimateServiceTable",
                    "CREATE TABLE `EstimateServiceTable` (" +
                            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL default 0, " +
                            "`name` TEXT, " +
                            "`coverage_unit` TEXT, " +
                            "`price` REAL NOT NULL default 0, " +
                            "`coverage` REAL NOT NULL default 0, " +
                            "`sort_order` INTEGER NOT NULL default 0, " +
                            "`subcategory_name` TEXT" +
                            ")"
            },
            {
                    "UnitOfMeasureTable",
                    "CREATE TABLE `UnitOfMeasureTable` (" +
                            "`_id` INTEGER NOT NULL default 0, " +
                            "`unit_of_measure` TEXT, " +
                            "PRIMARY KEY(`_id`)" +
                            ")"
            },
            {
                    "EstimateTemplateTable",
                    "CREATE TABLE `EstimateTemplateTable` (" +
                            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL default 0, " +
                            "`category` INTEGER NOT NULL default 0, " +
                            "`name` TEXT, " +
                            "`date` TEXT, " +
                            "`good` TEXT, " +
                            "`better` TEXT, " +
                            "`best` TEXT" +
                            ")"
            },
            {
                    "TemplateCategoryTable",
                    "CREATE TABLE `TemplateCategoryTable` (" +
                            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL default 0, " +
                            "`name` TEXT" +
                            ")"
            }
    };

    /**
     * Takes no arguments because both version numbers are fixed by this class.
     */
    public Migration15To16() {
        // Passes the pair 15 and 16, the same numbers as in the class name, to the parent
        // constructor.
        super(15, 16);
    }

    @Override
    public void migrate(@NonNull final SupportSQLiteDatabase database) {
        // The parent's migrate runs before any table is touched, so whatever it does to the
        // database is already in place when the first CREATE statement runs.
        super.migrate(database);

        // Visits all 41 entries, from CountryTable first to TemplateCategoryTable last. None of
        // the statements declares a foreign key, so their order adds no constraint between tables.
        // An exception from any recreateTable call ends the loop and leaves the later entries
        // unprocessed in this call.
        for (String[] tableDefinition : tableDefinitions) {
            // Takes the name from tableDefinition[0] and the statement from [1]. For the
            // ProductSubtypeTable entry, that is ProductSubtypeTable and a CREATE TABLE with
            // product_id, subtype_id and visibility, keyed on the first two columns. The
            // statements use plain CREATE TABLE without IF NOT EXISTS, so SQLite rejects any of
            // them if a table with that name exists when it runs.
            recreateTable(database, tableDefinition[0], tableDefinition[1]);
        }
    }

}
