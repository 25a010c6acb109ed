/*
 * Copies locally stored calendar events to Google Calendar, one cloud calendar per customer, and
 * removes local events once their batch is accepted. startSync enqueues an intent carrying the
 * sync action, and onHandleWork reads the event summaries. For the first event of each customer it
 * calls pushEvent to create or rename that customer's calendar. Each event is converted by
 * buildCalendarEvent, with mapEventType choosing its color id, and collected in three maps keyed
 * by customer id. A second pass sends each customer's events in one insertEvents call and deletes
 * the matching local rows only when that call reports success.
 */
package org.peltaren.core.service

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.google.api.services.calendar.model.Calendar as CloudCalendar
import com.google.api.services.calendar.model.Event as CloudEvent
import com.google.api.services.calendar.model.EventDateTime as CloudEventDateTime
import com.google.api.client.util.DateTime
import java.util.Calendar
import kotlin.jvm.JvmStatic
import org.peltaren.core.database.provider.CalendarEventProvider
import org.peltaren.core.database.provider.CustomerProvider
import org.peltaren.core.model.CalendarEvent2 as CalendarEvent
import org.peltaren.core.util.Preferences
import org.peltaren.core.util.cloud.GoogleCalendarClient

/**
 * Work runs only for ACTION_SYNC_CALENDAR and only when Preferences.isNeedSyncCalendar() is true.
 */
class CalendarService : JobIntentService() {
    override fun onHandleWork(intent: Intent) {
        // With any other action, or with the preference off, the work ends without creating either
        // provider.
        if (intent.getAction() == ACTION_SYNC_CALENDAR
            && Preferences.isNeedSyncCalendar()
        ) {
            val eventProvider: CalendarEventProvider = CalendarEventProvider(this)
            val customersProvider: CustomerProvider = CustomerProvider(this)
            val events: List<CalendarEvent> = eventProvider.getEventSummaries()
            // Per customer: the calendar id, the events to insert and the local ids to delete once synced
            val customerIdsMap: HashMap<Int?, String> = HashMap<Int?, String>()
            val calendarEventsMap: HashMap<Int?, ArrayList<CloudEvent>> =
                HashMap<Int?, ArrayList<CloudEvent>>()
            val calendarEventIdsMap: HashMap<Int?, ArrayList<Long>> =
                HashMap<Int?, ArrayList<Long>>()
            for (calendarEvent in events) {
                val customerId: Int? = calendarEvent.getCustomerId()
                // An empty id means no event of this customer has been handled yet in this run, or
                // its calendar could not be resolved.
                val branchId: String = customerIdsMap[customerId] ?: ""
                if (branchId.isEmpty()) {
                    pushEvent(customersProvider, calendarEvent)
                    // Stores the id pushEvent left on the event; if creation returned nothing and
                    // the event had no id, an empty string is stored and the customer's next event
                    // calls pushEvent again.
                    customerIdsMap.put(customerId, calendarEvent.getGoogleCalendarId() ?: "")
                } else {
                    // Later events of a customer reuse the resolved id, so the calendar is looked
                    // up, created or renamed once per customer per run.
                    calendarEvent.setGoogleCalendarId(branchId)
                }
                var calendarEventList: ArrayList<CloudEvent>? = calendarEventsMap[customerId]
                if (calendarEventList == null) {
                    calendarEventList = ArrayList<CloudEvent>()
                }
                calendarEventList.add(buildCalendarEvent(calendarEvent))
                calendarEventsMap.put(customerId, calendarEventList)
                var calendarEventsIds: ArrayList<Long>? = calendarEventIdsMap[customerId]
                if (calendarEventsIds == null) {
                    calendarEventsIds = ArrayList<Long>()
                }
                // Local ids are gathered in step with the cloud events, so the delete below
                // removes exactly the rows sent in that batch.
                calendarEventsIds.add(calendarEvent.getLocalId())
                calendarEventIdsMap.put(customerId, calendarEventsIds)
            }
            for (customerId in customerIdsMap.keys) {
                val branchId: String? = customerIdsMap[customerId]
                if (branchId != null) {
                    val customersEvents: ArrayList<CloudEvent>? = calendarEventsMap[customerId]
                    if (customersEvents != null) {
                        val synced: Boolean = GoogleCalendarClient.getInstance().insertEvents(branchId, customersEvents)
                        val eventsToDelete: ArrayList<Long>? = calendarEventIdsMap[customerId]
                        // When insertion fails the local rows stay, so those events are read and
                        // sent again on the next sync.
                        if (eventsToDelete != null && synced) {
                            eventProvider.deleteEvents(eventsToDelete)
                        }
                    }
                }
            }
            eventProvider.close()
            customersProvider.close()
        }
    }

