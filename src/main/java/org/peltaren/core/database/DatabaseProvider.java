/*
 * Exposes the Room database through a ContentProvider in which each URI path names a table and an
 * optional numeric last segment names one row. A static UriMatcher maps paths to UriCodes.
 * getTable turns a code into a fresh entity that supplies the table name, id clause, MIME types
 * and item URIs, and isItemUri tells whether the last segment is a row id. update, delete, insert
 * and query all use the writable database and notify the URI they touched. applyBatch runs its
 * operations in one transaction with batchMode set, which holds back per-call notifications; it
 * then notifies each distinct table base URI once.
 */
package org.peltaren.core.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import com.lordaria.utils.AndroidUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.CustomerContract;
import org.peltaren.core.model.CustomerDesignCenter;
import org.peltaren.core.model.CustomerMaterial;
import org.peltaren.core.model.CustomerMeasure;
import org.peltaren.core.model.CustomerPayment;
import org.peltaren.core.model.CustomerProduct;
import org.peltaren.core.model.CustomerSampleOrder;
import org.peltaren.core.model.CustomerTechnicalInfo;
import org.peltaren.core.model.Estimate;
import org.peltaren.core.model.EstimatePart;
import org.peltaren.core.model.EstimateService;
import org.peltaren.core.model.EstimateTemplate;
import org.peltaren.core.model.Magazine;
import org.peltaren.core.model.MagazineCompany;
import org.peltaren.core.model.Material;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.PropertyPhoto;
import org.peltaren.core.model.Shape;
import org.peltaren.core.model.SimulatorDrawing;
import org.peltaren.core.model.SimulatorMaterial;
import org.peltaren.core.model.SimulatorMaterialList;
import org.peltaren.core.model.SimulatorPhoto;
import org.peltaren.core.model.State;
import org.peltaren.core.model.Company;
import org.peltaren.core.model.Contract;
import org.peltaren.core.model.Country;
import org.peltaren.core.model.TechnicalInfo;
import org.peltaren.core.model.TemplateCategory;
import org.peltaren.core.model.CalendarEvent;
import org.peltaren.core.model.Measure;
import org.peltaren.core.model.Task;

public class DatabaseProvider extends ContentProvider {

    /**
     * BaseTable builds every table and item URI from this value, so the URIs returned by insert
     * match the paths registered in initUriMatcher.
     */
    public static final String AUTHORITY = "org.peltaren.core.database";
    /**
     * A marker key in the ContentValues passed to update. When present it is removed before
     * writing and turns off the insert fallback; its value is never read.
     */
    public static final String IGNORE_INSERT_KEY = "ignore_insert";
    /**
     * An extra URI notified after writes to tables whose alsoNotifiesRoot returns true. It has no
     * matcher entry, so passing it to getTable would throw.
     */
    public static final Uri COMPLEX_DATA_URI = Uri.parse("content://" + AUTHORITY + "/ComplexDataTable/");

    /**
     * match returns NO_MATCH for unregistered paths, and that value hits no case in getTable or
     * isItemUri.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Assigned only in onCreate, and only when a context exists. Every notifyChange call and every
     * cursor notification URI goes through it.
     */
    private ContentResolver contentResolver;
    /**
     * True while applyBatch runs. update, delete and insert skip their own notifications while it
     * is set. It is a plain instance field shared by all calls on this provider instance.
     */
    private boolean batchMode = false;

    static {
        // Registers every path once, when the class loads, before any instance resolves a URI.
        initUriMatcher();
    }

    /**
     * Falls back to the application context when the provider has none yet.
     */
    private SupportSQLiteDatabase getWritableDatabase() {
        Context context = getContext() != null ? getContext() : AndroidUtils.getContext();
        // Every operation, including query, reads and writes through this writable handle.
        return RoofingDatabase.getInstance(context).getOpenHelper().getWritableDatabase();
    }

