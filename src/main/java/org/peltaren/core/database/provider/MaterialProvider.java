/*
 * Serves two kinds of rows: catalog materials through regionStateDao, and customer email records
 * (CustomerMaterial) through materialDao, which also back the RowDao methods. Saving an email
 * inserts the row first and then a calendar event of type 9 that points at the new email id.
 * updateMaterials merges an incoming list into the catalog, but only for seven fixed category
 * names, keeping the stored flags of stock rows and moving clashing custom rows to new ids.
 * refreshMaterials and replaceMaterials act on the whole table and send one base-URI notice.
 */
package org.peltaren.core.database.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.data.mapper.ItemMapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.peltaren.core.AppResources;
import org.peltaren.core.database.RowDao;
import org.peltaren.core.database.BaseRepository;
import org.peltaren.core.model.CalendarEvent;
import org.peltaren.core.model.Material;
import org.peltaren.core.util.CustomerFileStore;

public class MaterialProvider extends BaseRepository implements RowDao<org.peltaren.core.model.CustomerMaterial> {
    /**
     * Holds no data here; it only supplies material URIs for notifyChange.
     */
    private Material materialCache;

    public MaterialProvider(Context context) {
        super(context);
        materialCache = new Material();
    }

    /**
     * Matches exact, case-sensitive names, so "tile" or any other category returns false and
     * updateMaterials skips that item; a null category throws NullPointerException from the string
     * switch.
     */
    private static boolean isStandardCategory(Material material) {
        switch (material.getCategory()) {
            case "Ventilation":
            case "Tile":
            case "Roof Accessories":
            case "Lumber":
            case "Metal":
            case "Shingle":
            case "Underlayments":
                return true;
            default:
                return false;
        }
    }

    /**
     * The email row is inserted first because its generated id becomes the event's target id; the
     * event's created, start and end times are all the moment of the call.
     */
    public int addCustomerEmail(int customerId, String email, String html, String imagePath) {
        org.peltaren.core.model.CustomerMaterial customerMaterial = new org.peltaren.core.model.CustomerMaterial();
        customerMaterial.setCustomerId(customerId);
        customerMaterial.setDate(Calendar.getInstance());
        customerMaterial.setEmailBody(email);
        customerMaterial.setHtml(html);
        customerMaterial.setImagePath(imagePath);
        // The fresh object's default id goes through normalizeId so the insert gets an id the
        // database accepts.
        customerMaterial.setId(normalizeId(customerMaterial.getId()));

        int emailId = (int) this.database.materialDao().insert(customerMaterial);
        notifyChange(customerMaterial.getItemUri(emailId));

        CalendarEvent calendarEvent = new CalendarEvent();
        calendarEvent.setCreatedAt(Calendar.getInstance());
        calendarEvent.setDate(Calendar.getInstance());
        calendarEvent.setDateEnd(Calendar.getInstance());
        calendarEvent.setCustomerId(customerId);
        calendarEvent.setTitle(getSafeContext().getString(AppResources.StringIds.EMAIL));
        // Type 9 marks this event as an email entry for the customer.
        calendarEvent.setType(9);
        calendarEvent.setTargetId(emailId);
        insertEvent(calendarEvent);

        return emailId;
    }

    /**
     * A material with the same name and category already stored makes this a no-op; otherwise it
     * is stored as custom under the id the insert returns.
     */
    public void addMaterial(Material material) {
        if (isMaterialExists(material)) {
            return;
        }

        material.setCustom(true);
        material.setId(normalizeId(material.getId()));

        int newId = (int) this.database.regionStateDao().insert(material);
        notifyChange(materialCache.getItemUri(newId));
    }

    /**
     * Despite the name, this removes a customer email record; its image file is deleted before the
     * row, and an unknown id does nothing.
     */
    public void deleteMaterial(int id) {
        org.peltaren.core.model.CustomerMaterial material = this.database.materialDao().getById(id);

        if (material != null) {
            if (!TextUtils.isEmpty(material.getImagePath())) {
                CustomerFileStore.deleteFileAt(material.getImagePath());
            }

            this.database.materialDao().delete(material);
            notifyChange(material.getItemUri(id));
        }
    }

    public org.peltaren.core.model.CustomerMaterial getCustomerEmail(int customerEmailId) {
        return this.database.materialDao().getById(customerEmailId);
    }

    public List<Material> getMaterialsByIds(List<Integer> id) {
        return this.database.regionStateDao().getMaterialsByIds(id);
    }

