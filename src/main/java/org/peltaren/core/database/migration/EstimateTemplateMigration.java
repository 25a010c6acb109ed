/*
 * Schema step that turns each estimate template row into a slimmer template row plus a tree of
 * EstimatePart rows, linked through a join table. migrate runs the base migrate and creates the
 * join table. It then reads every old template row into memory, drops and recreates the template
 * table, and replays each row through migrateTemplate. For each row, the good, better and best
 * JSON columns are parsed with a configured Gson and merged into one ContactSet. That set is
 * stored as JSON in the data of a type 3 part, and fixed top-level parts and their children are
 * inserted after it. Finally two columns are added to Estimate.
 */
package org.peltaren.core.database.migration;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.lordaria.utils.ErrorLogger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.peltaren.core.model.ContactSet;
import org.peltaren.core.model.EstimatePayment;
import org.peltaren.core.model.PaymentList;
import org.peltaren.core.model.RoofMaterialSelection;
import org.peltaren.core.network.adapter.BooleanTypeAdapter;
import org.peltaren.core.network.adapter.CalendarTypeAdapter;
import org.peltaren.core.network.adapter.DoubleTypeAdapter;
import org.peltaren.core.network.adapter.IntegerTypeAdapter;

public class EstimateTemplateMigration extends VersionMigration {

    /**
     * Part rows use the EstimatePart columns created in EstimateSchemaMigration, and
     * buildPartValues fills exactly those keys.
     */
    private final static String templateTableName = "EstimateTemplateTable";
    private final static String templatePartTableName = "EstimateTemplatePartTable";
    private final static String partTableName = "EstimatePart";

    /**
     * Names of the old template columns whose JSON values extractPriceOptions moves into one
     * ContactSet.
     */
    private static final String goodKey = "good";
    private static final String betterKey = "better";
    private static final String bestKey = "best";

    private static final String templatePartTableSql = "CREATE TABLE IF NOT EXISTS `EstimateTemplatePartTable` (`template_id` INTEGER NOT NULL, `estimate_part_id` INTEGER NOT NULL, PRIMARY KEY(`template_id`, `estimate_part_id`))";
    /**
     * The new table drops the good, better and best columns and adds NOT NULL type, size and price
     * columns, which insertTemplate sets to 0. original_sq and original_waste take 0 when a row
     * omits them.
     */
    private static final String templateTableSql = "CREATE TABLE IF NOT EXISTS `EstimateTemplateTable`(" +
            "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "`category` INTEGER NOT NULL, " +
            "`name` TEXT, " +
            "`date` TEXT, " +
            "`type` INTEGER NOT NULL, " +
            "`total_sq` REAL NOT NULL, " +
            "`good_price_per_sq` REAL NOT NULL, " +
            "`better_price_per_sq` REAL NOT NULL, " +
            "`best_price_per_sq` REAL NOT NULL, " +
            "`original_sq` REAL NOT NULL default 0, " +
            "`original_waste` REAL NOT NULL default 0" +
            ")";

    private Gson gson;

    public EstimateTemplateMigration() {
        super(24, 25);
        // Gson selects adapters by exact type, so each adapter is registered for both the boxed
        // and the primitive type. The Calendar adapter is also registered for the type hierarchy
        // so that Calendar subclasses use it too.
        gson  = new GsonBuilder()
                .registerTypeAdapter(Calendar.class, new CalendarTypeAdapter())
                .registerTypeHierarchyAdapter(Calendar.class, new CalendarTypeAdapter())

                .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
                .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())

                .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
                .registerTypeAdapter(int.class, new IntegerTypeAdapter())

                .registerTypeAdapter(double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(Double.class, new DoubleTypeAdapter())

                .create();

    }

    private <T> T fromJson(String jsonString, Class<T> classOfT) {
        // Gson returns null for a null string, so a NULL tier column passes null to setTier.
        // Malformed JSON throws out of the migration because it is not caught here.
        return gson.fromJson(jsonString, classOfT);
    }

    private String toJson(Object object) {
        return gson.toJson(object);
    }

