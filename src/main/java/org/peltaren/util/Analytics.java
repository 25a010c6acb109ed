/*
 * Builds each analytics event's properties in one place and hands them to a tracker, behind many
 * alias methods that all end in send or start. Properties are put in a fixed order: category,
 * label, current screen, tracking id, then the caller's params. A param with one of those names
 * therefore replaces the earlier value. The enabled flag is set once at construction and checked
 * before any event, timer start, user, flush or reset call reaches the tracker. A timed event's
 * end call has to use the same event name its start call did.
 */
package org.peltaren.util;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.peltaren.core.model.User;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's usage analytics. Every call becomes one named event with its screen or category, its
 * label and its parameters as properties, sent to the tracker ({@link MixpanelTracker}); timed
 * events are started with the tracker's timer and sent when they end, so they carry their length.
 * Nothing is sent while tracking is off.
 */
public class Analytics {
    private static final String TAG = "Analytics";

    static final String KEY_CATEGORY = "Category";
    static final String KEY_LABEL = "Label";
    static final String KEY_VALUE = "Value";
    static final String KEY_SOURCE = "Source";
    static final String KEY_SCREEN = "Screen";
    static final String EVENT_SCREEN_VIEW = "Screen View";
    static final String EVENT_SESSION = "Session";

    /**
     * One instance for the whole process. It is null until setInstance is called, and getInstance
     * never creates one.
     */
    private static Analytics instance;

    private final MixpanelTracker tracker;
    private final String trackingId;
    /**
     * Final, so tracking can't be switched on or off later; that takes a new instance.
     */
    private final boolean enabled;
    /**
     * The last screen given to trackScreen or setScreenName. It is added as the Screen property
     * only to events that have no category.
     */
    private String screenName;

    /**
     * @param token        the tracker's project token
     * @param alliedToken  the token of the allied project
     * @param trackingId   the secondary tracking id, sent with every event
     * @param enabled      whether events are sent at all
     */
    public Analytics(Context context, String token, String alliedToken, String trackingId, boolean enabled) {
        // Built even when tracking is off; only the calls made on it are skipped.
        this.tracker = new MixpanelTracker(context, token, alliedToken);
        this.trackingId = trackingId;
        this.enabled = enabled;
        if (enabled) {
            // Starts the session timer at construction, so endSession measures from the moment
            // this object was made.
            tracker.startTimer(EVENT_SESSION);
        }
    }

    public static void setInstance(Analytics analytics) {
        instance = analytics;
    }

    public static Analytics getInstance() {
        return instance;
    }

    // --- parameters ---

    /** Event parameters by name, in the order they are put. */
    public static class Params {
        /**
         * A LinkedHashMap keeps put order. Putting a key again replaces its value but keeps its
         * first position.
         */
        final Map<String, Object> values = new LinkedHashMap<>();

        public Params put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Params add(String key, Object value) {
            return put(key, value);
        }
    }

    /** Event parameters, chained. */
    public static class AnalyticsParams extends Params {
        /**
         * Overrides with a narrower return type, so a chain started on AnalyticsParams keeps that
         * type.
         */
        @Override
        public AnalyticsParams put(String key, Object value) {
            super.put(key, value);
            return this;
        }

        @Override
        public AnalyticsParams add(String key, Object value) {
            return put(key, value);
        }
    }

    // --- the one path every call takes ---

