/*
 * Schema step that creates the estimate, estimate part, template, setting, note, region, subtype
 * and unit tables, rebuilds CompanyTable from a full column list, and adds columns to the product,
 * photo and measure tables. Each CREATE statement is held as a constant and run in turn by
 * migrate. None of them uses IF NOT EXISTS, so the step throws if any of those tables already
 * exists. Column additions go through the base helper addColumnIfMissing, which takes a column
 * definition and a table name.
 */
package org.peltaren.core.database.migration;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class EstimateSchemaMigration extends VersionMigration {

    /**
     * Holds the good, better and best pricing of an estimate as separate per-square and fixed
     * price columns. AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
     */
    private static final String estimateTableSql = "CREATE TABLE `Estimate` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `customer_id` INTEGER, `date` TEXT, `order_id` INTEGER, `type` INTEGER, `total_sq` REAL, `good_price_per_sq` REAL, `good_fixed_price` REAL, `better_price_per_sq` REAL, `better_fixed_price` REAL, `best_price_per_sq` REAL, `best_fixed_price` REAL)";
    /**
     * parent_part_id lets one part nest under another. data is plain TEXT, which
     * EstimateTemplateMigration fills with JSON. The foreign key to Estimate(_id) takes no
     * cascading action on update or delete.
     */
    private static final String estimatePartTableSql = "CREATE TABLE `EstimatePart` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` INTEGER, `description` TEXT, `can_move` INTEGER, `sort_order` INTEGER, `can_hide` INTEGER, `is_hidden` INTEGER, `estimate_id` INTEGER, `parent_part_id` INTEGER, `data` TEXT, FOREIGN KEY(`estimate_id`) REFERENCES `Estimate`(`_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )";
    private static final String estimateServiceTableSql = "CREATE TABLE `EstimateServiceTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `coverage_unit` TEXT, `price` REAL, `coverage` REAL, `sort_order` INTEGER)";
    private static final String estimateSettingTableSql = "CREATE TABLE `EstimateSetting` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` INTEGER, `data` TEXT)";
    private static final String estimateSettingsPaymentTableSql = "CREATE TABLE `EstimateSettingsPaymentTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT, `sort_order` INTEGER)";
    /**
     * The three tiers are stored as TEXT columns good, better and best. EstimateTemplateMigration
     * later parses these as JSON and folds them into a single part.
     */
    private static final String estimateTemplateTableSql = "CREATE TABLE `EstimateTemplateTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `category` INTEGER, `name` TEXT, `date` TEXT, `good` TEXT, `better` TEXT, `best` TEXT)";
    private static final String noteTableSql = "CREATE TABLE `NoteTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `text` TEXT, `sort_order` INTEGER)";
    /**
     * Created as an ordinary table, not a view. Its columns are unquoted INT and there is no
     * primary key, so duplicate rows are allowed.
     */
    private static final String productForStateViewSql = "CREATE TABLE ProductForStateView( _id INT, company_id INT, shape_id INT, visibility INT )";
    /**
     * This table, ProductSubtypeTable and RegionStateTable use a two-column primary key, so each
     * pair can be stored only once.
     */
    private static final String productRegionTableSql = "CREATE TABLE `ProductRegionTable` (`product_id` INTEGER, `region_id` INTEGER, PRIMARY KEY(`product_id`, `region_id`))";
    private static final String productSubtypeTableSql = "CREATE TABLE `ProductSubtypeTable` (`product_id` INTEGER, `subtype_id` INTEGER, `visibility` INTEGER, PRIMARY KEY(`product_id`, `subtype_id`))";
    private static final String regionStateTableSql = "CREATE TABLE `RegionStateTable` (`region_id` INTEGER, `state_id` INTEGER, PRIMARY KEY(`region_id`, `state_id`))";
    /**
     * This version has no special_type column and allows NULL in parent_subcategory_id.
     * DistributorMigration later rebuilds the table with both changes.
     */
    private static final String subcategoryTableSql = "CREATE TABLE `SubcategoryTable` (`_id` INTEGER, `name` TEXT, `parent_subcategory_id` INTEGER, PRIMARY KEY(`_id`))";
    private static final String subtypeTableSql = "CREATE TABLE `SubtypeTable` (`_id` INTEGER, `name` TEXT, `subcategory_id` INTEGER, PRIMARY KEY(`_id`))";
    private static final String templateCategoryTableSql = "CREATE TABLE `TemplateCategoryTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT)";
    private static final String unitOfMeasureTableSql = "CREATE TABLE `UnitOfMeasureTable` (`_id` INTEGER, `unit_of_measure` TEXT, PRIMARY KEY(`_id`))";

    /**
     * The definition is split over concatenated literals. Each piece must end with a comma and
     * space, or the joined SQL runs two column definitions together.
     */
    private static final String companyTableSql = "CREATE TABLE `CompanyTable` (" +
            "`_id` INTEGER, `company_name` TEXT, `company_address` TEXT, " +
            "`company_city` TEXT, `company_state` TEXT, `company_zip` TEXT, " +
            "`company_type` TEXT, `company_group` TEXT, `company_status` TEXT, " +
            "`company_telephone` TEXT, `company_email` TEXT, `company_website` TEXT, " +
            "`company_facebook` TEXT, `company_google_plus` TEXT, `company_twitter` TEXT, " +
            "`company_description` TEXT, `company_logo_url` TEXT, `created_at` TEXT, `updated_at` TEXT, " +
            "`company_measurement_check` INTEGER, `company_measurement` INTEGER, " +
            "`company_simulator_check` INTEGER, `company_simulator` INTEGER, " +
            "`company_custom_version_check` INTEGER, `company_custom_version` INTEGER, " +
            "`company_owner_app_check` INTEGER, `company_owner_app` INTEGER, " +
            "`company_manufacturer_id` INTEGER, `company_scheme` TEXT, `company_number_users` INTEGER, " +
            "`company_folder_logo_url` TEXT, `company_welcome_page_url` TEXT, `company_distributor_id` INTEGER, " +
            "`number_of_users` INTEGER, `latitude` TEXT, `longitude` TEXT, " +
            "`company_catalogs_check` INTEGER, `company_material_check` INTEGER, `company_manufacturers_ids` TEXT, " +
            "`version_timestamp` TEXT, `is_hidden` INTEGER, `is_downloaded` INTEGER, `sort_order` INTEGER, " +
            "`local_logo_url` TEXT, `local_folder_logo_url` TEXT, `local_welcome_url` TEXT, `type` INTEGER, PRIMARY KEY(`_id`))";


    public EstimateSchemaMigration() {
        super(14, 15);
    }

    /**
     * Adds each ProductTable column with its own helper call. The definitions carry no NOT NULL or
     * DEFAULT clause, so they put no constraint on rows already in the table.
     */
    private void addProductColumns(SupportSQLiteDatabase database) {

        addColumnIfMissing("`visibility` INTEGER", "ProductTable", database);
        addColumnIfMissing("`estimate_group` TEXT", "ProductTable", database);
        addColumnIfMissing("`peltaren_sku` TEXT", "ProductTable", database);
        addColumnIfMissing("`family` TEXT", "ProductTable", database);
        addColumnIfMissing("`price` REAL", "ProductTable", database);
        addColumnIfMissing("`coverage` REAL", "ProductTable", database);
        addColumnIfMissing("`coverage_unit` TEXT", "ProductTable", database);
        addColumnIfMissing("`unit_of_measure` TEXT", "ProductTable", database);
        addColumnIfMissing("`warranty` INTEGER", "ProductTable", database);
        addColumnIfMissing("`spec_link` TEXT", "ProductTable", database);
        addColumnIfMissing("`local_spec_link` TEXT", "ProductTable", database);
        addColumnIfMissing("`app_notes` TEXT", "ProductTable", database);
        addColumnIfMissing("`estimate_description` TEXT", "ProductTable", database);
        addColumnIfMissing("`profile_family` TEXT", "ProductTable", database);
        addColumnIfMissing("`page_link` TEXT", "ProductTable", database);
        addColumnIfMissing("`brand_type` TEXT", "ProductTable", database);
        addColumnIfMissing("`related_ids` TEXT", "ProductTable", database);
        addColumnIfMissing("`price_from_admin` INTEGER", "ProductTable", database);
        addColumnIfMissing("`options_ids` TEXT", "ProductTable", database);
    }

    /**
     * Runs fifteen CREATE statements first, then rebuilds CompanyTable, then adds columns. If any
     * CREATE throws, none of the later steps in this method run.
     */
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {

        database.execSQL(estimateTableSql);

        database.execSQL(estimatePartTableSql);

        database.execSQL(estimateServiceTableSql);

        database.execSQL(estimateSettingTableSql);

        database.execSQL(estimateSettingsPaymentTableSql);

        database.execSQL(estimateTemplateTableSql);

        database.execSQL(noteTableSql);

        database.execSQL(productForStateViewSql);

        database.execSQL(productRegionTableSql);

        database.execSQL(productSubtypeTableSql);

        database.execSQL(regionStateTableSql);

        database.execSQL(subcategoryTableSql);

        database.execSQL(subtypeTableSql);

        database.execSQL(templateCategoryTableSql);

        database.execSQL(unitOfMeasureTableSql);

        // CompanyTable gets its full definition through recreateTable instead of being altered
        // column by column.
        recreateTable(database, "CompanyTable", companyTableSql);

        addProductColumns(database);

        // PropertyPhotoTable and SimulatorPhotoTable each get the same server_url definition.
        addColumnIfMissing("`server_url` TEXT", "PropertyPhotoTable", database);

        addColumnIfMissing("`server_url` TEXT", "SimulatorPhotoTable", database);

        // MeasureTable gets two columns, and the helper checks each one separately.
        addColumnIfMissing("`camera_position` TEXT", "MeasureTable", database);
        addColumnIfMissing("`server_url` TEXT", "MeasureTable", database);

    }
}
