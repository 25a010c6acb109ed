/*
 * Implements the database class on top of SQLite. It builds the open helper whose delegate
 * creates, drops and checks 55 tables, sets up change tracking, wipes every row on request, and
 * hands out one DAO object per accessor. Schema work goes through the delegate. On a new file,
 * createAllTables and then onCreate run. After migrations, onValidateSchema compares each live
 * table with its expected shape. onOpen switches on foreign keys and starts the invalidation
 * tracker. The table names appear in five lists (create, drop, validate, track, clear) that must
 * stay in step. The DAO accessors use this object as their lock and cache each instance in a
 * volatile field.
 */
package org.peltaren.core.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import org.peltaren.core.database.dao.CatalogDao;
import org.peltaren.core.database.dao.CompanyDao2;
import org.peltaren.core.database.dao.CompanyDao;
import org.peltaren.core.database.dao.ContractDao;
import org.peltaren.core.database.dao.ContractDaoImpl;
import org.peltaren.core.database.dao.CountryDao;
import org.peltaren.core.database.dao.CountryDaoImpl;
import org.peltaren.core.database.dao.CurrencyDao;
import org.peltaren.core.database.dao.CurrencyDaoImpl;
import org.peltaren.core.database.dao.CustomerContractDao;
import org.peltaren.core.database.dao.CustomerContractDaoImpl;
import org.peltaren.core.database.dao.CustomerDao;
import org.peltaren.core.database.dao.CustomerDaoImpl;
import org.peltaren.core.database.dao.CustomerDesignCenterDao;
import org.peltaren.core.database.dao.CustomerDesignCenterDaoImpl;
import org.peltaren.core.database.dao.CustomerMaterialDao;
import org.peltaren.core.database.dao.CustomerMaterialDaoImpl;
import org.peltaren.core.database.dao.CustomerMeasureDao;
import org.peltaren.core.database.dao.CustomerMeasureDaoImpl;
import org.peltaren.core.database.dao.CustomerPaymentDao2;
import org.peltaren.core.database.dao.CustomerPaymentDao;
import org.peltaren.core.database.dao.CustomerProductDao;
import org.peltaren.core.database.dao.CustomerProductDaoImpl;
import org.peltaren.core.database.dao.CustomerSampleOrderDao;
import org.peltaren.core.database.dao.CustomerSampleOrderDaoImpl;
import org.peltaren.core.database.dao.CustomerTechnicalDao;
import org.peltaren.core.database.dao.CustomerTechnicalDaoImpl;
import org.peltaren.core.database.dao.DistributorDao;
import org.peltaren.core.database.dao.DistributorDaoImpl;
import org.peltaren.core.database.dao.EstimateDao;
import org.peltaren.core.database.dao.EstimateDaoImpl;
import org.peltaren.core.database.dao.EstimatePartDao;
import org.peltaren.core.database.dao.EstimatePartDaoImpl;
import org.peltaren.core.database.dao.EstimatePartVisibilityDao;
import org.peltaren.core.database.dao.EstimatePartVisibilityDaoImpl;
import org.peltaren.core.database.dao.EstimateServiceDao;
import org.peltaren.core.database.dao.EstimateServiceDaoImpl;
import org.peltaren.core.database.dao.EstimateSettingDao;
import org.peltaren.core.database.dao.EstimateSettingDaoImpl;
import org.peltaren.core.database.dao.EstimateSettingsPaymentDao2;
import org.peltaren.core.database.dao.EstimateSettingsPaymentDao;
import org.peltaren.core.database.dao.EstimateTemplateDao;
import org.peltaren.core.database.dao.EstimatorDao;
import org.peltaren.core.database.dao.EventDao;
import org.peltaren.core.database.dao.EventDaoImpl;
import org.peltaren.core.database.dao.InspectionDao;
import org.peltaren.core.database.dao.InspectionDaoImpl;
import org.peltaren.core.database.dao.LogDataDao;
import org.peltaren.core.database.dao.LogDataDaoImpl;
import org.peltaren.core.database.dao.MagazineCompanyDao;
import org.peltaren.core.database.dao.MagazineCompanyDaoImpl;
import org.peltaren.core.database.dao.MagazineDao;
import org.peltaren.core.database.dao.MagazineDaoImpl;
import org.peltaren.core.database.dao.MaterialDao;
import org.peltaren.core.database.dao.MaterialDaoImpl;
import org.peltaren.core.database.dao.MeasureDao;
import org.peltaren.core.database.dao.MeasureDaoImpl;
import org.peltaren.core.database.dao.NoteDao;
import org.peltaren.core.database.dao.NoteDaoImpl;
import org.peltaren.core.database.dao.PhotoDao;
import org.peltaren.core.database.dao.ProductDao;
import org.peltaren.core.database.dao.ProductDaoImpl;
import org.peltaren.core.database.dao.ProductRegionDao;
import org.peltaren.core.database.dao.ProductRegionDaoImpl;
import org.peltaren.core.database.dao.ProductSubtypeDao;
import org.peltaren.core.database.dao.ProductSubtypeDaoImpl;
import org.peltaren.core.database.dao.PropertyPhotoDaoImpl;
import org.peltaren.core.database.dao.RegionStateDao;
import org.peltaren.core.database.dao.RegionStateDaoImpl;
import org.peltaren.core.database.dao.ShapeDao;
import org.peltaren.core.database.dao.ShapeDaoImpl;
import org.peltaren.core.database.dao.SimulatorDrawingDao;
import org.peltaren.core.database.dao.SimulatorDrawingDaoImpl;
import org.peltaren.core.database.dao.SimulatorMaterialDao;
import org.peltaren.core.database.dao.SimulatorMaterialDaoImpl;
import org.peltaren.core.database.dao.SimulatorPhotoDao;
import org.peltaren.core.database.dao.SimulatorPhotoDaoImpl;
import org.peltaren.core.database.dao.StateDao;
import org.peltaren.core.database.dao.StateDaoImpl;
import org.peltaren.core.database.dao.SubcategoryDao;
import org.peltaren.core.database.dao.SubcategoryDaoImpl;
import org.peltaren.core.database.dao.TaskDao;
import org.peltaren.core.database.dao.TaskDaoImpl;
import org.peltaren.core.database.dao.TechnicalInfoDao;
import org.peltaren.core.database.dao.TechnicalInfoDaoImpl;
import org.peltaren.core.database.dao.TemplateDaoImpl;
import org.peltaren.core.database.dao.UnitOfMeasureDao;
import org.peltaren.core.database.dao.UnitOfMeasureDaoImpl;

