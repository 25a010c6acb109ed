/*
 * Stores a customer's property photos. Image files go into the customer's "Prop" area through
 * CustomerFileStore, and rows go in through invoiceDao. Every insert except save sends a change
 * notification for the new row's item URI and adds a type-6 CalendarEvent that targets the new
 * photo id. Cloud imports run on the RxJava io scheduler: each FileNode becomes a PropertyPhoto,
 * and insertPhotos then writes the whole batch in one transaction. Other members read, rename,
 * mark or delete rows by id or customer id.
 */
package org.peltaren.core.database.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.peltaren.core.database.BaseRepository;
import org.peltaren.core.database.RowDao;
import org.peltaren.core.model.CalendarEvent;
import org.peltaren.core.model.FileNode;
import org.peltaren.core.model.PropertyPhoto;
import org.peltaren.core.util.CustomerFileStore;

public class PhotoProvider extends BaseRepository implements RowDao
        <PropertyPhoto> {
    /**
     * A blank instance used only to build the item and base URIs passed to notifyChange. It is
     * never inserted.
     */
    private PropertyPhoto photoUris = new PropertyPhoto();

    public PhotoProvider(Context context) {
        super(context);
    }

    /**
     * Builds an unsaved photo whose image is the cloud file's local path, dated now. The id is
     * left at its default, so insertPhotos must normalize it before inserting.
     */
    private PropertyPhoto createPhoto(FileNode cloudFile, int customerId) {
        PropertyPhoto photo = new PropertyPhoto();
        photo.setImage(cloudFile.getLocalPath());
        photo.setCustomerId(customerId);
        photo.setName(cloudFile.getName());
        photo.setDate(Calendar.getInstance());
        return photo;
    }

    /**
     * The stored file name is the current epoch milliseconds followed by name and ".jpg". For
     * example, 1234 ms and "Roof" give "1234Roof.jpg". The new row gets empty pattern paths and
     * productId -1. The method returns the row id from insertPhoto.
     */
    public int addPhotoFromPath(String photoPath, String name, String notes,
                                int customerId) {
        String filePath = CustomerFileStore.replaceFile(customerId,
                "Prop",
                Calendar.getInstance().getTimeInMillis()
                        + name + ".jpg", photoPath);
        return insertPhoto(filePath, "", "",
                name, notes, -1L, customerId);
    }

    /**
     * Uses the same millis+name+".jpg" naming as addPhotoFromPath, but writes the bitmap itself.
     * It returns the stored file path, and the new row id from insertPhoto is discarded.
     */
    public String addPhotoFromBitmap(Bitmap photo, String localPattenPath, String patternPath,
                                     String name, String notes, long productId,
                                     int customerId) {
        String filePath = CustomerFileStore.saveBitmapToPart(customerId,
                "Prop",
                Calendar.getInstance().getTimeInMillis() + name + ".jpg", photo);
        insertPhoto(filePath, localPattenPath, patternPath, name, notes, productId,
                customerId);
        return filePath;
    }

    /**
     * Parameters map onto fields as follows: imagePath goes to image, patternPath to imagePath and
     * localPatternPath to localImg. The change notification is sent before the calendar event is
     * inserted.
     */
    private int insertPhoto(String imagePath, String localPatternPath, String patternPath,
                            String name, String notes, long productId, int customerId) {
        PropertyPhoto photo = new PropertyPhoto();
        photo.setCustomerId(customerId);
        photo.setDate(Calendar.getInstance());
        photo.setNotes(notes);
        photo.setImage(imagePath);
        photo.setImagePath(patternPath);
        photo.setLocalImg(localPatternPath);
        photo.setName(name);
        photo.setProductId(productId);
        photo.setId(normalizeId(photo.getId()));
        // The DAO returns a long key, narrowed here to int. That key, not the photo's own id
        // field, is used for the URI, the event target and the return value.
        int id = (int) this.database.invoiceDao().insert(photo);
        notifyChange(photoUris.getItemUri(id));
        CalendarEvent event = new CalendarEvent();
        event.setCreatedAt(Calendar.getInstance());
        event.setDate(Calendar.getInstance());
        event.setTargetId(id);
        event.setCustomerId(customerId);
        // event type of a property photo
        event.setType(6);
        insertEvent(event);
        return id;
    }

    @Override
    public int save(PropertyPhoto entity) {
        // A bare insert: no file handling, no notification and no calendar event. The entity's id
        // is overwritten with the new key.
        entity.setId(normalizeId(entity.getId()));
        entity.setId((int) this.database.invoiceDao().insert(entity));
        return entity.getId();
    }

    /**
     * Runs the whole batch in one transaction. If an insert throws, setTransactionSuccessful is
     * never reached, and endTransaction still closes the transaction.
     */
    public void insertPhotos(List<PropertyPhoto> photos) {
        this.database.beginTransaction();
        try {
        for (PropertyPhoto photo : photos) {
            photo.setDate(Calendar.getInstance());
            photo.setId(normalizeId(photo.getId()));
            // The image field is replaced by the path that importFileToPart returns when it copies
            // the file named by imagePath into the customer's "Prop" area.
            photo.setImage(CustomerFileStore.importFileToPart(photo.getCustomerId(),
                    "Prop", photo.getImagePath()));
            int id = (int) this.database.invoiceDao().insert(photo);
            // Notifications fire inside the open transaction, before setTransactionSuccessful
            // commits it.
            notifyChange(photoUris.getItemUri(id));
            // The key is written back onto the caller's object, so the list returned by
            // insertCloudFiles carries the database ids.
            photo.setId(id);
            CalendarEvent event = new CalendarEvent();
            event.setCreatedAt(Calendar.getInstance());
            event.setDate(Calendar.getInstance());
            event.setTargetId(id);
            event.setCustomerId(photo.getCustomerId());
            // event type of a property photo
            event.setType(6);
            // Unlike insertEvent used elsewhere, this event is written directly through
            // recipientDao with a normalized id. It is announced through the inherited eventCache
            // URI, so it shares the batch transaction.
            event.setId(normalizeLongId(event.getId()));
            int eventId = (int) this.database.recipientDao().insertEventAndGetId(event);
            notifyChange(eventCache.getItemUri(eventId));
            photo.getCustomerId();
        }
        this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Emits the list once. subscribeOn(io) moves the file copying and database work off the
     * subscribing thread. An exception thrown by insertCloudFiles reaches subscribers as onError.
     */
    public Observable<List<PropertyPhoto>> importCloudFiles(
            List<FileNode> cloudFiles, int customerId) {
        return Observable.just(cloudFiles)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(fileNodes -> insertCloudFiles(customerId, fileNodes));
    }

    /**
     * Converts every FileNode with createPhoto, inserts them all through insertPhotos, then emits
     * the same list, now holding the assigned ids.
     */
    private ObservableSource<List<PropertyPhoto>> insertCloudFiles(int customerId, List<FileNode>
            files) throws Exception {
        List<PropertyPhoto> photos = new ArrayList<>();
        for (FileNode list : files) {
            photos.add(createPhoto(list, customerId));
        }
        insertPhotos(photos);
        return Observable.just(photos);
    }

    public void deletePhoto(int propPhotoId) {
        // An unknown id returns null and the method does nothing. The file is deleted only when
        // imagePath is non-empty; the path stored in image is not touched.
        PropertyPhoto photo = getPhotoById(propPhotoId);
        if (photo != null) {
            if (!TextUtils.isEmpty(photo.getImagePath())) {
                CustomerFileStore.deleteFileAt(photo.getImagePath());
            }
            this.database.invoiceDao().delete(photo);
            notifyChange(photoUris.getItemUri(propPhotoId));
        }
    }

    public void removePhoto(int photoId) {
        // Only calls clearServerUrl for the id. The row stays and no change notification is sent.
        this.database.invoiceDao().clearServerUrl(photoId);
    }

    public void clearCustomerPhotos(int customerId, int photoId) {
        // Runs clearAfter for the whole customer before markAfter for the one photo. No change
        // notification follows.
        this.database.invoiceDao().clearAfter(customerId);
        this.database.invoiceDao().markAfter(customerId, photoId);
    }

    public void resetPhotoForCustomer(int customerId, int photoId) {
        // Same two-step order as clearCustomerPhotos, using the Before DAO calls.
        this.database.invoiceDao().clearBefore(customerId);
        this.database.invoiceDao().markBefore(customerId, photoId);
    }

    public void renamePhoto(int customerId, int photoId, String name) {
        PropertyPhoto dbImage = getPhotoById(photoId);
        if (dbImage != null) {
            // The new file name takes the current millis+name+".jpg" form. renameSavedFile starts
            // from the row's imagePath, and its result is stored in image.
            String newPath
                    = CustomerFileStore.renameSavedFile(
                    customerId,
                    "Prop",
                    Calendar.getInstance().getTimeInMillis() + name + ".jpg",
                    dbImage.getImagePath());
            dbImage.setName(name);
            dbImage.setImage(newPath);
            this.database.invoiceDao().update(dbImage);
            notifyChange(photoUris.getItemUri(photoId));
        }
    }

    public PropertyPhoto getLatestPhoto(int customerId) {
        // Returns whatever the DAO's getAfterPhoto query selects for the customer.
        return this.database.invoiceDao().getAfterPhoto(customerId);
    }

    public Flowable<List<PropertyPhoto>> observePhotos(int customerId) {
        return this.database.invoiceDao().observeByCustomer(customerId);
    }

    public PropertyPhoto getPhotoById(int id) {
        return this.database.invoiceDao().getPhotoById(id);
    }

    public PropertyPhoto getPhotoForCustomer(int customerId) {
        // Returns whatever the DAO's getBeforePhoto query selects for the customer.
        return this.database.invoiceDao().getBeforePhoto(customerId);
    }

    public List<PropertyPhoto> getPhotosByIds(List<Integer> photosIds) {
        return this.database.invoiceDao().getByIds(photosIds);
    }

    public void reorderPhotos(List<PropertyPhoto> orderedPhotos) {
        // Writes every row in one DAO call and sends no notification. notifyPhotosChanged sends
        // one for the whole collection.
        this.database.invoiceDao().updateAll(orderedPhotos);
    }

    public void notifyPhotosChanged() {
        // Notifies the base URI rather than a single item URI.
        notifyChange(photoUris.getBaseUri());
    }

    @Override
    public List<PropertyPhoto> findAllById(int customerId) {
        return this.database.invoiceDao().getAllByCustomer(customerId);
    }
}
