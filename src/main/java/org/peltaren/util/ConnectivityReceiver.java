/*
 * Tracks online and offline time as paired analytics events, switching between them on
 * connectivity broadcasts, and offers a Wi-Fi check. A network-disappeared flag in Preferences
 * records that an offline event is open, so it can be ended when the network returns.
 */
package org.peltaren.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.lordaria.utils.AndroidUtils;
import org.peltaren.core.util.Preferences;

public class ConnectivityReceiver extends BroadcastReceiver {

    public static final String ONLINE_USAGE = "Online Usage";
    public static final String OFFLINE_USAGE = "Offline Usage";

    /**
     * True if any known network reports the Wi-Fi type, not only the default one.
     */
    public static boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AndroidUtils.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            final Network[] networks = connectivityManager.getAllNetworks();
            for (Network network : networks) {
                NetworkInfo info = connectivityManager.getNetworkInfo(network);
                if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI)
                    return true;
            }
        }

        return false;
    }

    public void reportUsage() {
        if (AndroidUtils.isOnline()) {
            Analytics.getInstance().endEvent(ONLINE_USAGE, null);
        } else {
            Analytics.getInstance().endEvent(OFFLINE_USAGE, null);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean online = AndroidUtils.isOnline();

        Boolean usageData = Preferences.getNetworkDisappeared();
        // Offline, the flag gates the branch: only the first offline broadcast sets it and swaps
        // the events, and later ones do nothing until the network returns. Online broadcasts start
        // the online event every time, ending the offline one only if the flag was true.
        if (online) {
            if (usageData != null && usageData) {
                Analytics.getInstance().endEvent(OFFLINE_USAGE, null);
                Preferences.clearNetworkDisappeared();
            }

            Analytics.getInstance().startEvent(ONLINE_USAGE, null);
        } else if (usageData == null) {
            Preferences.setNetworkDisappeared();

            Analytics.getInstance().startEvent(OFFLINE_USAGE, null);
            Analytics.getInstance().endEvent(ONLINE_USAGE, null);
        }
    }
}
