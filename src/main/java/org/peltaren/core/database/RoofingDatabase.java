/*
 * Room database for the app's catalog, customer, estimate and simulator tables, kept as one shared
 * instance. getInstance and getInstanceForName check isUsable, then under a class lock build the
 * database with its migrations, open it for writing so creation or migration runs, and install SQL
 * triggers. createTriggers adds one trigger that rebuilds ProductForStateView when a state's
 * selection changes. It also adds one AFTER INSERT trigger per entry in defaultValuesByTable,
 * which replaces NULL columns with 0 or -1. closeDatabase closes and clears the shared instance,
 * so the next lookup builds a new one.
 */
package org.peltaren.core.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;

import androidx.room.migration.Migration;
import org.peltaren.core.database.dao.CompanyDao;
import org.peltaren.core.database.dao.ContractDao;
import org.peltaren.core.database.dao.CountryDao;
import org.peltaren.core.database.dao.CurrencyDao;
import org.peltaren.core.database.dao.CustomerContractDao;
import org.peltaren.core.database.dao.CustomerDao;
import org.peltaren.core.database.dao.CustomerDesignCenterDao;
import org.peltaren.core.database.dao.CustomerMaterialDao;
import org.peltaren.core.database.dao.CustomerMeasureDao;
import org.peltaren.core.database.dao.CustomerPaymentDao;
import org.peltaren.core.database.dao.CustomerProductDao;
import org.peltaren.core.database.dao.CustomerSampleOrderDao;
import org.peltaren.core.database.dao.CustomerTechnicalDao;
import org.peltaren.core.database.dao.DistributorDao;
import org.peltaren.core.database.dao.EstimateDao;
import org.peltaren.core.database.dao.EstimatePartDao;
import org.peltaren.core.database.dao.EstimatePartVisibilityDao;
import org.peltaren.core.database.dao.EstimateServiceDao;
import org.peltaren.core.database.dao.EstimateSettingDao;
import org.peltaren.core.database.dao.EstimateSettingsPaymentDao;
import org.peltaren.core.database.dao.EstimateTemplateDao;
import org.peltaren.core.database.dao.EstimatorDao;
import org.peltaren.core.database.dao.EventDao;
import org.peltaren.core.database.dao.InspectionDao;
import org.peltaren.core.database.dao.LogDataDao;
import org.peltaren.core.database.dao.MagazineCompanyDao;
import org.peltaren.core.database.dao.MagazineDao;
import org.peltaren.core.database.dao.MaterialDao;
import org.peltaren.core.database.dao.MeasureDao;
import org.peltaren.core.database.dao.NoteDao;
import org.peltaren.core.database.dao.PhotoDao;
import org.peltaren.core.database.dao.ProductDao;
import org.peltaren.core.database.dao.ProductRegionDao;
import org.peltaren.core.database.dao.ProductSubtypeDao;
import org.peltaren.core.database.dao.RegionStateDao;
import org.peltaren.core.database.dao.ShapeDao;
import org.peltaren.core.database.dao.SimulatorDrawingDao;
import org.peltaren.core.database.dao.SimulatorMaterialDao;
import org.peltaren.core.database.dao.SimulatorPhotoDao;
import org.peltaren.core.database.dao.StateDao;
import org.peltaren.core.database.dao.SubcategoryDao;
import org.peltaren.core.database.dao.TaskDao;
import org.peltaren.core.database.dao.TechnicalInfoDao;
import org.peltaren.core.database.dao.UnitOfMeasureDao;
import org.peltaren.core.database.migration.CountryMigration;
import org.peltaren.core.database.migration.DistributorMigration;
import org.peltaren.core.database.migration.EstimateDataMigration;
import org.peltaren.core.database.migration.EstimateSchemaMigration;
import org.peltaren.core.database.migration.EstimateSettingsPaymentMigration;
import org.peltaren.core.database.migration.EstimateTemplateMigration;
import org.peltaren.core.database.migration.Migration15To16;
import org.peltaren.core.database.migration.Migration29To30;
import org.peltaren.core.database.migration.SimulatorTablesMigration;
import org.peltaren.core.database.migration.TableRebuildMigration;
import org.peltaren.core.database.migration.VersionMigration;
import org.peltaren.core.model.CalendarEvent;
import org.peltaren.core.model.CatalogsVersion;
import org.peltaren.core.model.Company;
import org.peltaren.core.model.Contract;
import org.peltaren.core.model.Country;
import org.peltaren.core.model.Currency2;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.CustomerContract;
import org.peltaren.core.model.CustomerDesignCenter;
import org.peltaren.core.model.CustomerMaterial;
import org.peltaren.core.model.CustomerMeasure;
import org.peltaren.core.model.CustomerPayment;
import org.peltaren.core.model.CustomerProduct;
import org.peltaren.core.model.CustomerSampleOrder;
import org.peltaren.core.model.CustomerTechnicalInfo;
import org.peltaren.core.model.Description;
import org.peltaren.core.model.Distributor;
import org.peltaren.core.model.DistributorManager;
import org.peltaren.core.model.DistributorPrice;
import org.peltaren.core.model.Estimate;
import org.peltaren.core.model.EstimatePart;
import org.peltaren.core.model.EstimateService;
import org.peltaren.core.model.EstimateSetting;
import org.peltaren.core.model.EstimateSettingsPayment;
import org.peltaren.core.model.EstimateTemplate;
import org.peltaren.core.model.EstimateTemplatePart;
import org.peltaren.core.model.InspectionEntity;
import org.peltaren.core.model.InspectionSection;
import org.peltaren.core.model.LogEntry;
import org.peltaren.core.model.Magazine;
import org.peltaren.core.model.MagazineCompany;
import org.peltaren.core.model.Material;
import org.peltaren.core.model.Measure;
import org.peltaren.core.model.Note2;
import org.peltaren.core.model.OptionalProduct;
import org.peltaren.core.model.PartVisibility;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.ProductForStateView;
import org.peltaren.core.model.ProductRegion;
import org.peltaren.core.model.ProductSubtype;
import org.peltaren.core.model.PropertyPhoto;
import org.peltaren.core.model.RegionState;
import org.peltaren.core.model.SectionPhoto;
import org.peltaren.core.model.Shape;
import org.peltaren.core.model.SimulatorDrawing;
import org.peltaren.core.model.SimulatorMaterial;
import org.peltaren.core.model.SimulatorMaterialList;
import org.peltaren.core.model.SimulatorPhoto;
import org.peltaren.core.model.State;
import org.peltaren.core.model.Subcategory;
import org.peltaren.core.model.SubtypeEntity;
import org.peltaren.core.model.Task;
import org.peltaren.core.model.TechnicalInfo;
import org.peltaren.core.model.TemplateCategory;
import org.peltaren.core.model.UnitOfMeasure;