    @NonNull
    private BaseTable getTable(Uri uri) {
        BaseTable table = null;
        switch (URI_MATCHER.match(uri)) {
            case UriCodes.CUSTOMER_TABLE:
            case UriCodes.CUSTOMER_TABLE_ITEM:
                table = new Customer2();
                break;
            case UriCodes.TASK_TABLE:
            case UriCodes.TASK_TABLE_ITEM:
                table = new Task();
                break;
            case UriCodes.MEASURE_TABLE:
            case UriCodes.MEASURE_TABLE_ITEM:
                table = new Measure();
                break;
            case UriCodes.EVENT_TABLE:
            case UriCodes.EVENT_TABLE_ITEM:
                table = new CalendarEvent();
                break;
            case UriCodes.CUSTOMER_PRODUCT_TABLE:
            case UriCodes.CUSTOMER_PRODUCT_TABLE_ITEM:
                table = new CustomerProduct();
                break;
            case UriCodes.CUSTOMER_TECHNICAL_TABLE:
            case UriCodes.CUSTOMER_TECHNICAL_TABLE_ITEM:
                table = new CustomerTechnicalInfo();
                break;
            case UriCodes.CONTRACT_TABLE:
            case UriCodes.CONTRACT_TABLE_ITEM:
                table = new Contract();
                break;
            case UriCodes.PROPERTY_PHOTO_TABLE:
            case UriCodes.PROPERTY_PHOTO_TABLE_ITEM:
                table = new PropertyPhoto();
                break;
            case UriCodes.SIMULATOR_PHOTO_TABLE:
            case UriCodes.SIMULATOR_PHOTO_TABLE_ITEM:
                table = new SimulatorPhoto();
                break;
            case UriCodes.CUSTOMER_PAYMENT_TABLE:
            case UriCodes.CUSTOMER_PAYMENT_TABLE_ITEM:
                table = new CustomerPayment();
                break;
            case UriCodes.COMPANY_TABLE:
            case UriCodes.COMPANY_TABLE_ITEM:
                table = new Company();
                break;
            case UriCodes.SHAPE_TABLE:
            case UriCodes.SHAPE_TABLE_ITEM:
                table = new Shape();
                break;
            case UriCodes.PRODUCT_TABLE:
            case UriCodes.PRODUCT_TABLE_ITEM:
                table = new Product();
                break;
            case UriCodes.STATE_TABLE:
            case UriCodes.STATE_TABLE_ITEM:
                table = new State();
                break;
            case UriCodes.TECHNICAL_INFO_TABLE:
            case UriCodes.TECHNICAL_INFO_TABLE_ITEM:
                table = new TechnicalInfo();
                break;
            case UriCodes.CUSTOMER_MEASURE_TABLE:
            case UriCodes.CUSTOMER_MEASURE_TABLE_ITEM:
                table = new CustomerMeasure();
                break;
            case UriCodes.MATERIAL_TABLE:
            case UriCodes.MATERIAL_TABLE_ITEM:
                table = new Material();
                break;
            case UriCodes.PRODUCT_SHAPE_COMPANY_TABLE:
                // Only a directory code exists for this table, so a URI with an id after
                // ProductShapeCompanyTable never reaches this case.
                table = new ProductShapeCompanyTable();
                break;
            case UriCodes.CUSTOMER_CONTRACT_TABLE:
            case UriCodes.CUSTOMER_CONTRACT_TABLE_ITEM:
                table = new org.peltaren.core.model.CustomerContract();
                break;
            case UriCodes.CUSTOMER_MATERIAL_TABLE:
            case UriCodes.CUSTOMER_MATERIAL_TABLE_ITEM:
                table = new CustomerMaterial();
                break;
            case UriCodes.CUSTOMER_DESIGN_CENTER_TABLE:
            case UriCodes.CUSTOMER_DESIGN_CENTER_TABLE_ITEM:
                table = new CustomerDesignCenter();
                break;
            case UriCodes.CUSTOMER_SAMPLE_ORDER_TABLE:
            case UriCodes.CUSTOMER_SAMPLE_ORDER_TABLE_ITEM:
                table = new CustomerSampleOrder();
                break;
            case UriCodes.MAGAZINE_TABLE:
            case UriCodes.MAGAZINE_TABLE_ITEM:
                table = new Magazine();
                break;
            case UriCodes.MAGAZINE_COMPANY_TABLE:
            case UriCodes.MAGAZINE_COMPANY_TABLE_ITEM:
                table = new MagazineCompany();
                break;
            case UriCodes.COUNTRY_TABLE:
            case UriCodes.COUNTRY_TABLE_ITEM:
                table = new Country();
                break;
            case UriCodes.SIMULATOR_MATERIAL_TABLE:
            case UriCodes.SIMULATOR_MATERIAL_TABLE_ITEM:
                table = new SimulatorMaterial();
                break;
            case UriCodes.SIMULATOR_MATERIAL_LIST_TABLE:
            case UriCodes.SIMULATOR_MATERIAL_LIST_TABLE_ITEM:
                table = new SimulatorMaterialList();
                break;
            case UriCodes.SIMULATOR_DRAWING_TABLE:
            case UriCodes.SIMULATOR_DRAWING_TABLE_ITEM:
                table = new SimulatorDrawing();
                break;
            case UriCodes.ESTIMATE:
            case UriCodes.ESTIMATE_ITEM:
                table = new Estimate();
                break;
            case UriCodes.ESTIMATE_PART:
            case UriCodes.ESTIMATE_PART_ITEM:
                table = new EstimatePart();
                break;
            case UriCodes.ESTIMATE_SERVICE_TABLE:
            case UriCodes.ESTIMATE_SERVICE_ITEM:
                table = new EstimateService();
                break;
            case UriCodes.ESTIMATE_TEMPLATE_TABLE:
            case UriCodes.ESTIMATE_TEMPLATE_TABLE_ITEM:
                table = new EstimateTemplate();
                break;
            case UriCodes.TEMPLATE_CATEGORY_TABLE:
            case UriCodes.TEMPLATE_CATEGORY_TABLE_ITEM:
                table = new TemplateCategory();
                break;
        }
        if (table == null) {
            throw new IllegalArgumentException("Table for such URI not exists. " + uri);
        }
        return table;
    }

