/*
 * Wraps two Mixpanel instances created from separate tokens and mirrors each call onto both: the
 * general tracker always receives it, and the allied tracker only when hasAlliedAccess passes.
 * That check runs again on every call against the current user from ApiService2, so which trackers
 * receive data follows whoever is signed in at that moment. identifyWithProfile identifies the
 * user before setting profile properties for the same id.
 */
package org.peltaren.util;

import android.content.Context;

import org.peltaren.core.network.ApiService2;
import org.json.JSONObject;

public class MixpanelTracker {

    //region === private fields ===

    private com.mixpanel.android.mpmetrics.MixpanelAPI generalTracker;
    private com.mixpanel.android.mpmetrics.MixpanelAPI alliedTracker;

    //endregion

    //region === constructor ===

    public MixpanelTracker(Context context, String token, String alliedToken) {
        generalTracker = com.mixpanel.android.mpmetrics.MixpanelAPI.getInstance(context, token);
        alliedTracker = com.mixpanel.android.mpmetrics.MixpanelAPI.getInstance(context, alliedToken);
    }

    //endregion

    //region === private methods ===

    private boolean hasAlliedAccess() {
        // Requires a current user with a company whose id equals the fixed value; any null along
        // that chain yields false.
        return alliedTracker != null
                && ApiService2.getCurrentUser() != null
                && ApiService2.getCurrentUser().getCompany() != null
                && ApiService2.getCurrentUser().getCompany().getId() == 241;
    }

    private void setPeopleProperties(com.mixpanel.android.mpmetrics.MixpanelAPI tracker, int userId, JSONObject properties) {
        // Properties are written under the given user id rather than the tracker's current
        // identity; nothing is set if withIdentity returns null.
        com.mixpanel.android.mpmetrics.MixpanelAPI.People people = tracker.getPeople().withIdentity(String.valueOf(userId));

        if (people != null) {
            people.set(properties);
        }
    }

    //endregion

    //region === public methods ===

    public void flush() {
        generalTracker.flush();

        if (hasAlliedAccess()) {
            alliedTracker.flush();
        }
    }

    public void identify(int userId) {
        // The same string is used as both the event distinct id and the people-profile id on each
        // tracker.
        String univer_distinct_id = String.valueOf(userId);

        generalTracker.identify(univer_distinct_id);
        generalTracker.getPeople().identify(univer_distinct_id);

        if (hasAlliedAccess()) {
            alliedTracker.identify(univer_distinct_id);
            alliedTracker.getPeople().identify(univer_distinct_id);
        }
    }

    public void registerSuperProperties(JSONObject properties) {
        generalTracker.registerSuperProperties(properties);

        if (hasAlliedAccess()) {
            alliedTracker.registerSuperProperties(properties);
        }
    }

    public void reset() {
        // The allied tracker is cleared only if the current user still passes the access check at
        // the moment of the call.
        generalTracker.reset();

        if (hasAlliedAccess()) {
            alliedTracker.reset();
        }
    }

    public void identifyWithProfile(int userId, JSONObject subscriptionPropeties) {
        identify(userId);

        setPeopleProperties(generalTracker, userId, subscriptionPropeties);

        if (hasAlliedAccess()) {
            setPeopleProperties(alliedTracker, userId, subscriptionPropeties);
        }
    }

    public void setPeopleProperty(String property, Object value) {
        generalTracker.getPeople().set(property, value);

        if (hasAlliedAccess()) {
            alliedTracker.getPeople().set(property, value);
        }
    }

    public void startTimer(String eventName) {
        generalTracker.timeEvent(eventName);

        if (hasAlliedAccess()) {
            alliedTracker.timeEvent(eventName);
        }
    }

    public void trackEvent(String eventName, JSONObject properties) {
        generalTracker.track(eventName, properties);

        if (hasAlliedAccess()) {
            alliedTracker.track(eventName, properties);
        }
    }

    /**
     * Records a charge of the given amount on the identified profile of each receiving tracker.
     */
    public void trackCharge(double amount, JSONObject properties) {
        generalTracker.getPeople().trackCharge(amount, properties);

        if (hasAlliedAccess()) {
            alliedTracker.getPeople().trackCharge(amount, properties);
        }
    }

    public void stopTimer(String eventName) {
        generalTracker.clearTimedEvent(eventName);

        if (hasAlliedAccess()) {
            alliedTracker.clearTimedEvent(eventName);
        }
    }

    //endregion
}
