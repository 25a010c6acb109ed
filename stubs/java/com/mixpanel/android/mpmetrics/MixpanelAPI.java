// Stand-in for the Mixpanel analytics tracker (com.mixpanel.android:mixpanel-android), whose
// service can't be reached here: one tracker per project token that keeps what it is given in
// memory (events with their properties, timers, the identified user and profile) and sends
// nothing. Only the members the app calls are here.
package com.mixpanel.android.mpmetrics;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MixpanelAPI {
    private static final Map<String, MixpanelAPI> INSTANCES = new HashMap<>();

    /** The events tracked, each with its properties, in order. */
    public final List<JSONObject> events = new ArrayList<>();
    private final Map<String, Long> timers = new HashMap<>();
    private final JSONObject superProperties = new JSONObject();
    private final People people = new People();
    private String distinctId;

    /**
     * The context is ignored and each tracker lives only in memory, keyed by token, whereas the
     * real tracker persists its state on the device through the context.
     */
    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        if (token == null) {
            return null;
        }
        MixpanelAPI api = INSTANCES.get(token);
        if (api == null) {
            api = new MixpanelAPI();
            INSTANCES.put(token, api);
        }
        return api;
    }

    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventName);
            JSONObject props = new JSONObject();
            copy(superProperties, props);
            if (properties != null) copy(properties, props);
            if (distinctId != null) props.put("distinct_id", distinctId);
            Long started = timers.remove(eventName);
            if (started != null) props.put("$duration", (System.currentTimeMillis() - started) / 1000.0);
            event.put("properties", props);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        events.add(event);
    }

    public synchronized void timeEvent(String eventName) {
        timers.put(eventName, System.currentTimeMillis());
    }

    public synchronized void clearTimedEvent(String eventName) {
        timers.remove(eventName);
    }

    public synchronized void identify(String id) {
        distinctId = id;
    }

    public synchronized void registerSuperProperties(JSONObject properties) {
        copy(properties, superProperties);
    }

    /**
     * The real reset also assigns a new anonymous distinct id; this one leaves none, so later
     * events carry no distinct_id.
     */
    public synchronized void reset() {
        distinctId = null;
        timers.clear();
        Iterator<String> keys = superProperties.keys();
        while (keys.hasNext()) {
            keys.next();
            keys.remove();
        }
        people.identify(null);
    }

    /** Nothing is queued for sending. */
    public void flush() {
    }

    public People getPeople() {
        return people;
    }

    private static void copy(JSONObject from, JSONObject to) {
        if (from == null) return;
        Iterator<String> keys = from.keys();
        try {
            while (keys.hasNext()) {
                String key = keys.next();
                to.put(key, from.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The profile of the identified user. */
    public static class People {
        public final JSONObject profile = new JSONObject();
        public final List<Double> charges = new ArrayList<>();
        private String id;

        public synchronized void identify(String distinctId) {
            id = distinctId;
        }

        public People withIdentity(String distinctId) {
            identify(distinctId);
            return this;
        }

        public synchronized void set(JSONObject properties) {
            copy(properties, profile);
        }

        public synchronized void set(String property, Object value) {
            try {
                profile.put(property, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        /**
         * The properties are ignored and only the amount is kept, whereas the real tracker records
         * each charge with its properties among the profile's transactions.
         */
        public synchronized void trackCharge(double amount, JSONObject properties) {
            charges.add(amount);
        }
    }
}
