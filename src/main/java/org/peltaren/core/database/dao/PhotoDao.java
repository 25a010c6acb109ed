/*
 * Room DAO for PropertyPhotoTable, mostly scoped by customer_id. It manages per-customer before
 * and after flags, lists and counts a customer's photos, including a Flowable stream ordered by
 * sort_order, looks photos up by id or id list, and declares BaseTable and PropertyPhoto variants
 * of insert, update and delete.
 */
package org.peltaren.core.database.dao;
import org.peltaren.core.database.DatabaseConverters;
import io.reactivex.Flowable;
import java.util.concurrent.Callable;
import java.util.Calendar;
import java.util.ArrayList;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.PropertyPhoto;

@Dao
public interface PhotoDao extends BaseDao {
    /**
     * Selection strings with positional placeholders; the first binds a customer id and matches
     * only named photos.
     */
    String NOT_NULL_NAME_FILTER = "customer_id=? AND name is not null";
    /**
     * String.format yields name like ?, so the whole filter is customer_id=? AND name like ?,
     * binding a customer id and then a LIKE pattern.
     */
    String NAME_LIKE_FILTER = "customer_id=? AND " + String.format("%1$s like ?", "name");

    @Insert
    long insertPhoto(PropertyPhoto photo);

    @Query("update PropertyPhotoTable set is_after=0 where customer_id=:customerId")
    void clearAfter(int customerId);

    @Query("update PropertyPhotoTable set is_before=0 where customer_id=:customerId")
    void clearBefore(int customerId);

    /**
     * Sets the flag on one photo only; without clearAfter first, several photos of a customer can
     * keep is_after set, and getAfterPhoto then returns just one of them.
     */
    @Query("update PropertyPhotoTable set is_after=1, is_before=0 where customer_id=:customerId and _id=:photoId")
    void markAfter(int customerId, int photoId);

    /**
     * Mirror of markAfter: run clearBefore first to leave at most one before photo per customer.
     */
    @Query("update PropertyPhotoTable set is_after=0, is_before=1 where customer_id=:customerId and _id=:photoId")
    void markBefore(int customerId, int photoId);

    @Query("select * from PropertyPhotoTable where customer_id=:customerId")
    List<PropertyPhoto> getAllByCustomer(int customerId);

    /**
     * Returns null when no photo of that customer has the flag set.
     */
    @Query("select * from PropertyPhotoTable where customer_id=:customerId and is_after!=0")
    PropertyPhoto getAfterPhoto(int customerId);

    @Query("select * from PropertyPhotoTable where customer_id=:customerId and is_before!=0")
    PropertyPhoto getBeforePhoto(int customerId);

    /**
     * Room's Flowable emits the current list and emits again whenever PropertyPhotoTable changes,
     * so subscribers see flag and order updates.
     */
    @Query("select * from PropertyPhotoTable where customer_id=:customerId order by sort_order asc")
    io.reactivex.Flowable<List<PropertyPhoto>> observeByCustomer(int customerId);

    @Query("select * from PropertyPhotoTable where _id=:id")
    PropertyPhoto getPhotoById(int id);

    /**
     * Sets NULL rather than an empty string, so readers should test for NULL.
     */
    @Query("update PropertyPhotoTable set server_url=null where _id=:photoId")
    void clearServerUrl(int photoId);

    @Query("delete from PropertyPhotoTable where customer_id=:customerId")
    void deleteByCustomer(int customerId);

    /**
     * The list is expanded into the IN clause; an empty list returns an empty result.
     */
    @Query("select * from PropertyPhotoTable where _id in (:photosIds)")
    List<PropertyPhoto> getByIds(List<Integer> photosIds);

    @Query("select count(_id) from PropertyPhotoTable where customer_id=:customerId")
    int countByCustomer(int customerId);

    /**
     * Each photo is matched by its primary key; photos with no matching row are skipped.
     */
    @Update
    void updateAll(List<PropertyPhoto> photos);

    @Override
    @Delete
    void delete(BaseTable baseTable);

    @Override
    @Update
    void update(BaseTable baseTable);

    @Insert
    long insert(BaseTable baseTable);

    @Delete
    void deletePhoto(PropertyPhoto photo);

    @Update
    void updatePhoto(PropertyPhoto photo);

    /**
     * Overloads taking PropertyPhoto; Java selects them over the BaseTable versions when the
     * argument's static type is PropertyPhoto.
     */
    void update(PropertyPhoto values);

    void delete(PropertyPhoto values);

    long insert(PropertyPhoto values);
}