    /**
     * Converts one local event: the summary comes from the description, and start and end are sent
     * as timestamps built from their Calendar millis.
     */
    private fun buildCalendarEvent(originalEvent: CalendarEvent): CloudEvent {
        val calendarEvent: CloudEvent = CloudEvent()
        calendarEvent.setSummary(originalEvent.getDescription())
        val start: Calendar? = originalEvent.getStartCalendar()
        val end: Calendar? = originalEvent.getEndCalendar()
        val eventDateTime: CloudEventDateTime = CloudEventDateTime()
        if (start != null) {
            eventDateTime.setDateTime(DateTime(start.getTimeInMillis()))
            calendarEvent.setStart(eventDateTime)
        }
        if (end != null) {
            val endDate: CloudEventDateTime = CloudEventDateTime()
            endDate.setDateTime(DateTime(end.getTimeInMillis()))
            calendarEvent.setEnd(endDate)
        } else {
            // Without an end the start value is reused, e.g. a start of 10:00 and no end gives an
            // event starting and ending at 10:00.
            calendarEvent.setEnd(eventDateTime)
        }
        calendarEvent.setColorId(mapEventType(originalEvent.getEventType()).toString())
        return calendarEvent
    }

    private fun pushEvent(customersProvider: CustomerProvider, event: CalendarEvent) {
        // Calendar names are "peltaRen " plus the event title, e.g. title "Smith" gives "peltaRen
        // Smith"; a title change triggers a rename.
        val calendarName: String = "peltaRen " + event.getTitle()
        val branchId: String? = event.getGoogleCalendarId()
        // Without a stored id a new calendar is created and its id is written to both the event
        // and the customer record, so later syncs take the rename branch instead.
        if (branchId.isNullOrBlank()) {
            val calendar: CloudCalendar? = GoogleCalendarClient.getInstance().createCalendar(calendarName)
            if (calendar != null) {
                event.setGoogleCalendarId(calendar.getId())
                customersProvider.setGoogleCalendarId(event.getCustomerId(), calendar.getId())
            }
        } else if (GoogleCalendarClient.getInstance().getCalendar(event.getGoogleCalendarId()).getSummary() != calendarName) {
            GoogleCalendarClient.getInstance().renameCalendar(event.getGoogleCalendarId(), calendarName)
        }
    }

    // Maps the event type to the color id of the synced event
    private fun mapEventType(eventType: Int): Int {
        // Type 10 gives color id "2", while any type other than 0 and 10, e.g. 5, gives 0.
        return when (eventType) {
            0 -> 1
            10 -> 2
            else -> 0
        }
    }

    companion object {
        /**
         * The same job id is passed on every enqueue for this service class.
         */
        private const val JOB_ID: Int = 2341
        private const val ACTION_SYNC_CALENDAR: String = "action_sync_calendar"

        /**
         * Static for Java callers; the work runs later on the JobIntentService worker, not on the
         * caller's thread.
         */
        @JvmStatic
        fun startSync(context: Context) {
            val intent = Intent(context, CalendarService::class.java)
            intent.setAction(ACTION_SYNC_CALENDAR)
            JobIntentService.enqueueWork(context, CalendarService::class.java, JOB_ID, intent)
        }
    }
}
