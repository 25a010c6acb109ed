/*
 * Declares Room's data access for simulator photos, each tied to a customer and carrying drawing,
 * product, name, image path and server url columns. Annotated methods write single rows, and the
 * queries read, count, rename, repoint images or delete by customer, drawing, product or id.
 */
package org.peltaren.core.database.dao;
import org.peltaren.core.database.DatabaseConverters;
import java.util.Calendar;
import java.util.ArrayList;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.SimulatorPhoto;

@Dao
public interface SimulatorPhotoDao extends BaseDao {

    // Matches a customer's photos by name or by the formatted local date.
    String PHOTO_FILTER_QUERY = "customer_id=?1 AND (name like ?2 OR strftime('%Y-%m-%d %H:%M', datetime(date / 1000, 'unixepoch', 'localtime')) like ?2 )";

    // Sets missing customer and drawing ids to -1.
    String RESET_IDS_QUERY = "update SimulatorPhotoTable set customer_id=-1 where customer_id is NULL; " +
            "update SimulatorPhotoTable set drawing_id=-1 where drawing_id is NULL; ";

    @Insert()
    long insertPhotoAndGetId(SimulatorPhoto photo);

    @Update()
    void insertPhoto(SimulatorPhoto item);

    @Delete()
    void deletePhoto(SimulatorPhoto item);

    @Delete
    void deleteEntity(BaseTable entity);

    @Update
    void updateEntity(BaseTable entity);

    @Insert
    long insertEntity(BaseTable entity);

    /**
     * Both columns change in one statement, so a row never keeps its old server_url beside a new
     * image_path; an unknown id updates nothing.
     */
    @Query("update SimulatorPhotoTable set image_path=:imagePath, server_url=null where _id=:simulatorItemId")
    void updateImagePath(int simulatorItemId, String imagePath);


    @Query("update SimulatorPhotoTable set name=:name where _id=:simulatorPhotoId")
    void renamePhoto(int simulatorPhotoId, String name);

    /**
     * Returns 0 when nothing matches; productId is a long while customerId is an int.
     */
    @Query("select count(*) from SimulatorPhotoTable where customer_id=:customerId AND product_id=:productId ")
    int countByCustomerAndProduct(int customerId, long productId);

    /**
     * Room returns null when no row matches, and if several photos share that customer and drawing
     * only the first row SQLite returns is mapped.
     */
    @Query("select * from SimulatorPhotoTable where customer_id=:customerId AND drawing_id=:drawingId")
    SimulatorPhoto getPhotoByCustomerAndDrawing(int customerId, int drawingId);

    @Query("delete from SimulatorPhotoTable where customer_id=:customerId")
    void deleteByCustomer(int customerId);

    @Query("select * from SimulatorPhotoTable where customer_id=:customerId")
    List<SimulatorPhoto> getPhotosByCustomer(int customerId);

    @Query("select * from SimulatorPhotoTable where _id=:photoId")
    SimulatorPhoto getPhotoById(int photoId);

    /**
     * Room expands the list into one placeholder per id; ids with no row are simply missing from
     * the result, whose order is whatever SQLite returns.
     */
    @Query("select * from SimulatorPhotoTable where _id in (:photosIds)")
    List<SimulatorPhoto> getPhotosByIds(List<Integer> photosIds);

    void update(SimulatorPhoto item);

    void delete(SimulatorPhoto item);
}