    // Moves the good/better/best columns (tiers 0, 1, 2) into one serialized set
    private String extractPriceOptions(ContentValues contentValues) {
        // The keys are copied first because the loop removes entries from contentValues. Removing
        // entries while iterating its live key set would throw ConcurrentModificationException.
        List<String> keys = new ArrayList<>(contentValues.keySet());
        ContactSet contactSet = new ContactSet();
        for (String key : keys) {
            // Other keys leave tier at -1 and stay in contentValues for insertTemplate, for
            // example _id, category, name and date.
            int tier = -1;
            switch (key) {
                case goodKey:
                    tier = 0;
                    break;
                case betterKey:
                    tier = 1;
                    break;
                case bestKey:
                    tier = 2;
                    break;
            }
            if (tier != -1) {
                contactSet.setTier(tier, fromJson(contentValues.getAsString(key), RoofMaterialSelection.class));
                // The recreated table has no tier columns, so leaving this key in contentValues
                // would make the template insert fail.
                contentValues.remove(key);
            }
        }
        // Stays null when no tier was set or serialization threw, and the type 3 part then gets
        // NULL data.
        String result = null;
        if (!contactSet.isEmpty()) {
            try {
                result = toJson(contactSet);
            } catch (Exception ex) {
                ErrorLogger.logException(ex);
            }
        }

        return result;
    }

    /**
     * Builds JSON for a list of ten default payments with limits of 1 to 10. A fresh string is
     * built for every type 9 part.
     */
    private String createDefaultPartList() {
        PaymentList paymentList = new PaymentList();
        paymentList.setMaxCount(10);
        paymentList.setMinCount(1);

        for (int i = 0; i < 10; i++) {
            paymentList.addPayment(new EstimatePayment());
        }

        return toJson(paymentList);
    }

    /**
     * A type 9 parent gets a type 90 child with no data and a hideable type 91 child carrying the
     * default payment list. Both children reuse the parent's sort order.
     */
    private void insertType9Parts(SupportSQLiteDatabase db, long parentPartId, int sortOrder) {
        String jsonString = createDefaultPartList();
        insertPart(db, -1, 90, false, false, sortOrder, null, parentPartId);
        insertPart(db, -1, 91, false, true, sortOrder, jsonString, parentPartId);
    }

    /**
     * Seven children of types 110 to 116; only the first one, 110, may be hidden.
     */
    private void insertType1Parts(SupportSQLiteDatabase db, long parentPartId, int sortOrder) {
        insertPart(db, -1, 110, false, true, sortOrder, null, parentPartId);
        insertPart(db, -1, 111, false, false, sortOrder, null, parentPartId);
        insertPart(db, -1, 112, false, false, sortOrder, null, parentPartId);
        insertPart(db, -1, 113, false, false, sortOrder, null, parentPartId);
        insertPart(db, -1, 114, false, false, sortOrder, null, parentPartId);
        insertPart(db, -1, 115, false, false, sortOrder, null, parentPartId);
        insertPart(db, -1, 116, false, false, sortOrder, null, parentPartId);
    }

    /**
     * Four children of types 40 to 43, each hideable and none movable.
     */
    private void insertType4Parts(SupportSQLiteDatabase db, long parentPartId, int sortOrder) {
        insertPart(db, -1, 40, false, true, sortOrder, null, parentPartId);
        insertPart(db, -1, 41, false, true, sortOrder, null, parentPartId);
        insertPart(db, -1, 42, false, true, sortOrder, null, parentPartId);
        insertPart(db, -1, 43, false, true, sortOrder, null, parentPartId);
    }

    /**
     * Any other part type gets no children, because the switch has no default branch.
     */
    private void insertPartsByType(SupportSQLiteDatabase db, int partType, long parentPartId, int sortOrder) {
        switch (partType) {
            case 9:
                insertType9Parts(db, parentPartId, sortOrder);
                break;
            case 1:
                insertType1Parts(db, parentPartId, sortOrder);
                break;
            case 4:
                insertType4Parts(db, parentPartId, sortOrder);
                break;
        }
    }