    /**
     * True only for codes registered with a trailing '#' path segment, where the last segment is a
     * numeric row id. This switch must stay in step with initUriMatcher and getTable. An item code
     * missing here would make update and delete skip the id clause and, with an empty selection,
     * act on the whole table.
     */
    private boolean isItemUri(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case UriCodes.CUSTOMER_TABLE_ITEM:
            case UriCodes.TASK_TABLE_ITEM:
            case UriCodes.MEASURE_TABLE_ITEM:
            case UriCodes.EVENT_TABLE_ITEM:
            case UriCodes.CUSTOMER_PRODUCT_TABLE_ITEM:
            case UriCodes.CUSTOMER_TECHNICAL_TABLE_ITEM:
            case UriCodes.CONTRACT_TABLE_ITEM:
            case UriCodes.PROPERTY_PHOTO_TABLE_ITEM:
            case UriCodes.SIMULATOR_PHOTO_TABLE_ITEM:
            case UriCodes.CUSTOMER_PAYMENT_TABLE_ITEM:
            case UriCodes.COMPANY_TABLE_ITEM:
            case UriCodes.SHAPE_TABLE_ITEM:
            case UriCodes.PRODUCT_TABLE_ITEM:
            case UriCodes.STATE_TABLE_ITEM:
            case UriCodes.TECHNICAL_INFO_TABLE_ITEM:
            case UriCodes.CUSTOMER_MEASURE_TABLE_ITEM:
            case UriCodes.MATERIAL_TABLE_ITEM:
            case UriCodes.CUSTOMER_CONTRACT_TABLE_ITEM:
            case UriCodes.CUSTOMER_MATERIAL_TABLE_ITEM:
            case UriCodes.CUSTOMER_DESIGN_CENTER_TABLE_ITEM:
            case UriCodes.CUSTOMER_SAMPLE_ORDER_TABLE_ITEM:
            case UriCodes.MAGAZINE_TABLE_ITEM:
            case UriCodes.MAGAZINE_COMPANY_TABLE_ITEM:
            case UriCodes.COUNTRY_TABLE_ITEM:
            case UriCodes.SIMULATOR_MATERIAL_TABLE_ITEM:
            case UriCodes.SIMULATOR_MATERIAL_LIST_TABLE_ITEM:
            case UriCodes.SIMULATOR_DRAWING_TABLE_ITEM:
            case UriCodes.ESTIMATE_ITEM:
            case UriCodes.ESTIMATE_PART_ITEM:
            case UriCodes.ESTIMATE_SERVICE_ITEM:
            case UriCodes.ESTIMATE_TEMPLATE_TABLE_ITEM:
            case UriCodes.TEMPLATE_CATEGORY_TABLE_ITEM: {
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * A '#' segment matches any number, so CustomerTable/12 maps to CUSTOMER_TABLE_ITEM while
     * CustomerTable/abc matches nothing. Estimate and EstimatePart have no Table suffix. The
     * getTableName of each entity must equal its path here, because insert and applyBatch rebuild
     * URIs from the table name and resolve them back through this matcher.
     */
    private static void initUriMatcher() {
        URI_MATCHER.addURI(AUTHORITY, "CustomerTable", UriCodes.CUSTOMER_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "CustomerTable/#", UriCodes.CUSTOMER_TABLE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "TaskTable", UriCodes.TASK_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "TaskTable/#", UriCodes.TASK_TABLE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "MeasureTable", UriCodes.MEASURE_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "MeasureTable/#", UriCodes.MEASURE_TABLE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "EventTable", UriCodes.EVENT_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "EventTable/#", UriCodes.EVENT_TABLE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "CustomerProductTable", UriCodes.CUSTOMER_PRODUCT_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "CustomerProductTable/#", UriCodes.CUSTOMER_PRODUCT_TABLE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "CustomerTechnicalTable", UriCodes.CUSTOMER_TECHNICAL_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "CustomerTechnicalTable/#", UriCodes.CUSTOMER_TECHNICAL_TABLE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "ContractTable", UriCodes.CONTRACT_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "ContractTable/#", UriCodes.CONTRACT_TABLE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "PropertyPhotoTable", UriCodes.PROPERTY_PHOTO_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "PropertyPhotoTable/#", UriCodes.PROPERTY_PHOTO_TABLE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "SimulatorPhotoTable", UriCodes.SIMULATOR_PHOTO_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "SimulatorPhotoTable/#", UriCodes.SIMULATOR_PHOTO_TABLE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "CustomerPaymentTable", UriCodes.CUSTOMER_PAYMENT_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "CustomerPaymentTable/#", UriCodes.CUSTOMER_PAYMENT_TABLE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "CompanyTable", UriCodes.COMPANY_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "CompanyTable/#", UriCodes.COMPANY_TABLE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "ShapeTable", UriCodes.SHAPE_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "ShapeTable/#", UriCodes.SHAPE_TABLE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "ProductTable", UriCodes.PRODUCT_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "ProductTable/#", UriCodes.PRODUCT_TABLE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "StateTable", UriCodes.STATE_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "StateTable/#", UriCodes.STATE_TABLE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "TechnicalInfoTable", UriCodes.TECHNICAL_INFO_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "TechnicalInfoTable/#", UriCodes.TECHNICAL_INFO_TABLE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "CustomerMeasureTable", UriCodes.CUSTOMER_MEASURE_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "CustomerMeasureTable/#", UriCodes.CUSTOMER_MEASURE_TABLE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "MaterialTable", UriCodes.MATERIAL_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "MaterialTable/#", UriCodes.MATERIAL_TABLE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "ProductShapeCompanyTable", UriCodes.PRODUCT_SHAPE_COMPANY_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "CustomerContractTable", UriCodes.CUSTOMER_CONTRACT_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "CustomerContractTable/#", UriCodes.CUSTOMER_CONTRACT_TABLE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "CustomerMaterialTable", UriCodes.CUSTOMER_MATERIAL_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "CustomerMaterialTable/#", UriCodes.CUSTOMER_MATERIAL_TABLE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "CustomerDesignCenterTable", UriCodes.CUSTOMER_DESIGN_CENTER_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "CustomerDesignCenterTable/#", UriCodes.CUSTOMER_DESIGN_CENTER_TABLE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "CustomerSampleOrderTable", UriCodes.CUSTOMER_SAMPLE_ORDER_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "CustomerSampleOrderTable/#", UriCodes.CUSTOMER_SAMPLE_ORDER_TABLE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "MagazineTable", UriCodes.MAGAZINE_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "MagazineTable/#", UriCodes.MAGAZINE_TABLE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "MagazineCompanyTable", UriCodes.MAGAZINE_COMPANY_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "MagazineCompanyTable/#", UriCodes.MAGAZINE_COMPANY_TABLE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "CountryTable", UriCodes.COUNTRY_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "CountryTable/#", UriCodes.COUNTRY_TABLE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "SimulatorMaterialTable", UriCodes.SIMULATOR_MATERIAL_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "SimulatorMaterialTable/#", UriCodes.SIMULATOR_MATERIAL_TABLE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "SimulatorMaterialListTable", UriCodes.SIMULATOR_MATERIAL_LIST_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "SimulatorMaterialListTable/#", UriCodes.SIMULATOR_MATERIAL_LIST_TABLE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "SimulatorDrawingTable", UriCodes.SIMULATOR_DRAWING_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "SimulatorDrawingTable/#", UriCodes.SIMULATOR_DRAWING_TABLE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "Estimate", UriCodes.ESTIMATE);
        URI_MATCHER.addURI(AUTHORITY, "Estimate/#", UriCodes.ESTIMATE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "EstimatePart", UriCodes.ESTIMATE_PART);
        URI_MATCHER.addURI(AUTHORITY, "EstimatePart/#", UriCodes.ESTIMATE_PART_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "EstimateServiceTable", UriCodes.ESTIMATE_SERVICE_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "EstimateServiceTable/#", UriCodes.ESTIMATE_SERVICE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "EstimateTemplateTable", UriCodes.ESTIMATE_TEMPLATE_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "EstimateTemplateTable/#", UriCodes.ESTIMATE_TEMPLATE_TABLE_ITEM);
        URI_MATCHER.addURI(AUTHORITY, "TemplateCategoryTable", UriCodes.TEMPLATE_CATEGORY_TABLE);
        URI_MATCHER.addURI(AUTHORITY, "TemplateCategoryTable/#", UriCodes.TEMPLATE_CATEGORY_TABLE_ITEM);
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        // Only the resolver is cached here; the database is first opened by the first operation
        // that calls getWritableDatabase.
        if (context != null) contentResolver = context.getContentResolver();
        return true;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // getTable throws for an unknown URI before anything is written. Example: CustomerTable/42
        // with a null selection updates where '_id = 42', while a non-empty selection on the same
        // URI replaces the id clause entirely. selectionArgs pass through unchanged.
        BaseTable table = getTable(uri);
        // An item URI supplies "_id = <id>" only when the caller's selection passes AndroidUtils.isEmpty.
        // Otherwise the caller's selection is used as given.
        selection = isItemUri(uri) && AndroidUtils.isEmpty(selection) ? table.getIdSelectionPrefix() + uri.getLastPathSegment() : selection;
        int result;
        boolean insertEnabled = true;
        // The marker is removed before the update so it is not written as a column. This changes
        // the caller's ContentValues object.
        if (values.containsKey(IGNORE_INSERT_KEY)) {
            values.remove(IGNORE_INSERT_KEY);
            insertEnabled = false;
        }
        SupportSQLiteDatabase db = getWritableDatabase();
        // With CONFLICT_IGNORE, rows that would break a constraint are skipped instead of failing
        // the statement. A result of 0 can therefore mean no matching row or only conflicting
        // rows.
        result = db.update(table.getTableName(), SQLiteDatabase.CONFLICT_IGNORE, values, selection, selectionArgs);
        // nothing updated: insert the row instead, unless the caller asked not to
        if (result == 0 && insertEnabled) {
            // The id from an item URI is not copied into values, so the inserted row's id comes
            // only from values or from SQLite itself. The return value of insert is not read;
            // result is simply set to 1.
            BaseRepository.normalizeIds(values);
            db.insert(table.getTableName(), SQLiteDatabase.CONFLICT_REPLACE, values);
            result = 1;
        }
        // Inside applyBatch these notifications are held back. Otherwise the exact URI passed in
        // is notified, whether it names one item or the whole table.
        if (!batchMode) {
            contentResolver.notifyChange(uri, null);
            if (table.alsoNotifiesRoot()) contentResolver.notifyChange(COMPLEX_DATA_URI, null);
        }
        return result;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        BaseTable table = getTable(uri);
        // Same id rule as update: an item URI with an empty selection deletes only that row. A
        // table URI with a null selection passes a null where clause, which deletes every row in
        // the table.
        selection = isItemUri(uri) && AndroidUtils.isEmpty(selection) ? table.getIdSelectionPrefix() + uri.getLastPathSegment() : selection;

        int result = getWritableDatabase().delete(table.getTableName(), selection, selectionArgs);

        if (!batchMode) {
            contentResolver.notifyChange(uri, null);
            if (table.alsoNotifiesRoot()) contentResolver.notifyChange(COMPLEX_DATA_URI, null);
        }
        return result;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        // normalizeIds runs inside the try, so only SQLiteFullException from either call is
        // handled here; any other exception propagates. A full database is logged, and Uri.EMPTY
        // is returned without notifying anyone.
        BaseTable table = getTable(uri);
        long id;
        try {
            BaseRepository.normalizeIds(values);
            // With CONFLICT_REPLACE, a row that clashes on a unique key, such as an existing _id,
            // is deleted and replaced by the new values.
            id = getWritableDatabase().insert(table.getTableName(), SQLiteDatabase.CONFLICT_REPLACE, values);
        } catch (SQLiteFullException e) {
            com.lordaria.utils.ErrorLogger.log(e);
            return Uri.EMPTY;
        }
        // The returned URI is rebuilt from the entity's table name and the new row id, not taken
        // from the incoming uri, so observers of the item URI are the ones notified.
        uri = table.getItemUri((int) id);
        if (!batchMode) {
            contentResolver.notifyChange(uri, null);
            if (table.alsoNotifiesRoot()) contentResolver.notifyChange(COMPLEX_DATA_URI, null);
        }
        return uri;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        BaseTable table = getTable(uri);
        // Both types use the cursor item prefix. An item URI gives
        // vnd.android.cursor.item/CustomerTable, and a table URI gives
        // vnd.android.cursor.item/CustomerTables.
        return isItemUri(uri) ? table.getItemMimeType() : table.getDirMimeType();
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        BaseTable table = getTable(uri);
        Cursor result;
        // Unlike update and delete, an item URI here always limits the result to its id and ANDs
        // any caller selection onto it. For example, TaskTable/5 with 'done=1' becomes '_id = 5
        // AND done=1'.
        if (isItemUri(uri)) {
            String idSelection = table.getIdSelectionPrefix() + uri.getLastPathSegment();
            selection = !TextUtils.isEmpty(selection) ? idSelection + " AND " + selection : idSelection;
        }
        result = null;
        try {
            // The FROM target comes from getSelectFrom rather than getTableName, so a subclass can
            // read from a different source than the one it writes to. SQLiteExceptions, such as a
            // bad column name, are logged and give a null cursor.
            result = getWritableDatabase().query(SupportSQLiteQueryBuilder.builder(table.getSelectFrom())
                    .columns(projection)
                    .selection(selection, selectionArgs)
                    .orderBy(sortOrder)
                    .create());
        } catch (SQLiteException e) {
            com.lordaria.utils.ErrorLogger.log(e);
        }
        // The cursor watches the URI that was requested, so it is refreshed by notifications sent
        // on that URI.
        if (result != null) result.setNotificationUri(contentResolver, uri);
        return result;
    }

    @NonNull
    @Override
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // Set before any work so that the insert, update and delete calls made through
        // super.applyBatch skip their own notifications.
        batchMode = true;
        // For an empty list this array of nulls is returned unchanged; nothing runs and nothing is
        // notified.
        ContentProviderResult[] results = new ContentProviderResult[operations.size()];
        SupportSQLiteDatabase db = getWritableDatabase();
        if (operations.size() > 0) {
            // One transaction covers the whole batch. If any operation throws,
            // setTransactionSuccessful is never reached and endTransaction rolls back every
            // earlier operation in the batch.
            db.beginTransaction();
            try {
                results = super.applyBatch(operations);
                db.setTransactionSuccessful();
            } catch (RuntimeException | OperationApplicationException e) {
                // batchMode is reset before the rethrow so that later standalone calls notify
                // again. A rolled-back batch sends no notifications.
                batchMode = false;
                throw e;
            } finally {
                try {
                    // The commit happens here. A full database at commit is logged and reaches the
                    // caller as an OperationApplicationException.
                    db.endTransaction();
                } catch (SQLiteFullException ex) {
                    com.lordaria.utils.ErrorLogger.log(ex);
                    batchMode = false;
                    throw new OperationApplicationException(ex.getMessage());
                }
            }
        }

        if (!batchMode) return results;

        // Each operation's table base URI is collected only once. A batch of 50 inserts into
        // TaskTable plus 2 updates to CustomerTable therefore sends exactly two notifications, on
        // the table URIs rather than on items.
        List<Uri> notifyUris = new ArrayList<>();
        for (ContentProviderOperation operation : operations) {
            if (operation.getUri() != null) {
                // These URIs already passed getTable during super.applyBatch, so resolving them
                // again here does not throw.
                BaseTable table = getTable(operation.getUri());
                Uri uri = table.getBaseUri();
                if (!notifyUris.contains(uri)) notifyUris.add(uri);
            }
        }
        for (Uri uri : notifyUris) contentResolver.notifyChange(uri, null);
        // Cleared only after notifications are sent, so the resets in the catch and finally blocks
        // cover the failure paths.
        batchMode = false;
        return results;
    }

    /**
     * A source-only annotation used as a namespace for the matcher's int codes. Most tables have a
     * table code and an item code, and every value must be unique because getTable and isItemUri
     * switch on them. The numbers have gaps, and ESTIMATE_SERVICE has its item code below its
     * table code; only uniqueness matters.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UriCodes {
        int CUSTOMER_TABLE = 2;
        int CUSTOMER_TABLE_ITEM = 3;

        int TASK_TABLE = 4;
        int TASK_TABLE_ITEM = 5;

        int MEASURE_TABLE = 6;
        int MEASURE_TABLE_ITEM = 7;

        int EVENT_TABLE = 8;
        int EVENT_TABLE_ITEM = 9;

        int CUSTOMER_PRODUCT_TABLE = 10;
        int CUSTOMER_PRODUCT_TABLE_ITEM = 11;

        int CUSTOMER_TECHNICAL_TABLE = 12;
        int CUSTOMER_TECHNICAL_TABLE_ITEM = 13;

        int CONTRACT_TABLE = 14;
        int CONTRACT_TABLE_ITEM = 15;

        int PROPERTY_PHOTO_TABLE = 18;
        int PROPERTY_PHOTO_TABLE_ITEM = 19;

        int SIMULATOR_PHOTO_TABLE = 20;
        int SIMULATOR_PHOTO_TABLE_ITEM = 21;

        int CUSTOMER_PAYMENT_TABLE = 26;
        int CUSTOMER_PAYMENT_TABLE_ITEM = 27;

        int COMPANY_TABLE = 28;
        int COMPANY_TABLE_ITEM = 29;

        int SHAPE_TABLE = 30;
        int SHAPE_TABLE_ITEM = 31;

        int PRODUCT_TABLE = 32;
        int PRODUCT_TABLE_ITEM = 33;

        int STATE_TABLE = 34;
        int STATE_TABLE_ITEM = 35;

        int TECHNICAL_INFO_TABLE = 36;
        int TECHNICAL_INFO_TABLE_ITEM = 37;

        int CUSTOMER_MEASURE_TABLE = 38;
        int CUSTOMER_MEASURE_TABLE_ITEM = 39;

        int MATERIAL_TABLE = 40;
        int MATERIAL_TABLE_ITEM = 41;

        /**
         * No item code exists, so this table is matched only as a whole table.
         */
        int PRODUCT_SHAPE_COMPANY_TABLE = 42;

        int CUSTOMER_CONTRACT_TABLE = 43;
        int CUSTOMER_CONTRACT_TABLE_ITEM = 44;

        int CUSTOMER_MATERIAL_TABLE = 45;
        int CUSTOMER_MATERIAL_TABLE_ITEM = 46;

        int CUSTOMER_DESIGN_CENTER_TABLE = 47;
        int CUSTOMER_DESIGN_CENTER_TABLE_ITEM = 48;

        int CUSTOMER_SAMPLE_ORDER_TABLE = 49;
        int CUSTOMER_SAMPLE_ORDER_TABLE_ITEM = 50;

        int MAGAZINE_TABLE = 51;
        int MAGAZINE_TABLE_ITEM = 52;

        int MAGAZINE_COMPANY_TABLE = 53;
        int MAGAZINE_COMPANY_TABLE_ITEM = 54;

        int COUNTRY_TABLE = 55;
        int COUNTRY_TABLE_ITEM = 56;

        int SIMULATOR_MATERIAL_TABLE = 57;
        int SIMULATOR_MATERIAL_TABLE_ITEM = 58;

        int SIMULATOR_MATERIAL_LIST_TABLE = 59;
        int SIMULATOR_MATERIAL_LIST_TABLE_ITEM = 60;

        int SIMULATOR_DRAWING_TABLE = 61;
        int SIMULATOR_DRAWING_TABLE_ITEM = 62;

        int ESTIMATE = 63;
        int ESTIMATE_ITEM = 64;

        int ESTIMATE_PART = 65;
        int ESTIMATE_PART_ITEM = 66;

        int ESTIMATE_SERVICE_TABLE = 68;
        int ESTIMATE_SERVICE_ITEM = 67;

        int ESTIMATE_TEMPLATE_TABLE = 69;
        int ESTIMATE_TEMPLATE_TABLE_ITEM = 70;

        int TEMPLATE_CATEGORY_TABLE = 71;
        int TEMPLATE_CATEGORY_TABLE_ITEM = 72;
    }
}