/**
 * Room reads version 55 from here. VERSION and MigrationVersions repeat it as separate literals,
 * so all three change together, and the migration list must reach any new number or upgrades fail.
 */
@Database(entities = {Country.class, Company.class, Shape.class, Product.class, Task.class, Customer2.class, Measure.class, CalendarEvent.class, CustomerProduct.class, CustomerTechnicalInfo.class, Contract.class, PropertyPhoto.class, SimulatorPhoto.class, CustomerPayment.class, State.class, TechnicalInfo.class, CustomerMeasure.class, Material.class, CustomerContract.class, CustomerMaterial.class, CustomerDesignCenter.class, CustomerSampleOrder.class, Magazine.class, MagazineCompany.class, SimulatorMaterial.class, SimulatorMaterialList.class, SimulatorDrawing.class, Estimate.class, EstimatePart.class, EstimateSetting.class, Note2.class, ProductRegion.class, RegionState.class, SubtypeEntity.class, Subcategory.class, EstimateSettingsPayment.class, ProductSubtype.class, EstimateService.class, UnitOfMeasure.class, EstimateTemplate.class, TemplateCategory.class, Distributor.class, DistributorManager.class, LogEntry.class, DistributorPrice.class, EstimateTemplatePart.class, CatalogsVersion.class, OptionalProduct.class, Description.class, InspectionSection.class, SectionPhoto.class, InspectionEntity.class, PartVisibility.class, ProductForStateView.class, Currency2.class}, version = 55)
public abstract class RoofingDatabase extends RoomDatabase {
    // File name used by getInstance; any other name goes through getInstanceForName.
    public static final String DATABASE_NAME = "peltaRen.db";
    static final int VERSION = 55;
    // Single shared database, written only under the RoofingDatabase class lock in
    // getInstanceForName and closeDatabase, and replaced whenever isUsable returns false.
    private static RoofingDatabase instance;
    // Maps a table name to a SQL body of UPDATE statements. createTriggers turns each entry into
    // an AFTER INSERT trigger named after the table, so the key must be the exact table name.
    private static final HashMap<String, String> defaultValuesByTable = new HashMap<>();

