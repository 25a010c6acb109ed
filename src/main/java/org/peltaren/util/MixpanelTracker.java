package org.peltaren.util;

import android.content.Context;

import org.peltaren.core.network.ApiService2;
import org.json.JSONObject;

/**
 * Sends each call to the general project and, for users of company 241 only, also to the allied
 * project.
 */
public class MixpanelTracker {

    //region === private fields ===

    private com.mixpanel.android.mpmetrics.MixpanelAPI generalTracker;
    private com.mixpanel.android.mpmetrics.MixpanelAPI alliedTracker;

    //endregion

    //region === constructor ===

    public MixpanelTracker(Context context, String token, String alliedToken) {
        generalTracker = com.mixpanel.android.mpmetrics.MixpanelAPI.F(context, token);
        alliedTracker = com.mixpanel.android.mpmetrics.MixpanelAPI.F(context, alliedToken);
    }

    //endregion

    //region === private methods ===

    private boolean hasAlliedAccess() {
        // Checked anew on every call, so the second project follows the current user and company
        // at that moment.
        return alliedTracker != null
                && ApiService2.getCurrentUser() != null
                && ApiService2.getCurrentUser().getCompany() != null
                && ApiService2.getCurrentUser().getCompany().getId() == 241;
    }

    private void setPeopleProperties(com.mixpanel.android.mpmetrics.MixpanelAPI tracker, int userId, JSONObject properties) {
        // The user id is passed as the distinct id before the properties are set; nothing is sent
        // when no People object comes back.
        com.mixpanel.android.mpmetrics.MixpanelAPI.People people = tracker.G().z(String.valueOf(userId));

        if (people != null) {
            people.o(properties);
        }
    }

    //endregion

    //region === public methods ===

    public void flush() {
        generalTracker.A();

        if (hasAlliedAccess()) {
            alliedTracker.A();
        }
    }

    public void identify(int userId) {
        // The same string id is used for both the event identity and the People profile so they
        // stay linked.
        String univer_distinct_id = String.valueOf(userId);

        generalTracker.J(univer_distinct_id);
        generalTracker.G().H(univer_distinct_id);

        if (hasAlliedAccess()) {
            alliedTracker.J(univer_distinct_id);
            alliedTracker.G().H(univer_distinct_id);
        }
    }

    public void registerSuperProperties(JSONObject properties) {
        generalTracker.S(properties);

        if (hasAlliedAccess()) {
            alliedTracker.S(properties);
        }
    }

    public void reset() {
        generalTracker.W();

        if (hasAlliedAccess()) {
            alliedTracker.W();
        }
    }

    public void identifyWithProfile(int userId, JSONObject subscriptionPropeties) {
        // Identify runs first so the profile properties attach to this user.
        identify(userId);

        setPeopleProperties(generalTracker, userId, subscriptionPropeties);

        if (hasAlliedAccess()) {
            setPeopleProperties(alliedTracker, userId, subscriptionPropeties);
        }
    }

    public void setPeopleProperty(String property, Object value) {
        generalTracker.G().D(property, value);

        if (hasAlliedAccess()) {
            alliedTracker.G().D(property, value);
        }
    }

    public void startTimer(String eventName) {
        generalTracker.d0(eventName);

        if (hasAlliedAccess()) {
            alliedTracker.d0(eventName);
        }
    }

    public void trackEvent(String eventName, JSONObject properties) {
        generalTracker.e0(eventName, properties);

        if (hasAlliedAccess()) {
            alliedTracker.e0(eventName, properties);
        }
    }

    public void trackCharge(double amount, JSONObject properties) {
        generalTracker.G().f(amount, properties);

        if (hasAlliedAccess()) {
            alliedTracker.G().f(amount, properties);
        }
    }

    public void stopTimer(String eventName) {
        generalTracker.c0(eventName);

        if (hasAlliedAccess()) {
            alliedTracker.c0(eventName);
        }
    }

    //endregion
}