    private JSONObject properties(String category, CharSequence label, Params params) {
        JSONObject props = new JSONObject();
        try {
            // Order matters here: a later put with the same key overwrites an earlier one, so
            // params can replace Category, Label, Screen or the tracking id.
            if (category != null) props.put(KEY_CATEGORY, category);
            if (label != null) props.put(KEY_LABEL, label.toString());
            // Example: after trackScreen("Home"), logEvent("Tap", params) carries Screen=Home, but
            // logEvent("Tap", "Menu") carries Category=Menu and no Screen.
            if (screenName != null && category == null) props.put(KEY_SCREEN, screenName);
            if (trackingId != null) props.put("Tracking Id", trackingId);
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.values.entrySet()) {
                    // A null value becomes JSONObject.NULL, because org.json's put with a null
                    // value removes the key instead of storing it.
                    props.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
                }
            }
        } catch (JSONException e) {
            Log.w(TAG, "property dropped", e);
        }
        return props;
    }

    private void send(String event, String category, CharSequence label, Params params) {
        // A null event name is dropped too, before any properties are built.
        if (!enabled || event == null) return;
        tracker.trackEvent(event, properties(category, label, params));
    }

    private void start(String event) {
        if (!enabled || event == null) return;
        tracker.startTimer(event);
    }

    private static Params one(String key, Object value) {
        return new Params().put(key, value);
    }

    // --- events ---

    public void logEvent(String event, String category) { send(event, category, null, null); }

    /**
     * Each overload in this group is a thin alias of send. They differ only in which of category,
     * label and params they fill, and whatever they leave out is sent as absent.
     */
    public void logEvent(String event, String category, CharSequence label) { send(event, category, label, null); }

    public void logEvent(String event, Params params) { send(event, null, null, params); }

    public void logEvent(String event, String category, Params params) { send(event, category, null, params); }

    public void trackEvent(String event, String category) { send(event, category, null, null); }

    public void trackEvent(String event, String category, CharSequence label) { send(event, category, label, null); }

    public void trackEvent(String event, Params params) { send(event, null, null, params); }

    public void trackEvent(String event, String category, Params params) { send(event, category, null, params); }

    public void sendEvent(String event, String category) { send(event, category, null, null); }

    public void sendEvent(String event, String category, CharSequence label) { send(event, category, label, null); }

    public void logEventWithLabel(String event, String category, CharSequence label) { send(event, category, label, null); }

    public void trackEventWithLabel(String event, String category, CharSequence label) { send(event, category, label, null); }

    public void sendEventWithLabel(String event, String category, CharSequence label) { send(event, category, label, null); }

    /**
     * Passes the screen as the category, so it shows up under Category and the stored screen name
     * is not added.
     */
    public void logEventWithScreen(String event, String screen, CharSequence label) { send(event, screen, label, null); }

    public void logItemEvent(String event, String screen, CharSequence label) { send(event, screen, label, null); }

    public void trackSourceEvent(String event, String screen, String source) {
        send(event, screen, null, one(KEY_SOURCE, source));
    }

    public void trackEventWithValue(String event, String category, CharSequence label) { send(event, category, label, null); }

    public void trackEventWithValue(String event, String category, CharSequence label, long value) {
        // Boxes the long and sends it under Value, next to the label.
        send(event, category, label, one(KEY_VALUE, value));
    }

    public void logEventWithParams(String event, Params params) { send(event, null, null, params); }

    public void logEventWithParams(String event, String category, Params params) { send(event, category, null, params); }

    public void trackEventWithParams(String event, Params params) { send(event, null, null, params); }

    public void trackEventWithParams(String event, String category, Params params) { send(event, category, null, params); }

    public void logEventWithCategory(String event, String category, Params params) { send(event, category, null, params); }

    public void logCustomEvent(String event, String category, Params params) { send(event, category, null, params); }

    public void trackSearch(String event, String category, Params params) { send(event, category, null, params); }

    // --- actions and clicks on a screen ---

    public void logAction(String action, String screen) { send(action, screen, null, null); }

    /**
     * The action or button name becomes the event name and the screen becomes its category.
     */
    public void sendAction(String action, String screen) { send(action, screen, null, null); }

    public void trackAction(String action, String screen) { send(action, screen, null, null); }

    public void trackActionWithValue(String action, String screen, CharSequence value) { send(action, screen, value, null); }

    public void logClick(String button, String screen) { send(button, screen, null, null); }

    public void trackClick(String button, String screen) { send(button, screen, null, null); }

    public void trackClick(String button, String screen, CharSequence label) { send(button, screen, label, null); }

    // --- screens ---

    public void setScreenName(String screen) {
        // Records the screen for later category-less events without sending a Screen View.
        screenName = screen;
    }

    public void logScreen(String screen) { trackScreen(screen); }

    public void sendScreen(String screen) { trackScreen(screen); }

    public void trackScreen(String screen) {
        // Stored before sending, so this event and later category-less events carry the same
        // screen.
        screenName = screen;
        send(EVENT_SCREEN_VIEW, null, null, one(KEY_SCREEN, screen));
    }

    // --- timed events: started here, sent (with their length) when they end ---

    public void startEvent(String event, Params params) { start(event); }

    /**
     * Pairs with startEvent by name, so it has to pass the same event string the start call did.
     */
    public void endEvent(String event, Params params) { send(event, null, null, params); }

    public void startTimedEvent(String event, String screen) { start(event); }

    public void endTimedEvent(String event, String screen) { send(event, screen, null, null); }

    public void startViewEvent(String view, CharSequence mode) { start(view); }

    /**
     * Sends the mode as the label. No category is set, so the stored screen name is added.
     */
    public void endViewEvent(String view, CharSequence mode) { send(view, null, mode, null); }

    public void logStart(String state, String screen) { start(state); }

    public void logEnd(String state, String screen) { send(state, screen, null, null); }

    public void logOpen(String name, String screen) { start(name); }

    public void logClose(String name, String screen) { send(name, screen, null, null); }

    public void logOrientationStart(String orientation, String screen) { start(orientation); }

    public void logOrientationEnd(String orientation, String screen) { send(orientation, screen, null, null); }

    public void trackOrientationOn(String orientation, String screen) { start(orientation); }

    public void trackOrientationOff(String orientation, String screen) { send(orientation, screen, null, null); }

    public void trackCurrentState(String state, String screen) { start(state); }

    public void trackPreviousState(String state, String screen) { send(state, screen, null, null); }

    // --- the user and the session ---

    public void setUser(User user) {
        // Needs tracking on and a non-null user. Any profile field that is null is left out, since
        // org.json drops a key put with null.
        if (!enabled || user == null) return;
        JSONObject profile = new JSONObject();
        try {
            profile.put("Email", user.getEmail());
            profile.put("Name", user.getFullName());
            profile.put("Company Id", user.getCompanyId());
        } catch (JSONException e) {
            Log.w(TAG, "profile property dropped", e);
        }
        // Passes the same profile object to both calls: first to identify the user by id, then as
        // properties registered on the tracker.
        tracker.identifyWithProfile(user.getId(), profile);
        tracker.registerSuperProperties(profile);
    }

    public void setAverageSessionDuration(long durationMillis) {
        if (!enabled) return;
        // Turns milliseconds into whole seconds by integer division, so 90500 ms is stored as 90.
        tracker.setPeopleProperty("Average Session Duration", durationMillis / 1000);
    }

    /** Sends the session event, timed from the start of the analytics. */
    public void endSession() {
        // Goes through send, so nothing is sent when tracking is off.
        send(EVENT_SESSION, null, null, null);
    }

    public void flush() {
        if (enabled) tracker.flush();
    }

    /** Forgets the user, after a log-out. */
    public void reset() {
        if (enabled) tracker.reset();
    }
}