    // Holds only the versions that appear as steps. Versions 3, 4, 6 and 8 are absent, matching
    // migration steps such as 2 to 5 and 5 to 7.
    public @interface MigrationVersions {
        public static final int VERSION_1 = 1;
        public static final int VERSION_10 = 10;
        public static final int VERSION_11 = 11;
        public static final int VERSION_12 = 12;
        public static final int VERSION_13 = 13;
        public static final int VERSION_14 = 14;
        public static final int VERSION_15 = 15;
        public static final int VERSION_16 = 16;
        public static final int VERSION_17 = 17;
        public static final int VERSION_18 = 18;
        public static final int VERSION_19 = 19;
        public static final int VERSION_2 = 2;
        public static final int VERSION_20 = 20;
        public static final int VERSION_21 = 21;
        public static final int VERSION_22 = 22;
        public static final int VERSION_23 = 23;
        public static final int VERSION_24 = 24;
        public static final int VERSION_25 = 25;
        public static final int VERSION_26 = 26;
        public static final int VERSION_27 = 27;
        public static final int VERSION_28 = 28;
        public static final int VERSION_29 = 29;
        public static final int VERSION_30 = 30;
        public static final int VERSION_31 = 31;
        public static final int VERSION_32 = 32;
        public static final int VERSION_33 = 33;
        public static final int VERSION_34 = 34;
        public static final int VERSION_35 = 35;
        public static final int VERSION_36 = 36;
        public static final int VERSION_37 = 37;
        public static final int VERSION_38 = 38;
        public static final int VERSION_39 = 39;
        public static final int VERSION_40 = 40;
        public static final int VERSION_41 = 41;
        public static final int VERSION_42 = 42;
        public static final int VERSION_43 = 43;
        public static final int VERSION_44 = 44;
        public static final int VERSION_45 = 45;
        public static final int VERSION_46 = 46;
        public static final int VERSION_47 = 47;
        public static final int VERSION_48 = 48;
        public static final int VERSION_49 = 49;
        public static final int VERSION_5 = 5;
        public static final int VERSION_50 = 50;
        public static final int VERSION_51 = 51;
        public static final int VERSION_52 = 52;
        public static final int VERSION_53 = 53;
        public static final int VERSION_54 = 54;
        public static final int VERSION_55 = 55;
        public static final int VERSION_7 = 7;
        public static final int VERSION_9 = 9;
    }

    // Room generates each DAO accessor, and the return type, not the method name, decides which
    // DAO a caller gets: countryDao() hands back a ContractDao and customerDao() a CountryDao.
    public abstract CompanyDao companyDao();

    public abstract ContractDao countryDao();

    public abstract CountryDao customerDao();

    public abstract CurrencyDao customerMeasureDao();

    public abstract CustomerContractDao customerPaymentDao();

    public abstract CustomerDao drawingDao();

    public abstract CustomerDesignCenterDao estimateDao();

    public abstract CustomerMaterialDao materialDao();

    public abstract CustomerMeasureDao productDao();

    public abstract CustomerPaymentDao regionDao();

    public abstract CustomerProductDao shapeDao();

    public abstract CustomerSampleOrderDao simulatorDao();

    public abstract CustomerTechnicalDao stateDao();

    public abstract DistributorDao taskDao();

    public abstract EstimateDao estimateCoreDao();

