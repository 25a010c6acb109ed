package org.peltaren.core.database.migration;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.PartVisibility;
import org.peltaren.core.model.PaymentList;
import org.peltaren.core.model.PriceCatalog;
import org.peltaren.core.model.Pricing;
import org.peltaren.core.model.PricingTiers2;
import org.peltaren.core.model.ProductPrice;
import org.peltaren.core.model.ProfitItem;
import org.peltaren.core.model.Shape;
import org.peltaren.core.network.adapter.BooleanTypeAdapter;
import org.peltaren.core.network.adapter.CalendarTypeAdapter;
import org.peltaren.core.network.adapter.CriteriaDeserializer;
import org.peltaren.core.network.adapter.DoubleTypeAdapter;
import org.peltaren.core.network.adapter.IntegerTypeAdapter;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.core.util.DateUtils;
import org.peltaren.ui.estimate.util.EstimateDefaults;

import com.lordaria.utils.ErrorLogger;

/**
 * Room migration whose work depends only on endVersion; startVersion is only handed to the
 * superclass.
 */
public class VersionMigration extends androidx.room.migration.Migration {
    /**
     * Positional format patterns where %1$s is the table name, spliced into the SQL unquoted.
     */
    private static final String SELECT_ALL_FORMAT = "select * from %1$s";
    private static final String DROP_TABLE_FORMAT = "drop table if exists %1$s";
    /**
     * %2$s is a whole column declaration such as "'tiles_file' text", not just a name, so type,
     * NOT NULL and default travel with it.
     */
    private static final String ADD_COLUMN_FORMAT = "alter table %1$s ADD %2$s";
    /**
     * Created by step 2 with plain CREATE TABLE, without IF NOT EXISTS.
     */
    private static final String
        CUSTOMER_MATERIAL_TABLE_SQL = "CREATE TABLE CustomerMaterialTable (_id integer primary key autoincrement," +
            "customer_id integer," +
            "date text," +
            "email_body text," +
            "html text," +
            "image_path text)";
    /**
     * One of the three tables created by step 5 after PaymentTable is dropped.
     */
    private static final String
        CUSTOMER_DESIGN_CENTER_TABLE_SQL = "CREATE TABLE CustomerDesignCenterTable (_id integer primary key autoincrement," +
            "design_center_id integer," +
            "sent_date text," +
            "design_center_data text," +
            "customer_id integer)";
    /**
     * parent_payment_id defaults to -1, so rows inserted without it read back -1 rather than NULL.
     */
    private static final String
        CUSTOMER_PAYMENT_TABLE_SQL = "CREATE TABLE CustomerPaymentTable (_id integer primary key autoincrement," +
            "amount integer," +
            "date text," +
            "notes text," +
            "title text," +
            "type integer," +
            "is_done integer," +
            "customer_id integer," +
            "parent_payment_id integer DEFAULT -1)";
    /**
     * Earlier layout of CustomerSampleOrderTable used by step 5; step 14 replaces it with
     * CUSTOMER_SAMPLE_ORDER_CREATE_SQL, which adds product_id.
     */
    private static final String
        CUSTOMER_SAMPLE_ORDER_TABLE_SQL = "CREATE TABLE CustomerSampleOrderTable (_id integer primary key autoincrement," +
            "saved_date text," +
            "part_number text," +
            "customer_id integer," +
            "name text," +
            "first_name text," +
            "street_address text," +
            "city text," +
            "state text," +
            "zip_code text," +
            "phone text," +
            "image_path text," +
            "shape_name text)";
    /**
     * Created by step 7; is_hidden and sort_order default to 0 for rows inserted without them.
     */
    private static final String MAGAZINE_COMPANY_TABLE_SQL = "CREATE TABLE MagazineCompanyTable (_id integer primary key," +
        "name text," +
        "is_hidden int default 0," +
        "sort_order int default 0," +
        "logo text)";
    private static final String MAGAZINE_TABLE_SQL = "CREATE TABLE MagazineTable (_id integer primary key," +
        "date text," +
        "name text," +
        "saved_name text," +
        "company_id text," +
        "pdf_path text," +
        "local_pdf text)";
    /**
     * The distributor, log and catalog-version tables use IF NOT EXISTS, so their steps leave an
     * existing table and its rows as they are.
     */
    private static final String DISTRIBUTOR_TABLE_SQL = "CREATE TABLE IF NOT EXISTS `DistributorTable` " +
        " (`_id` INTEGER NOT NULL, " +
        "`name` TEXT, " +
        "`state_id` INTEGER NOT NULL, " +
        "`city` TEXT, " +
        " PRIMARY KEY(`_id`))";
    private static final String DISTRIBUTOR_MANAGER_TABLE_SQL = "CREATE TABLE IF NOT EXISTS `DistributorManagerTable` " +
        " (`_id` INTEGER NOT NULL, " +
        "`company_name` TEXT, " +
        "`state` TEXT, " +
        "`city` TEXT, " +
        "`address` TEXT, " +
        " `zip_code` TEXT, " +
        "`name` TEXT, " +
        "`phone` TEXT, " +
        "`email` TEXT, " +
        "`slot` INTEGER NOT NULL, " +
        "`distributor_id` INTEGER NOT NULL, " +
        "PRIMARY KEY(`_id`))";
    private static final String LOG_DATA_TABLE_SQL = "CREATE TABLE IF NOT EXISTS `LogDataTable` " +
        " (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
        "`date` TEXT, " +
        " `target_type` TEXT, " +
        "`target_id` INTEGER NOT NULL, " +
        "`message` TEXT)";
    /**
     * _id is an INTEGER PRIMARY KEY, which SQLite makes an alias of rowid, so the insert in
     * createCatalogsVersionTable that names only timestamp still gets an _id assigned.
     */
    private static final String CATALOGS_VERSION_TABLE_SQL = "CREATE TABLE IF NOT EXISTS `CatalogsVersionTable` " +
        "(`_id` INTEGER NOT NULL, " +
        "`timestamp` INTEGER NOT NULL default 0, " +
        "PRIMARY KEY(`_id`))";
    /**
     * Layout used by step 46. Compared with the layout step 37 creates, it adds section_mode and
     * section_id and lacks measure_id, section_photo and sections_count, so recreateTable discards
     * those three columns' values and fills section_mode and section_id with -1.
     */
    private static final String INSPECTION_TABLE_SQL = "CREATE TABLE IF NOT EXISTS `Inspection` " +
        "(`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
        "`customer_id` INTEGER NOT NULL, " +
        "`name` TEXT, " +
        "`section_mode` INTEGER NOT NULL DEFAULT -1, " +
        "`section_id` INTEGER NOT NULL DEFAULT -1, " +
        "`sections_image_path` TEXT, " +
        "`sections_save_path` TEXT, " +
        "`street_address` TEXT, " +
        "`second_street_address` TEXT, " +
        "`city` TEXT, " +
        "`state` TEXT, " +
        "`country_name` TEXT, " +
        "`zip_code` TEXT, " +
        "`latitude` REAL NOT NULL, " +
        "`longitude` REAL NOT NULL, " +
        "`date` TEXT, " +
        "`pdf_path` TEXT, " +
        "`inspector_name` TEXT, " +
        "`inspector_company` TEXT, " +
        "`stories_num` INTEGER NOT NULL, " +
        "`roof_age` INTEGER NOT NULL, " +
        "`last_repair_month` INTEGER, " +
        "`last_repair_year` INTEGER, " +
        "`roof_material` TEXT, " +
        "`front_photo` TEXT, " +
        "`scope` TEXT, " +
        "`history` TEXT, " +
        "`condition` TEXT, " +
        "`workmanship` TEXT, " +
        "`recommendations` TEXT, " +
        "`other` TEXT)";
    /**
     * Definition written into the schema by step 14; compared with CUSTOMER_SAMPLE_ORDER_TABLE_SQL
     * it adds product_id and declares _id NOT NULL with AUTOINCREMENT. It must contain no
     * semicolon or single quote, because it is embedded in a quoted SQL literal and the repair
     * text is split on semicolons.
     */
    private static final String CUSTOMER_SAMPLE_ORDER_CREATE_SQL = "CREATE TABLE `CustomerSampleOrderTable` (" +
        "`_id` INTEGER NOT NULL, " +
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
        "PRIMARY KEY(`_id` AUTOINCREMENT))";
    /**
     * Three statements joined by semicolons: enable writable_schema, overwrite the stored CREATE
     * text for the table in sqlite_master, disable writable_schema again. Only the stored text
     * changes; the table's rows are not rewritten.
     */
    private static final String CUSTOMER_SAMPLE_ORDER_REPAIR_SQL = "PRAGMA writable_schema = 1;" + "\n" +
        "UPDATE SQLITE_MASTER SET SQL = '" + CUSTOMER_SAMPLE_ORDER_CREATE_SQL + "' WHERE NAME = 'CustomerSampleOrderTable';" + "\n" +
        "PRAGMA writable_schema = 0;";
    /**
     * Shared by steps 17 and 48; holds copies of the ProductTable rows available in the currently
     * selected state, refilled by ProductForStateViewTrigger.
     */
    private static final String PRODUCT_FOR_STATE_VIEW_SQL = "CREATE TABLE IF NOT EXISTS " +
        "`ProductForStateView` (`_id` INTEGER NOT NULL, " +
        "`company_id` INTEGER NOT NULL, " +
        "`shape_id` INTEGER NOT NULL, " +
        "`visibility` INTEGER NOT NULL, " +
        "PRIMARY KEY(`_id`))";
    // Internal tables that must never be dropped when a table is recreated
    private static final List<String> SYSTEM_TABLE_NAMES = new ArrayList<>();

