/*
 * Room DAO for SimulatorDrawingTable. Its two searches project _id, name, date and image_path into
 * Client objects and pick the sort order at run time from two boolean flags; the other methods
 * fetch, check or delete single drawings or all drawings of a customer.
 */
package org.peltaren.core.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import io.reactivex.Flowable;

import java.util.List;

import org.peltaren.core.model.Client;
import org.peltaren.core.model.SimulatorDrawing;

@Dao
public interface SimulatorDrawingDao {

    @Insert
    long insert(SimulatorDrawing values);

    @Update
    void update(SimulatorDrawing drawing);

    /**
     * Each CASE yields NULL unless its flag pair matches, leaving exactly one ORDER BY term that
     * actually sorts; e.g. isAscending false with isSortByDate true sorts by date descending.
     * Booleans are bound as 1 or 0.
     */
    @Query("select _id, name, date, image_path from SimulatorDrawingTable where name like :searchQuery order by " +
            "case when :isAscending==1 and :isSortByDate==1 then date end asc, " +
            "case when :isAscending==0 and :isSortByDate==1 then date end desc, " +
            "case when :isAscending==1 and :isSortByDate==0 then name end asc, " +
            "case when :isAscending==0 and :isSortByDate==0 then name end desc "
    )
    Flowable<List<Client>> searchDrawings(String searchQuery, boolean isAscending, boolean isSortByDate);


    @Query("select * from SimulatorDrawingTable where _id=:drawingId")
    SimulatorDrawing getById(int drawingId);

    @Query("select name from SimulatorDrawingTable where _id=:drawingId")
    String getNameById(int drawingId);

    /**
     * Uses exact equality rather than LIKE, so only a drawing with the identical name counts.
     */
    @Query("select count(_id)>0 from SimulatorDrawingTable where name==:drawingName")
    boolean existsByName(String drawingName);

    @Query("delete from SimulatorDrawingTable where _id=:drawingId")
    void deleteById(int drawingId);

    /**
     * Rows with a NULL customer_id never satisfy customer_id=:customerId, so they are left out of
     * this search.
     */
    @Query("select _id, name, date, image_path from SimulatorDrawingTable where customer_id=:customerId and name like :searchQuery order by " +
            "case when :isAscending==1 and :isSortByDate==1 then date end asc, " +
            "case when :isAscending==0 and :isSortByDate==1 then date end desc, " +
            "case when :isAscending==1 and :isSortByDate==0 then name end asc, " +
            "case when :isAscending==0 and :isSortByDate==0 then name end desc "
    )
    Flowable<List<Client>> searchDrawingsByCustomer(int customerId, String searchQuery, boolean isAscending, boolean isSortByDate);

    /**
     * Plain SQL string that sets NULL customer_id values to -1; it changes nothing until some
     * caller executes it.
     */
    String FIX_CUSTOMER_ID_SQL = "update SimulatorDrawingTable set customer_id=-1 where customer_id is NULL; ";

    @Query("delete from SimulatorDrawingTable where customer_id=:customerId")
    void deleteByCustomer(int customerId);
}