    public abstract EstimatePartDao subcategoryDao();

    public abstract EstimatePartVisibilityDao magazineDao();

    public abstract EstimateServiceDao paymentDao();

    public abstract EstimateSettingDao sourceDao();

    public abstract EstimateTemplateDao orderDao();

    public abstract EventDao recipientDao();

    public abstract InspectionDao addressDao();

    public abstract LogDataDao cityDao();

    public abstract MagazineCompanyDao companyTableDao();

    public abstract MagazineDao productForStateDao();

    public abstract MaterialDao regionStateDao();

    public abstract MeasureDao shapeProductDao();

    public abstract NoteDao photoDao();

    public abstract EstimateSettingsPaymentDao userDao();

    public abstract ProductDao settingsDao();

    public abstract ProductRegionDao notificationDao();

    public abstract ProductSubtypeDao reportDao();

    public abstract PhotoDao invoiceDao();

    public abstract RegionStateDao contractDao();

    public abstract ShapeDao scheduleDao();

    public abstract SimulatorDrawingDao noteDao();

    public abstract SimulatorMaterialDao attachmentDao();

    public abstract SimulatorPhotoDao priceDao();

    public abstract StateDao layerDao();

    public abstract SubcategoryDao unitDao();

    public abstract EstimatorDao wasteDao();

    public abstract TaskDao vendorDao();

    public abstract TechnicalInfoDao lineItemDao();

    public abstract UnitOfMeasureDao taxDao();

    static {
        // Each value is a series of UPDATE statements ending with "; ", so it can sit directly
        // between BEGIN and END. The statements have no filter on the new row, so each insert
        // rewrites every row of the table that still holds NULL in those columns; for example, any
        // CompanyTable row with is_hidden NULL becomes 0.
        defaultValuesByTable.put("CompanyTable", "update CompanyTable set is_hidden=0 where is_hidden is NULL; update CompanyTable set is_downloaded=0 where is_downloaded is NULL; update CompanyTable set sort_order=0 where sort_order is NULL; ");
        defaultValuesByTable.put("CountryTable", "update CountryTable set is_selected=0 where is_selected is NULL; update CountryTable set is_current_location=0 where is_current_location is NULL; ");
        defaultValuesByTable.put("CustomerTable", "update CustomerTable set work_status=0 where work_status is NULL; update CustomerTable set is_lost=0 where is_lost is NULL; ");
        // Id columns such as customer_id and measure_id get -1, while flag columns in the other
        // entries get 0.
        defaultValuesByTable.put("CustomerMeasureTable", "update CustomerMeasureTable set customer_id=-1 where customer_id is NULL; update CustomerMeasureTable set measure_id=-1 where measure_id is NULL; ");
        defaultValuesByTable.put("CustomerPaymentTable", "update CustomerPaymentTable set parent_payment_id=-1 where parent_payment_id is NULL; ");
        defaultValuesByTable.put("MagazineCompanyTable", "update MagazineCompanyTable set is_hidden=0 where is_hidden is NULL; update MagazineCompanyTable set sort_order=0 where sort_order is NULL; ");
        // sort_order defaults differ by table: -1 here and in ProductTable, but 0 in CompanyTable
        // and MagazineCompanyTable.
        defaultValuesByTable.put("MaterialTable", "update MaterialTable set is_custom=0 where is_custom is NULL; update MaterialTable set is_hidden=0 where is_hidden is NULL; update MaterialTable set sort_order=-1 where sort_order is NULL; ");
        defaultValuesByTable.put("ProductTable", "update ProductTable set is_hidden=0 where is_hidden is NULL; update ProductTable set sort_order=-1 where sort_order is NULL; ");
        defaultValuesByTable.put("ShapeTable", "update ShapeTable set is_hidden=0 where is_hidden is NULL; ");
        defaultValuesByTable.put("SimulatorPhotoTable", "update SimulatorPhotoTable set customer_id=-1 where customer_id is NULL; update SimulatorPhotoTable set drawing_id=-1 where drawing_id is NULL; ");
        defaultValuesByTable.put("StateTable", "update StateTable set is_selected=0 where is_selected is NULL; update StateTable set is_user_location=0 where is_user_location is NULL; update StateTable set country_id=-1 where country_id is NULL; ");
        defaultValuesByTable.put("TaskTable", "update TaskTable set type=0 where type is NULL; update TaskTable set is_done=0 where is_done is NULL; ");
        defaultValuesByTable.put("TechnicalInfoTable", "update TechnicalInfoTable set is_hidden=0 where is_hidden is NULL; ");
        defaultValuesByTable.put("SimulatorDrawingTable", "update SimulatorDrawingTable set customer_id=-1 where customer_id is NULL; ");
        defaultValuesByTable.put("SubcategoryTable", "update SubcategoryTable set parent_subcategory_id=-1 where parent_subcategory_id is NULL; ");
        // The key here is the table name Estimate itself, which gives a trigger named
        // EstimateDefaultValues.
        defaultValuesByTable.put("Estimate", "update Estimate set order_id=-1 where order_id is NULL; ");
    }

