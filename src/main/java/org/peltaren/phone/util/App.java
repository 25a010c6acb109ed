/*
 * Sets up app-wide services when the process starts and follows activity lifecycles. onCreate runs
 * its setup in a fixed order: utilities and a one-time file cleanup, core init, crash reporting, a
 * Picasso singleton with extra request handlers and URI encoding, analytics, and then a launch
 * event. The launch event reads the previous launch and terminate times before the new launch time
 * is stored. Lifecycle callbacks keep currentActivity, returned by getActivity, pointing at the
 * foreground activity. They also count created activities, so that when the last one is destroyed
 * the session is closed, averaged and stored, and the connectivity receiver reports and is
 * unregistered.
 */
package org.peltaren.phone.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import androidx.annotation.NonNull;

import com.lordaria.utils.AndroidUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import java.io.File;
import java.util.Calendar;

import app.images.FileImageRequestHandler;
import app.images.MeasureRequestHandler;
import app.images.PdfRequestHandler;
import app.images.PreviewRequestHandler;
import app.images.GalleryRequestHandler;

import org.peltaren.core.network.ApiService2;
import org.peltaren.core.util.CoreInitializer;
import org.peltaren.core.util.DateUtils;
import org.peltaren.core.util.Preferences;
import org.peltaren.util.Analytics;
import org.peltaren.util.ConnectivityReceiver;
import org.peltaren.util.ResponseErrorHandler;
import org.peltaren.util.cloud.DropboxManager;
import org.peltaren.util.cloud.DropboxRequestHandler;
import org.peltaren.util.view.IntArrays;