    public List<String> getCategoryNames(String sortBy) {
        return this.database.regionStateDao().getCategories(sortBy);
    }

    /**
     * Up to seven sort keys are passed by position, empty slots become "" and keys past the
     * seventh are ignored; for example ("a", "b") is sent as "a", "b", "", "", "", "", "". A null
     * array returns an empty list.
     */
    public List<Material> getMaterialsByCategories(String... orderBy) {
        if (orderBy == null) {
            return new ArrayList<>();
        }

        return this.database.regionStateDao().getMaterialsSorted(
                orderBy.length > 0 ? orderBy[0] : "",
                orderBy.length > 1 ? orderBy[1] : "",
                orderBy.length > 2 ? orderBy[2] : "",
                orderBy.length > 3 ? orderBy[3] : "",
                orderBy.length > 4 ? orderBy[4] : "",
                orderBy.length > 5 ? orderBy[5] : "",
                orderBy.length > 6 ? orderBy[6] : "");
    }

    @Override
    public int insert(org.peltaren.core.model.CustomerMaterial entity) {
        // The id is normalized for the insert and then replaced by the generated row id, which is
        // also returned.
        entity.setId(normalizeId(entity.getId()));
        entity.setId((int) this.database.materialDao().insert(entity));
        return entity.getId();
    }

    public boolean isMaterialExists(Material material) {
        return this.database.regionStateDao().countByNameAndCategory(material.getName(), material.getCategory()) > 0;
    }

    public void refreshMaterials() {
        this.database.regionStateDao().deleteCustom();
        this.database.regionStateDao().resetHiddenAndSortOrder();
        notifyChange(materialCache.getBaseUri());
    }

    /**
     * Example for an incoming "Tile" item with id 5: a stored stock row 5 is updated without
     * touching is_custom, is_hidden or sort_order; a stored custom row 5 is deleted, queued with
     * id 0, and the incoming item is inserted as row 5; with no row 5 the item is simply inserted.
     */
    public void updateMaterials(List<Material> materials) {
        ItemMapper itemMapper = new ItemMapper();

        List<Material> modifications = new ArrayList<>();
        // The raw writable database is used because the mapper produces ContentValues whose keys
        // can be removed per row before writing.
        SupportSQLiteDatabase database = this.database.getOpenHelper().getWritableDatabase();

        for (Material item : materials) {
            if (isStandardCategory(item)) {
                ContentValues newValues = itemMapper.toValues(item);
                boolean useUpdate = false;
                Material current = this.database.regionStateDao().getMaterialById(item.getId());

                if (current != null) {
                    // Stock item already stored: update it in place
                    if (!current.isCustom()) {
                        // These fields keep their stored values
                        newValues.remove("is_custom");
                        newValues.remove("is_hidden");
                        newValues.remove("sort_order");
                        useUpdate = true;
                    } else {
                        // Remove the custom item and re-insert it under a new id
                        this.database.regionStateDao().delete(current);
                        // The id is cleared so the queued custom row is not written back as row 5,
                        // which the incoming item takes below.
                        current.setId(0);

                        // Save it to insert as a new row
                        modifications.add(current);

                        // Use item insert
                        useUpdate = false;
                    }
                }

                if (useUpdate) {
                    database.update("MaterialTable", SQLiteDatabase.CONFLICT_REPLACE, newValues, "_id=?", new String[]{String.valueOf(item.getId())});
                } else {
                    // Reached both for ids not stored yet and for ids just freed from a custom
                    // row; CONFLICT_REPLACE overwrites any row that still clashes.
                    database.insert("MaterialTable", SQLiteDatabase.CONFLICT_REPLACE, newValues);
                }
            }
        }

        // Insert modified records
        this.database.regionStateDao().insertAll(modifications);
        // A single table-wide notice covers all updates, inserts and moved rows.
        notifyChange(materialCache.getBaseUri());
    }

    public void replaceMaterials(List<Material> data) {
        // Every row in the list is updated as given, with no category filter and no protection of
        // stored flags.
        this.database.regionStateDao().updateAll(data);
        notifyChange(materialCache.getBaseUri());
    }

    @Override
    public List<org.peltaren.core.model.CustomerMaterial> findAllById(int customerId) {
        // The argument is a customer id; the result is that customer's email records.
        return this.database.materialDao().getByCustomerId(customerId);
    }
}