    // Called after each build of the shared instance, so it runs again after closeDatabase and a
    // later lookup; trigger creation must therefore tolerate triggers that already exist.
    private void createTriggers() {
        // getWritableDatabase opens the file and runs creation or migrations first, so the
        // triggers are added to the current schema.
        SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
        // After any update of is_selected in StateTable, ProductForStateView is emptied and
        // refilled. It receives the ProductTable rows whose ids appear in ProductRegionTable for a
        // region linked through RegionStateTable to the first state with is_selected=1. Selecting
        // state 7, with regions 2 and 4, copies every product of regions 2 and 4. If no state is
        // selected, the state_id comparison matches nothing and the table stays empty.
        writableDatabase.execSQL("create trigger if not exists ProductForStateViewTrigger after update of is_selected on StateTable\nbegin\ndelete from ProductForStateView;\ninsert into ProductForStateView (_id,company_id,shape_id,visibility) \nselect _id, company_id, shape_id,visibility from ProductTable\nwhere _id in\n(select distinct(product_id) from ProductRegionTable\nwhere region_id in \n(select distinct(region_id) from RegionStateTable\n where state_id=\n(select _id from StateTable where is_selected=1 limit 1)));\nend;");
        writableDatabase.isOpen();
        HashMap<String, String> defaultValues = getDefaultValues();
        // IF NOT EXISTS makes repeated runs no-ops. It also means that editing a SQL body in the
        // map leaves an existing trigger of the same name unchanged on installed databases.
        for (String str : defaultValues.keySet()) {
            // %1$s is used twice, as the trigger-name prefix and the target table, and %2$s is the
            // body; so "ShapeTable" becomes trigger ShapeTableDefaultValues after insert on
            // ShapeTable.
            writableDatabase.execSQL(String.format("CREATE TRIGGER IF NOT EXISTS %1$sDefaultValues AFTER INSERT ON %1$s BEGIN %2$s END;", str, defaultValues.get(str)));
        }
        writableDatabase.isOpen();
    }

    private static RoofingDatabase buildDatabase(Context context, String databaseName) {
        // allowMainThreadQueries lets queries run on the UI thread without Room's main-thread
        // check. Destructive fallback covers only downgrades, so an upgrade with no migration path
        // throws instead of wiping data.
        return (RoofingDatabase) Room.databaseBuilder(context, RoofingDatabase.class, databaseName).allowMainThreadQueries().addMigrations(getMigrations()).fallbackToDestructiveMigrationOnDowngrade().build();
    }

    public static void closeDatabase() {
        // Checks instance once without the lock to skip locking when nothing is open, then
        // rechecks inside the lock because another thread may have closed or replaced it
        // meanwhile.
        if (instance != null) {
            synchronized (RoofingDatabase.class) {
                RoofingDatabase roofingDatabase = instance;
                if (roofingDatabase != null) {
                    roofingDatabase.close();
                    // Clearing instance makes the next getInstance build a fresh database and run
                    // createTriggers again.
                    instance = null;
                }
            }
        }
    }

    // Returns the shared map itself, not a copy, so changes made through it affect the triggers
    // created by later createTriggers calls.
    public static HashMap<String, String> getDefaultValues() {
        return defaultValuesByTable;
    }