public class App extends androidx.multidex.MultiDexApplication
        implements Application.ActivityLifecycleCallbacks,
        ResponseErrorHandler.ActivityProvider {

    private static final String appKey = "YOUR_APP_KEY";

    private static final String analyticsKeyPrimary = "YOUR_ANALYTICS_KEY";
    private static final String analyticsKeySecret = "YOUR_ANALYTICS_SECRET";

    private static final String analyticsTrackingIdPrimary = "YOUR_TRACKING_ID_PRIMARY";
    private static final String analyticsTrackingIdSecondary = "YOUR_TRACKING_ID_SECONDARY";

    /**
     * Characters that Uri.encode leaves as they are in encodeImageUri. Separators such as / : ? &
     * = survive, and % is kept so existing escapes are not escaped again; spaces and other
     * characters are percent-encoded.
     */
    private static final String URI_ENCODE_ALLOWED = "@#&=*+-_.,:!?()/~'%";
    private static final String EMPTY_VALUE = "";
    public final static int MAX_SESSION_SCALE = 3;

    /**
     * Incremented in onActivityCreated and decremented in onActivityDestroyed, so it counts live
     * activities rather than started ones.
     */
    private int startedActivityCount = 0;
    /**
     * Null whenever the foreground activity has paused, stopped or is saving state.
     */
    private Activity currentActivity = null;

    private ConnectivityReceiver connectivityReceiver;

    /**
     * Runs once per install: the flag is written whether or not the file existed, so later
     * launches skip the delete. Any exception is swallowed so startup continues.
     */
    private void clearStaleZoomTables() {
        try {
            SharedPreferences sp = getSharedPreferences("google_bug", Context.MODE_PRIVATE);
            if (!sp.contains("fixed")) {
                File corruptionMarker = new File(getFilesDir(), "ZoomTables.data");
                corruptionMarker.delete();
                sp.edit().putBoolean("fixed", true).apply();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    private void initAnalytics() {
        Analytics.setInstance(new Analytics(
                this, analyticsKeyPrimary, analyticsKeySecret, analyticsTrackingIdSecondary, 
                true));

    }

    /**
     * Turns collection on and sends crash reports queued from earlier runs.
     */
    private void initCrashReporting() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCrashlyticsCollectionEnabled(true);
        crashlytics.sendUnsentReports();
    }

    private void initPicasso() {
        // Picasso rejects a second singleton, so this must run only once per process, which
        // onCreate ensures.
        Picasso.Builder builder = new Picasso.Builder(this);
        builder.addRequestHandler(new DropboxRequestHandler());
        builder.addRequestHandler(new FileImageRequestHandler());
        builder.addRequestHandler(new PdfRequestHandler());
        builder.addRequestHandler(new MeasureRequestHandler());
        builder.addRequestHandler(new PreviewRequestHandler());
        builder.addRequestHandler(new GalleryRequestHandler());
        // Every request passes through encodeImageUri before it is handled.
        builder.requestTransformer(App::encodeImageUri);
        Picasso.setSingletonInstance(builder.build());
    }

    private static Request encodeImageUri(Request request) {
        Uri uri = request.uri;
        if (uri != null) {
            Request.Builder builder = request.buildUpon();
            builder.setUri(Uri.parse(Uri.encode(uri.toString(), URI_ENCODE_ALLOWED)));
            request = builder.build();
        }
        return request;
    }

    private void trackAppLaunch() {
        Analytics.Params params = new Analytics.Params();
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The current time is passed as the fallback. Getting it back is taken to mean no earlier
        // launch was recorded, and then the launch params are left out.
        long lastLaunchTimestamp = Preferences.getLastLaunch(currentTime);
        long lastTerminateTimestamp = Preferences.getLastTerminate(currentTime);

        if (lastLaunchTimestamp != currentTime) {
            // Example: a previous launch 90 minutes ago gives a duration of 5,400,000 ms, which is
            // formatted for the event.
            long duration = currentTime - lastLaunchTimestamp;
            params.put("Time since last start", DateUtils.formatDuration(duration));
            params.put("Previous start date", DateUtils.formatTimestamp(lastLaunchTimestamp));
        }

        if (lastTerminateTimestamp != currentTime) {
            long duration = currentTime - lastTerminateTimestamp;
            params.put("Time since terminate", DateUtils.formatDuration(duration));
            params.put("Previous terminate date", DateUtils.formatTimestamp(lastTerminateTimestamp));
        }

        Analytics analytics = Analytics.getInstance();
        analytics.logEvent("App Launch", "Enter The App", params);
        // Sends the queued launch event right away instead of waiting for a later flush.
        analytics.flush();
    }

    @Nullable
    @Override
    public Activity getActivity() {
        return currentActivity;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is replaced by the scaled one before the Application uses it, so
        // resources read through this app see that scaling.
        super.attachBaseContext(IntArrays.createScaledContext(base, false));
    }

    // <editor-fold desc="ActivityLifecycle Callbacks" defaultstate="collapsed">

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        // The connectivity receiver is registered only when the first activity is created and is
        // reported on and unregistered when the count returns to zero.
        if (startedActivityCount == 0) {
            // Only the legacy connectivity broadcast is registered, and it stays registered while
            // any activity is alive.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            connectivityReceiver = new ConnectivityReceiver();
            registerReceiver(connectivityReceiver, intentFilter);
        }
        startedActivityCount++;
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared only if it is this activity, so a newer foreground activity is not lost.
        if (currentActivity == activity) {
            currentActivity = null;
        }

        startedActivityCount--;
        if (startedActivityCount == 0) {
            Analytics.getInstance().endSession();

            long currTime = Calendar.getInstance().getTimeInMillis();
            // The session length runs from the launch time that onCreate stored to now.
            long lastLaunchTimestamp = Preferences.getLastLaunch(currTime);
            long duration = currTime - lastLaunchTimestamp;
            long avgSessionDuration = Preferences.getAvgSessionDuration();
            // A stored 0 means no history, so the first session is averaged with itself. Example:
            // a duration of 300000 gives (300000+300000)/2 = 300000.
            if (avgSessionDuration == 0) {
                avgSessionDuration = duration;
            }
            // Each new session counts for half and all older ones together for the other half.
            // Example: a stored 600000 and a duration of 1200000 give 900000.
            avgSessionDuration = (long) (((double) duration + avgSessionDuration) / 2);

            Analytics analytics = Analytics.getInstance();
            analytics.setAverageSessionDuration(avgSessionDuration);
            analytics.flush();
            // The terminate time is read back by trackAppLaunch on the next launch.
            Preferences.setLastTerminate(currTime);
            // The usage report is sent before the receiver is unregistered.
            connectivityReceiver.reportUsage();
            unregisterReceiver(connectivityReceiver);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Checked on every resume before this activity becomes current.
        DropboxManager.getInstance().notifyIfAuthorized();
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Set on start, and again on resume, so the latest visible activity wins.
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
    // </editor-fold>

    @Override
    public void onCreate() {
        super.onCreate();
        // trackAppLaunch runs before setLastLaunch, so it still sees the previous launch.
        // Callbacks are registered last, after Analytics exists, because onActivityDestroyed uses
        // it.
        AndroidUtils.init(this, false);
        clearStaleZoomTables();
        CoreInitializer.initialize();
        initCrashReporting();
        initPicasso();
        initAnalytics();
        trackAppLaunch();
        Preferences.setLastLaunch(Calendar.getInstance().getTimeInMillis());
        ApiService2.setUserAgent("PHONE", "1.2.6123");
        registerActivityLifecycleCallbacks(this);
    }

}
