/*
 * Reads and writes calendar events through recipientDao and acts as the RowDao for CalendarEvent.
 * Events can be read in summary form, deleted by id through runInBatches, flagged as Google-synced
 * when saved, and inserted with the generated id written back.
 */
package org.peltaren.core.database.provider;

import android.content.Context;

import java.util.List;

import org.peltaren.core.database.BaseRepository;
import org.peltaren.core.database.RowDao;
import org.peltaren.core.model.CalendarEvent;
import org.peltaren.core.model.CalendarEvent2;

public class CalendarEventProvider extends BaseRepository implements RowDao<CalendarEvent> {
    public CalendarEventProvider(Context context) {
        super(context);
    }

    public List<CalendarEvent2> getEventSummaries() {
        return database.recipientDao().findUnsyncedCalendarEvents();
    }

    public void deleteEvents(List<Long> eventIds) {
        runInBatches(eventIds, newList -> deleteEventsBatch(newList));
    }

    private void deleteEventsBatch(List<Long> newList) throws Exception {
        this.database.recipientDao().deleteByIds(newList);
    }

    public void saveEvents(List<CalendarEvent> events) {
        // Every event is flagged as synced before the bulk update so the flag is stored in the
        // same write; the caller's objects are changed as well.
        for (CalendarEvent event : events) event.setGoogleSynced(true);
        database.recipientDao().updateEvents(events);
        notifyChange(eventCache.getBaseUri());
    }

    @Override
    public List<CalendarEvent> findAllById(int customerId) {
        return database.recipientDao().findEventsByCustomerId(customerId);
    }

    @Override
    public int insert(CalendarEvent entity) {
        entity.setId(normalizeLongId(entity.getId()));
        long id = database.recipientDao().insertEventAndGetId(entity);
        // The generated id is narrowed to int by this cast, so a value above Integer.MAX_VALUE
        // would wrap.
        entity.setId((int) id);
        return (int) entity.getId();
    }
}