    // Same as getInstanceForName with DATABASE_NAME; the name does not matter while an instance is
    // usable.
    public static RoofingDatabase getInstance(Context context) {
        return getInstanceForName(context, DATABASE_NAME);
    }

    // databaseName is used only when a build is needed; while the current instance is usable, it
    // is returned whatever name is passed.
    public static RoofingDatabase getInstanceForName(Context context, String databaseName) {
        // The unlocked check serves the common reuse case, and the second check under the lock
        // stops two threads from both building a database.
        if (!isUsable(context)) {
            synchronized (RoofingDatabase.class) {
                if (!isUsable(context)) {
                    // buildDatabase only configures Room; the file is not opened until the next
                    // line.
                    instance = buildDatabase(context, databaseName);
                    // Opening for writing here runs creation or migrations before createTriggers,
                    // which needs the tables it names to exist.
                    instance.getOpenHelper().getWritableDatabase().isOpen();
                    instance.createTriggers();
                }
            }
        }
        return instance;
    }

    /**
     * The shared instance can be reused while it is open and its file still exists; a closed
     * database, or one whose file was removed (a cleared app, a fresh test sandbox), is rebuilt.
     */
    private static boolean isUsable(Context context) {
        // Reads the field once into a local, so both checks below see the same object even if
        // another thread changes instance.
        final RoofingDatabase current = instance;
        if (current == null || !current.isOpen()) {
            return false;
        }
        final String name = current.getOpenHelper().getDatabaseName();
        // A null name leaves no file to check, and a null context gives no way to look up the
        // path, so both cases count as usable.
        if (context == null || name == null) {
            return true;
        }
        return context.getDatabasePath(name).exists();
    }

    private static Migration[] getMigrations() {
        // Room picks migrations by their start and end versions, not by their position in this
        // array. Each installed version needs a connected chain of steps up to 55, and a gap makes
        // the upgrade fail, because destructive fallback is limited to downgrades.
        return new Migration[]{new VersionMigration(1, 2), new VersionMigration(2, 5), new VersionMigration(5, 7), new TableRebuildMigration(), new CountryMigration(), new SimulatorTablesMigration(), new VersionMigration(11, 12), new VersionMigration(12, 13), new VersionMigration(13, 14), new EstimateSchemaMigration(), new Migration15To16(), new VersionMigration(16, 17), new VersionMigration(17, 18), new VersionMigration(18, 19), new VersionMigration(19, 20), new DistributorMigration(), new EstimateSettingsPaymentMigration(), new VersionMigration(22, 23), new VersionMigration(23, 24), new EstimateTemplateMigration(), new VersionMigration(25, 26), new VersionMigration(26, 27), new VersionMigration(27, 28), new VersionMigration(28, 29), new Migration29To30(), new VersionMigration(30, 31), new VersionMigration(31, 32), new VersionMigration(32, 33), new VersionMigration(33, 34), new VersionMigration(34, 35), new VersionMigration(35, 36), new VersionMigration(36, 37), new VersionMigration(37, 38), new VersionMigration(38, 39), new VersionMigration(39, 40), new VersionMigration(40, 41), new VersionMigration(41, 42), new VersionMigration(42, 43), new VersionMigration(43, 44), new VersionMigration(44, 45), new VersionMigration(45, 46), new EstimateDataMigration(), new VersionMigration(47, 48), new VersionMigration(48, 49), new VersionMigration(49, 50), new VersionMigration(50, 51), new VersionMigration(51, 52), new VersionMigration(52, 53), new VersionMigration(53, 54), new VersionMigration(54, 55)};
    }

    static String getDefaultValuesSql(String tableName) {
        // Returns the UPDATE body for tableName, or null when the table has no entry; for example,
        // "Estimate" gives the order_id update.
        return defaultValuesByTable.get(tableName);
    }

    static boolean hasDefaultValues(String tableName) {
        // True only for tables listed in the static block, which are the ones that receive a
        // DefaultValues trigger.
        return defaultValuesByTable.containsKey(tableName);
    }
}