/**
 * Final subclass of the project's RoomDatabase that supplies the open helper, the invalidation
 * tracker, clearAllTables and the DAO accessors declared there. Every DAO created below receives
 * this object as its database. The same object is the monitor for all lazy DAO creation, so the
 * first-time creation of two different DAOs on two threads runs one after the other.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoofingDatabase_Impl extends RoofingDatabase {
  private volatile CompanyDao _companyDao;

  // Builds the SQLite open helper whose callbacks create, drop, open and validate the schema (version 55).
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(
      final DatabaseConfiguration config) {
    // RoomOpenHelper drives this delegate. For a file with no schema it calls createAllTables and
    // then onCreate. For an older file it runs the registered migrations between onPreMigrate and
    // onValidateSchema, then calls onPostMigrate. When no migration path exists and destructive
    // fallback is allowed, it calls dropAllTables and then createAllTables. The two strings after
    // the delegate are the identity hashes the helper compares with the value stored in
    // room_master_table when it opens the file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(55) {
      // Runs on a file that has no schema yet, and again after dropAllTables when the destructive
      // fallback is taken. Every CREATE statement uses IF NOT EXISTS, so a table that is already
      // there is left untouched instead of raising an error. A table added here also needs a DROP,
      // a validation block, a tracker name and a DELETE in clearAllTables, or the lists fall out
      // of step.
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        // The key is a plain INTEGER primary key without AUTOINCREMENT, so an id is stored as
        // given, and inserting an id that already exists conflicts unless the DAO statement
        // resolves it. The two flag columns are INTEGER NOT NULL with no DEFAULT, so an INSERT
        // that leaves either out fails. These five columns are the five that the validation map
        // expects.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CountryTable` (`_id` INTEGER NOT NULL, `country_code` TEXT, `country_name` TEXT, `is_selected` INTEGER NOT NULL, `is_current_location` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // The widest table here, with 49 columns keyed by a plain INTEGER _id. Every TEXT column
        // accepts NULL, while every INTEGER column is NOT NULL with no DEFAULT, so an insert must
        // give each of them a value. version_timestamp is TEXT here but INTEGER in ProductTable,
        // and latitude and longitude are TEXT, so code moving values between these tables has to
        // convert them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CompanyTable` (`_id` INTEGER NOT NULL, `company_name` TEXT, `company_address` TEXT, `company_city` TEXT, `company_state` TEXT, `company_zip` TEXT, `company_type` TEXT, `company_group` TEXT, `company_status` TEXT, `company_telephone` TEXT, `company_email` TEXT, `company_website` TEXT, `company_facebook` TEXT, `company_instagram` TEXT, `company_google_plus` TEXT, `company_twitter` TEXT, `company_description` TEXT, `company_logo_url` TEXT, `created_at` TEXT, `updated_at` TEXT, `company_measurement_check` INTEGER NOT NULL, `company_measurement` INTEGER NOT NULL, `company_simulator_check` INTEGER NOT NULL, `company_simulator` INTEGER NOT NULL, `company_custom_version_check` INTEGER NOT NULL, `company_custom_version` INTEGER NOT NULL, `company_owner_app_check` INTEGER NOT NULL, `company_owner_app` INTEGER NOT NULL, `company_manufacturer_id` INTEGER NOT NULL, `company_scheme` TEXT, `company_number_users` INTEGER NOT NULL, `company_folder_logo_url` TEXT, `company_welcome_page_url` TEXT, `company_distributor_id` INTEGER NOT NULL, `number_of_users` INTEGER NOT NULL, `latitude` TEXT, `longitude` TEXT, `company_catalogs_check` INTEGER NOT NULL, `company_material_check` INTEGER NOT NULL, `company_manufacturers_ids` TEXT, `version_timestamp` TEXT, `show_in_estimator` INTEGER NOT NULL, `is_hidden` INTEGER NOT NULL, `is_downloaded` INTEGER NOT NULL, `sort_order` INTEGER NOT NULL, `local_logo_url` TEXT, `local_folder_logo_url` TEXT, `local_welcome_url` TEXT, `type` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // 16 columns keyed by a plain INTEGER _id. shape_active, shape_sort_number,
        // shape_company_id and is_hidden are the NOT NULL integers, and every other column is
        // nullable TEXT. No foreign key ties shape_company_id to CompanyTable, so SQLite accepts
        // any number there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ShapeTable` (`_id` INTEGER NOT NULL, `shape_active` INTEGER NOT NULL, `shape_img_url` TEXT, `shape_name` TEXT, `shape` TEXT, `shape_pdf_url` TEXT, `shape_sort_number` INTEGER NOT NULL, `shape_company_id` INTEGER NOT NULL, `shape_animate_url` TEXT, `nails` TEXT, `slopes` TEXT, `local_img_url` TEXT, `local_pdf_url` TEXT, `local_animation_url` TEXT, `is_hidden` INTEGER NOT NULL, `criterias` TEXT, PRIMARY KEY(`_id`))");
        // 44 columns keyed by a plain INTEGER _id. This table is the parent of both foreign keys
        // in OptionalProductTable. Once onOpen has enabled foreign keys, deleting product 7 here
        // also deletes every OptionalProductTable row whose main_product_id or optional_product_id
        // is 7. price, coverage and server_coverage are REAL NOT NULL, so an insert must supply a
        // number for each, 0 if nothing else.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProductTable` (`_id` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `category` TEXT, `img_url` TEXT, `pattern_url` TEXT, `photo_url` TEXT, `manufacturer_sku` TEXT, `dist1_sku` TEXT, `dist2_sku` TEXT, `dist3_sku` TEXT, `is_active` INTEGER NOT NULL, `type` TEXT, `part_number` TEXT, `shape_id` INTEGER NOT NULL, `company_id` INTEGER NOT NULL, `version_timestamp` INTEGER NOT NULL, `local_img_url` TEXT, `local_pattern_url` TEXT, `local_photo_url` TEXT, `is_hidden` INTEGER NOT NULL, `sort_order` INTEGER NOT NULL, `visibility` INTEGER NOT NULL, `estimate_group` TEXT, `peltaren_sku` TEXT, `family` TEXT, `price` REAL NOT NULL, `price_from_admin` INTEGER NOT NULL, `coverage` REAL NOT NULL, `coverage_unit` TEXT, `unit_of_measure` TEXT, `warranty` INTEGER NOT NULL, `spec_link` TEXT, `local_spec_link` TEXT, `app_notes` TEXT, `estimate_description` TEXT, `profile_family` TEXT, `page_link` TEXT, `brand_type` TEXT, `related_ids` TEXT, `options_ids` TEXT, `server_coverage` REAL NOT NULL, `server_coverage_unit` TEXT, `criterias` TEXT, PRIMARY KEY(`_id`))");
        // AUTOINCREMENT makes SQLite choose _id when none is given and record the highest id used
        // in sqlite_sequence, so an id freed by a delete is never handed out again. The column
        // name end is an SQL keyword, which is why it sits in backticks like every other
        // identifier here. The 14 columns match the validation map.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TaskTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `created_at` TEXT, `updated_at` TEXT, `start` TEXT, `end` TEXT, `notes` TEXT, `title` TEXT, `type` INTEGER NOT NULL, `customer_id` INTEGER NOT NULL, `is_done` INTEGER NOT NULL, `address` TEXT, `notify_before` INTEGER NOT NULL, `notify_unit` INTEGER NOT NULL, `priority` INTEGER NOT NULL)");
        // 40 columns with an AUTOINCREMENT key. Besides _id, only is_frozen, work_status,
        // is_payed, is_lost (INTEGER) and price (REAL) are NOT NULL, and every other column
        // accepts NULL. Many tables store a customer_id, but none declares a foreign key to this
        // table, so deleting a customer row leaves that customer's rows elsewhere in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CustomerTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `address` TEXT, `second_address` TEXT, `billing_address` TEXT, `billing_second_address` TEXT, `billing_city` TEXT, `billing_state` TEXT, `billing_country` TEXT, `billing_zip_code` TEXT, `city` TEXT, `date` TEXT, `email` TEXT, `first_name` TEXT, `job_name` TEXT, `is_frozen` INTEGER NOT NULL, `job_number` TEXT, `work_status` INTEGER NOT NULL, `last_name` TEXT, `last_sync` TEXT, `notes` TEXT, `is_payed` INTEGER NOT NULL, `payment_status` TEXT, `phone` TEXT, `secondary_phone` TEXT, `price` REAL NOT NULL, `state` TEXT, `zip_code` TEXT, `insurance` TEXT, `claim_number` TEXT, `claim_phone` TEXT, `adjustor_name` TEXT, `adjustor_phone` TEXT, `adjustor_email` TEXT, `latitude` TEXT, `longitude` TEXT, `lost_reason` TEXT, `is_lost` INTEGER NOT NULL, `google_calendar_id` TEXT, `job_owner` TEXT, `country_name` TEXT)");
        // 17 columns with an AUTOINCREMENT key. is_autosave is the only NOT NULL column besides
        // _id, so a row may leave every address, path and URL column NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MeasureTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `address` TEXT, `city` TEXT, `street_address` TEXT, `state` TEXT, `zip_code` TEXT, `date` TEXT, `pdf_path` TEXT, `image_path` TEXT, `save_path` TEXT, `name` TEXT, `report_name` TEXT, `camera_position` TEXT, `server_url` TEXT, `diagram_url` TEXT, `tiles_file` TEXT, `is_autosave` INTEGER NOT NULL)");
        // 10 columns with an AUTOINCREMENT key. customer_id, target_id, type and google_synced are
        // NOT NULL integers, and data is free TEXT whose layout this file does not fix.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EventTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `created_at` TEXT, `date` TEXT, `date_end` TEXT, `title` TEXT, `customer_id` INTEGER NOT NULL, `target_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `data` TEXT, `google_synced` INTEGER NOT NULL)");
        // 8 columns with an AUTOINCREMENT key. product_id and customer_id are NOT NULL integers
        // stored by value with no foreign key, so SQLite never checks that the product or customer
        // exists. type is TEXT in this table, while several other tables declare an INTEGER type
        // column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CustomerProductTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_id` INTEGER NOT NULL, `saved_date` TEXT, `type` TEXT, `customer_id` INTEGER NOT NULL, `name` TEXT, `image_path` TEXT, `shape_name` TEXT)");
        // Four columns with an AUTOINCREMENT key, pairing tech_info_id with customer_id by value.
        // Only _id is unique, so the same pair can be stored twice; de-duplication, if any, is up
        // to the DAO.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CustomerTechnicalTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tech_info_id` INTEGER NOT NULL, `customer_id` INTEGER NOT NULL, `date` TEXT)");
        // Four columns with an AUTOINCREMENT key and no customer column. CustomerContractTable
        // repeats date, name and pdf_path and adds customer_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ContractTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `name` TEXT, `pdf_path` TEXT)");
        // 15 columns with an AUTOINCREMENT key. The local _id is separate from the NOT NULL
        // server_id column. is_before and is_after are independent NOT NULL flags, so the schema
        // alone lets a row set both or neither.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PropertyPhotoTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `server_id` INTEGER NOT NULL, `last_sync` TEXT, `name` TEXT, `notes` TEXT, `image` TEXT, `customer_id` INTEGER NOT NULL, `image_path` TEXT, `local_img` TEXT, `product_id` INTEGER NOT NULL, `server_url` TEXT, `is_before` INTEGER NOT NULL, `is_after` INTEGER NOT NULL, `sort_order` INTEGER NOT NULL)");
        // 8 columns with an AUTOINCREMENT key. drawing_id, product_id and customer_id are NOT NULL
        // integers with no foreign key to SimulatorDrawingTable or any other table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SimulatorPhotoTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `customer_id` INTEGER NOT NULL, `image_path` TEXT, `product_id` INTEGER NOT NULL, `name` TEXT, `date` TEXT, `drawing_id` INTEGER NOT NULL, `server_url` TEXT)");
        // 10 columns with an AUTOINCREMENT key. amount is INTEGER NOT NULL, unlike the REAL price
        // columns elsewhere. parent_payment_id is a NOT NULL integer that points at another row of
        // this table only by value, so a row without a parent must still store some number there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CustomerPaymentTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `amount` INTEGER NOT NULL, `title` TEXT, `notes` TEXT, `date` TEXT, `parent_payment_id` INTEGER NOT NULL, `is_done` INTEGER NOT NULL, `type` INTEGER NOT NULL, `customer_id` INTEGER NOT NULL, `date_end` TEXT)");
        // Six columns keyed by a plain INTEGER _id. country_id refers to CountryTable by value
        // only, and is_selected and is_user_location are NOT NULL flags with no DEFAULT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StateTable` (`_id` INTEGER NOT NULL, `state_code` TEXT, `state_name` TEXT, `country_id` INTEGER NOT NULL, `is_selected` INTEGER NOT NULL, `is_user_location` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // 15 columns keyed by a plain INTEGER _id. exports_id, pdf_link_status, shape_id,
        // company_id, has_order, category_id and is_hidden are NOT NULL integers, and
        // category_name is stored next to category_id rather than looked up.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TechnicalInfoTable` (`_id` INTEGER NOT NULL, `exports_id` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `pdf_link` TEXT, `pdf_link_status` INTEGER NOT NULL, `shape_id` INTEGER NOT NULL, `company_id` INTEGER NOT NULL, `created_at` TEXT, `updated_at` TEXT, `has_order` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `category_name` TEXT, `local_pdf_link` TEXT, `is_hidden` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // Seven columns with an AUTOINCREMENT key. order_id is nullable TEXT here, while the
        // Estimate table declares its order_id as INTEGER NOT NULL, so the two columns do not hold
        // the same kind of value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CustomerMeasureTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `customer_id` INTEGER NOT NULL, `measure_id` INTEGER NOT NULL, `pdf_path` TEXT, `address` TEXT, `order_id` TEXT, `date` TEXT)");
        // Six columns with an AUTOINCREMENT key. is_hidden, sort_order and is_custom are NOT NULL
        // integers, and name and category may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MaterialTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `category` TEXT, `is_hidden` INTEGER NOT NULL, `sort_order` INTEGER NOT NULL, `is_custom` INTEGER NOT NULL)");
        // Five columns with an AUTOINCREMENT key. customer_id is the only NOT NULL column besides
        // _id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CustomerContractTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `customer_id` INTEGER NOT NULL, `date` TEXT, `name` TEXT, `pdf_path` TEXT)");
        // Six columns with an AUTOINCREMENT key. email_body and html are TEXT with no declared
        // length limit, and customer_id is the only NOT NULL column besides _id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CustomerMaterialTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `customer_id` INTEGER NOT NULL, `date` TEXT, `email_body` TEXT, `html` TEXT, `image_path` TEXT)");
        // Five columns with an AUTOINCREMENT key. design_center_id and customer_id are NOT NULL
        // integers, and design_center_data holds free TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CustomerDesignCenterTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `design_center_id` INTEGER NOT NULL, `sent_date` TEXT, `design_center_data` TEXT, `customer_id` INTEGER NOT NULL)");
        // 14 columns with an AUTOINCREMENT key. Only customer_id and product_id are NOT NULL
        // besides _id. The name, address and phone columns are stored in the row itself, so later
        // changes to CustomerTable do not reach them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CustomerSampleOrderTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image_path` TEXT, `saved_date` TEXT, `name` TEXT, `shape_name` TEXT, `part_number` TEXT, `first_name` TEXT, `street_address` TEXT, `city` TEXT, `state` TEXT, `zip_code` TEXT, `phone` TEXT, `customer_id` INTEGER NOT NULL, `product_id` INTEGER NOT NULL)");
        // Seven columns keyed by a plain INTEGER _id. company_id is a NOT NULL integer held by
        // value, and local_pdf sits next to pdf_path as a separate nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MagazineTable` (`_id` INTEGER NOT NULL, `description` TEXT, `pdf_path` TEXT, `date` TEXT, `local_pdf` TEXT, `company_id` INTEGER NOT NULL, `saved_name` TEXT, PRIMARY KEY(`_id`))");
        // Five columns keyed by a plain INTEGER _id. sort_order and is_hidden are NOT NULL
        // integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MagazineCompanyTable` (`_id` INTEGER NOT NULL, `name` TEXT, `logo` TEXT, `sort_order` INTEGER NOT NULL, `is_hidden` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // Three columns that pair product_id with material_list_id under an AUTOINCREMENT key.
        // Because only _id is unique, the same pair may occur twice, unlike the composite-key link
        // tables such as ProductRegionTable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SimulatorMaterialTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_id` INTEGER NOT NULL, `material_list_id` INTEGER NOT NULL)");
        // Three columns with an AUTOINCREMENT key. Only _id is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SimulatorMaterialListTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `date` TEXT)");
        // Seven columns with an AUTOINCREMENT key. customer_id is declared INTEGER without NOT
        // NULL, so a drawing may have no customer. The validation entry for it carries false to
        // match. material_list_id is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SimulatorDrawingTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `customer_id` INTEGER, `date` TEXT, `image_path` TEXT, `save_path` TEXT, `material_list_id` INTEGER NOT NULL)");
        // 17 columns with an AUTOINCREMENT key. Seven REAL columns, total_sq through
        // best_price_per_sq and currency_exchange, are NOT NULL, so an insert needs a number for
        // each. currency_id is a NOT NULL integer with no foreign key to Currency.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Estimate` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `customer_id` INTEGER NOT NULL, `date` TEXT, `order_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `total_sq` REAL NOT NULL, `original_sq` REAL NOT NULL, `original_waste` REAL NOT NULL, `good_price_per_sq` REAL NOT NULL, `better_price_per_sq` REAL NOT NULL, `best_price_per_sq` REAL NOT NULL, `new_approval` INTEGER NOT NULL, `new_prices` INTEGER NOT NULL, `updated_at` TEXT, `rate_check_date` TEXT, `currency_id` INTEGER NOT NULL, `currency_exchange` REAL NOT NULL)");
        // Six columns with an AUTOINCREMENT key. estimate_id and parent_part_id are NOT NULL
        // integers held by value, so a part with no parent still stores a number in
        // parent_part_id. With no foreign key, deleting an Estimate row leaves its parts in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EstimatePart` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `description` TEXT, `estimate_id` INTEGER NOT NULL, `parent_part_id` INTEGER NOT NULL, `data` TEXT)");
        // Three columns with an AUTOINCREMENT key: an INTEGER NOT NULL type and nullable TEXT
        // data.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EstimateSetting` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `data` TEXT)");
        // Three columns with an AUTOINCREMENT key. sort_order is NOT NULL, and text may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NoteTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `text` TEXT, `sort_order` INTEGER NOT NULL)");
        // There is no _id column. The pair (product_id, region_id) is the primary key, so product
        // 5 can be linked to region 2 and to region 3, but the pair (5, 2) only once. product_id
        // takes key position 1 and region_id position 2, and the validation entries must repeat
        // those positions.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProductRegionTable` (`product_id` INTEGER NOT NULL, `region_id` INTEGER NOT NULL, PRIMARY KEY(`product_id`, `region_id`))");
        // Composite primary key (region_id, state_id), with region_id at key position 1 and
        // state_id at position 2. Each region and state pair can be stored once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RegionStateTable` (`region_id` INTEGER NOT NULL, `state_id` INTEGER NOT NULL, PRIMARY KEY(`region_id`, `state_id`))");
        // Three columns keyed by a plain INTEGER _id. subcategory_id is a NOT NULL integer held by
        // value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SubtypeTable` (`_id` INTEGER NOT NULL, `name` TEXT, `subcategory_id` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // Seven columns keyed by a plain INTEGER _id. parent_subcategory_id is a NOT NULL integer
        // referring to another row of this table by value, and formula is free TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SubcategoryTable` (`_id` INTEGER NOT NULL, `name` TEXT, `special_type` TEXT, `sort_order` INTEGER NOT NULL, `formula` TEXT, `has_icon` INTEGER NOT NULL, `parent_subcategory_id` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // Four columns with an AUTOINCREMENT key. sort_order and is_fixed are NOT NULL integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EstimateSettingsPaymentTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `sort_order` INTEGER NOT NULL, `is_fixed` INTEGER NOT NULL)");
        // The composite key (product_id, subtype_id) makes each pair unique. visibility is a NOT
        // NULL non-key column, so storing a new visibility for an existing pair conflicts on the
        // key unless the DAO updates or replaces the row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProductSubtypeTable` (`product_id` INTEGER NOT NULL, `subtype_id` INTEGER NOT NULL, `visibility` INTEGER NOT NULL, PRIMARY KEY(`product_id`, `subtype_id`))");
        // Six columns with an AUTOINCREMENT key. price is REAL NOT NULL and sort_order INTEGER NOT
        // NULL, and subcategory_name is stored as text rather than as an id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EstimateServiceTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `coverage_unit` TEXT, `price` REAL NOT NULL, `sort_order` INTEGER NOT NULL, `subcategory_name` TEXT)");
        // Two columns keyed by a plain INTEGER _id. unit_of_measure may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UnitOfMeasureTable` (`_id` INTEGER NOT NULL, `unit_of_measure` TEXT, PRIMARY KEY(`_id`))");
        // 11 columns with an AUTOINCREMENT key. It shares the square and price-per-square REAL NOT
        // NULL columns with Estimate but has no customer_id or currency columns. category is a NOT
        // NULL integer.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EstimateTemplateTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category` INTEGER NOT NULL, `name` TEXT, `date` TEXT, `type` INTEGER NOT NULL, `total_sq` REAL NOT NULL, `good_price_per_sq` REAL NOT NULL, `better_price_per_sq` REAL NOT NULL, `best_price_per_sq` REAL NOT NULL, `original_sq` REAL NOT NULL, `original_waste` REAL NOT NULL)");
        // Two columns with an AUTOINCREMENT key. Only _id is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TemplateCategoryTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT)");
        // Four columns keyed by a plain INTEGER _id. Only _id is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DistributorTable` (`_id` INTEGER NOT NULL, `company_name` TEXT, `state_name` TEXT, `city` TEXT, PRIMARY KEY(`_id`))");
        // The primary key is a plain INTEGER column named slot, not _id, so rows are identified by
        // whatever slot value the writer stores. distributor_id is a NOT NULL integer held by
        // value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DistributorManagerTable` (`slot` INTEGER NOT NULL, `address` TEXT, `zip_code` TEXT, `name` TEXT, `phone` TEXT, `email` TEXT, `distributor_id` INTEGER NOT NULL, PRIMARY KEY(`slot`))");
        // Five columns with an AUTOINCREMENT key. target_type is TEXT and target_id a NOT NULL
        // integer, so the target is named by a type string and a number rather than by a foreign
        // key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LogDataTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `target_type` TEXT, `target_id` INTEGER NOT NULL, `message` TEXT)");
        // Composite key (distributor_id, product_id), so each product has at most one row per
        // distributor. price here is REAL without NOT NULL, the only REAL column in the schema
        // that accepts NULL. replace_id is a NOT NULL integer.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DistributorManagerPriceTable` (`distributor_id` INTEGER NOT NULL, `product_id` INTEGER NOT NULL, `price` REAL, `replace_id` INTEGER NOT NULL, PRIMARY KEY(`distributor_id`, `product_id`))");
        // Composite key (template_id, estimate_part_id), so a template lists a given part once.
        // Neither column has a foreign key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EstimateTemplatePartTable` (`template_id` INTEGER NOT NULL, `estimate_part_id` INTEGER NOT NULL, PRIMARY KEY(`template_id`, `estimate_part_id`))");
        // Two columns with an AUTOINCREMENT key. timestamp is a NOT NULL integer.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CatalogsVersionTable` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL)");
        // Composite key (main_product_id, optional_product_id), and both columns reference
        // ProductTable._id with ON DELETE CASCADE. With foreign keys on, inserting a pair that
        // names a product missing from ProductTable fails. ON UPDATE NO ACTION means changing a
        // referenced product _id while pairs still point at it violates the constraint when it is
        // checked.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OptionalProductTable` (`main_product_id` INTEGER NOT NULL, `optional_product_id` INTEGER NOT NULL, PRIMARY KEY(`main_product_id`, `optional_product_id`), FOREIGN KEY(`main_product_id`) REFERENCES `ProductTable`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`optional_product_id`) REFERENCES `ProductTable`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Four columns with an AUTOINCREMENT key. description_category is a NOT NULL integer.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Description` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `text` TEXT, `description_category` INTEGER NOT NULL)");
        // The foreign key names Inspection, which is created further down. SQLite accepts this
        // because the parent table only has to exist when rows are written. Deleting an inspection
        // cascades to its Section rows once foreign keys are on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Section` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `inspection_id` INTEGER NOT NULL, `title` TEXT, `letter` TEXT, FOREIGN KEY(`inspection_id`) REFERENCES `Inspection`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Non-unique index on Section.inspection_id. The cascade from Inspection and lookups by
        // inspection use it to find matching rows without scanning the table. Its name and column
        // must equal the Index entry the validation block expects.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Section_inspection_id` ON `Section` (`inspection_id`)");
        // Second level of the cascade chain. Deleting Inspection 3 removes its Section rows, say
        // 10 and 11, and that in turn removes every SectionPhoto row whose section_id is 10 or 11.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SectionPhoto` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `section_id` INTEGER NOT NULL, `image_path` TEXT, `description` TEXT, `title` TEXT, FOREIGN KEY(`section_id`) REFERENCES `Section`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Non-unique index on SectionPhoto.section_id, used by the cascade from Section. It must
        // match the index named in validation.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_SectionPhoto_section_id` ON `SectionPhoto` (`section_id`)");
        // 31 columns with an AUTOINCREMENT key. latitude and longitude are REAL NOT NULL here,
        // whereas CompanyTable and CustomerTable store them as nullable TEXT. last_repair_month
        // and last_repair_year are the INTEGER columns that accept NULL, so an unknown repair date
        // can be stored as NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Inspection` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `customer_id` INTEGER NOT NULL, `name` TEXT, `section_mode` INTEGER NOT NULL, `section_id` INTEGER NOT NULL, `sections_image_path` TEXT, `sections_save_path` TEXT, `street_address` TEXT, `second_street_address` TEXT, `city` TEXT, `state` TEXT, `country_name` TEXT, `zip_code` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `date` TEXT, `pdf_path` TEXT, `inspector_name` TEXT, `inspector_company` TEXT, `stories_num` INTEGER NOT NULL, `roof_age` INTEGER NOT NULL, `last_repair_month` INTEGER, `last_repair_year` INTEGER, `roof_material` TEXT, `front_photo` TEXT, `scope` TEXT, `history` TEXT, `condition` TEXT, `workmanship` TEXT, `recommendations` TEXT, `other` TEXT)");
        // Composite key (type, doc_type), so there is one row per part type and document type
        // pair. sort_order, can_hide and is_hidden are NOT NULL integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EstimatePartVisibility` (`type` INTEGER NOT NULL, `doc_type` INTEGER NOT NULL, `sort_order` INTEGER NOT NULL, `can_hide` INTEGER NOT NULL, `is_hidden` INTEGER NOT NULL, PRIMARY KEY(`type`, `doc_type`))");
        // Despite its name this is an ordinary table with a plain INTEGER _id, not an SQL view. It
        // is validated and tracked as a table, and the view map in createInvalidationTracker is
        // empty.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProductForStateView` (`_id` INTEGER NOT NULL, `company_id` INTEGER NOT NULL, `shape_id` INTEGER NOT NULL, `visibility` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // Seven columns keyed by a plain INTEGER _id. country_id is a NOT NULL integer held by
        // value, with country_name stored beside it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Currency` (`_id` INTEGER NOT NULL, `country_id` INTEGER NOT NULL, `country_name` TEXT, `name` TEXT, `code` TEXT, `created_at` TEXT, `updated_at` TEXT, PRIMARY KEY(`_id`))");
        // Bookkeeping table for the schema's identity hash. dropAllTables does not list it, so it
        // survives a destructive fallback.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed key keeps one row however often this runs, overwriting the
        // stored hash. The string written here must equal the first hash passed to RoomOpenHelper,
        // or the open-time comparison rejects the file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6c5dbc037e4b2fe289e7b6adefb7d8fb')");
      }

      // Drops the 55 tables; SQLite drops the indices with their tables. room_master_table is not
      // dropped. RoomOpenHelper calls createAllTables after this on the destructive path, so every
      // row in these tables is lost.
      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `CountryTable`");
        _db.execSQL("DROP TABLE IF EXISTS `CompanyTable`");
        _db.execSQL("DROP TABLE IF EXISTS `ShapeTable`");
        _db.execSQL("DROP TABLE IF EXISTS `ProductTable`");
        _db.execSQL("DROP TABLE IF EXISTS `TaskTable`");
        _db.execSQL("DROP TABLE IF EXISTS `CustomerTable`");
        _db.execSQL("DROP TABLE IF EXISTS `MeasureTable`");
        _db.execSQL("DROP TABLE IF EXISTS `EventTable`");
        _db.execSQL("DROP TABLE IF EXISTS `CustomerProductTable`");
        _db.execSQL("DROP TABLE IF EXISTS `CustomerTechnicalTable`");
        _db.execSQL("DROP TABLE IF EXISTS `ContractTable`");
        _db.execSQL("DROP TABLE IF EXISTS `PropertyPhotoTable`");
        _db.execSQL("DROP TABLE IF EXISTS `SimulatorPhotoTable`");
        _db.execSQL("DROP TABLE IF EXISTS `CustomerPaymentTable`");
        _db.execSQL("DROP TABLE IF EXISTS `StateTable`");
        _db.execSQL("DROP TABLE IF EXISTS `TechnicalInfoTable`");
        _db.execSQL("DROP TABLE IF EXISTS `CustomerMeasureTable`");
        _db.execSQL("DROP TABLE IF EXISTS `MaterialTable`");
        _db.execSQL("DROP TABLE IF EXISTS `CustomerContractTable`");
        _db.execSQL("DROP TABLE IF EXISTS `CustomerMaterialTable`");
        _db.execSQL("DROP TABLE IF EXISTS `CustomerDesignCenterTable`");
        _db.execSQL("DROP TABLE IF EXISTS `CustomerSampleOrderTable`");
        _db.execSQL("DROP TABLE IF EXISTS `MagazineTable`");
        _db.execSQL("DROP TABLE IF EXISTS `MagazineCompanyTable`");
        _db.execSQL("DROP TABLE IF EXISTS `SimulatorMaterialTable`");
        _db.execSQL("DROP TABLE IF EXISTS `SimulatorMaterialListTable`");
        _db.execSQL("DROP TABLE IF EXISTS `SimulatorDrawingTable`");
        _db.execSQL("DROP TABLE IF EXISTS `Estimate`");
        _db.execSQL("DROP TABLE IF EXISTS `EstimatePart`");
        _db.execSQL("DROP TABLE IF EXISTS `EstimateSetting`");
        _db.execSQL("DROP TABLE IF EXISTS `NoteTable`");
        _db.execSQL("DROP TABLE IF EXISTS `ProductRegionTable`");
        _db.execSQL("DROP TABLE IF EXISTS `RegionStateTable`");
        _db.execSQL("DROP TABLE IF EXISTS `SubtypeTable`");
        _db.execSQL("DROP TABLE IF EXISTS `SubcategoryTable`");
        _db.execSQL("DROP TABLE IF EXISTS `EstimateSettingsPaymentTable`");
        _db.execSQL("DROP TABLE IF EXISTS `ProductSubtypeTable`");
        _db.execSQL("DROP TABLE IF EXISTS `EstimateServiceTable`");
        _db.execSQL("DROP TABLE IF EXISTS `UnitOfMeasureTable`");
        _db.execSQL("DROP TABLE IF EXISTS `EstimateTemplateTable`");
        _db.execSQL("DROP TABLE IF EXISTS `TemplateCategoryTable`");
        _db.execSQL("DROP TABLE IF EXISTS `DistributorTable`");
        _db.execSQL("DROP TABLE IF EXISTS `DistributorManagerTable`");
        _db.execSQL("DROP TABLE IF EXISTS `LogDataTable`");
        _db.execSQL("DROP TABLE IF EXISTS `DistributorManagerPriceTable`");
        _db.execSQL("DROP TABLE IF EXISTS `EstimateTemplatePartTable`");
        _db.execSQL("DROP TABLE IF EXISTS `CatalogsVersionTable`");
        _db.execSQL("DROP TABLE IF EXISTS `OptionalProductTable`");
        _db.execSQL("DROP TABLE IF EXISTS `Description`");
        _db.execSQL("DROP TABLE IF EXISTS `Section`");
        _db.execSQL("DROP TABLE IF EXISTS `SectionPhoto`");
        _db.execSQL("DROP TABLE IF EXISTS `Inspection`");
        _db.execSQL("DROP TABLE IF EXISTS `EstimatePartVisibility`");
        _db.execSQL("DROP TABLE IF EXISTS `ProductForStateView`");
        _db.execSQL("DROP TABLE IF EXISTS `Currency`");
        // mCallbacks may be null when no callbacks were registered, which is why it is checked.
        // The size is read once and the list walked by index. Callbacks hear of the destructive
        // migration only after all 55 tables are gone.
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // RoomOpenHelper calls this just after createAllTables on a new file, so each callback's
      // onCreate finds every table present and empty.
      @Override
      protected void onCreate(final SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs once the file is created or migrated and validated, before the database is handed to
      // callers.
      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // Stored in the base-class field first, so that any code a callback runs through this
        // database object already finds the open connection.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        // Callbacks' onOpen runs last, after foreign keys and tracking are in place.
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before the registered migrations. dropFtsSyncTriggers removes the triggers Room uses
      // to keep FTS tables in sync. This schema declares no FTS tables, as the empty shadow-table
      // map in createInvalidationTracker shows.
      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Builds the expected description of each of the 55 tables and compares it with the live
      // file, one table at a time and in creation order. It returns at the first difference, so a
      // file with several mismatches reports only the earliest one.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        // Each Column takes the name, the type, whether it is NOT NULL, its position in the
        // primary key (0 when not part of it) and a default value. The default is null throughout
        // because no CREATE statement declares a DEFAULT. country_code, for example, is TEXT,
        // nullable and outside the key.
        final HashMap<String, TableInfo.Column> _columnsCountryTable = new HashMap<String, TableInfo.Column>(5);
        // Key position 1 marks _id as the only primary-key column. A second key column would carry
        // 2, as the ProductRegionTable entries do.
        _columnsCountryTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsCountryTable.put("country_code", new TableInfo.Column("country_code", "TEXT", false, 0, null, 1));
        _columnsCountryTable.put("country_name", new TableInfo.Column("country_name", "TEXT", false, 0, null, 1));
        _columnsCountryTable.put("is_selected", new TableInfo.Column("is_selected", "INTEGER", true, 0, null, 1));
        _columnsCountryTable.put("is_current_location", new TableInfo.Column("is_current_location", "INTEGER", true, 0, null, 1));
        // Empty sets mean no foreign keys and no indices are expected, so a live CountryTable that
        // carried either would fail the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCountryTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCountryTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCountryTable = new TableInfo("CountryTable", _columnsCountryTable, _foreignKeysCountryTable, _indicesCountryTable);
        final TableInfo _existingCountryTable = TableInfo.read(_db, "CountryTable");
        if (!_infoCountryTable.equals(_existingCountryTable)) {
          // A failed result names the table and its model class and prints both descriptions.
          // RoomOpenHelper raises it as an IllegalStateException, so opening the file fails
          // instead of running against a mismatched schema.
          return new RoomOpenHelper.ValidationResult(false, "CountryTable(org.peltaren.core.model.Country).\n"
                  + " Expected:\n" + _infoCountryTable + "\n"
                  + " Found:\n" + _existingCountryTable);
        }
        // Capacity 49 equals the column count of the CompanyTable statement. The map must list
        // exactly those 49 columns with the same types and nullability, for example
        // version_timestamp as TEXT, or the live table will not match.
        final HashMap<String, TableInfo.Column> _columnsCompanyTable = new HashMap<String, TableInfo.Column>(49);
        _columnsCompanyTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsCompanyTable.put("company_name", new TableInfo.Column("company_name", "TEXT", false, 0, null, 1));
        _columnsCompanyTable.put("company_address", new TableInfo.Column("company_address", "TEXT", false, 0, null, 1));
        _columnsCompanyTable.put("company_city", new TableInfo.Column("company_city", "TEXT", false, 0, null, 1));
        _columnsCompanyTable.put("company_state", new TableInfo.Column("company_state", "TEXT", false, 0, null, 1));
        _columnsCompanyTable.put("company_zip", new TableInfo.Column("company_zip", "TEXT", false, 0, null, 1));
        _columnsCompanyTable.put("company_type", new TableInfo.Column("company_type", "TEXT", false, 0, null, 1));
        _columnsCompanyTable.put("company_group", new TableInfo.Column("company_group", "TEXT", false, 0, null, 1));
        _columnsCompanyTable.put("company_status", new TableInfo.Column("company_status", "TEXT", false, 0, null, 1));
        _columnsCompanyTable.put("company_telephone", new TableInfo.Column("company_telephone", "TEXT", false, 0, null, 1));
        _columnsCompanyTable.put("company_email", new TableInfo.Column("company_email", "TEXT", false, 0, null, 1));
        _columnsCompanyTable.put("company_website", new TableInfo.Column("company_website", "TEXT", false, 0, null, 1));
        _columnsCompanyTable.put("company_facebook", new TableInfo.Column("company_facebook", "TEXT", false, 0, null, 1));
        _columnsCompanyTable.put("company_instagram", new TableInfo.Column("company_instagram", "TEXT", false, 0, null, 1));
        _columnsCompanyTable.put("company_google_plus", new TableInfo.Column("company_google_plus", "TEXT", false, 0, null, 1));
        _columnsCompanyTable.put("company_twitter", new TableInfo.Column("company_twitter", "TEXT", false, 0, null, 1));
        _columnsCompanyTable.put("company_description", new TableInfo.Column("company_description", "TEXT", false, 0, null, 1));
        _columnsCompanyTable.put("company_logo_url", new TableInfo.Column("company_logo_url", "TEXT", false, 0, null, 1));
        _columnsCompanyTable.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, 1));
        _columnsCompanyTable.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, 1));
        _columnsCompanyTable.put("company_measurement_check", new TableInfo.Column("company_measurement_check", "INTEGER", true, 0, null, 1));
        _columnsCompanyTable.put("company_measurement", new TableInfo.Column("company_measurement", "INTEGER", true, 0, null, 1));
        _columnsCompanyTable.put("company_simulator_check", new TableInfo.Column("company_simulator_check", "INTEGER", true, 0, null, 1));
        _columnsCompanyTable.put("company_simulator", new TableInfo.Column("company_simulator", "INTEGER", true, 0, null, 1));
        _columnsCompanyTable.put("company_custom_version_check", new TableInfo.Column("company_custom_version_check", "INTEGER", true, 0, null, 1));
        _columnsCompanyTable.put("company_custom_version", new TableInfo.Column("company_custom_version", "INTEGER", true, 0, null, 1));
        _columnsCompanyTable.put("company_owner_app_check", new TableInfo.Column("company_owner_app_check", "INTEGER", true, 0, null, 1));
        _columnsCompanyTable.put("company_owner_app", new TableInfo.Column("company_owner_app", "INTEGER", true, 0, null, 1));
        _columnsCompanyTable.put("company_manufacturer_id", new TableInfo.Column("company_manufacturer_id", "INTEGER", true, 0, null, 1));
        _columnsCompanyTable.put("company_scheme", new TableInfo.Column("company_scheme", "TEXT", false, 0, null, 1));
        _columnsCompanyTable.put("company_number_users", new TableInfo.Column("company_number_users", "INTEGER", true, 0, null, 1));
        _columnsCompanyTable.put("company_folder_logo_url", new TableInfo.Column("company_folder_logo_url", "TEXT", false, 0, null, 1));
        _columnsCompanyTable.put("company_welcome_page_url", new TableInfo.Column("company_welcome_page_url", "TEXT", false, 0, null, 1));
        _columnsCompanyTable.put("company_distributor_id", new TableInfo.Column("company_distributor_id", "INTEGER", true, 0, null, 1));
        _columnsCompanyTable.put("number_of_users", new TableInfo.Column("number_of_users", "INTEGER", true, 0, null, 1));
        _columnsCompanyTable.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, 1));
        _columnsCompanyTable.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, 1));
        _columnsCompanyTable.put("company_catalogs_check", new TableInfo.Column("company_catalogs_check", "INTEGER", true, 0, null, 1));
        _columnsCompanyTable.put("company_material_check", new TableInfo.Column("company_material_check", "INTEGER", true, 0, null, 1));
        _columnsCompanyTable.put("company_manufacturers_ids", new TableInfo.Column("company_manufacturers_ids", "TEXT", false, 0, null, 1));
        _columnsCompanyTable.put("version_timestamp", new TableInfo.Column("version_timestamp", "TEXT", false, 0, null, 1));
        _columnsCompanyTable.put("show_in_estimator", new TableInfo.Column("show_in_estimator", "INTEGER", true, 0, null, 1));
        _columnsCompanyTable.put("is_hidden", new TableInfo.Column("is_hidden", "INTEGER", true, 0, null, 1));
        _columnsCompanyTable.put("is_downloaded", new TableInfo.Column("is_downloaded", "INTEGER", true, 0, null, 1));
        _columnsCompanyTable.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", true, 0, null, 1));
        _columnsCompanyTable.put("local_logo_url", new TableInfo.Column("local_logo_url", "TEXT", false, 0, null, 1));
        _columnsCompanyTable.put("local_folder_logo_url", new TableInfo.Column("local_folder_logo_url", "TEXT", false, 0, null, 1));
        _columnsCompanyTable.put("local_welcome_url", new TableInfo.Column("local_welcome_url", "TEXT", false, 0, null, 1));
        _columnsCompanyTable.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCompanyTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCompanyTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCompanyTable = new TableInfo("CompanyTable", _columnsCompanyTable, _foreignKeysCompanyTable, _indicesCompanyTable);
        final TableInfo _existingCompanyTable = TableInfo.read(_db, "CompanyTable");
        if (!_infoCompanyTable.equals(_existingCompanyTable)) {
          return new RoomOpenHelper.ValidationResult(false, "CompanyTable(org.peltaren.core.model.Company).\n"
                  + " Expected:\n" + _infoCompanyTable + "\n"
                  + " Found:\n" + _existingCompanyTable);
        }
        // 16 entries, one per ShapeTable column. Only _id has key position 1, and shape_active,
        // shape_sort_number, shape_company_id and is_hidden carry true for NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsShapeTable = new HashMap<String, TableInfo.Column>(16);
        _columnsShapeTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsShapeTable.put("shape_active", new TableInfo.Column("shape_active", "INTEGER", true, 0, null, 1));
        _columnsShapeTable.put("shape_img_url", new TableInfo.Column("shape_img_url", "TEXT", false, 0, null, 1));
        _columnsShapeTable.put("shape_name", new TableInfo.Column("shape_name", "TEXT", false, 0, null, 1));
        _columnsShapeTable.put("shape", new TableInfo.Column("shape", "TEXT", false, 0, null, 1));
        _columnsShapeTable.put("shape_pdf_url", new TableInfo.Column("shape_pdf_url", "TEXT", false, 0, null, 1));
        _columnsShapeTable.put("shape_sort_number", new TableInfo.Column("shape_sort_number", "INTEGER", true, 0, null, 1));
        _columnsShapeTable.put("shape_company_id", new TableInfo.Column("shape_company_id", "INTEGER", true, 0, null, 1));
        _columnsShapeTable.put("shape_animate_url", new TableInfo.Column("shape_animate_url", "TEXT", false, 0, null, 1));
        _columnsShapeTable.put("nails", new TableInfo.Column("nails", "TEXT", false, 0, null, 1));
        _columnsShapeTable.put("slopes", new TableInfo.Column("slopes", "TEXT", false, 0, null, 1));
        _columnsShapeTable.put("local_img_url", new TableInfo.Column("local_img_url", "TEXT", false, 0, null, 1));
        _columnsShapeTable.put("local_pdf_url", new TableInfo.Column("local_pdf_url", "TEXT", false, 0, null, 1));
        _columnsShapeTable.put("local_animation_url", new TableInfo.Column("local_animation_url", "TEXT", false, 0, null, 1));
        _columnsShapeTable.put("is_hidden", new TableInfo.Column("is_hidden", "INTEGER", true, 0, null, 1));
        _columnsShapeTable.put("criterias", new TableInfo.Column("criterias", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShapeTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShapeTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShapeTable = new TableInfo("ShapeTable", _columnsShapeTable, _foreignKeysShapeTable, _indicesShapeTable);
        final TableInfo _existingShapeTable = TableInfo.read(_db, "ShapeTable");
        if (!_infoShapeTable.equals(_existingShapeTable)) {
          return new RoomOpenHelper.ValidationResult(false, "ShapeTable(org.peltaren.core.model.Shape).\n"
                  + " Expected:\n" + _infoShapeTable + "\n"
                  + " Found:\n" + _existingShapeTable);
        }
        // 44 entries. price, coverage and server_coverage are expected as REAL NOT NULL and
        // version_timestamp as INTEGER NOT NULL, unlike CompanyTable's TEXT column of the same
        // name.
        final HashMap<String, TableInfo.Column> _columnsProductTable = new HashMap<String, TableInfo.Column>(44);
        _columnsProductTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsProductTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("img_url", new TableInfo.Column("img_url", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("pattern_url", new TableInfo.Column("pattern_url", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("photo_url", new TableInfo.Column("photo_url", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("manufacturer_sku", new TableInfo.Column("manufacturer_sku", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("dist1_sku", new TableInfo.Column("dist1_sku", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("dist2_sku", new TableInfo.Column("dist2_sku", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("dist3_sku", new TableInfo.Column("dist3_sku", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, 1));
        _columnsProductTable.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("part_number", new TableInfo.Column("part_number", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("shape_id", new TableInfo.Column("shape_id", "INTEGER", true, 0, null, 1));
        _columnsProductTable.put("company_id", new TableInfo.Column("company_id", "INTEGER", true, 0, null, 1));
        _columnsProductTable.put("version_timestamp", new TableInfo.Column("version_timestamp", "INTEGER", true, 0, null, 1));
        _columnsProductTable.put("local_img_url", new TableInfo.Column("local_img_url", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("local_pattern_url", new TableInfo.Column("local_pattern_url", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("local_photo_url", new TableInfo.Column("local_photo_url", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("is_hidden", new TableInfo.Column("is_hidden", "INTEGER", true, 0, null, 1));
        _columnsProductTable.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", true, 0, null, 1));
        _columnsProductTable.put("visibility", new TableInfo.Column("visibility", "INTEGER", true, 0, null, 1));
        _columnsProductTable.put("estimate_group", new TableInfo.Column("estimate_group", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("peltaren_sku", new TableInfo.Column("peltaren_sku", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("family", new TableInfo.Column("family", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("price", new TableInfo.Column("price", "REAL", true, 0, null, 1));
        _columnsProductTable.put("price_from_admin", new TableInfo.Column("price_from_admin", "INTEGER", true, 0, null, 1));
        _columnsProductTable.put("coverage", new TableInfo.Column("coverage", "REAL", true, 0, null, 1));
        _columnsProductTable.put("coverage_unit", new TableInfo.Column("coverage_unit", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("unit_of_measure", new TableInfo.Column("unit_of_measure", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("warranty", new TableInfo.Column("warranty", "INTEGER", true, 0, null, 1));
        _columnsProductTable.put("spec_link", new TableInfo.Column("spec_link", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("local_spec_link", new TableInfo.Column("local_spec_link", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("app_notes", new TableInfo.Column("app_notes", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("estimate_description", new TableInfo.Column("estimate_description", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("profile_family", new TableInfo.Column("profile_family", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("page_link", new TableInfo.Column("page_link", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("brand_type", new TableInfo.Column("brand_type", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("related_ids", new TableInfo.Column("related_ids", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("options_ids", new TableInfo.Column("options_ids", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("server_coverage", new TableInfo.Column("server_coverage", "REAL", true, 0, null, 1));
        _columnsProductTable.put("server_coverage_unit", new TableInfo.Column("server_coverage_unit", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("criterias", new TableInfo.Column("criterias", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductTable = new TableInfo("ProductTable", _columnsProductTable, _foreignKeysProductTable, _indicesProductTable);
        final TableInfo _existingProductTable = TableInfo.read(_db, "ProductTable");
        if (!_infoProductTable.equals(_existingProductTable)) {
          return new RoomOpenHelper.ValidationResult(false, "ProductTable(org.peltaren.core.model.Product).\n"
                  + " Expected:\n" + _infoProductTable + "\n"
                  + " Found:\n" + _existingProductTable);
        }
        // 14 entries, including end. Here it needs no quoting because it is only a map key and a
        // name string, not SQL text.
        final HashMap<String, TableInfo.Column> _columnsTaskTable = new HashMap<String, TableInfo.Column>(14);
        _columnsTaskTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsTaskTable.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, 1));
        _columnsTaskTable.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, 1));
        _columnsTaskTable.put("start", new TableInfo.Column("start", "TEXT", false, 0, null, 1));
        _columnsTaskTable.put("end", new TableInfo.Column("end", "TEXT", false, 0, null, 1));
        _columnsTaskTable.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, 1));
        _columnsTaskTable.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsTaskTable.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsTaskTable.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", true, 0, null, 1));
        _columnsTaskTable.put("is_done", new TableInfo.Column("is_done", "INTEGER", true, 0, null, 1));
        _columnsTaskTable.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
        _columnsTaskTable.put("notify_before", new TableInfo.Column("notify_before", "INTEGER", true, 0, null, 1));
        _columnsTaskTable.put("notify_unit", new TableInfo.Column("notify_unit", "INTEGER", true, 0, null, 1));
        _columnsTaskTable.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTaskTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTaskTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTaskTable = new TableInfo("TaskTable", _columnsTaskTable, _foreignKeysTaskTable, _indicesTaskTable);
        final TableInfo _existingTaskTable = TableInfo.read(_db, "TaskTable");
        if (!_infoTaskTable.equals(_existingTaskTable)) {
          return new RoomOpenHelper.ValidationResult(false, "TaskTable(org.peltaren.core.model.Task).\n"
                  + " Expected:\n" + _infoTaskTable + "\n"
                  + " Found:\n" + _existingTaskTable);
        }
        // 40 entries. Besides _id, only is_frozen, work_status, is_payed, price and is_lost carry
        // true, which matches the NOT NULL columns of the CustomerTable statement.
        final HashMap<String, TableInfo.Column> _columnsCustomerTable = new HashMap<String, TableInfo.Column>(40);
        _columnsCustomerTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsCustomerTable.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("second_address", new TableInfo.Column("second_address", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("billing_address", new TableInfo.Column("billing_address", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("billing_second_address", new TableInfo.Column("billing_second_address", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("billing_city", new TableInfo.Column("billing_city", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("billing_state", new TableInfo.Column("billing_state", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("billing_country", new TableInfo.Column("billing_country", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("billing_zip_code", new TableInfo.Column("billing_zip_code", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("job_name", new TableInfo.Column("job_name", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("is_frozen", new TableInfo.Column("is_frozen", "INTEGER", true, 0, null, 1));
        _columnsCustomerTable.put("job_number", new TableInfo.Column("job_number", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("work_status", new TableInfo.Column("work_status", "INTEGER", true, 0, null, 1));
        _columnsCustomerTable.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("last_sync", new TableInfo.Column("last_sync", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("is_payed", new TableInfo.Column("is_payed", "INTEGER", true, 0, null, 1));
        _columnsCustomerTable.put("payment_status", new TableInfo.Column("payment_status", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("secondary_phone", new TableInfo.Column("secondary_phone", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("price", new TableInfo.Column("price", "REAL", true, 0, null, 1));
        _columnsCustomerTable.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("zip_code", new TableInfo.Column("zip_code", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("insurance", new TableInfo.Column("insurance", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("claim_number", new TableInfo.Column("claim_number", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("claim_phone", new TableInfo.Column("claim_phone", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("adjustor_name", new TableInfo.Column("adjustor_name", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("adjustor_phone", new TableInfo.Column("adjustor_phone", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("adjustor_email", new TableInfo.Column("adjustor_email", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("lost_reason", new TableInfo.Column("lost_reason", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("is_lost", new TableInfo.Column("is_lost", "INTEGER", true, 0, null, 1));
        _columnsCustomerTable.put("google_calendar_id", new TableInfo.Column("google_calendar_id", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("job_owner", new TableInfo.Column("job_owner", "TEXT", false, 0, null, 1));
        _columnsCustomerTable.put("country_name", new TableInfo.Column("country_name", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomerTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomerTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomerTable = new TableInfo("CustomerTable", _columnsCustomerTable, _foreignKeysCustomerTable, _indicesCustomerTable);
        final TableInfo _existingCustomerTable = TableInfo.read(_db, "CustomerTable");
        if (!_infoCustomerTable.equals(_existingCustomerTable)) {
          return new RoomOpenHelper.ValidationResult(false, "CustomerTable(org.peltaren.core.model.Customer).\n"
                  + " Expected:\n" + _infoCustomerTable + "\n"
                  + " Found:\n" + _existingCustomerTable);
        }
        // 17 entries. is_autosave is the only column besides _id marked NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsMeasureTable = new HashMap<String, TableInfo.Column>(17);
        _columnsMeasureTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsMeasureTable.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
        _columnsMeasureTable.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
        _columnsMeasureTable.put("street_address", new TableInfo.Column("street_address", "TEXT", false, 0, null, 1));
        _columnsMeasureTable.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, 1));
        _columnsMeasureTable.put("zip_code", new TableInfo.Column("zip_code", "TEXT", false, 0, null, 1));
        _columnsMeasureTable.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsMeasureTable.put("pdf_path", new TableInfo.Column("pdf_path", "TEXT", false, 0, null, 1));
        _columnsMeasureTable.put("image_path", new TableInfo.Column("image_path", "TEXT", false, 0, null, 1));
        _columnsMeasureTable.put("save_path", new TableInfo.Column("save_path", "TEXT", false, 0, null, 1));
        _columnsMeasureTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsMeasureTable.put("report_name", new TableInfo.Column("report_name", "TEXT", false, 0, null, 1));
        _columnsMeasureTable.put("camera_position", new TableInfo.Column("camera_position", "TEXT", false, 0, null, 1));
        _columnsMeasureTable.put("server_url", new TableInfo.Column("server_url", "TEXT", false, 0, null, 1));
        _columnsMeasureTable.put("diagram_url", new TableInfo.Column("diagram_url", "TEXT", false, 0, null, 1));
        _columnsMeasureTable.put("tiles_file", new TableInfo.Column("tiles_file", "TEXT", false, 0, null, 1));
        _columnsMeasureTable.put("is_autosave", new TableInfo.Column("is_autosave", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeasureTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMeasureTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMeasureTable = new TableInfo("MeasureTable", _columnsMeasureTable, _foreignKeysMeasureTable, _indicesMeasureTable);
        final TableInfo _existingMeasureTable = TableInfo.read(_db, "MeasureTable");
        if (!_infoMeasureTable.equals(_existingMeasureTable)) {
          return new RoomOpenHelper.ValidationResult(false, "MeasureTable(org.peltaren.core.model.Measurement).\n"
                  + " Expected:\n" + _infoMeasureTable + "\n"
                  + " Found:\n" + _existingMeasureTable);
        }
        // 10 entries. customer_id, target_id, type and google_synced are the NOT NULL integers.
        final HashMap<String, TableInfo.Column> _columnsEventTable = new HashMap<String, TableInfo.Column>(10);
        _columnsEventTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsEventTable.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, 1));
        _columnsEventTable.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsEventTable.put("date_end", new TableInfo.Column("date_end", "TEXT", false, 0, null, 1));
        _columnsEventTable.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsEventTable.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", true, 0, null, 1));
        _columnsEventTable.put("target_id", new TableInfo.Column("target_id", "INTEGER", true, 0, null, 1));
        _columnsEventTable.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsEventTable.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
        _columnsEventTable.put("google_synced", new TableInfo.Column("google_synced", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEventTable = new TableInfo("EventTable", _columnsEventTable, _foreignKeysEventTable, _indicesEventTable);
        final TableInfo _existingEventTable = TableInfo.read(_db, "EventTable");
        if (!_infoEventTable.equals(_existingEventTable)) {
          return new RoomOpenHelper.ValidationResult(false, "EventTable(org.peltaren.core.model.Event).\n"
                  + " Expected:\n" + _infoEventTable + "\n"
                  + " Found:\n" + _existingEventTable);
        }
        // Eight entries. type is expected as TEXT here, so redeclaring it as INTEGER would fail
        // validation.
        final HashMap<String, TableInfo.Column> _columnsCustomerProductTable = new HashMap<String, TableInfo.Column>(8);
        _columnsCustomerProductTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsCustomerProductTable.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 0, null, 1));
        _columnsCustomerProductTable.put("saved_date", new TableInfo.Column("saved_date", "TEXT", false, 0, null, 1));
        _columnsCustomerProductTable.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsCustomerProductTable.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", true, 0, null, 1));
        _columnsCustomerProductTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsCustomerProductTable.put("image_path", new TableInfo.Column("image_path", "TEXT", false, 0, null, 1));
        _columnsCustomerProductTable.put("shape_name", new TableInfo.Column("shape_name", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomerProductTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomerProductTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomerProductTable = new TableInfo("CustomerProductTable", _columnsCustomerProductTable, _foreignKeysCustomerProductTable, _indicesCustomerProductTable);
        final TableInfo _existingCustomerProductTable = TableInfo.read(_db, "CustomerProductTable");
        if (!_infoCustomerProductTable.equals(_existingCustomerProductTable)) {
          return new RoomOpenHelper.ValidationResult(false, "CustomerProductTable(org.peltaren.core.model.CustomerProduct).\n"
                  + " Expected:\n" + _infoCustomerProductTable + "\n"
                  + " Found:\n" + _existingCustomerProductTable);
        }
        // Four entries: the key, two NOT NULL ids and a nullable date.
        final HashMap<String, TableInfo.Column> _columnsCustomerTechnicalTable = new HashMap<String, TableInfo.Column>(4);
        _columnsCustomerTechnicalTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsCustomerTechnicalTable.put("tech_info_id", new TableInfo.Column("tech_info_id", "INTEGER", true, 0, null, 1));
        _columnsCustomerTechnicalTable.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", true, 0, null, 1));
        _columnsCustomerTechnicalTable.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomerTechnicalTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomerTechnicalTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomerTechnicalTable = new TableInfo("CustomerTechnicalTable", _columnsCustomerTechnicalTable, _foreignKeysCustomerTechnicalTable, _indicesCustomerTechnicalTable);
        final TableInfo _existingCustomerTechnicalTable = TableInfo.read(_db, "CustomerTechnicalTable");
        if (!_infoCustomerTechnicalTable.equals(_existingCustomerTechnicalTable)) {
          return new RoomOpenHelper.ValidationResult(false, "CustomerTechnicalTable(org.peltaren.core.model.CustomerTechnicalInfo).\n"
                  + " Expected:\n" + _infoCustomerTechnicalTable + "\n"
                  + " Found:\n" + _existingCustomerTechnicalTable);
        }
        // Four entries, all nullable except _id.
        final HashMap<String, TableInfo.Column> _columnsContractTable = new HashMap<String, TableInfo.Column>(4);
        _columnsContractTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsContractTable.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsContractTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsContractTable.put("pdf_path", new TableInfo.Column("pdf_path", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContractTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContractTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContractTable = new TableInfo("ContractTable", _columnsContractTable, _foreignKeysContractTable, _indicesContractTable);
        final TableInfo _existingContractTable = TableInfo.read(_db, "ContractTable");
        if (!_infoContractTable.equals(_existingContractTable)) {
          return new RoomOpenHelper.ValidationResult(false, "ContractTable(org.peltaren.core.model.Contract).\n"
                  + " Expected:\n" + _infoContractTable + "\n"
                  + " Found:\n" + _existingContractTable);
        }
        // 15 entries. server_id, customer_id, product_id, is_before, is_after and sort_order are
        // expected NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsPropertyPhotoTable = new HashMap<String, TableInfo.Column>(15);
        _columnsPropertyPhotoTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsPropertyPhotoTable.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsPropertyPhotoTable.put("server_id", new TableInfo.Column("server_id", "INTEGER", true, 0, null, 1));
        _columnsPropertyPhotoTable.put("last_sync", new TableInfo.Column("last_sync", "TEXT", false, 0, null, 1));
        _columnsPropertyPhotoTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsPropertyPhotoTable.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, 1));
        _columnsPropertyPhotoTable.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsPropertyPhotoTable.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", true, 0, null, 1));
        _columnsPropertyPhotoTable.put("image_path", new TableInfo.Column("image_path", "TEXT", false, 0, null, 1));
        _columnsPropertyPhotoTable.put("local_img", new TableInfo.Column("local_img", "TEXT", false, 0, null, 1));
        _columnsPropertyPhotoTable.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 0, null, 1));
        _columnsPropertyPhotoTable.put("server_url", new TableInfo.Column("server_url", "TEXT", false, 0, null, 1));
        _columnsPropertyPhotoTable.put("is_before", new TableInfo.Column("is_before", "INTEGER", true, 0, null, 1));
        _columnsPropertyPhotoTable.put("is_after", new TableInfo.Column("is_after", "INTEGER", true, 0, null, 1));
        _columnsPropertyPhotoTable.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPropertyPhotoTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPropertyPhotoTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPropertyPhotoTable = new TableInfo("PropertyPhotoTable", _columnsPropertyPhotoTable, _foreignKeysPropertyPhotoTable, _indicesPropertyPhotoTable);
        final TableInfo _existingPropertyPhotoTable = TableInfo.read(_db, "PropertyPhotoTable");
        if (!_infoPropertyPhotoTable.equals(_existingPropertyPhotoTable)) {
          return new RoomOpenHelper.ValidationResult(false, "PropertyPhotoTable(org.peltaren.core.model.PropertyPhoto).\n"
                  + " Expected:\n" + _infoPropertyPhotoTable + "\n"
                  + " Found:\n" + _existingPropertyPhotoTable);
        }
        // Eight entries. customer_id, product_id and drawing_id are NOT NULL integers.
        final HashMap<String, TableInfo.Column> _columnsSimulatorPhotoTable = new HashMap<String, TableInfo.Column>(8);
        _columnsSimulatorPhotoTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsSimulatorPhotoTable.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", true, 0, null, 1));
        _columnsSimulatorPhotoTable.put("image_path", new TableInfo.Column("image_path", "TEXT", false, 0, null, 1));
        _columnsSimulatorPhotoTable.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 0, null, 1));
        _columnsSimulatorPhotoTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsSimulatorPhotoTable.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsSimulatorPhotoTable.put("drawing_id", new TableInfo.Column("drawing_id", "INTEGER", true, 0, null, 1));
        _columnsSimulatorPhotoTable.put("server_url", new TableInfo.Column("server_url", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSimulatorPhotoTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSimulatorPhotoTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSimulatorPhotoTable = new TableInfo("SimulatorPhotoTable", _columnsSimulatorPhotoTable, _foreignKeysSimulatorPhotoTable, _indicesSimulatorPhotoTable);
        final TableInfo _existingSimulatorPhotoTable = TableInfo.read(_db, "SimulatorPhotoTable");
        if (!_infoSimulatorPhotoTable.equals(_existingSimulatorPhotoTable)) {
          return new RoomOpenHelper.ValidationResult(false, "SimulatorPhotoTable(org.peltaren.core.model.SimulatorPhoto).\n"
                  + " Expected:\n" + _infoSimulatorPhotoTable + "\n"
                  + " Found:\n" + _existingSimulatorPhotoTable);
        }
        // 10 entries. amount is expected as INTEGER NOT NULL, so storing it as REAL would need a
        // matching schema change here.
        final HashMap<String, TableInfo.Column> _columnsCustomerPaymentTable = new HashMap<String, TableInfo.Column>(10);
        _columnsCustomerPaymentTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsCustomerPaymentTable.put("amount", new TableInfo.Column("amount", "INTEGER", true, 0, null, 1));
        _columnsCustomerPaymentTable.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsCustomerPaymentTable.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, 1));
        _columnsCustomerPaymentTable.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsCustomerPaymentTable.put("parent_payment_id", new TableInfo.Column("parent_payment_id", "INTEGER", true, 0, null, 1));
        _columnsCustomerPaymentTable.put("is_done", new TableInfo.Column("is_done", "INTEGER", true, 0, null, 1));
        _columnsCustomerPaymentTable.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsCustomerPaymentTable.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", true, 0, null, 1));
        _columnsCustomerPaymentTable.put("date_end", new TableInfo.Column("date_end", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomerPaymentTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomerPaymentTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomerPaymentTable = new TableInfo("CustomerPaymentTable", _columnsCustomerPaymentTable, _foreignKeysCustomerPaymentTable, _indicesCustomerPaymentTable);
        final TableInfo _existingCustomerPaymentTable = TableInfo.read(_db, "CustomerPaymentTable");
        if (!_infoCustomerPaymentTable.equals(_existingCustomerPaymentTable)) {
          return new RoomOpenHelper.ValidationResult(false, "CustomerPaymentTable(org.peltaren.core.model.CustomerPayment).\n"
                  + " Expected:\n" + _infoCustomerPaymentTable + "\n"
                  + " Found:\n" + _existingCustomerPaymentTable);
        }
        // Six entries. country_id, is_selected and is_user_location are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsStateTable = new HashMap<String, TableInfo.Column>(6);
        _columnsStateTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsStateTable.put("state_code", new TableInfo.Column("state_code", "TEXT", false, 0, null, 1));
        _columnsStateTable.put("state_name", new TableInfo.Column("state_name", "TEXT", false, 0, null, 1));
        _columnsStateTable.put("country_id", new TableInfo.Column("country_id", "INTEGER", true, 0, null, 1));
        _columnsStateTable.put("is_selected", new TableInfo.Column("is_selected", "INTEGER", true, 0, null, 1));
        _columnsStateTable.put("is_user_location", new TableInfo.Column("is_user_location", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStateTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStateTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStateTable = new TableInfo("StateTable", _columnsStateTable, _foreignKeysStateTable, _indicesStateTable);
        final TableInfo _existingStateTable = TableInfo.read(_db, "StateTable");
        if (!_infoStateTable.equals(_existingStateTable)) {
          return new RoomOpenHelper.ValidationResult(false, "StateTable(org.peltaren.core.model.State).\n"
                  + " Expected:\n" + _infoStateTable + "\n"
                  + " Found:\n" + _existingStateTable);
        }
        // 15 entries. Seven integer columns besides _id are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsTechnicalInfoTable = new HashMap<String, TableInfo.Column>(15);
        _columnsTechnicalInfoTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsTechnicalInfoTable.put("exports_id", new TableInfo.Column("exports_id", "INTEGER", true, 0, null, 1));
        _columnsTechnicalInfoTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsTechnicalInfoTable.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsTechnicalInfoTable.put("pdf_link", new TableInfo.Column("pdf_link", "TEXT", false, 0, null, 1));
        _columnsTechnicalInfoTable.put("pdf_link_status", new TableInfo.Column("pdf_link_status", "INTEGER", true, 0, null, 1));
        _columnsTechnicalInfoTable.put("shape_id", new TableInfo.Column("shape_id", "INTEGER", true, 0, null, 1));
        _columnsTechnicalInfoTable.put("company_id", new TableInfo.Column("company_id", "INTEGER", true, 0, null, 1));
        _columnsTechnicalInfoTable.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, 1));
        _columnsTechnicalInfoTable.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, 1));
        _columnsTechnicalInfoTable.put("has_order", new TableInfo.Column("has_order", "INTEGER", true, 0, null, 1));
        _columnsTechnicalInfoTable.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, 1));
        _columnsTechnicalInfoTable.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0, null, 1));
        _columnsTechnicalInfoTable.put("local_pdf_link", new TableInfo.Column("local_pdf_link", "TEXT", false, 0, null, 1));
        _columnsTechnicalInfoTable.put("is_hidden", new TableInfo.Column("is_hidden", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTechnicalInfoTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTechnicalInfoTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTechnicalInfoTable = new TableInfo("TechnicalInfoTable", _columnsTechnicalInfoTable, _foreignKeysTechnicalInfoTable, _indicesTechnicalInfoTable);
        final TableInfo _existingTechnicalInfoTable = TableInfo.read(_db, "TechnicalInfoTable");
        if (!_infoTechnicalInfoTable.equals(_existingTechnicalInfoTable)) {
          return new RoomOpenHelper.ValidationResult(false, "TechnicalInfoTable(org.peltaren.core.model.TechnicalInfo).\n"
                  + " Expected:\n" + _infoTechnicalInfoTable + "\n"
                  + " Found:\n" + _existingTechnicalInfoTable);
        }
        // Seven entries. order_id is expected as nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsCustomerMeasureTable = new HashMap<String, TableInfo.Column>(7);
        _columnsCustomerMeasureTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsCustomerMeasureTable.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", true, 0, null, 1));
        _columnsCustomerMeasureTable.put("measure_id", new TableInfo.Column("measure_id", "INTEGER", true, 0, null, 1));
        _columnsCustomerMeasureTable.put("pdf_path", new TableInfo.Column("pdf_path", "TEXT", false, 0, null, 1));
        _columnsCustomerMeasureTable.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
        _columnsCustomerMeasureTable.put("order_id", new TableInfo.Column("order_id", "TEXT", false, 0, null, 1));
        _columnsCustomerMeasureTable.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomerMeasureTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomerMeasureTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomerMeasureTable = new TableInfo("CustomerMeasureTable", _columnsCustomerMeasureTable, _foreignKeysCustomerMeasureTable, _indicesCustomerMeasureTable);
        final TableInfo _existingCustomerMeasureTable = TableInfo.read(_db, "CustomerMeasureTable");
        if (!_infoCustomerMeasureTable.equals(_existingCustomerMeasureTable)) {
          return new RoomOpenHelper.ValidationResult(false, "CustomerMeasureTable(org.peltaren.core.model.CustomerMeasurement).\n"
                  + " Expected:\n" + _infoCustomerMeasureTable + "\n"
                  + " Found:\n" + _existingCustomerMeasureTable);
        }
        // Six entries. is_hidden, sort_order and is_custom are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsMaterialTable = new HashMap<String, TableInfo.Column>(6);
        _columnsMaterialTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsMaterialTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsMaterialTable.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
        _columnsMaterialTable.put("is_hidden", new TableInfo.Column("is_hidden", "INTEGER", true, 0, null, 1));
        _columnsMaterialTable.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", true, 0, null, 1));
        _columnsMaterialTable.put("is_custom", new TableInfo.Column("is_custom", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMaterialTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMaterialTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMaterialTable = new TableInfo("MaterialTable", _columnsMaterialTable, _foreignKeysMaterialTable, _indicesMaterialTable);
        final TableInfo _existingMaterialTable = TableInfo.read(_db, "MaterialTable");
        if (!_infoMaterialTable.equals(_existingMaterialTable)) {
          return new RoomOpenHelper.ValidationResult(false, "MaterialTable(org.peltaren.core.model.Material).\n"
                  + " Expected:\n" + _infoMaterialTable + "\n"
                  + " Found:\n" + _existingMaterialTable);
        }
        // Five entries. customer_id is the only NOT NULL column besides _id.
        final HashMap<String, TableInfo.Column> _columnsCustomerContractTable = new HashMap<String, TableInfo.Column>(5);
        _columnsCustomerContractTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsCustomerContractTable.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", true, 0, null, 1));
        _columnsCustomerContractTable.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsCustomerContractTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsCustomerContractTable.put("pdf_path", new TableInfo.Column("pdf_path", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomerContractTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomerContractTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomerContractTable = new TableInfo("CustomerContractTable", _columnsCustomerContractTable, _foreignKeysCustomerContractTable, _indicesCustomerContractTable);
        final TableInfo _existingCustomerContractTable = TableInfo.read(_db, "CustomerContractTable");
        if (!_infoCustomerContractTable.equals(_existingCustomerContractTable)) {
          return new RoomOpenHelper.ValidationResult(false, "CustomerContractTable(org.peltaren.core.model.CustomerContract).\n"
                  + " Expected:\n" + _infoCustomerContractTable + "\n"
                  + " Found:\n" + _existingCustomerContractTable);
        }
        // Six entries. customer_id is the only NOT NULL column besides _id.
        final HashMap<String, TableInfo.Column> _columnsCustomerMaterialTable = new HashMap<String, TableInfo.Column>(6);
        _columnsCustomerMaterialTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsCustomerMaterialTable.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", true, 0, null, 1));
        _columnsCustomerMaterialTable.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsCustomerMaterialTable.put("email_body", new TableInfo.Column("email_body", "TEXT", false, 0, null, 1));
        _columnsCustomerMaterialTable.put("html", new TableInfo.Column("html", "TEXT", false, 0, null, 1));
        _columnsCustomerMaterialTable.put("image_path", new TableInfo.Column("image_path", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomerMaterialTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomerMaterialTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomerMaterialTable = new TableInfo("CustomerMaterialTable", _columnsCustomerMaterialTable, _foreignKeysCustomerMaterialTable, _indicesCustomerMaterialTable);
        final TableInfo _existingCustomerMaterialTable = TableInfo.read(_db, "CustomerMaterialTable");
        if (!_infoCustomerMaterialTable.equals(_existingCustomerMaterialTable)) {
          return new RoomOpenHelper.ValidationResult(false, "CustomerMaterialTable(org.peltaren.core.model.CustomerMaterial).\n"
                  + " Expected:\n" + _infoCustomerMaterialTable + "\n"
                  + " Found:\n" + _existingCustomerMaterialTable);
        }
        // Five entries. design_center_id and customer_id are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsCustomerDesignCenterTable = new HashMap<String, TableInfo.Column>(5);
        _columnsCustomerDesignCenterTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsCustomerDesignCenterTable.put("design_center_id", new TableInfo.Column("design_center_id", "INTEGER", true, 0, null, 1));
        _columnsCustomerDesignCenterTable.put("sent_date", new TableInfo.Column("sent_date", "TEXT", false, 0, null, 1));
        _columnsCustomerDesignCenterTable.put("design_center_data", new TableInfo.Column("design_center_data", "TEXT", false, 0, null, 1));
        _columnsCustomerDesignCenterTable.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomerDesignCenterTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomerDesignCenterTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomerDesignCenterTable = new TableInfo("CustomerDesignCenterTable", _columnsCustomerDesignCenterTable, _foreignKeysCustomerDesignCenterTable, _indicesCustomerDesignCenterTable);
        final TableInfo _existingCustomerDesignCenterTable = TableInfo.read(_db, "CustomerDesignCenterTable");
        if (!_infoCustomerDesignCenterTable.equals(_existingCustomerDesignCenterTable)) {
          return new RoomOpenHelper.ValidationResult(false, "CustomerDesignCenterTable(org.peltaren.core.model.CustomerDesignCenter).\n"
                  + " Expected:\n" + _infoCustomerDesignCenterTable + "\n"
                  + " Found:\n" + _existingCustomerDesignCenterTable);
        }
        // 14 entries. Only customer_id and product_id are NOT NULL besides _id.
        final HashMap<String, TableInfo.Column> _columnsCustomerSampleOrderTable = new HashMap<String, TableInfo.Column>(14);
        _columnsCustomerSampleOrderTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsCustomerSampleOrderTable.put("image_path", new TableInfo.Column("image_path", "TEXT", false, 0, null, 1));
        _columnsCustomerSampleOrderTable.put("saved_date", new TableInfo.Column("saved_date", "TEXT", false, 0, null, 1));
        _columnsCustomerSampleOrderTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsCustomerSampleOrderTable.put("shape_name", new TableInfo.Column("shape_name", "TEXT", false, 0, null, 1));
        _columnsCustomerSampleOrderTable.put("part_number", new TableInfo.Column("part_number", "TEXT", false, 0, null, 1));
        _columnsCustomerSampleOrderTable.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0, null, 1));
        _columnsCustomerSampleOrderTable.put("street_address", new TableInfo.Column("street_address", "TEXT", false, 0, null, 1));
        _columnsCustomerSampleOrderTable.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
        _columnsCustomerSampleOrderTable.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, 1));
        _columnsCustomerSampleOrderTable.put("zip_code", new TableInfo.Column("zip_code", "TEXT", false, 0, null, 1));
        _columnsCustomerSampleOrderTable.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, 1));
        _columnsCustomerSampleOrderTable.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", true, 0, null, 1));
        _columnsCustomerSampleOrderTable.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomerSampleOrderTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomerSampleOrderTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomerSampleOrderTable = new TableInfo("CustomerSampleOrderTable", _columnsCustomerSampleOrderTable, _foreignKeysCustomerSampleOrderTable, _indicesCustomerSampleOrderTable);
        final TableInfo _existingCustomerSampleOrderTable = TableInfo.read(_db, "CustomerSampleOrderTable");
        if (!_infoCustomerSampleOrderTable.equals(_existingCustomerSampleOrderTable)) {
          return new RoomOpenHelper.ValidationResult(false, "CustomerSampleOrderTable(org.peltaren.core.model.CustomerSampleOrder).\n"
                  + " Expected:\n" + _infoCustomerSampleOrderTable + "\n"
                  + " Found:\n" + _existingCustomerSampleOrderTable);
        }
        // Seven entries. company_id is the only NOT NULL column besides _id.
        final HashMap<String, TableInfo.Column> _columnsMagazineTable = new HashMap<String, TableInfo.Column>(7);
        _columnsMagazineTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsMagazineTable.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsMagazineTable.put("pdf_path", new TableInfo.Column("pdf_path", "TEXT", false, 0, null, 1));
        _columnsMagazineTable.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsMagazineTable.put("local_pdf", new TableInfo.Column("local_pdf", "TEXT", false, 0, null, 1));
        _columnsMagazineTable.put("company_id", new TableInfo.Column("company_id", "INTEGER", true, 0, null, 1));
        _columnsMagazineTable.put("saved_name", new TableInfo.Column("saved_name", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMagazineTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMagazineTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMagazineTable = new TableInfo("MagazineTable", _columnsMagazineTable, _foreignKeysMagazineTable, _indicesMagazineTable);
        final TableInfo _existingMagazineTable = TableInfo.read(_db, "MagazineTable");
        if (!_infoMagazineTable.equals(_existingMagazineTable)) {
          return new RoomOpenHelper.ValidationResult(false, "MagazineTable(org.peltaren.core.model.Magazine).\n"
                  + " Expected:\n" + _infoMagazineTable + "\n"
                  + " Found:\n" + _existingMagazineTable);
        }
        // Five entries. sort_order and is_hidden are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsMagazineCompanyTable = new HashMap<String, TableInfo.Column>(5);
        _columnsMagazineCompanyTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsMagazineCompanyTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsMagazineCompanyTable.put("logo", new TableInfo.Column("logo", "TEXT", false, 0, null, 1));
        _columnsMagazineCompanyTable.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", true, 0, null, 1));
        _columnsMagazineCompanyTable.put("is_hidden", new TableInfo.Column("is_hidden", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMagazineCompanyTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMagazineCompanyTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMagazineCompanyTable = new TableInfo("MagazineCompanyTable", _columnsMagazineCompanyTable, _foreignKeysMagazineCompanyTable, _indicesMagazineCompanyTable);
        final TableInfo _existingMagazineCompanyTable = TableInfo.read(_db, "MagazineCompanyTable");
        if (!_infoMagazineCompanyTable.equals(_existingMagazineCompanyTable)) {
          return new RoomOpenHelper.ValidationResult(false, "MagazineCompanyTable(org.peltaren.core.model.MagazineCompany).\n"
                  + " Expected:\n" + _infoMagazineCompanyTable + "\n"
                  + " Found:\n" + _existingMagazineCompanyTable);
        }
        // Three entries. Both link columns are NOT NULL and outside the key, since only _id is the
        // key.
        final HashMap<String, TableInfo.Column> _columnsSimulatorMaterialTable = new HashMap<String, TableInfo.Column>(3);
        _columnsSimulatorMaterialTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsSimulatorMaterialTable.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 0, null, 1));
        _columnsSimulatorMaterialTable.put("material_list_id", new TableInfo.Column("material_list_id", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSimulatorMaterialTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSimulatorMaterialTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSimulatorMaterialTable = new TableInfo("SimulatorMaterialTable", _columnsSimulatorMaterialTable, _foreignKeysSimulatorMaterialTable, _indicesSimulatorMaterialTable);
        final TableInfo _existingSimulatorMaterialTable = TableInfo.read(_db, "SimulatorMaterialTable");
        if (!_infoSimulatorMaterialTable.equals(_existingSimulatorMaterialTable)) {
          return new RoomOpenHelper.ValidationResult(false, "SimulatorMaterialTable(org.peltaren.core.model.SimulatorMaterial).\n"
                  + " Expected:\n" + _infoSimulatorMaterialTable + "\n"
                  + " Found:\n" + _existingSimulatorMaterialTable);
        }
        // Three entries, with only _id NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsSimulatorMaterialListTable = new HashMap<String, TableInfo.Column>(3);
        _columnsSimulatorMaterialListTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsSimulatorMaterialListTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsSimulatorMaterialListTable.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSimulatorMaterialListTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSimulatorMaterialListTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSimulatorMaterialListTable = new TableInfo("SimulatorMaterialListTable", _columnsSimulatorMaterialListTable, _foreignKeysSimulatorMaterialListTable, _indicesSimulatorMaterialListTable);
        final TableInfo _existingSimulatorMaterialListTable = TableInfo.read(_db, "SimulatorMaterialListTable");
        if (!_infoSimulatorMaterialListTable.equals(_existingSimulatorMaterialListTable)) {
          return new RoomOpenHelper.ValidationResult(false, "SimulatorMaterialListTable(org.peltaren.core.model.SimulatorMaterialList).\n"
                  + " Expected:\n" + _infoSimulatorMaterialListTable + "\n"
                  + " Found:\n" + _existingSimulatorMaterialListTable);
        }
        // Seven entries. material_list_id is NOT NULL and customer_id is not.
        final HashMap<String, TableInfo.Column> _columnsSimulatorDrawingTable = new HashMap<String, TableInfo.Column>(7);
        _columnsSimulatorDrawingTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsSimulatorDrawingTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        // false for customer_id matches the nullable INTEGER in SimulatorDrawingTable. Adding NOT
        // NULL to either side alone would make validation fail.
        _columnsSimulatorDrawingTable.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", false, 0, null, 1));
        _columnsSimulatorDrawingTable.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsSimulatorDrawingTable.put("image_path", new TableInfo.Column("image_path", "TEXT", false, 0, null, 1));
        _columnsSimulatorDrawingTable.put("save_path", new TableInfo.Column("save_path", "TEXT", false, 0, null, 1));
        _columnsSimulatorDrawingTable.put("material_list_id", new TableInfo.Column("material_list_id", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSimulatorDrawingTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSimulatorDrawingTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSimulatorDrawingTable = new TableInfo("SimulatorDrawingTable", _columnsSimulatorDrawingTable, _foreignKeysSimulatorDrawingTable, _indicesSimulatorDrawingTable);
        final TableInfo _existingSimulatorDrawingTable = TableInfo.read(_db, "SimulatorDrawingTable");
        if (!_infoSimulatorDrawingTable.equals(_existingSimulatorDrawingTable)) {
          return new RoomOpenHelper.ValidationResult(false, "SimulatorDrawingTable(org.peltaren.core.model.SimulatorDrawing).\n"
                  + " Expected:\n" + _infoSimulatorDrawingTable + "\n"
                  + " Found:\n" + _existingSimulatorDrawingTable);
        }
        // 17 entries. Seven REAL columns are expected NOT NULL, matching the Estimate statement.
        final HashMap<String, TableInfo.Column> _columnsEstimate = new HashMap<String, TableInfo.Column>(17);
        _columnsEstimate.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsEstimate.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", true, 0, null, 1));
        _columnsEstimate.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsEstimate.put("order_id", new TableInfo.Column("order_id", "INTEGER", true, 0, null, 1));
        _columnsEstimate.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsEstimate.put("total_sq", new TableInfo.Column("total_sq", "REAL", true, 0, null, 1));
        _columnsEstimate.put("original_sq", new TableInfo.Column("original_sq", "REAL", true, 0, null, 1));
        _columnsEstimate.put("original_waste", new TableInfo.Column("original_waste", "REAL", true, 0, null, 1));
        _columnsEstimate.put("good_price_per_sq", new TableInfo.Column("good_price_per_sq", "REAL", true, 0, null, 1));
        _columnsEstimate.put("better_price_per_sq", new TableInfo.Column("better_price_per_sq", "REAL", true, 0, null, 1));
        _columnsEstimate.put("best_price_per_sq", new TableInfo.Column("best_price_per_sq", "REAL", true, 0, null, 1));
        _columnsEstimate.put("new_approval", new TableInfo.Column("new_approval", "INTEGER", true, 0, null, 1));
        _columnsEstimate.put("new_prices", new TableInfo.Column("new_prices", "INTEGER", true, 0, null, 1));
        _columnsEstimate.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, 1));
        _columnsEstimate.put("rate_check_date", new TableInfo.Column("rate_check_date", "TEXT", false, 0, null, 1));
        _columnsEstimate.put("currency_id", new TableInfo.Column("currency_id", "INTEGER", true, 0, null, 1));
        _columnsEstimate.put("currency_exchange", new TableInfo.Column("currency_exchange", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEstimate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEstimate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEstimate = new TableInfo("Estimate", _columnsEstimate, _foreignKeysEstimate, _indicesEstimate);
        final TableInfo _existingEstimate = TableInfo.read(_db, "Estimate");
        if (!_infoEstimate.equals(_existingEstimate)) {
          return new RoomOpenHelper.ValidationResult(false, "Estimate(org.peltaren.core.model.Estimate).\n"
                  + " Expected:\n" + _infoEstimate + "\n"
                  + " Found:\n" + _existingEstimate);
        }
        // Six entries. estimate_id and parent_part_id are NOT NULL integers.
        final HashMap<String, TableInfo.Column> _columnsEstimatePart = new HashMap<String, TableInfo.Column>(6);
        _columnsEstimatePart.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsEstimatePart.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsEstimatePart.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsEstimatePart.put("estimate_id", new TableInfo.Column("estimate_id", "INTEGER", true, 0, null, 1));
        _columnsEstimatePart.put("parent_part_id", new TableInfo.Column("parent_part_id", "INTEGER", true, 0, null, 1));
        _columnsEstimatePart.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEstimatePart = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEstimatePart = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEstimatePart = new TableInfo("EstimatePart", _columnsEstimatePart, _foreignKeysEstimatePart, _indicesEstimatePart);
        final TableInfo _existingEstimatePart = TableInfo.read(_db, "EstimatePart");
        if (!_infoEstimatePart.equals(_existingEstimatePart)) {
          return new RoomOpenHelper.ValidationResult(false, "EstimatePart(org.peltaren.core.model.EstimatePart).\n"
                  + " Expected:\n" + _infoEstimatePart + "\n"
                  + " Found:\n" + _existingEstimatePart);
        }
        // Three entries. type is NOT NULL and data nullable.
        final HashMap<String, TableInfo.Column> _columnsEstimateSetting = new HashMap<String, TableInfo.Column>(3);
        _columnsEstimateSetting.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsEstimateSetting.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsEstimateSetting.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEstimateSetting = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEstimateSetting = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEstimateSetting = new TableInfo("EstimateSetting", _columnsEstimateSetting, _foreignKeysEstimateSetting, _indicesEstimateSetting);
        final TableInfo _existingEstimateSetting = TableInfo.read(_db, "EstimateSetting");
        if (!_infoEstimateSetting.equals(_existingEstimateSetting)) {
          return new RoomOpenHelper.ValidationResult(false, "EstimateSetting(org.peltaren.core.model.EstimateSetting).\n"
                  + " Expected:\n" + _infoEstimateSetting + "\n"
                  + " Found:\n" + _existingEstimateSetting);
        }
        // Three entries. sort_order is NOT NULL and text nullable.
        final HashMap<String, TableInfo.Column> _columnsNoteTable = new HashMap<String, TableInfo.Column>(3);
        _columnsNoteTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsNoteTable.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
        _columnsNoteTable.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNoteTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNoteTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNoteTable = new TableInfo("NoteTable", _columnsNoteTable, _foreignKeysNoteTable, _indicesNoteTable);
        final TableInfo _existingNoteTable = TableInfo.read(_db, "NoteTable");
        if (!_infoNoteTable.equals(_existingNoteTable)) {
          return new RoomOpenHelper.ValidationResult(false, "NoteTable(org.peltaren.core.model.Note).\n"
                  + " Expected:\n" + _infoNoteTable + "\n"
                  + " Found:\n" + _existingNoteTable);
        }
        // Two entries and no _id. Both columns together form the key.
        final HashMap<String, TableInfo.Column> _columnsProductRegionTable = new HashMap<String, TableInfo.Column>(2);
        // Key position 1 for product_id and 2 for region_id repeat the column order in PRIMARY
        // KEY(product_id, region_id). Swapping them would no longer match the live table.
        _columnsProductRegionTable.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 1, null, 1));
        _columnsProductRegionTable.put("region_id", new TableInfo.Column("region_id", "INTEGER", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductRegionTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductRegionTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductRegionTable = new TableInfo("ProductRegionTable", _columnsProductRegionTable, _foreignKeysProductRegionTable, _indicesProductRegionTable);
        final TableInfo _existingProductRegionTable = TableInfo.read(_db, "ProductRegionTable");
        if (!_infoProductRegionTable.equals(_existingProductRegionTable)) {
          return new RoomOpenHelper.ValidationResult(false, "ProductRegionTable(org.peltaren.core.model.ProductRegion).\n"
                  + " Expected:\n" + _infoProductRegionTable + "\n"
                  + " Found:\n" + _existingProductRegionTable);
        }
        // Two entries forming the composite key, region_id at position 1 and state_id at position
        // 2.
        final HashMap<String, TableInfo.Column> _columnsRegionStateTable = new HashMap<String, TableInfo.Column>(2);
        _columnsRegionStateTable.put("region_id", new TableInfo.Column("region_id", "INTEGER", true, 1, null, 1));
        _columnsRegionStateTable.put("state_id", new TableInfo.Column("state_id", "INTEGER", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRegionStateTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRegionStateTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRegionStateTable = new TableInfo("RegionStateTable", _columnsRegionStateTable, _foreignKeysRegionStateTable, _indicesRegionStateTable);
        final TableInfo _existingRegionStateTable = TableInfo.read(_db, "RegionStateTable");
        if (!_infoRegionStateTable.equals(_existingRegionStateTable)) {
          return new RoomOpenHelper.ValidationResult(false, "RegionStateTable(org.peltaren.core.model.RegionState).\n"
                  + " Expected:\n" + _infoRegionStateTable + "\n"
                  + " Found:\n" + _existingRegionStateTable);
        }
        // Three entries. subcategory_id is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsSubtypeTable = new HashMap<String, TableInfo.Column>(3);
        _columnsSubtypeTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsSubtypeTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsSubtypeTable.put("subcategory_id", new TableInfo.Column("subcategory_id", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubtypeTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubtypeTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubtypeTable = new TableInfo("SubtypeTable", _columnsSubtypeTable, _foreignKeysSubtypeTable, _indicesSubtypeTable);
        final TableInfo _existingSubtypeTable = TableInfo.read(_db, "SubtypeTable");
        if (!_infoSubtypeTable.equals(_existingSubtypeTable)) {
          return new RoomOpenHelper.ValidationResult(false, "SubtypeTable(org.peltaren.core.model.Subtype).\n"
                  + " Expected:\n" + _infoSubtypeTable + "\n"
                  + " Found:\n" + _existingSubtypeTable);
        }
        // Seven entries. sort_order, has_icon and parent_subcategory_id are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsSubcategoryTable = new HashMap<String, TableInfo.Column>(7);
        _columnsSubcategoryTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsSubcategoryTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsSubcategoryTable.put("special_type", new TableInfo.Column("special_type", "TEXT", false, 0, null, 1));
        _columnsSubcategoryTable.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", true, 0, null, 1));
        _columnsSubcategoryTable.put("formula", new TableInfo.Column("formula", "TEXT", false, 0, null, 1));
        _columnsSubcategoryTable.put("has_icon", new TableInfo.Column("has_icon", "INTEGER", true, 0, null, 1));
        _columnsSubcategoryTable.put("parent_subcategory_id", new TableInfo.Column("parent_subcategory_id", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubcategoryTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubcategoryTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubcategoryTable = new TableInfo("SubcategoryTable", _columnsSubcategoryTable, _foreignKeysSubcategoryTable, _indicesSubcategoryTable);
        final TableInfo _existingSubcategoryTable = TableInfo.read(_db, "SubcategoryTable");
        if (!_infoSubcategoryTable.equals(_existingSubcategoryTable)) {
          return new RoomOpenHelper.ValidationResult(false, "SubcategoryTable(org.peltaren.core.model.Subcategory).\n"
                  + " Expected:\n" + _infoSubcategoryTable + "\n"
                  + " Found:\n" + _existingSubcategoryTable);
        }
        // Four entries. sort_order and is_fixed are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsEstimateSettingsPaymentTable = new HashMap<String, TableInfo.Column>(4);
        _columnsEstimateSettingsPaymentTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsEstimateSettingsPaymentTable.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsEstimateSettingsPaymentTable.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", true, 0, null, 1));
        _columnsEstimateSettingsPaymentTable.put("is_fixed", new TableInfo.Column("is_fixed", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEstimateSettingsPaymentTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEstimateSettingsPaymentTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEstimateSettingsPaymentTable = new TableInfo("EstimateSettingsPaymentTable", _columnsEstimateSettingsPaymentTable, _foreignKeysEstimateSettingsPaymentTable, _indicesEstimateSettingsPaymentTable);
        final TableInfo _existingEstimateSettingsPaymentTable = TableInfo.read(_db, "EstimateSettingsPaymentTable");
        if (!_infoEstimateSettingsPaymentTable.equals(_existingEstimateSettingsPaymentTable)) {
          return new RoomOpenHelper.ValidationResult(false, "EstimateSettingsPaymentTable(org.peltaren.core.model.EstimateSettingsPayment).\n"
                  + " Expected:\n" + _infoEstimateSettingsPaymentTable + "\n"
                  + " Found:\n" + _existingEstimateSettingsPaymentTable);
        }
        // visibility has key position 0 and is NOT NULL, so it is checked as a plain column next
        // to the two key columns.
        final HashMap<String, TableInfo.Column> _columnsProductSubtypeTable = new HashMap<String, TableInfo.Column>(3);
        _columnsProductSubtypeTable.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 1, null, 1));
        _columnsProductSubtypeTable.put("subtype_id", new TableInfo.Column("subtype_id", "INTEGER", true, 2, null, 1));
        _columnsProductSubtypeTable.put("visibility", new TableInfo.Column("visibility", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductSubtypeTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductSubtypeTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductSubtypeTable = new TableInfo("ProductSubtypeTable", _columnsProductSubtypeTable, _foreignKeysProductSubtypeTable, _indicesProductSubtypeTable);
        final TableInfo _existingProductSubtypeTable = TableInfo.read(_db, "ProductSubtypeTable");
        if (!_infoProductSubtypeTable.equals(_existingProductSubtypeTable)) {
          return new RoomOpenHelper.ValidationResult(false, "ProductSubtypeTable(org.peltaren.core.model.ProductSubtype).\n"
                  + " Expected:\n" + _infoProductSubtypeTable + "\n"
                  + " Found:\n" + _existingProductSubtypeTable);
        }
        // Six entries. price is REAL NOT NULL and sort_order INTEGER NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsEstimateServiceTable = new HashMap<String, TableInfo.Column>(6);
        _columnsEstimateServiceTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsEstimateServiceTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsEstimateServiceTable.put("coverage_unit", new TableInfo.Column("coverage_unit", "TEXT", false, 0, null, 1));
        _columnsEstimateServiceTable.put("price", new TableInfo.Column("price", "REAL", true, 0, null, 1));
        _columnsEstimateServiceTable.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", true, 0, null, 1));
        _columnsEstimateServiceTable.put("subcategory_name", new TableInfo.Column("subcategory_name", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEstimateServiceTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEstimateServiceTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEstimateServiceTable = new TableInfo("EstimateServiceTable", _columnsEstimateServiceTable, _foreignKeysEstimateServiceTable, _indicesEstimateServiceTable);
        final TableInfo _existingEstimateServiceTable = TableInfo.read(_db, "EstimateServiceTable");
        if (!_infoEstimateServiceTable.equals(_existingEstimateServiceTable)) {
          return new RoomOpenHelper.ValidationResult(false, "EstimateServiceTable(org.peltaren.core.model.EstimateService).\n"
                  + " Expected:\n" + _infoEstimateServiceTable + "\n"
                  + " Found:\n" + _existingEstimateServiceTable);
        }
        // Two entries. Only _id is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsUnitOfMeasureTable = new HashMap<String, TableInfo.Column>(2);
        _columnsUnitOfMeasureTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsUnitOfMeasureTable.put("unit_of_measure", new TableInfo.Column("unit_of_measure", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnitOfMeasureTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUnitOfMeasureTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUnitOfMeasureTable = new TableInfo("UnitOfMeasureTable", _columnsUnitOfMeasureTable, _foreignKeysUnitOfMeasureTable, _indicesUnitOfMeasureTable);
        final TableInfo _existingUnitOfMeasureTable = TableInfo.read(_db, "UnitOfMeasureTable");
        if (!_infoUnitOfMeasureTable.equals(_existingUnitOfMeasureTable)) {
          return new RoomOpenHelper.ValidationResult(false, "UnitOfMeasureTable(org.peltaren.core.model.UnitOfMeasure).\n"
                  + " Expected:\n" + _infoUnitOfMeasureTable + "\n"
                  + " Found:\n" + _existingUnitOfMeasureTable);
        }
        // 11 entries. category, type and the six REAL columns are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsEstimateTemplateTable = new HashMap<String, TableInfo.Column>(11);
        _columnsEstimateTemplateTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsEstimateTemplateTable.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, 1));
        _columnsEstimateTemplateTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsEstimateTemplateTable.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsEstimateTemplateTable.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsEstimateTemplateTable.put("total_sq", new TableInfo.Column("total_sq", "REAL", true, 0, null, 1));
        _columnsEstimateTemplateTable.put("good_price_per_sq", new TableInfo.Column("good_price_per_sq", "REAL", true, 0, null, 1));
        _columnsEstimateTemplateTable.put("better_price_per_sq", new TableInfo.Column("better_price_per_sq", "REAL", true, 0, null, 1));
        _columnsEstimateTemplateTable.put("best_price_per_sq", new TableInfo.Column("best_price_per_sq", "REAL", true, 0, null, 1));
        _columnsEstimateTemplateTable.put("original_sq", new TableInfo.Column("original_sq", "REAL", true, 0, null, 1));
        _columnsEstimateTemplateTable.put("original_waste", new TableInfo.Column("original_waste", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEstimateTemplateTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEstimateTemplateTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEstimateTemplateTable = new TableInfo("EstimateTemplateTable", _columnsEstimateTemplateTable, _foreignKeysEstimateTemplateTable, _indicesEstimateTemplateTable);
        final TableInfo _existingEstimateTemplateTable = TableInfo.read(_db, "EstimateTemplateTable");
        if (!_infoEstimateTemplateTable.equals(_existingEstimateTemplateTable)) {
          return new RoomOpenHelper.ValidationResult(false, "EstimateTemplateTable(org.peltaren.core.model.EstimateTemplate).\n"
                  + " Expected:\n" + _infoEstimateTemplateTable + "\n"
                  + " Found:\n" + _existingEstimateTemplateTable);
        }
        // Two entries. Only _id is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsTemplateCategoryTable = new HashMap<String, TableInfo.Column>(2);
        _columnsTemplateCategoryTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsTemplateCategoryTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTemplateCategoryTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTemplateCategoryTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTemplateCategoryTable = new TableInfo("TemplateCategoryTable", _columnsTemplateCategoryTable, _foreignKeysTemplateCategoryTable, _indicesTemplateCategoryTable);
        final TableInfo _existingTemplateCategoryTable = TableInfo.read(_db, "TemplateCategoryTable");
        if (!_infoTemplateCategoryTable.equals(_existingTemplateCategoryTable)) {
          return new RoomOpenHelper.ValidationResult(false, "TemplateCategoryTable(org.peltaren.core.model.TemplateCategory).\n"
                  + " Expected:\n" + _infoTemplateCategoryTable + "\n"
                  + " Found:\n" + _existingTemplateCategoryTable);
        }
        // Four entries. Only _id is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsDistributorTable = new HashMap<String, TableInfo.Column>(4);
        _columnsDistributorTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsDistributorTable.put("company_name", new TableInfo.Column("company_name", "TEXT", false, 0, null, 1));
        _columnsDistributorTable.put("state_name", new TableInfo.Column("state_name", "TEXT", false, 0, null, 1));
        _columnsDistributorTable.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDistributorTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDistributorTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDistributorTable = new TableInfo("DistributorTable", _columnsDistributorTable, _foreignKeysDistributorTable, _indicesDistributorTable);
        final TableInfo _existingDistributorTable = TableInfo.read(_db, "DistributorTable");
        if (!_infoDistributorTable.equals(_existingDistributorTable)) {
          return new RoomOpenHelper.ValidationResult(false, "DistributorTable(org.peltaren.core.model.Distributor).\n"
                  + " Expected:\n" + _infoDistributorTable + "\n"
                  + " Found:\n" + _existingDistributorTable);
        }
        // slot carries key position 1 in place of _id, matching PRIMARY KEY(slot). distributor_id
        // is the other NOT NULL column.
        final HashMap<String, TableInfo.Column> _columnsDistributorManagerTable = new HashMap<String, TableInfo.Column>(7);
        _columnsDistributorManagerTable.put("slot", new TableInfo.Column("slot", "INTEGER", true, 1, null, 1));
        _columnsDistributorManagerTable.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
        _columnsDistributorManagerTable.put("zip_code", new TableInfo.Column("zip_code", "TEXT", false, 0, null, 1));
        _columnsDistributorManagerTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsDistributorManagerTable.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, 1));
        _columnsDistributorManagerTable.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsDistributorManagerTable.put("distributor_id", new TableInfo.Column("distributor_id", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDistributorManagerTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDistributorManagerTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDistributorManagerTable = new TableInfo("DistributorManagerTable", _columnsDistributorManagerTable, _foreignKeysDistributorManagerTable, _indicesDistributorManagerTable);
        final TableInfo _existingDistributorManagerTable = TableInfo.read(_db, "DistributorManagerTable");
        if (!_infoDistributorManagerTable.equals(_existingDistributorManagerTable)) {
          return new RoomOpenHelper.ValidationResult(false, "DistributorManagerTable(org.peltaren.core.model.DistributorManager).\n"
                  + " Expected:\n" + _infoDistributorManagerTable + "\n"
                  + " Found:\n" + _existingDistributorManagerTable);
        }
        // Five entries. target_id is the only NOT NULL column besides _id.
        final HashMap<String, TableInfo.Column> _columnsLogDataTable = new HashMap<String, TableInfo.Column>(5);
        _columnsLogDataTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsLogDataTable.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsLogDataTable.put("target_type", new TableInfo.Column("target_type", "TEXT", false, 0, null, 1));
        _columnsLogDataTable.put("target_id", new TableInfo.Column("target_id", "INTEGER", true, 0, null, 1));
        _columnsLogDataTable.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogDataTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogDataTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogDataTable = new TableInfo("LogDataTable", _columnsLogDataTable, _foreignKeysLogDataTable, _indicesLogDataTable);
        final TableInfo _existingLogDataTable = TableInfo.read(_db, "LogDataTable");
        if (!_infoLogDataTable.equals(_existingLogDataTable)) {
          return new RoomOpenHelper.ValidationResult(false, "LogDataTable(org.peltaren.core.model.LogData).\n"
                  + " Expected:\n" + _infoLogDataTable + "\n"
                  + " Found:\n" + _existingLogDataTable);
        }
        // Four entries. distributor_id and product_id take key positions 1 and 2.
        final HashMap<String, TableInfo.Column> _columnsDistributorManagerPriceTable = new HashMap<String, TableInfo.Column>(4);
        _columnsDistributorManagerPriceTable.put("distributor_id", new TableInfo.Column("distributor_id", "INTEGER", true, 1, null, 1));
        _columnsDistributorManagerPriceTable.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 2, null, 1));
        // false here matches the nullable REAL price. It is the only REAL column the validation
        // expects to accept NULL.
        _columnsDistributorManagerPriceTable.put("price", new TableInfo.Column("price", "REAL", false, 0, null, 1));
        _columnsDistributorManagerPriceTable.put("replace_id", new TableInfo.Column("replace_id", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDistributorManagerPriceTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDistributorManagerPriceTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDistributorManagerPriceTable = new TableInfo("DistributorManagerPriceTable", _columnsDistributorManagerPriceTable, _foreignKeysDistributorManagerPriceTable, _indicesDistributorManagerPriceTable);
        final TableInfo _existingDistributorManagerPriceTable = TableInfo.read(_db, "DistributorManagerPriceTable");
        if (!_infoDistributorManagerPriceTable.equals(_existingDistributorManagerPriceTable)) {
          return new RoomOpenHelper.ValidationResult(false, "DistributorManagerPriceTable(org.peltaren.core.model.DistributorManagerPrice).\n"
                  + " Expected:\n" + _infoDistributorManagerPriceTable + "\n"
                  + " Found:\n" + _existingDistributorManagerPriceTable);
        }
        // Two entries forming the key, template_id at position 1 and estimate_part_id at position
        // 2.
        final HashMap<String, TableInfo.Column> _columnsEstimateTemplatePartTable = new HashMap<String, TableInfo.Column>(2);
        _columnsEstimateTemplatePartTable.put("template_id", new TableInfo.Column("template_id", "INTEGER", true, 1, null, 1));
        _columnsEstimateTemplatePartTable.put("estimate_part_id", new TableInfo.Column("estimate_part_id", "INTEGER", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEstimateTemplatePartTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEstimateTemplatePartTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEstimateTemplatePartTable = new TableInfo("EstimateTemplatePartTable", _columnsEstimateTemplatePartTable, _foreignKeysEstimateTemplatePartTable, _indicesEstimateTemplatePartTable);
        final TableInfo _existingEstimateTemplatePartTable = TableInfo.read(_db, "EstimateTemplatePartTable");
        if (!_infoEstimateTemplatePartTable.equals(_existingEstimateTemplatePartTable)) {
          return new RoomOpenHelper.ValidationResult(false, "EstimateTemplatePartTable(org.peltaren.core.model.EstimateTemplatePart).\n"
                  + " Expected:\n" + _infoEstimateTemplatePartTable + "\n"
                  + " Found:\n" + _existingEstimateTemplatePartTable);
        }
        // Two entries. timestamp is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsCatalogsVersionTable = new HashMap<String, TableInfo.Column>(2);
        _columnsCatalogsVersionTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsCatalogsVersionTable.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCatalogsVersionTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCatalogsVersionTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCatalogsVersionTable = new TableInfo("CatalogsVersionTable", _columnsCatalogsVersionTable, _foreignKeysCatalogsVersionTable, _indicesCatalogsVersionTable);
        final TableInfo _existingCatalogsVersionTable = TableInfo.read(_db, "CatalogsVersionTable");
        if (!_infoCatalogsVersionTable.equals(_existingCatalogsVersionTable)) {
          return new RoomOpenHelper.ValidationResult(false, "CatalogsVersionTable(org.peltaren.core.model.CatalogsVersion).\n"
                  + " Expected:\n" + _infoCatalogsVersionTable + "\n"
                  + " Found:\n" + _existingCatalogsVersionTable);
        }
        // Two key columns, and unlike most tables two expected foreign keys.
        final HashMap<String, TableInfo.Column> _columnsOptionalProductTable = new HashMap<String, TableInfo.Column>(2);
        _columnsOptionalProductTable.put("main_product_id", new TableInfo.Column("main_product_id", "INTEGER", true, 1, null, 1));
        _columnsOptionalProductTable.put("optional_product_id", new TableInfo.Column("optional_product_id", "INTEGER", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOptionalProductTable = new HashSet<TableInfo.ForeignKey>(2);
        // ForeignKey takes the parent table, the ON DELETE action, the ON UPDATE action, the child
        // columns and the parent columns. CASCADE and NO ACTION here mirror the SQL, and the
        // second entry below covers optional_product_id.
        _foreignKeysOptionalProductTable.add(new TableInfo.ForeignKey("ProductTable", "CASCADE", "NO ACTION", Arrays.asList("main_product_id"), Arrays.asList("_id")));
        _foreignKeysOptionalProductTable.add(new TableInfo.ForeignKey("ProductTable", "CASCADE", "NO ACTION", Arrays.asList("optional_product_id"), Arrays.asList("_id")));
        final HashSet<TableInfo.Index> _indicesOptionalProductTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOptionalProductTable = new TableInfo("OptionalProductTable", _columnsOptionalProductTable, _foreignKeysOptionalProductTable, _indicesOptionalProductTable);
        final TableInfo _existingOptionalProductTable = TableInfo.read(_db, "OptionalProductTable");
        if (!_infoOptionalProductTable.equals(_existingOptionalProductTable)) {
          return new RoomOpenHelper.ValidationResult(false, "OptionalProductTable(org.peltaren.core.model.OptionalProduct).\n"
                  + " Expected:\n" + _infoOptionalProductTable + "\n"
                  + " Found:\n" + _existingOptionalProductTable);
        }
        // Four entries. description_category is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsDescription = new HashMap<String, TableInfo.Column>(4);
        _columnsDescription.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsDescription.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsDescription.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
        _columnsDescription.put("description_category", new TableInfo.Column("description_category", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDescription = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDescription = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDescription = new TableInfo("Description", _columnsDescription, _foreignKeysDescription, _indicesDescription);
        final TableInfo _existingDescription = TableInfo.read(_db, "Description");
        if (!_infoDescription.equals(_existingDescription)) {
          return new RoomOpenHelper.ValidationResult(false, "Description(org.peltaren.core.model.Description).\n"
                  + " Expected:\n" + _infoDescription + "\n"
                  + " Found:\n" + _existingDescription);
        }
        // Four entries, plus the single foreign key and index declared below.
        final HashMap<String, TableInfo.Column> _columnsSection = new HashMap<String, TableInfo.Column>(4);
        _columnsSection.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsSection.put("inspection_id", new TableInfo.Column("inspection_id", "INTEGER", true, 0, null, 1));
        _columnsSection.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsSection.put("letter", new TableInfo.Column("letter", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSection = new HashSet<TableInfo.ForeignKey>(1);
        // Expects Section.inspection_id to reference Inspection._id with delete cascade and no
        // update action, as in the CREATE statement.
        _foreignKeysSection.add(new TableInfo.ForeignKey("Inspection", "CASCADE", "NO ACTION", Arrays.asList("inspection_id"), Arrays.asList("_id")));
        final HashSet<TableInfo.Index> _indicesSection = new HashSet<TableInfo.Index>(1);
        // false marks the index as non-unique, so many sections may share one inspection_id. The
        // name must match the CREATE INDEX statement.
        _indicesSection.add(new TableInfo.Index("index_Section_inspection_id", false, Arrays.asList("inspection_id")));
        final TableInfo _infoSection = new TableInfo("Section", _columnsSection, _foreignKeysSection, _indicesSection);
        final TableInfo _existingSection = TableInfo.read(_db, "Section");
        if (!_infoSection.equals(_existingSection)) {
          return new RoomOpenHelper.ValidationResult(false, "Section(org.peltaren.core.model.Section).\n"
                  + " Expected:\n" + _infoSection + "\n"
                  + " Found:\n" + _existingSection);
        }
        // Five entries, plus one foreign key and one index.
        final HashMap<String, TableInfo.Column> _columnsSectionPhoto = new HashMap<String, TableInfo.Column>(5);
        _columnsSectionPhoto.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsSectionPhoto.put("section_id", new TableInfo.Column("section_id", "INTEGER", true, 0, null, 1));
        _columnsSectionPhoto.put("image_path", new TableInfo.Column("image_path", "TEXT", false, 0, null, 1));
        _columnsSectionPhoto.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsSectionPhoto.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSectionPhoto = new HashSet<TableInfo.ForeignKey>(1);
        // Expects section_id to reference Section._id with delete cascade, completing the
        // Inspection to Section to SectionPhoto chain.
        _foreignKeysSectionPhoto.add(new TableInfo.ForeignKey("Section", "CASCADE", "NO ACTION", Arrays.asList("section_id"), Arrays.asList("_id")));
        final HashSet<TableInfo.Index> _indicesSectionPhoto = new HashSet<TableInfo.Index>(1);
        // Non-unique index entry matching index_SectionPhoto_section_id.
        _indicesSectionPhoto.add(new TableInfo.Index("index_SectionPhoto_section_id", false, Arrays.asList("section_id")));
        final TableInfo _infoSectionPhoto = new TableInfo("SectionPhoto", _columnsSectionPhoto, _foreignKeysSectionPhoto, _indicesSectionPhoto);
        final TableInfo _existingSectionPhoto = TableInfo.read(_db, "SectionPhoto");
        if (!_infoSectionPhoto.equals(_existingSectionPhoto)) {
          return new RoomOpenHelper.ValidationResult(false, "SectionPhoto(org.peltaren.core.model.SectionPhoto).\n"
                  + " Expected:\n" + _infoSectionPhoto + "\n"
                  + " Found:\n" + _existingSectionPhoto);
        }
        // 31 entries, the longest map after CompanyTable, ProductTable and CustomerTable.
        final HashMap<String, TableInfo.Column> _columnsInspection = new HashMap<String, TableInfo.Column>(31);
        _columnsInspection.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsInspection.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", true, 0, null, 1));
        _columnsInspection.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsInspection.put("section_mode", new TableInfo.Column("section_mode", "INTEGER", true, 0, null, 1));
        _columnsInspection.put("section_id", new TableInfo.Column("section_id", "INTEGER", true, 0, null, 1));
        _columnsInspection.put("sections_image_path", new TableInfo.Column("sections_image_path", "TEXT", false, 0, null, 1));
        _columnsInspection.put("sections_save_path", new TableInfo.Column("sections_save_path", "TEXT", false, 0, null, 1));
        _columnsInspection.put("street_address", new TableInfo.Column("street_address", "TEXT", false, 0, null, 1));
        _columnsInspection.put("second_street_address", new TableInfo.Column("second_street_address", "TEXT", false, 0, null, 1));
        _columnsInspection.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
        _columnsInspection.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, 1));
        _columnsInspection.put("country_name", new TableInfo.Column("country_name", "TEXT", false, 0, null, 1));
        _columnsInspection.put("zip_code", new TableInfo.Column("zip_code", "TEXT", false, 0, null, 1));
        // latitude and longitude are expected as REAL NOT NULL here, unlike the TEXT columns of
        // the same names elsewhere.
        _columnsInspection.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsInspection.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsInspection.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsInspection.put("pdf_path", new TableInfo.Column("pdf_path", "TEXT", false, 0, null, 1));
        _columnsInspection.put("inspector_name", new TableInfo.Column("inspector_name", "TEXT", false, 0, null, 1));
        _columnsInspection.put("inspector_company", new TableInfo.Column("inspector_company", "TEXT", false, 0, null, 1));
        _columnsInspection.put("stories_num", new TableInfo.Column("stories_num", "INTEGER", true, 0, null, 1));
        _columnsInspection.put("roof_age", new TableInfo.Column("roof_age", "INTEGER", true, 0, null, 1));
        // last_repair_month and last_repair_year carry false, the only nullable INTEGER columns in
        // this table.
        _columnsInspection.put("last_repair_month", new TableInfo.Column("last_repair_month", "INTEGER", false, 0, null, 1));
        _columnsInspection.put("last_repair_year", new TableInfo.Column("last_repair_year", "INTEGER", false, 0, null, 1));
        _columnsInspection.put("roof_material", new TableInfo.Column("roof_material", "TEXT", false, 0, null, 1));
        _columnsInspection.put("front_photo", new TableInfo.Column("front_photo", "TEXT", false, 0, null, 1));
        _columnsInspection.put("scope", new TableInfo.Column("scope", "TEXT", false, 0, null, 1));
        _columnsInspection.put("history", new TableInfo.Column("history", "TEXT", false, 0, null, 1));
        _columnsInspection.put("condition", new TableInfo.Column("condition", "TEXT", false, 0, null, 1));
        _columnsInspection.put("workmanship", new TableInfo.Column("workmanship", "TEXT", false, 0, null, 1));
        _columnsInspection.put("recommendations", new TableInfo.Column("recommendations", "TEXT", false, 0, null, 1));
        _columnsInspection.put("other", new TableInfo.Column("other", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInspection = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInspection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInspection = new TableInfo("Inspection", _columnsInspection, _foreignKeysInspection, _indicesInspection);
        final TableInfo _existingInspection = TableInfo.read(_db, "Inspection");
        if (!_infoInspection.equals(_existingInspection)) {
          return new RoomOpenHelper.ValidationResult(false, "Inspection(org.peltaren.core.model.Inspection).\n"
                  + " Expected:\n" + _infoInspection + "\n"
                  + " Found:\n" + _existingInspection);
        }
        // The variables end in Table, but the table read and named in the message is
        // EstimatePartVisibility. type and doc_type take key positions 1 and 2.
        final HashMap<String, TableInfo.Column> _columnsEstimatePartVisibilityTable = new HashMap<String, TableInfo.Column>(5);
        _columnsEstimatePartVisibilityTable.put("type", new TableInfo.Column("type", "INTEGER", true, 1, null, 1));
        _columnsEstimatePartVisibilityTable.put("doc_type", new TableInfo.Column("doc_type", "INTEGER", true, 2, null, 1));
        _columnsEstimatePartVisibilityTable.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", true, 0, null, 1));
        _columnsEstimatePartVisibilityTable.put("can_hide", new TableInfo.Column("can_hide", "INTEGER", true, 0, null, 1));
        _columnsEstimatePartVisibilityTable.put("is_hidden", new TableInfo.Column("is_hidden", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEstimatePartVisibilityTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEstimatePartVisibilityTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEstimatePartVisibilityTable = new TableInfo("EstimatePartVisibility", _columnsEstimatePartVisibilityTable, _foreignKeysEstimatePartVisibilityTable, _indicesEstimatePartVisibilityTable);
        final TableInfo _existingEstimatePartVisibilityTable = TableInfo.read(_db, "EstimatePartVisibility");
        if (!_infoEstimatePartVisibilityTable.equals(_existingEstimatePartVisibilityTable)) {
          return new RoomOpenHelper.ValidationResult(false, "EstimatePartVisibility(org.peltaren.core.model.EstimatePartVisibility).\n"
                  + " Expected:\n" + _infoEstimatePartVisibilityTable + "\n"
                  + " Found:\n" + _existingEstimatePartVisibilityTable);
        }
        // Four entries for a plain table. The message names ProductForStateTable as its model
        // class.
        final HashMap<String, TableInfo.Column> _columnsProductForStateView = new HashMap<String, TableInfo.Column>(4);
        _columnsProductForStateView.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsProductForStateView.put("company_id", new TableInfo.Column("company_id", "INTEGER", true, 0, null, 1));
        _columnsProductForStateView.put("shape_id", new TableInfo.Column("shape_id", "INTEGER", true, 0, null, 1));
        _columnsProductForStateView.put("visibility", new TableInfo.Column("visibility", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductForStateView = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductForStateView = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductForStateView = new TableInfo("ProductForStateView", _columnsProductForStateView, _foreignKeysProductForStateView, _indicesProductForStateView);
        final TableInfo _existingProductForStateView = TableInfo.read(_db, "ProductForStateView");
        if (!_infoProductForStateView.equals(_existingProductForStateView)) {
          return new RoomOpenHelper.ValidationResult(false, "ProductForStateView(org.peltaren.core.model.ProductForStateTable).\n"
                  + " Expected:\n" + _infoProductForStateView + "\n"
                  + " Found:\n" + _existingProductForStateView);
        }
        // Seven entries. country_id is the only NOT NULL column besides _id.
        final HashMap<String, TableInfo.Column> _columnsCurrency = new HashMap<String, TableInfo.Column>(7);
        _columnsCurrency.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsCurrency.put("country_id", new TableInfo.Column("country_id", "INTEGER", true, 0, null, 1));
        _columnsCurrency.put("country_name", new TableInfo.Column("country_name", "TEXT", false, 0, null, 1));
        _columnsCurrency.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsCurrency.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
        _columnsCurrency.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, 1));
        _columnsCurrency.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCurrency = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCurrency = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCurrency = new TableInfo("Currency", _columnsCurrency, _foreignKeysCurrency, _indicesCurrency);
        final TableInfo _existingCurrency = TableInfo.read(_db, "Currency");
        if (!_infoCurrency.equals(_existingCurrency)) {
          return new RoomOpenHelper.ValidationResult(false, "Currency(org.peltaren.core.model.Currency).\n"
                  + " Expected:\n" + _infoCurrency + "\n"
                  + " Found:\n" + _existingCurrency);
        }
        // Reached only when all 55 tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing runs after validation, so no post-migration clean-up happens here.
      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }
    }, "6c5dbc037e4b2fe289e7b6adefb7d8fb", "9f651a73e06ef148c2d7cd7ff6146654");
    // config.name selects the database file; SQLite open helpers treat a null name as an in-memory
    // database. The callback built above is what the platform helper calls on create, upgrade and
    // open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory from the configuration decides which concrete SupportSQLiteOpenHelper is used.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    // The helper opens the file on first access rather than here, so the delegate's create,
    // migrate and open steps run then.
    return _helper;
  }

  // Holds the CustomerTechnicalDao returned by stateDao. It stays null until the first call and is
  // written only under the lock.
  private volatile CustomerTechnicalDao cachedCustomerTechnicalDao;

  // Holds the ContractDao returned by countryDao. It is null until that method first runs.
  private volatile ContractDao cachedContractDao;

  // Holds the ProductRegionDao returned by notificationDao. It is null until first use.
  private volatile ProductRegionDao cachedProductRegionDao;

  // Holds the SimulatorMaterialDao returned by attachmentDao. It is null until first use.
  private volatile SimulatorMaterialDao cachedSimulatorMaterialDao;

  // Holds the CustomerPaymentDao (a CustomerPaymentDao2) returned by regionDao. It is null until
  // first use.
  private volatile CustomerPaymentDao cachedCustomerPaymentDao;

  // Holds the SimulatorPhotoDao returned by priceDao. It is null until first use.
  private volatile SimulatorPhotoDao cachedSimulatorPhotoDao;

  // Holds the TechnicalInfoDao returned by lineItemDao. It is null until first use.
  private volatile TechnicalInfoDao cachedTechnicalInfoDao;

  // Holds the CustomerMeasureDao returned by productDao. It is null until first use.
  private volatile CustomerMeasureDao cachedCustomerMeasureDao;

  // Holds the MagazineCompanyDao returned by companyTableDao. It is null until first use.
  private volatile MagazineCompanyDao cachedMagazineCompanyDao;

  // Holds the CustomerContractDao returned by customerPaymentDao. It is null until first use.
  private volatile CustomerContractDao cachedCustomerContractDao;

  // Holds the CustomerMaterialDao returned by materialDao. It is null until first use.
  private volatile CustomerMaterialDao cachedCustomerMaterialDao;

  // Holds the CustomerDesignCenterDao returned by estimateDao. It is null until first use.
  private volatile CustomerDesignCenterDao cachedCustomerDesignCenterDao;

  // Holds the CustomerSampleOrderDao returned by simulatorDao. It is null until first use.
  private volatile CustomerSampleOrderDao cachedCustomerSampleOrderDao;

  // Holds the LogDataDao returned by cityDao. It is null until first use.
  private volatile LogDataDao cachedLogDataDao;

  // Holds the InspectionDao returned by addressDao. It is null until first use.
  private volatile InspectionDao cachedInspectionDao;

  // Holds the SimulatorDrawingDao returned by noteDao. It is null until first use.
  private volatile SimulatorDrawingDao cachedSimulatorDrawingDao;

  // Holds the ShapeDao returned by scheduleDao. It is null until first use.
  private volatile ShapeDao cachedShapeDao;

  // Holds the EstimateDao returned by estimateCoreDao. It is null until first use.
  private volatile EstimateDao cachedEstimateDao;

  // Holds the EstimatePartDao returned by subcategoryDao. It is null until first use.
  private volatile EstimatePartDao cachedEstimatePartDao;

  // Holds the EstimateSettingDao returned by sourceDao. It is null until first use.
  private volatile EstimateSettingDao cachedEstimateSettingDao;

  private volatile MaterialDao cachedMaterialDao;

  // Holds the PhotoDao, built as a PropertyPhotoDaoImpl, returned by invoiceDao. It is null until
  // first use.
  private volatile PhotoDao cachedPhotoDao;

  // Holds the ProductSubtypeDao returned by reportDao. It is null until first use.
  private volatile ProductSubtypeDao cachedProductSubtypeDao;

  // Holds the SubcategoryDao returned by unitDao. It is null until first use.
  private volatile SubcategoryDao cachedSubcategoryDao;

  // Holds the StateDao returned by layerDao. It is null until first use.
  private volatile StateDao cachedStateDao;

  // Holds the ProductDao returned by settingsDao. It is null until first use.
  private volatile ProductDao cachedProductDao;

  private volatile MeasureDao cachedMeasureDao;

  // Holds the EstimateServiceDao returned by paymentDao. It is null until first use.
  private volatile EstimateServiceDao cachedEstimateServiceDao;

  // Holds the UnitOfMeasureDao returned by taxDao. It is null until first use.
  private volatile UnitOfMeasureDao cachedUnitOfMeasureDao;

  // Shared by estimateSettingsPaymentDao and userDao. Whichever runs first stores the
  // EstimateSettingsPaymentDao2, and both return it from then on.
  private volatile EstimateSettingsPaymentDao cachedEstimateSettingsPaymentDao;

  // Holds the DistributorDao returned by taskDao. It is null until first use.
  private volatile DistributorDao cachedDistributorDao;

  // Holds the EventDao returned by recipientDao. It is null until first use.
  private volatile EventDao cachedEventDao;

  // Shared by estimatorDao and wasteDao. The first of the two to run stores a CatalogDao, and both
  // return that object afterwards.
  private volatile EstimatorDao cachedEstimatorDao;

  // Holds the EstimatePartVisibilityDao returned by magazineDao. It is null until first use.
  private volatile EstimatePartVisibilityDao cachedEstimatePartVisibilityDao;

  // Holds the CurrencyDao returned by customerMeasureDao. It is null until first use.
  private volatile CurrencyDao cachedCurrencyDao;

  // Holds the CountryDao returned by customerDao. It is null until first use.
  private volatile CountryDao cachedCountryDao;

  // Holds the CompanyDao, built as a CompanyDao2, returned by companyDao. It is null until first
  // use.
  private volatile CompanyDao cachedCompanyDao;

  // Holds the RegionStateDao returned by contractDao. It is null until first use.
  private volatile RegionStateDao cachedRegionStateDao;

  // Holds the NoteDao returned by photoDao. It is null until first use.
  private volatile NoteDao cachedNoteDao;

  // Holds the TaskDao returned by vendorDao. It is null until first use.
  private volatile TaskDao cachedTaskDao;

  // Holds the CustomerDao returned by drawingDao. It is null until first use.
  private volatile CustomerDao cachedCustomerDao;

  // Holds the MagazineDao returned by productForStateDao. It is null until first use.
  private volatile MagazineDao cachedMagazineDao;

  // Holds the EstimateTemplateDao, built as a TemplateDaoImpl, returned by orderDao. It is null
  // until first use.
  private volatile EstimateTemplateDao cachedEstimateTemplateDao;

  // Holds the CustomerProductDao returned by shapeDao. It is null until first use.
  private volatile CustomerProductDao cachedCustomerProductDao;

  // Builds the tracker that reports table changes to observers. It is given the same 55 names the
  // schema creates, so a table missing from this list would never signal its changes.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because no table here is an FTS table with shadow tables to map back to.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the schema declares no SQL views. ProductForStateView is listed below as an
    // ordinary table.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Names must match the created tables exactly, including the tables without a Table suffix,
    // such as Estimate, Section and Currency.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CountryTable",
        "CompanyTable", "ShapeTable", "ProductTable", "TaskTable", "CustomerTable", "MeasureTable",
        "EventTable", "CustomerProductTable", "CustomerTechnicalTable", "ContractTable",
        "PropertyPhotoTable", "SimulatorPhotoTable", "CustomerPaymentTable", "StateTable",
        "TechnicalInfoTable", "CustomerMeasureTable", "MaterialTable", "CustomerContractTable",
        "CustomerMaterialTable", "CustomerDesignCenterTable", "CustomerSampleOrderTable",
        "MagazineTable", "MagazineCompanyTable", "SimulatorMaterialTable",
        "SimulatorMaterialListTable", "SimulatorDrawingTable", "Estimate", "EstimatePart",
        "EstimateSetting", "NoteTable", "ProductRegionTable", "RegionStateTable", "SubtypeTable",
        "SubcategoryTable", "EstimateSettingsPaymentTable", "ProductSubtypeTable",
        "EstimateServiceTable", "UnitOfMeasureTable", "EstimateTemplateTable",
        "TemplateCategoryTable", "DistributorTable", "DistributorManagerTable", "LogDataTable",
        "DistributorManagerPriceTable", "EstimateTemplatePartTable", "CatalogsVersionTable",
        "OptionalProductTable", "Description", "Section", "SectionPhoto", "Inspection",
        "EstimatePartVisibility", "ProductForStateView", "Currency");
  }

  // Deletes every row of the 55 tables in one transaction, then checkpoints the write-ahead log
  // and compacts the file. Tables keep their structure, and room_master_table keeps its row.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database was built to allow main-thread
    // queries, because deleting and vacuuming can take long.
    super.assertNotMainThread();
    // Takes the writable connection from the open helper, which opens the file and runs the
    // delegate's create, migrate and open steps if that has not happened yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction means that a failing DELETE rolls back every earlier one, because
      // setTransactionSuccessful is then never reached.
      super.beginTransaction();
      // Delays foreign-key checks until commit. A child row may briefly reference a parent deleted
      // earlier in the list, and by commit every row is gone, so no check fails.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // Deletes run in creation order. DELETE does not reset sqlite_sequence, so AUTOINCREMENT
      // tables continue numbering after their previous highest id once new rows arrive.
      _db.execSQL("DELETE FROM `CountryTable`");
      _db.execSQL("DELETE FROM `CompanyTable`");
      _db.execSQL("DELETE FROM `ShapeTable`");
      // With foreign keys on, deleting ProductTable rows also cascades through
      // OptionalProductTable, whose own DELETE further down then finds nothing left.
      _db.execSQL("DELETE FROM `ProductTable`");
      _db.execSQL("DELETE FROM `TaskTable`");
      _db.execSQL("DELETE FROM `CustomerTable`");
      _db.execSQL("DELETE FROM `MeasureTable`");
      _db.execSQL("DELETE FROM `EventTable`");
      _db.execSQL("DELETE FROM `CustomerProductTable`");
      _db.execSQL("DELETE FROM `CustomerTechnicalTable`");
      _db.execSQL("DELETE FROM `ContractTable`");
      _db.execSQL("DELETE FROM `PropertyPhotoTable`");
      _db.execSQL("DELETE FROM `SimulatorPhotoTable`");
      _db.execSQL("DELETE FROM `CustomerPaymentTable`");
      _db.execSQL("DELETE FROM `StateTable`");
      _db.execSQL("DELETE FROM `TechnicalInfoTable`");
      _db.execSQL("DELETE FROM `CustomerMeasureTable`");
      _db.execSQL("DELETE FROM `MaterialTable`");
      _db.execSQL("DELETE FROM `CustomerContractTable`");
      _db.execSQL("DELETE FROM `CustomerMaterialTable`");
      _db.execSQL("DELETE FROM `CustomerDesignCenterTable`");
      _db.execSQL("DELETE FROM `CustomerSampleOrderTable`");
      _db.execSQL("DELETE FROM `MagazineTable`");
      _db.execSQL("DELETE FROM `MagazineCompanyTable`");
      _db.execSQL("DELETE FROM `SimulatorMaterialTable`");
      _db.execSQL("DELETE FROM `SimulatorMaterialListTable`");
      _db.execSQL("DELETE FROM `SimulatorDrawingTable`");
      _db.execSQL("DELETE FROM `Estimate`");
      _db.execSQL("DELETE FROM `EstimatePart`");
      _db.execSQL("DELETE FROM `EstimateSetting`");
      _db.execSQL("DELETE FROM `NoteTable`");
      _db.execSQL("DELETE FROM `ProductRegionTable`");
      _db.execSQL("DELETE FROM `RegionStateTable`");
      _db.execSQL("DELETE FROM `SubtypeTable`");
      _db.execSQL("DELETE FROM `SubcategoryTable`");
      _db.execSQL("DELETE FROM `EstimateSettingsPaymentTable`");
      _db.execSQL("DELETE FROM `ProductSubtypeTable`");
      _db.execSQL("DELETE FROM `EstimateServiceTable`");
      _db.execSQL("DELETE FROM `UnitOfMeasureTable`");
      _db.execSQL("DELETE FROM `EstimateTemplateTable`");
      _db.execSQL("DELETE FROM `TemplateCategoryTable`");
      _db.execSQL("DELETE FROM `DistributorTable`");
      _db.execSQL("DELETE FROM `DistributorManagerTable`");
      _db.execSQL("DELETE FROM `LogDataTable`");
      _db.execSQL("DELETE FROM `DistributorManagerPriceTable`");
      _db.execSQL("DELETE FROM `EstimateTemplatePartTable`");
      _db.execSQL("DELETE FROM `CatalogsVersionTable`");
      _db.execSQL("DELETE FROM `OptionalProductTable`");
      _db.execSQL("DELETE FROM `Description`");
      // Section rows go before their Inspection parents. With deferral on and cascade in place,
      // the order has no effect on the outcome.
      _db.execSQL("DELETE FROM `Section`");
      _db.execSQL("DELETE FROM `SectionPhoto`");
      _db.execSQL("DELETE FROM `Inspection`");
      _db.execSQL("DELETE FROM `EstimatePartVisibility`");
      _db.execSQL("DELETE FROM `ProductForStateView`");
      _db.execSQL("DELETE FROM `Currency`");
      // Marks the transaction for commit. Without this call, endTransaction rolls everything back.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not a DELETE failed, closing this method's transaction by commit or
      // rollback.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main file. The returned cursor is
      // closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When this method was called within an outer
      // transaction, the connection is still in one, so the compaction is skipped.
      if (!_db.inTransaction()) {
        // Rebuilds the file so the space freed by the deletes is returned to the file system.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Returns the CompanyDao2 kept in cachedCompanyDao. The unlocked volatile read is the fast path
  // once the object exists. The second null check inside the lock is needed because another thread
  // may have stored a DAO between the first check and taking the lock; without it a second
  // instance would be built and would overwrite the first.
  @Override
  public CompanyDao companyDao() {
    if (cachedCompanyDao != null) {
      return cachedCompanyDao;
    } else {
      synchronized(this) {
        if(cachedCompanyDao == null) {
          // Writing to a volatile field publishes the fully built object, so a thread on the fast
          // path never sees a partly constructed DAO.
          cachedCompanyDao = new CompanyDao2(this);
        }
        return cachedCompanyDao;
      }
    }
  }

  // Returns the ContractDaoImpl kept in cachedContractDao, built with this database on the first
  // call. No other accessor reads that field, so every call to countryDao yields the same object.
  @Override
  public ContractDao countryDao() {
    if (cachedContractDao != null) {
      return cachedContractDao;
    } else {
      synchronized(this) {
        if(cachedContractDao == null) {
          cachedContractDao = new ContractDaoImpl(this);
        }
        return cachedContractDao;
      }
    }
  }

  // Returns the CountryDaoImpl kept in cachedCountryDao. It is created on the first call and
  // returned unchanged afterwards.
  @Override
  public CountryDao customerDao() {
    if (cachedCountryDao != null) {
      return cachedCountryDao;
    } else {
      synchronized(this) {
        if(cachedCountryDao == null) {
          cachedCountryDao = new CountryDaoImpl(this);
        }
        return cachedCountryDao;
      }
    }
  }

  // Returns the CurrencyDaoImpl kept in cachedCurrencyDao, created on the first call, with the
  // same double null check as the other accessors.
  @Override
  public CurrencyDao customerMeasureDao() {
    if (cachedCurrencyDao != null) {
      return cachedCurrencyDao;
    } else {
      synchronized(this) {
        if(cachedCurrencyDao == null) {
          cachedCurrencyDao = new CurrencyDaoImpl(this);
        }
        return cachedCurrencyDao;
      }
    }
  }

  // Returns the CustomerContractDaoImpl kept in cachedCustomerContractDao. It is built once and
  // reused for every later call.
  @Override
  public CustomerContractDao customerPaymentDao() {
    if (cachedCustomerContractDao != null) {
      return cachedCustomerContractDao;
    } else {
      synchronized(this) {
        if(cachedCustomerContractDao == null) {
          cachedCustomerContractDao = new CustomerContractDaoImpl(this);
        }
        return cachedCustomerContractDao;
      }
    }
  }

  // Returns the CustomerDaoImpl kept in cachedCustomerDao, built once with this database as its
  // argument.
  @Override
  public CustomerDao drawingDao() {
    if (cachedCustomerDao != null) {
      return cachedCustomerDao;
    } else {
      synchronized(this) {
        if(cachedCustomerDao == null) {
          cachedCustomerDao = new CustomerDaoImpl(this);
        }
        return cachedCustomerDao;
      }
    }
  }

  // Returns the CustomerDesignCenterDaoImpl kept in cachedCustomerDesignCenterDao. Only this
  // accessor fills that field.
  @Override
  public CustomerDesignCenterDao estimateDao() {
    if (cachedCustomerDesignCenterDao != null) {
      return cachedCustomerDesignCenterDao;
    } else {
      synchronized(this) {
        if(cachedCustomerDesignCenterDao == null) {
          cachedCustomerDesignCenterDao = new CustomerDesignCenterDaoImpl(this);
        }
        return cachedCustomerDesignCenterDao;
      }
    }
  }

  // Returns the CustomerMaterialDaoImpl kept in cachedCustomerMaterialDao, created on the first
  // call.
  @Override
  public CustomerMaterialDao materialDao() {
    if (cachedCustomerMaterialDao != null) {
      return cachedCustomerMaterialDao;
    } else {
      synchronized(this) {
        if(cachedCustomerMaterialDao == null) {
          cachedCustomerMaterialDao = new CustomerMaterialDaoImpl(this);
        }
        return cachedCustomerMaterialDao;
      }
    }
  }

  // Returns the CustomerMeasureDaoImpl kept in cachedCustomerMeasureDao, created on the first call
  // and reused afterwards.
  @Override
  public CustomerMeasureDao productDao() {
    if (cachedCustomerMeasureDao != null) {
      return cachedCustomerMeasureDao;
    } else {
      synchronized(this) {
        if(cachedCustomerMeasureDao == null) {
          cachedCustomerMeasureDao = new CustomerMeasureDaoImpl(this);
        }
        return cachedCustomerMeasureDao;
      }
    }
  }

  // Returns the CustomerPaymentDao2 kept in cachedCustomerPaymentDao. The field is typed as the
  // interface, so callers see only CustomerPaymentDao.
  @Override
  public CustomerPaymentDao regionDao() {
    if (cachedCustomerPaymentDao != null) {
      return cachedCustomerPaymentDao;
    } else {
      synchronized(this) {
        if(cachedCustomerPaymentDao == null) {
          cachedCustomerPaymentDao = new CustomerPaymentDao2(this);
        }
        return cachedCustomerPaymentDao;
      }
    }
  }

  // Returns the CustomerProductDaoImpl kept in cachedCustomerProductDao, built once.
  @Override
  public CustomerProductDao shapeDao() {
    if (cachedCustomerProductDao != null) {
      return cachedCustomerProductDao;
    } else {
      synchronized(this) {
        if(cachedCustomerProductDao == null) {
          cachedCustomerProductDao = new CustomerProductDaoImpl(this);
        }
        return cachedCustomerProductDao;
      }
    }
  }

  // Returns the CustomerSampleOrderDaoImpl kept in cachedCustomerSampleOrderDao, built once.
  @Override
  public CustomerSampleOrderDao simulatorDao() {
    if (cachedCustomerSampleOrderDao != null) {
      return cachedCustomerSampleOrderDao;
    } else {
      synchronized(this) {
        if(cachedCustomerSampleOrderDao == null) {
          cachedCustomerSampleOrderDao = new CustomerSampleOrderDaoImpl(this);
        }
        return cachedCustomerSampleOrderDao;
      }
    }
  }

  // Returns the CustomerTechnicalDaoImpl kept in cachedCustomerTechnicalDao, built once on the
  // first call.
  @Override
  public CustomerTechnicalDao stateDao() {
    if (cachedCustomerTechnicalDao != null) {
      return cachedCustomerTechnicalDao;
    } else {
      synchronized(this) {
        if(cachedCustomerTechnicalDao == null) {
          cachedCustomerTechnicalDao = new CustomerTechnicalDaoImpl(this);
        }
        return cachedCustomerTechnicalDao;
      }
    }
  }

  // Returns the DistributorDaoImpl kept in cachedDistributorDao, built once on the first call.
  @Override
  public DistributorDao taskDao() {
    if (cachedDistributorDao != null) {
      return cachedDistributorDao;
    } else {
      synchronized(this) {
        if(cachedDistributorDao == null) {
          cachedDistributorDao = new DistributorDaoImpl(this);
        }
        return cachedDistributorDao;
      }
    }
  }

  // Returns the EstimateDaoImpl kept in cachedEstimateDao. The first caller builds it under the
  // lock, and later callers take the volatile fast path.
  @Override
  public EstimateDao estimateCoreDao() {
    if (cachedEstimateDao != null) {
      return cachedEstimateDao;
    } else {
      synchronized(this) {
        if(cachedEstimateDao == null) {
          cachedEstimateDao = new EstimateDaoImpl(this);
        }
        return cachedEstimateDao;
      }
    }
  }

  // Returns the EstimatePartDaoImpl kept in cachedEstimatePartDao, built once.
  @Override
  public EstimatePartDao subcategoryDao() {
    if (cachedEstimatePartDao != null) {
      return cachedEstimatePartDao;
    } else {
      synchronized(this) {
        if(cachedEstimatePartDao == null) {
          cachedEstimatePartDao = new EstimatePartDaoImpl(this);
        }
        return cachedEstimatePartDao;
      }
    }
  }

  // Returns the EstimatePartVisibilityDaoImpl kept in cachedEstimatePartVisibilityDao, built once.
  @Override
  public EstimatePartVisibilityDao magazineDao() {
    if (cachedEstimatePartVisibilityDao != null) {
      return cachedEstimatePartVisibilityDao;
    } else {
      synchronized(this) {
        if(cachedEstimatePartVisibilityDao == null) {
          cachedEstimatePartVisibilityDao = new EstimatePartVisibilityDaoImpl(this);
        }
        return cachedEstimatePartVisibilityDao;
      }
    }
  }

  // Returns the EstimateServiceDaoImpl kept in cachedEstimateServiceDao, built once.
  @Override
  public EstimateServiceDao paymentDao() {
    if (cachedEstimateServiceDao != null) {
      return cachedEstimateServiceDao;
    } else {
      synchronized(this) {
        if(cachedEstimateServiceDao == null) {
          cachedEstimateServiceDao = new EstimateServiceDaoImpl(this);
        }
        return cachedEstimateServiceDao;
      }
    }
  }

  // Returns the EstimateSettingDaoImpl kept in cachedEstimateSettingDao, built once.
  @Override
  public EstimateSettingDao sourceDao() {
    if (cachedEstimateSettingDao != null) {
      return cachedEstimateSettingDao;
    } else {
      synchronized(this) {
        if(cachedEstimateSettingDao == null) {
          cachedEstimateSettingDao = new EstimateSettingDaoImpl(this);
        }
        return cachedEstimateSettingDao;
      }
    }
  }

  // Carries no @Override and shares cachedEstimateSettingsPaymentDao with userDao. Whichever of
  // the two runs first builds the EstimateSettingsPaymentDao2, and both then return that same
  // object.
  public EstimateSettingsPaymentDao estimateSettingsPaymentDao() {
    if (cachedEstimateSettingsPaymentDao != null) {
      return cachedEstimateSettingsPaymentDao;
    } else {
      synchronized(this) {
        if(cachedEstimateSettingsPaymentDao == null) {
          cachedEstimateSettingsPaymentDao = new EstimateSettingsPaymentDao2(this);
        }
        return cachedEstimateSettingsPaymentDao;
      }
    }
  }

  // Returns the TemplateDaoImpl kept in cachedEstimateTemplateDao, typed as EstimateTemplateDao
  // and built once.
  @Override
  public EstimateTemplateDao orderDao() {
    if (cachedEstimateTemplateDao != null) {
      return cachedEstimateTemplateDao;
    } else {
      synchronized(this) {
        if(cachedEstimateTemplateDao == null) {
          cachedEstimateTemplateDao = new TemplateDaoImpl(this);
        }
        return cachedEstimateTemplateDao;
      }
    }
  }

  // Carries no @Override and shares cachedEstimatorDao with wasteDao. The first of the two to run
  // stores a CatalogDao, so both return one shared instance.
  public EstimatorDao estimatorDao() {
    if (cachedEstimatorDao != null) {
      return cachedEstimatorDao;
    } else {
      synchronized(this) {
        if(cachedEstimatorDao == null) {
          cachedEstimatorDao = new CatalogDao(this);
        }
        return cachedEstimatorDao;
      }
    }
  }

  // Returns the EventDaoImpl kept in cachedEventDao, built once.
  @Override
  public EventDao recipientDao() {
    if (cachedEventDao != null) {
      return cachedEventDao;
    } else {
      synchronized(this) {
        if(cachedEventDao == null) {
          cachedEventDao = new EventDaoImpl(this);
        }
        return cachedEventDao;
      }
    }
  }

  // Returns the InspectionDaoImpl kept in cachedInspectionDao, built once.
  @Override
  public InspectionDao addressDao() {
    if (cachedInspectionDao != null) {
      return cachedInspectionDao;
    } else {
      synchronized(this) {
        if(cachedInspectionDao == null) {
          cachedInspectionDao = new InspectionDaoImpl(this);
        }
        return cachedInspectionDao;
      }
    }
  }

  // Returns the LogDataDaoImpl kept in cachedLogDataDao, built once.
  @Override
  public LogDataDao cityDao() {
    if (cachedLogDataDao != null) {
      return cachedLogDataDao;
    } else {
      synchronized(this) {
        if(cachedLogDataDao == null) {
          cachedLogDataDao = new LogDataDaoImpl(this);
        }
        return cachedLogDataDao;
      }
    }
  }

  // Returns the MagazineCompanyDaoImpl kept in cachedMagazineCompanyDao, built once.
  @Override
  public MagazineCompanyDao companyTableDao() {
    if (cachedMagazineCompanyDao != null) {
      return cachedMagazineCompanyDao;
    } else {
      synchronized(this) {
        if(cachedMagazineCompanyDao == null) {
          cachedMagazineCompanyDao = new MagazineCompanyDaoImpl(this);
        }
        return cachedMagazineCompanyDao;
      }
    }
  }

  // Returns the MagazineDaoImpl kept in cachedMagazineDao, built once.
  @Override
  public MagazineDao productForStateDao() {
    if (cachedMagazineDao != null) {
      return cachedMagazineDao;
    } else {
      synchronized(this) {
        if(cachedMagazineDao == null) {
          cachedMagazineDao = new MagazineDaoImpl(this);
        }
        return cachedMagazineDao;
      }
    }
  }

  // Each DAO is created lazily, at most once, under the database's own lock.


















  @Override
  public EstimateSettingsPaymentDao userDao() {
    // userDao reads the same field as estimateSettingsPaymentDao. If that method ran first, this
    // returns its object without building another.
    if (cachedEstimateSettingsPaymentDao != null) {
      return cachedEstimateSettingsPaymentDao;
    } else {
      synchronized(this) {
        if(cachedEstimateSettingsPaymentDao == null) {
          cachedEstimateSettingsPaymentDao = new EstimateSettingsPaymentDao2(this);
        }
        return cachedEstimateSettingsPaymentDao;
      }
    }
  }

  // Shares cachedEstimatorDao with estimatorDao. The inner null check stops the two methods from
  // each storing their own CatalogDao when called at the same moment.
  @Override
  public EstimatorDao wasteDao() {
    if (cachedEstimatorDao != null) {
      return cachedEstimatorDao;
    } else {
      synchronized(this) {
        if(cachedEstimatorDao == null) {
          cachedEstimatorDao = new CatalogDao(this);
        }
        return cachedEstimatorDao;
      }
    }
  }

  // Returns the StateDaoImpl kept in cachedStateDao, built once.
  @Override
  public StateDao layerDao() {
    if (cachedStateDao != null) {
      return cachedStateDao;
    } else {
      synchronized(this) {
        if(cachedStateDao == null) {
          cachedStateDao = new StateDaoImpl(this);
        }
        return cachedStateDao;
      }
    }
  }

  // Returns the PropertyPhotoDaoImpl kept in cachedPhotoDao, typed as PhotoDao and built once.
  @Override
  public PhotoDao invoiceDao() {
    if (cachedPhotoDao != null) {
      return cachedPhotoDao;
    } else {
      synchronized(this) {
        if(cachedPhotoDao == null) {
          cachedPhotoDao = new PropertyPhotoDaoImpl(this);
        }
        return cachedPhotoDao;
      }
    }
  }

  // Returns the SimulatorPhotoDaoImpl kept in cachedSimulatorPhotoDao, built once.
  @Override
  public SimulatorPhotoDao priceDao() {
    if (cachedSimulatorPhotoDao != null) {
      return cachedSimulatorPhotoDao;
    } else {
      synchronized(this) {
        if(cachedSimulatorPhotoDao == null) {
          cachedSimulatorPhotoDao = new SimulatorPhotoDaoImpl(this);
        }
        return cachedSimulatorPhotoDao;
      }
    }
  }

  // Returns the NoteDaoImpl kept in cachedNoteDao, built once.
  @Override
  public NoteDao photoDao() {
    if (cachedNoteDao != null) {
      return cachedNoteDao;
    } else {
      synchronized(this) {
        if(cachedNoteDao == null) {
          cachedNoteDao = new NoteDaoImpl(this);
        }
        return cachedNoteDao;
      }
    }
  }

  // Returns the ProductRegionDaoImpl kept in cachedProductRegionDao, built once.
  @Override
  public ProductRegionDao notificationDao() {
    if (cachedProductRegionDao != null) {
      return cachedProductRegionDao;
    } else {
      synchronized(this) {
        if(cachedProductRegionDao == null) {
          cachedProductRegionDao = new ProductRegionDaoImpl(this);
        }
        return cachedProductRegionDao;
      }
    }
  }

  // Returns the RegionStateDaoImpl kept in cachedRegionStateDao, built once.
  @Override
  public RegionStateDao contractDao() {
    if (cachedRegionStateDao != null) {
      return cachedRegionStateDao;
    } else {
      synchronized(this) {
        if(cachedRegionStateDao == null) {
          cachedRegionStateDao = new RegionStateDaoImpl(this);
        }
        return cachedRegionStateDao;
      }
    }
  }

  // Returns the SimulatorDrawingDaoImpl kept in cachedSimulatorDrawingDao, built once.
  @Override
  public SimulatorDrawingDao noteDao() {
    if (cachedSimulatorDrawingDao != null) {
      return cachedSimulatorDrawingDao;
    } else {
      synchronized(this) {
        if(cachedSimulatorDrawingDao == null) {
          cachedSimulatorDrawingDao = new SimulatorDrawingDaoImpl(this);
        }
        return cachedSimulatorDrawingDao;
      }
    }
  }

  // Returns the ProductSubtypeDaoImpl kept in cachedProductSubtypeDao, built once.
  @Override
  public ProductSubtypeDao reportDao() {
    if (cachedProductSubtypeDao != null) {
      return cachedProductSubtypeDao;
    } else {
      synchronized(this) {
        if(cachedProductSubtypeDao == null) {
          cachedProductSubtypeDao = new ProductSubtypeDaoImpl(this);
        }
        return cachedProductSubtypeDao;
      }
    }
  }

  // Returns the SubcategoryDaoImpl kept in cachedSubcategoryDao, built once.
  @Override
  public SubcategoryDao unitDao() {
    if (cachedSubcategoryDao != null) {
      return cachedSubcategoryDao;
    } else {
      synchronized(this) {
        if(cachedSubcategoryDao == null) {
          cachedSubcategoryDao = new SubcategoryDaoImpl(this);
        }
        return cachedSubcategoryDao;
      }
    }
  }

  // Returns the SimulatorMaterialDaoImpl kept in cachedSimulatorMaterialDao, built once.
  @Override
  public SimulatorMaterialDao attachmentDao() {
    if (cachedSimulatorMaterialDao != null) {
      return cachedSimulatorMaterialDao;
    } else {
      synchronized(this) {
        if(cachedSimulatorMaterialDao == null) {
          cachedSimulatorMaterialDao = new SimulatorMaterialDaoImpl(this);
        }
        return cachedSimulatorMaterialDao;
      }
    }
  }

  // Returns the TechnicalInfoDaoImpl kept in cachedTechnicalInfoDao, built once.
  @Override
  public TechnicalInfoDao lineItemDao() {
    if (cachedTechnicalInfoDao != null) {
      return cachedTechnicalInfoDao;
    } else {
      synchronized(this) {
        if(cachedTechnicalInfoDao == null) {
          cachedTechnicalInfoDao = new TechnicalInfoDaoImpl(this);
        }
        return cachedTechnicalInfoDao;
      }
    }
  }

  // Returns the UnitOfMeasureDaoImpl kept in cachedUnitOfMeasureDao, built once.
  @Override
  public UnitOfMeasureDao taxDao() {
    if (cachedUnitOfMeasureDao != null) {
      return cachedUnitOfMeasureDao;
    } else {
      synchronized(this) {
        if(cachedUnitOfMeasureDao == null) {
          cachedUnitOfMeasureDao = new UnitOfMeasureDaoImpl(this);
        }
        return cachedUnitOfMeasureDao;
      }
    }
  }

  // Returns the TaskDaoImpl kept in cachedTaskDao, built once.
  @Override
  public TaskDao vendorDao() {
    if (cachedTaskDao != null) {
      return cachedTaskDao;
    } else {
      synchronized(this) {
        if(cachedTaskDao == null) {
          cachedTaskDao = new TaskDaoImpl(this);
        }
        return cachedTaskDao;
      }
    }
  }

  // Returns the ShapeDaoImpl kept in cachedShapeDao, built once.
  @Override
  public ShapeDao scheduleDao() {
    if (cachedShapeDao != null) {
      return cachedShapeDao;
    } else {
      synchronized(this) {
        if(cachedShapeDao == null) {
          cachedShapeDao = new ShapeDaoImpl(this);
        }
        return cachedShapeDao;
      }
    }
  }

  // Returns the ProductDaoImpl kept in cachedProductDao, built once.
  @Override
  public ProductDao settingsDao() {
    if (cachedProductDao != null) {
      return cachedProductDao;
    } else {
      synchronized(this) {
        if(cachedProductDao == null) {
          cachedProductDao = new ProductDaoImpl(this);
        }
        return cachedProductDao;
      }
    }
  }

  // Backs regionStateDao, which stores its MaterialDaoImpl here rather than in cachedMaterialDao.
  private volatile MaterialDao cachedMaterialDaoRows;

  // Backs shapeProductDao, which stores its MeasureDaoImpl here rather than in cachedMeasureDao.
  private volatile MeasureDao cachedMeasureDaoRows;

  // Returns the MaterialDaoImpl kept in cachedMaterialDaoRows, built once under the shared lock.
  @Override
  public MaterialDao regionStateDao() {
    if (cachedMaterialDaoRows != null) {
      return cachedMaterialDaoRows;
    } else {
      synchronized(this) {
        if(cachedMaterialDaoRows == null) {
          cachedMaterialDaoRows = new MaterialDaoImpl(this);
        }
        return cachedMaterialDaoRows;
      }
    }
  }

  // Returns the MeasureDaoImpl kept in cachedMeasureDaoRows, built once under the shared lock.
  @Override
  public MeasureDao shapeProductDao() {
    if (cachedMeasureDaoRows != null) {
      return cachedMeasureDaoRows;
    } else {
      synchronized(this) {
        if(cachedMeasureDaoRows == null) {
          cachedMeasureDaoRows = new MeasureDaoImpl(this);
        }
        return cachedMeasureDaoRows;
      }
    }
  }
}