    static {
        // Names are compared exactly, with List.contains, by dropTableIfExists.
        SYSTEM_TABLE_NAMES.add("sqlite_sequence");
        SYSTEM_TABLE_NAMES.add("room_master_table");
        SYSTEM_TABLE_NAMES.add("android_metadata");
    }

    /**
     * The range is handed to Room's Migration; migrate reads only endVersion to choose the work.
     */
    public VersionMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    /**
     * Runs only when EstimateSetting has no row of type 11: it inserts that row with an empty JSON
     * object, then one EstimatePartVisibility row per default part from EstimateDefaults, inside
     * one transaction marked successful after the last insert.
     */
    private void seedEstimateSettings(SupportSQLiteDatabase database) {
        // The type 11 row serves as the marker, so once it exists the whole seeding, visibility
        // rows included, is skipped.
        Cursor catalogCursor = database.query("select _id from EstimateSetting where type=11");
        if (catalogCursor == null || !catalogCursor.moveToFirst() || catalogCursor.getCount() == 0) {
            ContentValues cv = new ContentValues();
            cv.put("type", 11);
            cv.put("data", "{}");
            database.beginTransaction();
            // Conflict algorithm 4 is SQLiteDatabase.CONFLICT_IGNORE, so a row clashing with an
            // existing key is skipped instead of failing the step.
            database.insert("EstimateSetting",
                4,
                cv);

            List<PartVisibility> parts = EstimateDefaults.buildDefaultParts();
            for (PartVisibility part : parts) {
                ContentValues cvVisibility = new ContentValues();
                // part_type is the key column name created by step 33; step 36 recreates this
                // table with a column named type instead.
                cvVisibility.put("part_type", part.getType());
                cvVisibility.put("doc_type", part.getDocType());
                cvVisibility.put("sort_order", part.getSortOrder());
                cvVisibility.put("can_hide", part.isCanHide() ? 1 : 0);
                cvVisibility.put("is_hidden", part.isHidden() ? 1 : 0);
                database.insert("EstimatePartVisibility",
                    4,
                    cvVisibility);
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    /**
     * Drops EstimatePartVisibility with all its rows, recreates it keyed by type and doc_type
     * instead of part_type and doc_type, and refills it with the default parts. Example: a part
     * hidden before step 36 returns with its default is_hidden value.
     */
    private void rebuildEstimatePartVisibility(SupportSQLiteDatabase database) {
        database.execSQL(String.format(DROP_TABLE_FORMAT, "EstimatePartVisibility"));
        database.execSQL("CREATE TABLE IF NOT EXISTS `EstimatePartVisibility` (" +
            "`type` INTEGER NOT NULL, " +
            "`doc_type` INTEGER NOT NULL, " +
            "`sort_order` INTEGER NOT NULL, " +
            "`can_hide` INTEGER NOT NULL, " +
            "`is_hidden` INTEGER NOT NULL, " +
            "PRIMARY KEY(`type`, `doc_type`))");

        // Same default parts as seedEstimateSettings, inserted with no existence check because the
        // table was just recreated empty.
        List<PartVisibility> parts = EstimateDefaults.buildDefaultParts();
        for (PartVisibility part : parts) {
            ContentValues cvVisibility = new ContentValues();
            cvVisibility.put("type", part.getType());
            cvVisibility.put("doc_type", part.getDocType());
            cvVisibility.put("sort_order", part.getSortOrder());
            cvVisibility.put("can_hide", part.isCanHide() ? 1 : 0);
            cvVisibility.put("is_hidden", part.isHidden() ? 1 : 0);
            database.insert("EstimatePartVisibility",
                4,
                cvVisibility);
        }
    }

    /**
     * Copies every Inspection row into memory, drops and recreates the table with the new layout,
     * then reinserts each row after turning its front_photo_id reference into a stored file name.
     */
    private void recreateInspectionWithPhotos(SupportSQLiteDatabase database) {
        // Must run before the drop; readAllTableRows also rewrites date text into the current
        // storage format.
        List<ContentValues> inspectionList = readAllTableRows(database, "Inspection");
        dropTableIfExists(database, "Inspection");
        database.execSQL("CREATE TABLE IF NOT EXISTS `Inspection` " +
            "(`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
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
            "`pdf_path` TEXT, " +
            "`inspector_name` TEXT, " +
            "`inspector_company` TEXT, " +
            "`stories_num` INTEGER NOT NULL, " +
            "`roof_age` INTEGER NOT NULL, " +
            "`last_repair_month` INTEGER, " +
            "`last_repair_year` INTEGER, " +
            "`roof_material` TEXT, " +
            "`front_photo` TEXT, " +
            "`scope` TEXT, " +
            "`history` TEXT, " +
            "`condition` TEXT, " +
            "`workmanship` TEXT, " +
            "`recommendations` TEXT, " +
            "`other` TEXT)");
        for (ContentValues cv : inspectionList) {
            // Replace the photo reference with a copy of the photo file stored for the inspection
            if (cv.containsKey("front_photo_id")) {
                Integer photoId = cv.getAsInteger("front_photo_id");
                cv.remove("front_photo_id");
                // A NULL id skips the lookup and a missing photo row leaves front_photo as it was;
                // in both cases front_photo_id has already been removed, since the new layout has
                // no such column.
                Cursor photoCursor = photoId == null ? null : database.query("select image from PropertyPhotoTable where _id=" + photoId);
                if (photoCursor != null && photoCursor.moveToFirst()) {
                    String photoPath = photoCursor.getString(0);
                    int customerId = cv.getAsInteger("customer_id");
                    long targetId = cv.getAsLong("_id");
                    // The photo file is copied under the customer and inspection ids into the
                    // Inspections area, and the returned name, not the original path, goes into
                    // front_photo.
                    String frontPhotoName = CustomerFileStore.importFileToLongTarget(customerId, targetId, "Inspections", photoPath);
                    cv.put("front_photo", frontPhotoName);
                }
            }
            // Conflict algorithm 5 is CONFLICT_REPLACE, so each row keeps its old _id and a
            // duplicate key overwrites the row stored before it.
            database.insert("Inspection",
                5,
                cv);
        }
    }

    /**
     * Existing service rows survive through recreateTable, keeping only the columns this layout
     * declares.
     */
    private void createEstimateServiceTable(SupportSQLiteDatabase database) {
        String createServiceTableSql = "CREATE TABLE IF NOT EXISTS `EstimateServiceTable` (" +
            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "`name` TEXT, " +
            "`coverage_unit` TEXT, " +
            "`price` REAL NOT NULL, " +
            "`sort_order` INTEGER NOT NULL, " +
            "`subcategory_name` TEXT)";
        recreateTable(database,
            "EstimateServiceTable",
            createServiceTableSql);
    }

    /**
     * Rewrites each EstimatePart row of type 91 from a single PaymentList JSON into a
     * PricingTiers2 JSON whose good, better and best tiers all hold that list. Rows whose JSON
     * fails to parse, or parses to null, are not updated.
     */
    private void migrateEstimatePartData(SupportSQLiteDatabase database) {
        Cursor cursor = database.query("select _id,data from EstimatePart where type=91");
        if (cursor != null && cursor.moveToFirst()) {
            Gson gson = createGson();
            do {
                long id = cursor.getLong(0);
                String data = cursor.getString(1);
                PaymentList list = null;
                try {
                    list = gson.fromJson(data, PaymentList.class);
                } catch (Exception ignored) {}
                PricingTiers2 newData = new PricingTiers2();
                if (list != null) {
                    // One list object goes into all three tiers; Gson writes it out three times,
                    // so once reloaded the tiers are independent objects with equal content.
                    newData.setGood(list);
                    newData.setBetter(list);
                    newData.setBest(list);
                    try {
                        // If serialization throws, data still holds the original PaymentList JSON
                        // and the update writes that back unchanged.
                        data = gson.toJson(newData);
                    } catch (Exception ignored) {}
                    ContentValues cv = new ContentValues();
                    cv.put("data", data);
                    // Conflict algorithm 1 is CONFLICT_ROLLBACK; the update targets the row by its
                    // own _id.
                    database.update("EstimatePart",
                        1,
                        cv,
                        "_id=?",
                        new Object[] {id});
                }
            } while (cursor.moveToNext());
            cursor.close();
        }
    }

    /**
     * Like the other single-purpose column helpers below, it adds columns only through
     * addColumnIfMissing, so a column already in the table is left as it is.
     */
    private void addCustomerAddressColumns(SupportSQLiteDatabase database) {
        addColumnIfMissing("'job_name' text", "CustomerTable", database);
        addColumnIfMissing("'second_address' text", "CustomerTable", database);
        addColumnIfMissing("'billing_second_address' text", "CustomerTable", database);
        addColumnIfMissing("'secondary_phone' text", "CustomerTable", database);
    }

    private void addMeasureTilesColumn(SupportSQLiteDatabase database) {
        addColumnIfMissing("'tiles_file' text", "MeasureTable", database);
    }

    private void addTaskReminderColumns(SupportSQLiteDatabase database) {
        // SQLite accepts ADD COLUMN with NOT NULL only when a non-null default is given, which is
        // why each NOT NULL declaration here carries one; existing tasks read back that default,
        // for example priority 1.
        addColumnIfMissing("'notify_before' INTEGER not null default 0", "TaskTable", database);
        addColumnIfMissing("'notify_unit' INTEGER not null default 0", "TaskTable", database);
        addColumnIfMissing("'priority' INTEGER not null default 1", "TaskTable", database);
    }

    private void addPropertyPhotoSortOrder(SupportSQLiteDatabase database) {
        addColumnIfMissing("'sort_order' INTEGER not null default 0", "PropertyPhotoTable", database);
    }

    private void addInspectionSecondAddress(SupportSQLiteDatabase database) {
        addColumnIfMissing("'second_street_address' TEXT", "Inspection", database);
    }

    private void addDescriptionCategory(SupportSQLiteDatabase database) {
        // Existing Description rows read back description_category 5.
        addColumnIfMissing("'description_category' INTEGER not null DEFAULT 5", "Description", database);
    }

    /**
     * Rows are kept; see INSPECTION_TABLE_SQL for which step 37 columns lose their values and
     * which are filled with -1.
     */
    private void recreateInspectionWithSecondAddress(SupportSQLiteDatabase database) {
        recreateTable(database,
            "Inspection",
            INSPECTION_TABLE_SQL);
    }

    /**
     * Recreates ProductForStateView empty, installs a trigger that rebuilds it whenever
     * StateTable.is_selected is updated, then fills it once directly because the trigger reacts
     * only to later updates.
     */
    private void createProductForStateView(SupportSQLiteDatabase database) {
        database.execSQL(String.format(DROP_TABLE_FORMAT, "ProductForStateView"));
        database.execSQL(PRODUCT_FOR_STATE_VIEW_SQL);

        // The trigger empties the table and copies the ProductTable rows linked, through
        // ProductRegionTable and RegionStateTable, to a region containing the first selected
        // state. With no selected state the innermost subquery yields NULL, state_id=NULL matches
        // nothing, and the table ends up empty.
        String trigger = "create trigger if not exists ProductForStateViewTrigger after update of is_selected on StateTable" + "\n" +
            "begin" + "\n" +
            "delete from ProductForStateView;" + "\n" +
            "insert into ProductForStateView (_id,company_id,shape_id,visibility) " + "\n" +
            "select _id, company_id, shape_id,visibility from ProductTable" + "\n" +
            "where _id in" + "\n" +
            "(select distinct(product_id) from ProductRegionTable" + "\n" +
            "where region_id in " + "\n" +
            "(select distinct(region_id) from RegionStateTable" + "\n" +
            " where state_id=" + "\n" +
            "(select _id from StateTable where is_selected=1 limit 1)));" + "\n" +
            "end;";
        // IF NOT EXISTS keeps a trigger of the same name left by step 17, whose body is identical;
        // dropping ProductForStateView does not remove it because the trigger is attached to
        // StateTable.
        database.execSQL(trigger);

        String sql = "insert into ProductForStateView select _id, company_id, shape_id, visibility from ProductTable " +
            "            where _id in (select distinct(product_id) from ProductRegionTable where region_id in " +
            "            (select distinct(region_id) from RegionStateTable where state_id=" +
            "            (select _id from StateTable where is_selected=1 limit 1)))";
        // The insert names no columns, so it depends on the column order _id, company_id,
        // shape_id, visibility in PRODUCT_FOR_STATE_VIEW_SQL.
        database.execSQL(sql);
    }

    /**
     * Appends a Cedar/Shake entry to the price catalog stored as EstimateSetting type 3; when that
     * setting is missing, empty or unparseable, nothing is written.
     */
    private void addDefaultCedarShakeSetting(SupportSQLiteDatabase database) {
        Gson gson = createGson();

        PriceCatalog priceCatalog = loadEstimateSetting(database,
            gson,
            3,
            PriceCatalog.class);
        if (priceCatalog == null) {
            return;
        }

        ProductPrice priceShake = new ProductPrice();
        priceShake.setGroupName("Cedar");
        priceShake.setFamily("Shake");
        priceCatalog.getEntries().add(priceShake);

        saveEstimateSettingData(database,
            gson,
            priceCatalog,
            3);
    }

    /**
     * Creates Currency with one USD row whose _id 1 matches the currency_id default added to
     * Estimate, then sets every estimate to that currency with exchange 1 and copies each
     * estimate's date into updated_at.
     */
    private void createCurrencyTable(SupportSQLiteDatabase database) {
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `Currency` (" +
                "`_id` INTEGER NOT NULL, " +
                "`country_id` INTEGER NOT NULL, " +
                "`country_name` TEXT, " +
                "`name` TEXT, " +
                "`code` TEXT, " +
                "`created_at` TEXT, " +
                "`updated_at` TEXT, " +
                "PRIMARY KEY(`_id`))");
        // addColumnIfMissing strips backticks as well as single quotes when it extracts the column
        // name.
        addColumnIfMissing("`currency_id` INTEGER NOT NULL default 1", "Estimate", database);
        addColumnIfMissing("`currency_exchange` REAL NOT NULL default 1", "Estimate", database);
        addColumnIfMissing("`updated_at` TEXT", "Estimate", database);
        // country_name, created_at and updated_at stay NULL for this row.
        database.execSQL("insert into Currency (_id, country_id, name, code) values (1, 1, 'USD', '$')");
        database.execSQL("update Estimate set currency_id=1, currency_exchange=1, updated_at=date");
    }

    private void addEstimateRateCheckDate(SupportSQLiteDatabase database) {
        addColumnIfMissing("`rate_check_date` TEXT", "Estimate", database);
    }

    private void addMeasureAutosave(SupportSQLiteDatabase database) {
        addColumnIfMissing("`is_autosave` INTEGER NOT NULL default 0", "MeasureTable", database);
    }

    private void addCompanyInstagram(SupportSQLiteDatabase database) {
        addColumnIfMissing("`company_instagram` TEXT", "CompanyTable", database);
    }

    private void addTaskTimestamps(SupportSQLiteDatabase database) {
        addColumnIfMissing("`created_at` TEXT", "TaskTable", database);
        addColumnIfMissing("`updated_at` TEXT", "TaskTable", database);
    }

    /**
     * Replaces the discount item of the Pricing setting (type 6) with one whose price can be
     * edited but whose title cannot, with profit type 8 and no profit inclusion; a missing, empty
     * or unparseable setting is left untouched.
     */
    private void addDefaultDiscountSetting(SupportSQLiteDatabase database) {
        Gson gson = createGson();

        Pricing pricing = loadEstimateSetting(database,
            gson,
            6,
            Pricing.class);
        if (pricing == null) {
            return;
        }

        ProfitItem discountItem = new ProfitItem();
        discountItem.setCanEditPrice(true);
        discountItem.setCanEditTitle(false);
        discountItem.setProfitType(8);
        discountItem.setTitle("Discount");
        discountItem.setCanIncludeProfits(false);

        pricing.setDiscount(discountItem);

        saveEstimateSettingData(database,
            gson,
            pricing,
            6);
    }

    private void createMagazineTables(SupportSQLiteDatabase database) {
        database.execSQL(MAGAZINE_COMPANY_TABLE_SQL);
        database.execSQL(MAGAZINE_TABLE_SQL);
    }

    /**
     * Removes PaymentTable without copying its rows and creates the design-center, payment and
     * sample-order tables.
     */
    private void recreateCustomerPaymentTables(SupportSQLiteDatabase database) {
        dropTableIfExists(database, "PaymentTable");
        database.execSQL(CUSTOMER_DESIGN_CENTER_TABLE_SQL);
        database.execSQL(CUSTOMER_PAYMENT_TABLE_SQL);
        database.execSQL(CUSTOMER_SAMPLE_ORDER_TABLE_SQL);
    }

    /**
     * Serializes data and writes it to every EstimateSetting row of the given type; with no such
     * row nothing changes. If serialization throws, the error is logged and an empty string is
     * stored, which loadEstimateSetting later reads as no setting. Conflict algorithm 0 is
     * CONFLICT_NONE.
     */
    private <T> void saveEstimateSettingData(SupportSQLiteDatabase database,
        Gson gson,
        T data,
        int type) {
        String json;
        try {
            json = gson.toJson(data);
        } catch (Exception e) {
            ErrorLogger.logError(e);
            json = "";
        }
        ContentValues cv = new ContentValues();
        cv.put("data", json);
        database.update("EstimateSetting",
            0,
            cv,
            "type=?",
            new Object[] {type});
    }

    /**
     * Gson picks a registerTypeAdapter adapter only for the exact registered type, so boxed and
     * primitive forms are registered separately, and Calendar is also registered as a hierarchy
     * adapter so subclasses such as GregorianCalendar use it; Shape goes through
     * CriteriaDeserializer.
     */
    private Gson createGson() {
        return new GsonBuilder()
            .registerTypeAdapter(Calendar.class, new CalendarTypeAdapter())
            .registerTypeHierarchyAdapter(Calendar.class, new CalendarTypeAdapter())
            .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
            .registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter())
            .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
            .registerTypeAdapter(Integer.TYPE, new IntegerTypeAdapter())
            .registerTypeAdapter(Double.TYPE, new DoubleTypeAdapter())
            .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
            .registerTypeAdapter(Shape.class, new CriteriaDeserializer())
            .create();
    }

    private List<String> getTableColumnNames(SupportSQLiteDatabase database,
        String tableName) {
        Cursor c = database.query("PRAGMA table_info(" + tableName + ")");
        List<String> columns = new ArrayList<>();

        if (c != null) {
            if (c.moveToFirst()) {
                int nameIndex = c.getColumnIndex("name");
                do {
                    columns.add(c.getString(nameIndex));
                } while (c.moveToNext());
            }
            c.close();
        }
        return columns;
    }

    /**
     * Copies column i of the current row into cv under the column's name, keeping SQLite's storage
     * class: NULL, integer, real, text or blob. Each storage class writes a key, so every row read
     * this way holds every result column.
     */
    private void copyCursorValue(Cursor cursor,
        int i,
        ContentValues cv) {
        String name = cursor.getColumnName(i);
        int type = cursor.getType(i);
        switch (type) {
            case Cursor.FIELD_TYPE_NULL:
                // The cast selects the String overload of put; a bare null would match several
                // overloads.
                cv.put(name, (String) null);
                break;
            case Cursor.FIELD_TYPE_INTEGER:
                int value = cursor.getInt(i);
                cv.put(name, value);
                break;
            case Cursor.FIELD_TYPE_FLOAT:
                double fvalue = cursor.getDouble(i);
                cv.put(name, fvalue);
                break;
            case Cursor.FIELD_TYPE_STRING:
                String s = cursor.getString(i);
                // Date columns are rewritten into the current storage format
                if (isDateColumn(name) && !TextUtils.isEmpty(s)) {
                    // Text DateUtils cannot parse comes back null here, and the original string is
                    // kept.
                    Calendar c = DateUtils.parseDate(s);
                    if (c != null) {
                        s = DatabaseConverters.calendarToString(c);
                    }
                }
                cv.put(name, s);
                break;
            case Cursor.FIELD_TYPE_BLOB:
                byte[] blobvalue = cursor.getBlob(i);
                cv.put(name, blobvalue);
        }
    }

    /**
     * Reads the data column of the first EstimateSetting row with the given type and parses it
     * into clazz. Returns null when there is no row, the text is NULL or empty, or parsing throws
     * (the error is logged), so callers treat null as nothing to update.
     */
    private <T> T loadEstimateSetting(SupportSQLiteDatabase database,
        Gson gson,
        int type,
        Class<T> clazz) {
        Cursor settingCursor = database.query("select data from EstimateSetting where type=" + type);
        String data = null;
        if (settingCursor != null) {
            if (settingCursor.moveToFirst()) {
                data = settingCursor.getString(0);
            }
            settingCursor.close();
        }

        T setting = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                setting = gson.fromJson(data, clazz);
            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
        }
        return setting;
    }

    /**
     * Names match exactly and in every table, so a text column called date in any table read by
     * readAllTableRows is reformatted, while one named end_date is not.
     */
    private boolean isDateColumn(String colName) {
        switch (colName) {
            case "updated_at":
            case "end":
            case "date_end":
            case "start":
            case "date":
            case "created_at":
            case "sent_date":
            case "saved_date":
            case "last_sync":
            case "user_dob":
                return true;
            default:
                return false;
        }
    }

    /**
     * google_synced has no default, so existing EventTable rows hold NULL.
     */
    private void addGoogleCalendarColumns(SupportSQLiteDatabase database) {
        addColumnIfMissing("'google_calendar_id' TEXT", "CustomerTable", database);
        addColumnIfMissing("'google_synced' INTEGER", "EventTable", database);
    }

    /**
     * Rewrites the stored definition of CustomerSampleOrderTable in place; if any statement
     * throws, it rebuilds the table from the same definition through recreateTable instead,
     * keeping the rows.
     */
    private void repairCustomerSampleOrderSchema(SupportSQLiteDatabase database) {
        boolean repairedConfig = false;
        try {
            // The statements rewrite the stored CREATE text of CustomerSampleOrderTable in the
            // schema itself. execSQL runs only the first statement of a string, so each runs alone.
            for (String statement : CUSTOMER_SAMPLE_ORDER_REPAIR_SQL.split(";")) {
                if (!TextUtils.isEmpty(statement.trim())) {
                    database.execSQL(statement);
                }
            }
            // Reached only when all three statements ran without an exception.
            repairedConfig = true;
        } catch (Exception ignored) {}

        // Fall back to copying the rows through a recreated table
        if (!repairedConfig) {
            // In this path product_id is absent from the copied rows and stays NULL.
            recreateTable(database,
                "CustomerSampleOrderTable",
                CUSTOMER_SAMPLE_ORDER_CREATE_SQL);
        }
    }

    /**
     * Creates ProductForStateView if missing and installs its refresh trigger without filling the
     * table, then adds the nails and slopes text columns to ShapeTable.
     */
    private void addShapeNailsSlopes(SupportSQLiteDatabase database) {
        database.execSQL(PRODUCT_FOR_STATE_VIEW_SQL);
        String trigger = "create trigger if not exists ProductForStateViewTrigger after update of is_selected on StateTable" + "\n" +
            "begin" + "\n" +
            "delete from ProductForStateView;" + "\n" +
            "insert into ProductForStateView (_id,company_id,shape_id,visibility) " + "\n" +
            "select _id, company_id, shape_id,visibility from ProductTable" + "\n" +
            "where _id in" + "\n" +
            "(select distinct(product_id) from ProductRegionTable" + "\n" +
            "where region_id in " + "\n" +
            "(select distinct(region_id) from RegionStateTable" + "\n" +
            " where state_id=" + "\n" +
            "(select _id from StateTable where is_selected=1 limit 1)));" + "\n" +
            "end;";
        database.execSQL(trigger);
        addColumnIfMissing("'nails' TEXT", "ShapeTable", database);
        addColumnIfMissing("'slopes' TEXT", "ShapeTable", database);
    }

    private void createDistributorTables(SupportSQLiteDatabase database) {
        database.execSQL(DISTRIBUTOR_TABLE_SQL);
        database.execSQL(DISTRIBUTOR_MANAGER_TABLE_SQL);
    }

    private void createLogDataTable(SupportSQLiteDatabase database) {
        database.execSQL(LOG_DATA_TABLE_SQL);
    }

    private void addCustomerJobOwner(SupportSQLiteDatabase database) {
        addColumnIfMissing("`job_owner` TEXT", "CustomerTable", database);
    }

    /**
     * Creates the catalog version table, inserts a row with timestamp 0, then adds
     * server_coverage, defaulting to -1, and server_coverage_unit to ProductTable.
     */
    private void createCatalogsVersionTable(SupportSQLiteDatabase database) {
        database.execSQL(CATALOGS_VERSION_TABLE_SQL);
        database.execSQL("insert into CatalogsVersionTable (timestamp) values (0)");

        addColumnIfMissing("`server_coverage` REAL NOT NULL default -1", "ProductTable", database);
        addColumnIfMissing("`server_coverage_unit` TEXT", "ProductTable", database);
    }

    private void addSubcategoryAttributes(SupportSQLiteDatabase database) {
        addColumnIfMissing("`has_icon` INTEGER NOT NULL default 0", "SubcategoryTable", database);
        addColumnIfMissing("`formula` TEXT", "SubcategoryTable", database);
        addColumnIfMissing("`sort_order` INTEGER NOT NULL default -1", "SubcategoryTable", database);
    }

    /**
     * criterias is added to both ProductTable and ShapeTable; OptionalProductTable links two
     * ProductTable ids and is declared to delete its rows when either product is deleted.
     */
    private void addProductCriteriaColumns(SupportSQLiteDatabase database) {
        addColumnIfMissing("`criterias` TEXT", "ProductTable", database);
        addColumnIfMissing("`criterias` TEXT", "ShapeTable", database);

        database.execSQL("CREATE TABLE IF NOT EXISTS `OptionalProductTable` " +
            "(`main_product_id` INTEGER NOT NULL, " +
            "`optional_product_id` INTEGER NOT NULL, " +
            "PRIMARY KEY(`main_product_id`, `optional_product_id`), " +
            "FOREIGN KEY(`main_product_id`) REFERENCES `ProductTable`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE " +
            ", FOREIGN KEY(`optional_product_id`) REFERENCES `ProductTable`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
    }

    /**
     * Adds country columns to CustomerTable and address to TaskTable, then shifts work_status
     * values of 1 and above up by one: 0 stays 0, 1 becomes 2 and 2 becomes 3, leaving 1 unused by
     * existing rows.
     */
    private void addCustomerCountryColumns(SupportSQLiteDatabase database) {
        addColumnIfMissing("`country_name` TEXT", "CustomerTable", database);
        addColumnIfMissing("`billing_country` TEXT", "CustomerTable", database);

        addColumnIfMissing("`address` TEXT", "TaskTable", database);

        database.execSQL("update CustomerTable set work_status=(work_status + 1) where work_status>=1");
    }

    private void addPropertyPhotoBeforeAfter(SupportSQLiteDatabase database) {
        addColumnIfMissing("`is_before` INTEGER NOT NULL default 0", "PropertyPhotoTable", database);
        addColumnIfMissing("`is_after` INTEGER NOT NULL default 0", "PropertyPhotoTable", database);
    }

    private void addInspectionPdfPath(SupportSQLiteDatabase database) {
        addColumnIfMissing("`pdf_path` TEXT", "Inspection", database);
    }

    private void addEstimateApprovalColumns(SupportSQLiteDatabase database) {
        addColumnIfMissing("`new_approval` INTEGER NOT NULL default 0", "Estimate", database);
        addColumnIfMissing("`new_prices` INTEGER NOT NULL default 0", "Estimate", database);
    }

    /**
     * Rebuilds EstimatePart keeping its rows, and creates EstimatePartVisibility keyed by
     * part_type and doc_type if it is missing.
     */
    private void recreateEstimatePartTables(SupportSQLiteDatabase database) {
        String createEstimateTableSql = "CREATE TABLE IF NOT EXISTS `EstimatePart` (" +
            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "`type` INTEGER NOT NULL, " +
            "`description` TEXT, " +
            "`estimate_id` INTEGER NOT NULL, " +
            "`parent_part_id` INTEGER NOT NULL, " +
            "`data` TEXT)";
        recreateTable(database, "EstimatePart", createEstimateTableSql);

        database.execSQL("CREATE TABLE IF NOT EXISTS `EstimatePartVisibility` (" +
            "`part_type` INTEGER NOT NULL, " +
            "`doc_type` INTEGER NOT NULL, " +
            "`sort_order` INTEGER NOT NULL, " +
            "`can_hide` INTEGER NOT NULL, " +
            "`is_hidden` INTEGER NOT NULL, " +
            "PRIMARY KEY(`part_type`, `doc_type`))");
    }

    /**
     * Same definition step 27 creates; going through recreateTable rebuilds the table with its
     * rows kept.
     */
    private void createOptionalProductTable(SupportSQLiteDatabase database) {
        String createTableSql = "CREATE TABLE IF NOT EXISTS `OptionalProductTable` (" +
            "`main_product_id` INTEGER NOT NULL, " +
            "`optional_product_id` INTEGER NOT NULL, " +
            "PRIMARY KEY(`main_product_id`, `optional_product_id`), " +
            "FOREIGN KEY(`main_product_id`) REFERENCES `ProductTable`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE " +
            ", FOREIGN KEY(`optional_product_id`) REFERENCES `ProductTable`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )";
        recreateTable(database, "OptionalProductTable", createTableSql);
    }

    // Applies the schema changes for the target version of this migration
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // Only endVersion selects the step, so an instance spanning several versions runs just the
        // step for its final version, and an end version with no case, such as 47, changes
        // nothing.
        switch (endVersion) {
            case 2:
                database.execSQL(CUSTOMER_MATERIAL_TABLE_SQL);
                break;
            case 5:
                recreateCustomerPaymentTables(database);

                break;
            case 7:
                createMagazineTables(database);
                break;
            case 12:
                // sort_order has no default, so existing products hold NULL.
                addColumnIfMissing("'sort_order' INTEGER", "ProductTable", database);
                break;
            case 13:
                addGoogleCalendarColumns(database);
                break;
            case 14:
                repairCustomerSampleOrderSchema(database);
                break;
            case 17:
                addShapeNailsSlopes(database);
                break;
            case 18:
                addColumnIfMissing("'special_type' INTEGER not null default -1", "SubcategoryTable", database);
                break;
            case 19:
                createDistributorTables(database);
                break;
            case 20:
                createLogDataTable(database);
                break;
            case 23:
                addCustomerJobOwner(database);
                break;
            case 24:
                createCatalogsVersionTable(database);
                break;
            case 26:
                addSubcategoryAttributes(database);
                break;
            case 27:
                addProductCriteriaColumns(database);
                break;
            case 28:
                addCustomerCountryColumns(database);
                break;
            case 29:
                addPropertyPhotoBeforeAfter(database);
                break;
            case 31:
                addInspectionPdfPath(database);
                break;
            case 32:
                addEstimateApprovalColumns(database);
                break;
            case 33:
                recreateEstimatePartTables(database);
                break;
            case 34:
                createOptionalProductTable(database);
                break;
            case 35:
                seedEstimateSettings(database);
                break;
            case 36:
                rebuildEstimatePartVisibility(database);
                break;
            case 37:
                recreateInspectionWithPhotos(database);
                break;
            case 38:
                createEstimateServiceTable(database);
                break;
            case 39:
                migrateEstimatePartData(database);
                break;
            case 40:
                addCustomerAddressColumns(database);
                break;
            case 41:
                addMeasureTilesColumn(database);
                break;
            case 42:
                addTaskReminderColumns(database);
                break;
            case 43:
                addPropertyPhotoSortOrder(database);
                break;
            case 44:
                addInspectionSecondAddress(database);
                break;
            case 45:
                addDescriptionCategory(database);
                break;
            case 46:
                recreateInspectionWithSecondAddress(database);
                break;
            case 48:
                createProductForStateView(database);
                break;
            case 49:
                addDefaultCedarShakeSetting(database);
                break;
            case 50:
                createCurrencyTable(database);
                break;
            case 51:
                addEstimateRateCheckDate(database);
                break;
            case 52:
                addMeasureAutosave(database);
                break;
            case 53:
                addCompanyInstagram(database);
                break;
            case 54:
                addTaskTimestamps(database);
                break;
            case 55:
                addDefaultDiscountSetting(database);
                break;
            default:
                break;
        }
    }

    void addColumnIfMissing(String columnName,
        String tableName,
        SupportSQLiteDatabase database) {
        List<String> existsColumnsInDb = getTableColumnNames(database, tableName);

        // The column name is the first word of the declaration, without quotes
        String column2Add = "";
        String[] declarationParts = columnName.replace("'", "").replace("`", "").split(" ");
        if (declarationParts.length > 0) {
            column2Add = declarationParts[0];
        }
        boolean hasColumn = false;
        if (!TextUtils.isEmpty(column2Add)) {
            for (String columnInDbV : existsColumnsInDb) {
                if (column2Add.equals(columnInDbV)) {
                    hasColumn = true;
                    break;
                }
            }
        }
        if (!hasColumn) {
            database.execSQL(String.format(ADD_COLUMN_FORMAT, tableName, columnName));
        }
    }

    /**
     * Skips the bookkeeping tables in SYSTEM_TABLE_NAMES; any other name is dropped if present,
     * and an absent table is no error because of IF EXISTS.
     */
    void dropTableIfExists(SupportSQLiteDatabase database,
        String tableName) {
        if (SYSTEM_TABLE_NAMES.contains(tableName)) {
            return;
        }
        database.execSQL(String.format(DROP_TABLE_FORMAT, tableName));
    }

    /**
     * Inserts previously read rows into tableName. The column set comes from the first row, which
     * suffices because readAllTableRows gives every row the same keys; keys the current table
     * lacks are removed, and columns the rows lack get the table's defaults. Example: rows with a,
     * b, c restored into a table with a, b, d lose c and take d's default. An empty list inserts
     * nothing.
     */
    void restoreTableRows(SupportSQLiteDatabase database,
        String tableName,
        List<ContentValues> contentValuesList) {

        List<String> columns = new ArrayList<>();
        if (contentValuesList.size() > 0) {
            columns.addAll(contentValuesList.get(0).keySet());
        }

        List<String> columnsInTableV = getTableColumnNames(database, tableName);

        // Values of columns that no longer exist in the table are skipped
        for (ContentValues cv : contentValuesList) {
            for (String column : columns) {
                if (!columnsInTableV.contains(column)) {
                    cv.remove(column);
                }
            }
            // Conflict algorithm 5 is CONFLICT_REPLACE: rows keep their old _id, and a key clash
            // replaces the row already stored.
            database.insert(tableName,
                5,
                cv);
        }
    }

    /**
     * Loads the whole table into memory, one ContentValues per row, with date text normalized by
     * copyCursorValue; an empty table gives an empty list.
     */
    List<ContentValues> readAllTableRows(SupportSQLiteDatabase database,
        String tableName) {
        Cursor cursor = database.query(String.format(SELECT_ALL_FORMAT, tableName));
        List<ContentValues> contentValuesList = new ArrayList<>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ContentValues cv = new ContentValues();

                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        copyCursorValue(cursor, i, cv);
                    }
                    contentValuesList.add(cv);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return contentValuesList;
    }

    /**
     * Reshapes a table while keeping its data. The order matters: rows must be read before the
     * drop, and the new table must exist before they are restored, since restoreTableRows filters
     * them against its columns.
     */
    protected void recreateTable(SupportSQLiteDatabase database,
        String tableName,
        String creationSQL) {
        List<ContentValues> contentValuesList = readAllTableRows(database, tableName);
        dropTableIfExists(database, tableName);
        database.execSQL(creationSQL);
        restoreTableRows(database, tableName, contentValuesList);
    }
}
