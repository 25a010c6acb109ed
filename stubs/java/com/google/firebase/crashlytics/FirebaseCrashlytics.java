// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), whose crash
// reporting service can't be reached here: it keeps the reports it is given in memory and sends
// nothing. Only the members the app calls are here.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<Throwable> recorded = Collections.synchronizedList(new ArrayList<>());
    private final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    /**
     * Starts off here, while the real one collects by default.
     */
    private boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /** Nothing is kept between runs, so there is nothing unsent to send. */
    public void sendUnsentReports() {
    }

    public void recordException(Throwable throwable) {
        if (collectionEnabled && throwable != null) {
            recorded.add(throwable);
        }
    }

    public void log(String message) {
        if (collectionEnabled) {
            messages.add(message);
        }
    }
}
