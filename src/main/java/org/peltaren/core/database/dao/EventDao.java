/*
 * Declares the Room data-access interface for EventTable. It offers entity-level insert, update
 * and delete for CalendarEvent, lookups by id, by customer and by type plus target, and bulk
 * deletes. A sync pair works together: findUnsyncedCalendarEvents returns joined CalendarEvent2
 * rows still waiting for sync, and markEventsSynced flags the ids it is given so those rows stop
 * matching that query.
 */
package org.peltaren.core.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.CalendarEvent;
import org.peltaren.core.model.CalendarEvent2;

@Dao
public interface EventDao extends BaseDao {

    @Delete
    void deleteValues(BaseTable values);

    @Insert
    long insertValuesAndGetId(BaseTable values);

    @Update
    void updateValues(BaseTable values);

    @Delete
    void deleteEvent(CalendarEvent values);

    @Insert
    long insertEventAndGetId(CalendarEvent values);

    @Update
    void updateEvent(CalendarEvent values);

    @Update
    void updateEvents(List<CalendarEvent> values);

    @Query( value = "select * from EventTable where type=:eventType AND target_id=:targetId")
    CalendarEvent findEventByTypeAndTarget(int eventType, long targetId);

    @Query( value = "select * from EventTable where _id=:eventId")
    CalendarEvent findEventById(long eventId);

    @Query( value = "select * from EventTable where customer_id=:customerId ")
    List<CalendarEvent> findEventsByCustomerId(int customerId);

    /**
     * The inner join drops any event whose customer_id has no CustomerTable row. Only rows with
     * type 10 and google_synced NULL or 0 qualify, and customer_id -1 is excluded explicitly.
     */
    @Query( value = "SELECT EventTable.*," +
            "       CustomerTable.google_calendar_id," +
            "       CustomerTable.first_name," +
            "       CustomerTable.last_name," +
            "       CustomerTable.email from EventTable INNER JOIN CustomerTable on EventTable.customer_id==CustomerTable._id where customer_id!=-1 and type=10 AND (google_synced is NULL or google_synced=0)")
    List<CalendarEvent2> findUnsyncedCalendarEvents();

    /**
     * Setting google_synced to 1 takes these rows out of findUnsyncedCalendarEvents, which admits
     * only NULL or 0 in that column.
     */
    @Query( value = "update EventTable set google_synced=1 where _id in (:eventIds)")
    void markEventsSynced(List<Long> eventIds);

    @Query( value = "delete from EventTable where customer_id=:customerId")
    void deleteByCustomerId(int customerId);

    @Query( value = "delete from EventTable where type=:eventType AND target_id=:targetId")
    void deleteByTypeAndTarget(int eventType, long targetId);

    /**
     * Only the customer's type 0 rows whose date_end is empty, NULL or 0 change. For example, with
     * three such rows where one already holds an end date, two are updated.
     */
    @Query( value = "update EventTable set date_end=:dateEnd where customer_id =:customerId AND type=0 AND (date_end='' OR date_end IS NULL OR date_end=0 )")
    void setDateEndForCustomer(int customerId, String dateEnd);

    /**
     * Removes all listed ids in one statement. Ids that have no row are skipped silently.
     */
    @Query("delete from EventTable where _id in (:ids)")
    void deleteByIds(List<Long> ids);
}
