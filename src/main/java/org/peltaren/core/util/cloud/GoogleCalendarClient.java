/*
 * Wraps the Google Calendar API client in a lazily created singleton that inherits the shared
 * credential and account flow from AbstractCloudAuth. buildService creates the Calendar service
 * only while an account name is selected and sets it to null otherwise. Each request method checks
 * service first and returns false or null when it is missing. Requests run synchronously through
 * execute(). A user-resolvable auth error is turned into a recovery intent started from the
 * attached fragment; any other exception is logged and reported as failure.
 */
package org.peltaren.core.util.cloud;

import androidx.annotation.Nullable;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.Toasts;
import com.lordaria.utils.AndroidUtils;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.calendar.Calendar;

import java.util.List;

import com.google.api.services.calendar.model.Event;

import org.peltaren.core.R;
import org.peltaren.util.cloud.CloudStoreHosts;

public class GoogleCalendarClient extends AbstractCloudAuth {
    private static GoogleCalendarClient instance;

    /**
     * Has no initializer because the superclass constructor may already have set it through
     * buildService; an initializer would run afterwards and reset it to null.
     */
    private Calendar service;

    private GoogleCalendarClient() {
        // Builds only if the account restore in the superclass constructor did not already produce
        // a service.
        if (service == null && credential != null) {
            buildService();
        }
    }

    public static GoogleCalendarClient getInstance() {
        if (instance == null) {
            instance = new GoogleCalendarClient();
        } else if (instance.service == null && credential != null) {
            instance.buildService();
        }
        return instance;
    }

    private void startRecoveryIntent(Intent intent) {
        // Recovery needs a resumed fragment; without one the intent is dropped and the calling
        // method simply reports failure. The result returns with REQUEST_CALENDAR_RECOVER.
        if (fragment != null && fragment.isResumed()) {
            try {
                fragment.startActivityForResult(intent, REQUEST_CALENDAR_RECOVER);
            } catch (Throwable e) {
                // Only a missing target activity shows a toast; any other throwable is swallowed.
                if (e instanceof ActivityNotFoundException) {
                    Toasts.show(R.string.activity_not_found);
                }
            }
        }
    }

    @Override
    protected void buildService() {
        // An empty or missing account name leaves service null, which isServiceReady and every
        // request method check.
        if (!TextUtils.isEmpty(credential.getSelectedAccountName())) {
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            service = new Calendar.Builder(
                    transport, jsonFactory, credential)
                    .setApplicationName(DisplayUtils.getString(R.string.app_name))
                    .setRootUrl(CloudStoreHosts.googleRootUrl(Calendar.DEFAULT_ROOT_URL))
                    .build();
        } else {
            service = null;
        }
    }

    public boolean insertEvent(String calendarId, Event event) {
        if (service == null || TextUtils.isEmpty(calendarId) || service.events() == null) {
            return false;
        }
        try {
            // execute() sends the request on the calling thread; success means the server returned
            // a non-null event.
            event = service.events().insert(calendarId, event).execute();
            if (event != null) {
                return true;
            }
        } catch (UserRecoverableAuthIOException e) {
            startRecoveryIntent(e.getIntent());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return false;
    }

    /**
     * Stops at the first failure unless AndroidUtils.isOnline() and an account are both present, in which case it
     * keeps going. The result reflects only the last attempted event; an empty list returns false.
     */
    public boolean insertEvents(String calendarId, List<Event> events) {
        // Example: given three events where the first fails while online with an account, the loop
        // goes on, and if the third succeeds the method returns true even though the first was
        // never inserted.
        boolean result = false;
        for(Event item: events) {
            result = insertEvent(calendarId, item);
            if (!result) {
                if (AndroidUtils.isOnline() && hasAccountName()) {
                    continue;
                }
                break;
            }
        }

        return result;
    }

    @Nullable
    public com.google.api.services.calendar.model.Calendar createCalendar(String value) {
        com.google.api.services.calendar.model.Calendar entry = new com.google.api.services.calendar.model.Calendar();
        entry.setSummary(value);
        if (service != null) {
            try {
                // If this throws, entry keeps the local object with only the summary set, so the
                // method returns that object rather than null.
                entry = service.calendars().insert(entry).execute();
            } catch (UserRecoverableAuthIOException e) {
                startRecoveryIntent(e.getIntent());
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        } else {
            entry = null;
        }
        return entry;
    }

    public com.google.api.services.calendar.model.Calendar getCalendar(String calendarId) {
        if (service != null) {
            try {
                return service.calendars().get(calendarId).execute();
            } catch (UserRecoverableAuthIOException e) {
                startRecoveryIntent(e.getIntent());
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        return null;
    }

    public boolean isServiceReady() {
        return service != null;
    }

    public boolean renameCalendar(String calendarId, String calendarName) {
        // Renaming takes two requests: the fetched calendar becomes the body of the update, with
        // only its summary changed.
        final com.google.api.services.calendar.model.Calendar cal = getCalendar(calendarId);
        boolean result = false;
        if (cal != null && service != null) {
            cal.setSummary(calendarName);
            try {
                service.calendars().update(calendarId, cal).execute();
                // True only when update() returns without throwing; its response is not inspected.
                result = true;
            } catch (UserRecoverableAuthIOException e) {
                startRecoveryIntent(e.getIntent());
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        return result;
    }

    /**
     * This method and isCalendarReady are plain aliases of hasAccountName and isServiceReady.
     */
    public boolean hasAccount() {
        return hasAccountName();
    }

    public boolean isCalendarReady() {
        return isServiceReady();
    }
}