    private long insertTemplate(ContentValues contentValues, SupportSQLiteDatabase db) {
        // The new NOT NULL columns are set to 0 before the insert. The old _id stays in
        // contentValues, so the template keeps its id, and CONFLICT_REPLACE overwrites any row
        // with that id. The returned row id becomes template_id in the join rows.
        contentValues.put("type", 0);
        contentValues.put("total_sq", 0);
        contentValues.put("good_price_per_sq", 0);
        contentValues.put("better_price_per_sq", 0);
        contentValues.put("best_price_per_sq", 0);

        long date = db.insert(templateTableName, SQLiteDatabase.CONFLICT_REPLACE, contentValues);
        return date;
    }

    /**
     * A part with parentPartId -1 is top level: it gets a join row to templateId and then its
     * children through insertPartsByType. Children pass their parent's new id instead, so they get
     * no join row and no further children. The templateId of -1 they pass is never read.
     */
    private void insertPart(SupportSQLiteDatabase db, long templateId, int partType, boolean canMove, boolean canHide, int sortOrder, String jsonData,  long parentPartId) {
        ContentValues partContentValues = buildPartValues(partType, canMove, canHide, sortOrder, jsonData, parentPartId);
        long id = db.insert(partTableName, SQLiteDatabase.CONFLICT_REPLACE, partContentValues);
        if (parentPartId == -1) {
            ContentValues intersectionContentValues = new ContentValues();
            intersectionContentValues.put("template_id", templateId);
            intersectionContentValues.put("estimate_part_id", id);
            db.insert(templatePartTableName, SQLiteDatabase.CONFLICT_REPLACE, intersectionContentValues);
            insertPartsByType(db, partType, id, sortOrder);
        }
    }

    /**
     * estimate_id is always -1 for template parts. SQLite stores the boolean values as 1 or 0.
     */
    private ContentValues buildPartValues(int partType, boolean canMove, boolean canHide, int sortOrder, String jsonData, long parentPartId) {
        ContentValues values = new ContentValues();

        values.put("estimate_id", -1);
        values.put("type", partType);
        values.put("can_move", canMove);
        values.put("can_hide", canHide);
        values.put("sort_order", sortOrder);
        values.put("is_hidden", false);
        values.put("data", jsonData);
        values.put("parent_part_id", parentPartId);

        return values;
    }

    /**
     * One old row yields one template row and six top-level parts of types 3, 4, 5, 6, 9 and 10,
     * each with a sort order equal to its type. Type 4 gets four children and type 9 gets two,
     * giving twelve EstimatePart rows and six join rows. Price extraction must run before
     * insertTemplate because it removes the tier columns.
     */
    private void migrateTemplate(ContentValues contentValues, SupportSQLiteDatabase db) {
        String priceJson = extractPriceOptions(contentValues);

        long templateId = insertTemplate(contentValues, db);
        insertPart(db, templateId, 3, true, true, 3, priceJson, -1);
        insertPart(db, templateId, 4, false, false, 4, null, -1);
        insertPart(db, templateId, 5, true, true, 5, null, -1);
        insertPart(db, templateId, 6, true, true, 6, null, -1);
        insertPart(db, templateId, 9, false, false, 9, null, -1);
        insertPart(db, templateId, 10, false, true, 10, null, -1);
    }

    private void recreateTemplateTable(SupportSQLiteDatabase db) {

        // All rows are read before the drop, since dropping first would lose them. They stay in
        // memory for the whole rebuild.
        List<ContentValues> templateContentValues = readAllTableRows(db, templateTableName);

        dropTableIfExists(db, templateTableName);

        db.execSQL(templateTableSql);

        for (ContentValues contentValues: templateContentValues) {
            migrateTemplate(contentValues, db);
        }
    }



    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {

        super.migrate(database);

        // The join table must exist before recreateTemplateTable inserts a link row for each
        // top-level part.
        database.execSQL(templatePartTableSql);

        recreateTemplateTable(database);

        // Uses the same definitions as the last two columns of the new template table.
        addColumnIfMissing("`original_sq` REAL NOT NULL default 0", "Estimate", database);
        addColumnIfMissing("`original_waste` REAL NOT NULL default 0", "Estimate", database);
    }

}
