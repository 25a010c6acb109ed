/*
 * Manages four kinds of simulator data: photos through priceDao, drawings through noteDao, and
 * material lists and their entries through attachmentDao. It also has search methods that pass a
 * toLikePattern version of the query to DAO searches. The four blank model fields exist only to
 * build URIs. savePhoto adds a type-7 calendar event when it inserts a new photo, and deletePhoto
 * clears type-7 events for the id first. Every method that writes material lists or entries
 * notifies both the material and material-list base URIs.
 */
package org.peltaren.core.database.provider;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.peltaren.core.database.BaseRepository;
import org.peltaren.core.database.RowDao;
import org.peltaren.core.model.CalendarEvent;
import org.peltaren.core.model.Client;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.SimulatorDrawing;
import org.peltaren.core.model.SimulatorMaterial;
import org.peltaren.core.model.SimulatorMaterialList;
import org.peltaren.core.model.SimulatorPhoto;
import org.peltaren.core.util.CustomerFileStore;

public class SimulatorProvider extends BaseRepository implements RowDao
        <SimulatorPhoto> {

    /**
     * Blank instances used only to produce item and base URIs for notifyChange.
     */
    private SimulatorPhoto simulatorPhotoUris = new SimulatorPhoto();
    private SimulatorMaterial materialUris = new SimulatorMaterial();
    private SimulatorMaterialList materialListUris = new SimulatorMaterialList();
    private SimulatorDrawing drawingUris = new SimulatorDrawing();

    public SimulatorProvider(Context context) {
        super(context);
    }

    @Override
    public int save(SimulatorPhoto entity) {
        entity.setRowId(normalizeId(entity.getId()));
        entity.setRowId((int) this.database.priceDao().insertPhotoAndGetId(entity));
        return entity.getId();
    }

    /**
     * An id of -1 marks a new photo. It is inserted, its key is stored through setRowId, and a
     * type-7 event targets getId. Any other id is updated in place. Both paths then notify the
     * photo's item URI.
     */
    public void savePhoto(SimulatorPhoto simulatorPhoto) {
        if (simulatorPhoto.getId() == -1) {
            simulatorPhoto.setRowId(normalizeId(simulatorPhoto.getId()));
            simulatorPhoto.setRowId((int) this.database.priceDao().insertPhotoAndGetId(simulatorPhoto));
            CalendarEvent event = new CalendarEvent();
            event.setCreatedAt(Calendar.getInstance());
            event.setDate(Calendar.getInstance());
            event.setTargetId(simulatorPhoto.getId());
            event.setCustomerId(simulatorPhoto.getCustomerId());
            // event type of a simulator photo
            event.setType(7);
            insertEvent(event);
        } else {
            this.database.priceDao().update(simulatorPhoto);
        }
        notifyChange(simulatorPhoto.getItemUri(simulatorPhoto
                .getId()));
    }

    public void saveDrawing(SimulatorDrawing simulatorDrawing) {
        simulatorDrawing
                .setRowId(normalizeId(simulatorDrawing.getId()));
        // The DAO key is stored on the drawing, so callers see the assigned id after the call.
        int id = (int) this.database.noteDao().insert(simulatorDrawing);
        simulatorDrawing.setRowId(id);
        notifyChange(drawingUris.getItemUri(id));
    }

    public void deleteDrawing(int drawingId) {
        SimulatorDrawing drawing = getDrawingById(drawingId);
        // A customer id of -1 means the drawing has no customer, so no photo is looked up.
        // Otherwise the photo linked to this drawing gets drawingId -1, which leaves it without a
        // reference to the deleted row.
        if (drawing.getCustomerId() != -1) {
            SimulatorPhoto photo = getPhotoForDrawing(
                    drawing.getCustomerId(), drawingId);
            if (photo != null) {
                photo.setDrawingId(-1);
                this.database.priceDao().update(photo);
            }
        }

        // Both the image file and the saved file are deleted, each only when its path is
        // non-empty.
        if (!TextUtils.isEmpty(drawing.getImagePath())) {
            CustomerFileStore.deleteFileAt(drawing.getImagePath());
        }
        if (!TextUtils.isEmpty(drawing.getSavePath())) {
            CustomerFileStore.deleteFileAt(drawing.getSavePath());
        }

        this.database.noteDao().deleteById(drawing.getId());
        notifyChange(drawingUris.getItemUri(drawing.getId()));
    }

    public void deleteMaterialList(int materialListId) {
        // Entries are removed before their list row.
        this.database.attachmentDao().deleteMaterialsByListId(materialListId);
        this.database.attachmentDao().deleteMaterialListById(materialListId);
        notifyChange(materialUris.getBaseUri());
        notifyChange(materialListUris.getBaseUri());
    }

    public void deletePhoto(int photoId) {
        // event type of a simulator photo
        clearEventsByType(7, photoId);
        SimulatorPhoto photo = this.database.priceDao().getPhotoById(photoId);
        if (photo != null) {
            // Only the file at imagePath2 is deleted.
            if (!TextUtils.isEmpty(photo.getImagePath2())) {
                CustomerFileStore.deleteFileAt(photo.getImagePath2());
            }
            this.database.priceDao().delete(photo);
            notifyChange(simulatorPhotoUris.getItemUri(photoId));
        }
    }

    public Flowable<List<Client>> searchProducts(String searchQuery) {
        String searchParam = toLikePattern(searchQuery);
        return this.database.drawingDao().searchCustomerSummaries(searchParam);
    }

    public Flowable<List<Client>> searchProductsNear(String searchQuery, Double latitude,
                                                   Double longitude) {
        String searchParam = toLikePattern(searchQuery);
        return this.database.drawingDao().searchCustomersNearby(searchParam, latitude, longitude);
    }

    public Flowable<List<Client>> searchDrawings(
            int customerId, String searchQuery, boolean isSortByDate, boolean isSortAscending) {
        String searchParam = toLikePattern(searchQuery);
        // A customer id of -1 searches drawings of all customers. Any other value restricts the
        // search to that customer.
        if (customerId == -1) {
            return this.database.noteDao().searchDrawings(searchParam, isSortByDate, isSortAscending);
        } else {
            return this.database.noteDao().searchDrawingsByCustomer(customerId, searchParam, isSortByDate,
                    isSortAscending);
        }
    }

    public Flowable<List<Client>> searchMaterialLists(
            String searchQuery, boolean isSortByDate, boolean isSortAscending) {
        String searchParam = toLikePattern(searchQuery);
        return this.database.attachmentDao().searchMaterialLists(searchParam, isSortByDate, isSortAscending);
    }

    public SimulatorPhoto getPhotoById(int id) {
        return this.database.priceDao().getPhotoById(id);
    }

    public List<SimulatorPhoto> getPhotosByIds(List<Integer> photosIds) {
        return this.database.priceDao().getPhotosByIds(photosIds);
    }

    public List<Product> getMaterialProducts(int materialListId,
                                             boolean onlyDownloaded) {
        // true reads only products the DAO's downloaded query returns; false reads all products in
        // the list.
        return onlyDownloaded ? this.database.attachmentDao().getDownloadedProductsByMaterialList(materialListId)
                : this.database.attachmentDao()
                .getProductsByMaterialList(materialListId);

    }

    public String getDrawingPath(int drawingId) {
        SimulatorDrawing drawing = this.database.noteDao().getById(drawingId);
        // Returns null when no drawing has this id.
        return drawing != null ? drawing.getSavePath() : null;
    }

    @Override
    public List<SimulatorPhoto> findAllById(int customerId) {
        return this.database.priceDao().getPhotosByCustomer(customerId);
    }

    public SimulatorDrawing getDrawingById(int drawingId) {
        return this.database.noteDao().getById(drawingId);
    }

    public SimulatorPhoto getPhotoForDrawing(int customerId,
                                             int drawingId) {
        return this.database.priceDao().getPhotoByCustomerAndDrawing(customerId, drawingId);
    }

    /**
     * Returns the trimmed name when no drawing uses it. Otherwise it appends one more than the
     * highest numeric suffix found.
     */
    public String uniqueDrawingName(String drawingName) {
        drawingName = drawingName.trim();
        // SUBSTR starting at the base length + 1 takes the text after the base name, and CAST
        // turns it into a number that is sorted highest first. Example with base "Plan" and rows
        // "Plan" and "Plan 3": the suffixes "" and " 3" cast to 0 and 3, so the query yields 3.
        String sql = "select CAST(SUBSTR(name, " + (drawingName.length() + 1)
                + ") as INT) as number " + " from SimulatorDrawingTable" +
                " where name REGEXP " + "'" + escapeSql(drawingName) + "' || '( [0-9]+)?' " +
                "order by " +
                "number " +
                "DESC limit 1";
        // An empty cursor leaves drawingId at 0.
        Cursor c = this.database.query(sql, null);
        int drawingId = 0;
        if (c.moveToFirst()) {
            drawingId = c.getInt(0);
        }

        // a name without a number suffix counts as the first one
        if (drawingId == 0 && this.database.noteDao().existsByName(drawingName)) {
            drawingId = 1;
        }
        // Worked results: a suffix of 3 gives "Plan 4", and a lone "Plan" gives 1, so the result
        // is "Plan 2". When no match exists, the name is returned unchanged.
        if (drawingId > 0) {
            return drawingName + " " + (drawingId + 1);
        } else {
            return drawingName;
        }
    }

    public void updateDrawing(SimulatorDrawing drawing) {
        this.database.noteDao().update(drawing);
        notifyChange(drawing.getItemUri(drawing.getId()));
    }

    /**
     * Creates an unnamed list dated now. Each material's row id is set to the new list id, linking
     * it to the list. Returns that id.
     */
    public int insertMaterialList(List<Product> products) {
        SimulatorMaterialList list = new SimulatorMaterialList();
        list.setDate(Calendar.getInstance());
        int listId = (int) this.database.attachmentDao().insertMaterialList(list);
        List<SimulatorMaterial> materials = new ArrayList
                <>();
        for (Product item : products) {
            SimulatorMaterial material = new SimulatorMaterial();
            material.setRowId(listId);
            material.setProductId(item.getProductId());
            materials.add(material);
        }
        this.database.attachmentDao().insertMaterials(materials);
        notifyChange(materialUris.getBaseUri());
        notifyChange(materialListUris.getBaseUri());
        return listId;

    }

    /**
     * Same as insertMaterialList, but takes raw product ids instead of Product objects.
     */
    public int insertMaterialListFromIds(List<Long> productIds) {
        SimulatorMaterialList list = new SimulatorMaterialList();
        list.setDate(Calendar.getInstance());
        int listId = (int) this.database.attachmentDao().insertMaterialList(list);
        List<SimulatorMaterial> materials = new ArrayList
                <>();

        for (long value : productIds) {
            SimulatorMaterial material = new SimulatorMaterial();
            material.setRowId(listId);
            material.setProductId(value);
            materials.add(material);
        }

        this.database.attachmentDao().insertMaterials(materials);
        notifyChange(materialUris.getBaseUri());
        notifyChange(materialListUris.getBaseUri());

        return listId;
    }

    public void createMaterialList(String name, List<Product> products) {
        // Any existing list with this name is removed first, entries before list. The named list
        // is then inserted fresh, so it gets a new id.
        this.database.attachmentDao().deleteMaterialsByListName(name);
        this.database.attachmentDao().deleteMaterialListByName(name);
        SimulatorMaterialList list = new SimulatorMaterialList();
        list.setName(name);
        list.setDate(Calendar.getInstance());
        int listId = (int) this.database.attachmentDao().insertMaterialList(list);
        List<SimulatorMaterial> materials = new ArrayList
                <>();
        for (Product item : products) {
            SimulatorMaterial material = new SimulatorMaterial();
            material.setRowId(listId);
            material.setProductId(item.getProductId());
            materials.add(material);
        }
        this.database.attachmentDao().insertMaterials(materials);
        notifyChange(materialUris.getBaseUri());
        notifyChange(materialListUris.getBaseUri());
    }

    public void replaceMaterials(int id,
                                 List<Product> products) {
        // Keeps the list row and its date, deletes all of its entries, and inserts one entry per
        // product under the same id.
        this.database.attachmentDao().deleteMaterialsByListId(id);
        List<SimulatorMaterial> materials = new ArrayList
                <>();
        for (Product item : products) {
            SimulatorMaterial material = new SimulatorMaterial();
            material.setRowId(id);
            material.setProductId(item.getProductId());
            materials.add(material);
        }

        this.database.attachmentDao().insertMaterials(materials);
        notifyChange(materialUris.getBaseUri());
        notifyChange(materialListUris.getBaseUri());
    }

    public void renamePhoto(int simulatorItemId, String name) {
        SimulatorPhoto simulatorPhoto = this.database.priceDao().getPhotoById(simulatorItemId);
        // An unknown id is ignored without a notification.
        if (simulatorPhoto == null) {
            return;
        }
        // The file is renamed only when imagePath2 is set. Unlike the property photos, the new
        // file name is just name + ".jpg", and the result is stored through setImagePath.
        if (!TextUtils.isEmpty(simulatorPhoto.getImagePath2())) {
            String
                    filePath
                    = CustomerFileStore.renameSavedFile(simulatorPhoto.getCustomerId(),
                    "Simulator",
                    name + ".jpg",
                    simulatorPhoto.getImagePath2());
            simulatorPhoto.setImagePath(filePath);
        }
        simulatorPhoto.setName(name);
        // The server URL is set to null on every rename.
        simulatorPhoto.setServerUrl(null);
        this.database.priceDao().update(simulatorPhoto);
        notifyChange(simulatorPhotoUris.getItemUri(simulatorItemId));
    }
}
