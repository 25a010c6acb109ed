package org.peltaren.core.util.cloud;

import nullability.Nullable;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.lordaria.utils.j_2;
import com.lordaria.utils.p_2;
import com.lordaria.utils.u_2;
import com.lordaria.utils.v_2;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.calendar.Calendar;

import java.util.List;

import calendarmodel.CloudCalendarEntry;
import calendarmodel.CloudEvent;

import org.peltaren.core.R;

/**
 * Process-wide singleton wrapping the Calendar API; service stays null until an account name is
 * set.
 */
public class GoogleCalendarClient extends AbstractCloudAuth {
    private static GoogleCalendarClient instance;

    private Calendar service;

    private GoogleCalendarClient() {
        if (service == null && credential != null) {
            buildService();
        }
    }

    /**
     * Retries building the service on every call while it is still null, so an account picked
     * after creation is picked up here too.
     */
    public static GoogleCalendarClient getInstance() {
        if (instance == null) {
            instance = new GoogleCalendarClient();
        } else if (instance.service == null && credential != null) {
            instance.buildService();
        }
        return instance;
    }

    /**
     * Recovery is only launched through a resumed fragment; with only an activity attached, or a
     * paused fragment, the request is dropped.
     */
    private void startRecoveryIntent(Intent intent) {
        if (fragment != null && fragment.isResumed()) {
            try {
                fragment.startActivityForResult(intent, REQUEST_CALENDAR_RECOVER);
            } catch (Throwable e) {
                if (e instanceof ActivityNotFoundException) {
                    u_2.f(R.string.activity_not_found);
                }
            }
        }
    }

    @Override
    protected void buildService() {
        // An empty account name yields a null service, which every API method treats as "not
        // ready".
        if (!TextUtils.isEmpty(credential.h())) {
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            service = new Calendar.Builder(
                    transport, jsonFactory, credential)
                    .setApplicationName(p_2.s(R.string.app_name))
                    .build();
        } else {
            service = null;
        }
    }

    /**
     * Returns true only when the API hands back a non-null event. An auth error that needs user
     * consent starts the recovery screen and returns false.
     */
    public boolean insertEvent(String calendarId, CloudEvent event) {
        if (service == null || TextUtils.isEmpty(calendarId) || service.f() == null) {
            return false;
        }
        try {
            event = service.f().d(calendarId, event).execute();
            if (event != null) {
                return true;
            }
        } catch (UserRecoverableAuthIOException e) {
            startRecoveryIntent(e.getIntent());
        } catch (Exception e) {
            j_2.B(e);
        }
        return false;
    }

    /**
     * Stops at the first failure unless v_2.z() and an account are both present, in which case it
     * keeps going. The result reflects only the last attempted event; an empty list returns false.
     */
    public boolean insertEvents(String calendarId, List<CloudEvent> events) {
        boolean result = false;
        for(CloudEvent item: events) {
            result = insertEvent(calendarId, item);
            if (!result) {
                if (v_2.z() && hasAccountName()) {
                    continue;
                }
                break;
            }
        }

        return result;
    }

    /**
     * Returns null when the service is not built. After a failed request it returns the local
     * unsaved entry holding only the name, not null.
     */
    @Nullable
    public CloudCalendarEntry createCalendar(String value) {
        CloudCalendarEntry entry = new CloudCalendarEntry();
        entry.setName(value);
        if (service != null) {
            try {
                entry = service.c().d(entry).execute();
            } catch (UserRecoverableAuthIOException e) {
                startRecoveryIntent(e.getIntent());
            } catch (Exception e) {
                j_2.B(e);
            }
        } else {
            entry = null;
        }
        return entry;
    }

    public CloudCalendarEntry getCalendar(String calendarId) {
        if (service != null) {
            try {
                return service.c().c(calendarId).execute();
            } catch (UserRecoverableAuthIOException e) {
                startRecoveryIntent(e.getIntent());
            } catch (Exception e) {
                j_2.B(e);
            }
        }
        return null;
    }

    public boolean isServiceReady() {
        return service != null;
    }

    /**
     * Fetches the calendar first so the update sends its current fields with only the name
     * changed; false if the fetch or update fails.
     */
    public boolean renameCalendar(String calendarId, String calendarName) {
        final CloudCalendarEntry cal = getCalendar(calendarId);
        boolean result = false;
        if (cal != null && service != null) {
            cal.setName(calendarName);
            try {
                service.c().f(calendarId, cal).execute();
                result = true;
            } catch (UserRecoverableAuthIOException e) {
                startRecoveryIntent(e.getIntent());
            } catch (Exception e) {
                j_2.B(e);
            }
        }
        return result;
    }

}
