/*
 * Runs CalendarService's sync action against a local calendar server started for each test, and
 * checks what arrives there and what stays in the local event table. setUp initialises the app
 * utilities, starts the server, stores the account and drops any cached client, so the service
 * builds a new client against this server. The first test saves a customer and a dated task, syncs
 * with the preference on, and reads the created calendar and event back from the server and
 * through GoogleCalendarClient. The second test turns the preference off and expects nothing sent
 * and the task kept.
 */
package org.peltaren.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.provider.CalendarEventProvider;
import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.model.CalendarEvent;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.util.Preferences;
import org.peltaren.core.util.cloud.GoogleCalendarClient;
import org.peltaren.stubs.cloud.CloudStoreServer;
import org.peltaren.util.cloud.GoogleClients;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job: a customer's task with a date is written by CalendarService to the customer's calendar
 * (created on first sync) in the calendar stand-in, through GoogleCalendarClient, and read back;
 * the synced local event is removed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalendarSyncTest {

    private CloudStoreServer store;

    @Before
    public void setUp() throws Exception {
        com.lordaria.utils.AndroidUtils.init(RuntimeEnvironment.getApplication(), false);
        store = CloudStoreServer.start();
        Preferences.setGoogleAccount("owner@local");
        // A screen of an earlier test in this JVM may have made the process-wide client (and its
        // shared credential) with no account or another store address: start as a new process.
        GoogleClients.forget();
    }

    @After
    public void tearDown() throws Exception {
        store.stop();
        // Dropping the client after the server stops keeps the next test from getting a client
        // still pointed at this server's address.
        GoogleClients.forget();
    }

    @Test
    public void datedTaskBecomesAnEventInTheCustomersCalendar() {
        Context context = RuntimeEnvironment.getApplication();
        CustomerProvider customers = new CustomerProvider(context);
        Customer2 customer = new Customer2();
        customer.setFirstName("Carl");
        customer.setLastName("Lane");
        // The returned id ties the task, and the calendar the sync creates, to this customer.
        int customerId = customers.saveCustomer(customer);

        Calendar start = Calendar.getInstance();
        // The start is fixed and the milliseconds are zeroed, so the times read back from the
        // server can be compared exactly in milliseconds.
        start.set(2026, Calendar.MARCH, 3, 9, 0, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        // A two-hour span, so the end read back must equal the start plus 7,200,000 ms.
        end.add(Calendar.HOUR_OF_DAY, 2);
        CalendarEvent task = new CalendarEvent();
        task.setCustomerId(customerId);
        task.setType(10);
        task.setTitle("Roof inspection");
        task.setDate(start);
        task.setDateEnd(end);
        CalendarEventProvider events = new CalendarEventProvider(context);
        events.insert(task);

        // With the preference on, the sync action does its work; the second test shows that with
        // it off nothing is sent.
        Preferences.setNeedSyncCalendar(true);
        CalendarService service = Robolectric.buildService(CalendarService.class).create().get();
        // Calling onHandleWork directly skips enqueueing the work; the checks after it expect the
        // sync to have finished when the call returns.
        service.onHandleWork(new Intent("action_sync_calendar"));

        // One calendar per customer, named after the customer.
        String calendarId = customers.getGoogleCalendarId(customerId);
        assertNotNull(calendarId);
        // Searches the server's calendars for the id stored on the customer; null after the loop
        // means the server never received it.
        Map.Entry<String, JsonObject> calendar = null;
        for (Map.Entry<String, JsonObject> c : store.calendars().entrySet()) {
            if (c.getKey().equals(calendarId)) calendar = c;
        }
        assertNotNull(calendar);
        // The calendar's summary is the customer's last name behind a fixed prefix.
        assertEquals("peltaRen Lane", calendar.getValue().get("summary").getAsString());

        // Exactly one event for the one dated task.
        assertEquals(1, store.events(calendar.getKey()).size());
        JsonObject event = store.events(calendar.getKey()).get(0);
        assertEquals("Roof inspection", event.get("summary").getAsString());
        assertEquals("2", event.get("colorId").getAsString());
        // The server holds RFC 3339 text, and the client library's DateTime parses it back to
        // epoch milliseconds for an exact match.
        assertEquals(start.getTimeInMillis(), new com.google.api.client.util.DateTime(
                event.getAsJsonObject("start").get("dateTime").getAsString()).getValue());
        assertEquals(end.getTimeInMillis(), new com.google.api.client.util.DateTime(
                event.getAsJsonObject("end").get("dateTime").getAsString()).getValue());

        // Read back through the client, and the synced local event is gone.
        assertNotNull(GoogleCalendarClient.getInstance().getCalendar(calendar.getKey()));
        // After a successful sync the task's local row is removed, so no summary left may belong
        // to this customer.
        for (org.peltaren.core.model.CalendarEvent2 left : events.getEventSummaries()) {
            assertTrue(left.getCustomerId() != customerId);
        }
    }

    @Test
    public void nothingIsSentWhenCalendarSyncIsOff() {
        Context context = RuntimeEnvironment.getApplication();
        CustomerProvider customers = new CustomerProvider(context);
        Customer2 customer = new Customer2();
        customer.setFirstName("Nora");
        int customerId = customers.saveCustomer(customer);
        CalendarEvent task = new CalendarEvent();
        task.setCustomerId(customerId);
        task.setType(10);
        task.setTitle("Call back");
        task.setDate(Calendar.getInstance());
        new CalendarEventProvider(context).insert(task);

        // With sync turned off, the same action must leave both the server and the local row
        // untouched.
        Preferences.setNeedSyncCalendar(false);
        Robolectric.buildService(CalendarService.class).create().get()
                .onHandleWork(new Intent("action_sync_calendar"));

        // No calendar was created, so nothing reached the server.
        assertTrue(store.calendars().isEmpty());
        int left = 0;
        for (org.peltaren.core.model.CalendarEvent2 e : new CalendarEventProvider(context).getEventSummaries()) {
            if (e.getCustomerId() == customerId) left++;
        }
        // The one task saved for this customer is still there.
        assertEquals(1, left);
    }
}
