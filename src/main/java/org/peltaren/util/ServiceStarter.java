package org.peltaren.util;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the app's background services (IntentServices started with an intent). Any failure to
 * start, such as a start refused while the app is in the background, is logged and dropped.
 */
public final class ServiceStarter {

    private ServiceStarter() {
    }

    public static void start(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            android.util.Log.w("ServiceStarter", "service not started: " + intent, e);
        }
    }

    /**
     * Same as start.
     */
    public static void startService(Context context, Intent intent) {
        start(context, intent);
    }
}
