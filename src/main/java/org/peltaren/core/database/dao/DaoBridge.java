/*
 * Static helpers that cast a BaseTable to CalendarEvent and pass it to the matching EventDao
 * method. A value of any other runtime type throws ClassCastException before the DAO is called.
 */
package org.peltaren.core.database.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.CalendarEvent;

// Forwards the generic BaseDao operations to the typed EventDao methods.
public final class DaoBridge {
    @Delete
    public static void delete(final EventDao dao, final BaseTable values) {
        dao.deleteEvent((CalendarEvent) values);
    }

    @Insert
    public static long insert(final EventDao dao, final BaseTable values) {
        // Returns whatever id insertEventAndGetId reports for the inserted event.
        return dao.insertEventAndGetId((CalendarEvent) values);
    }

    @Update
    public static void update(final EventDao dao, final BaseTable values) {
        dao.updateEvent((CalendarEvent) values);
    }
}
