package org.peltaren.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Opens driving directions to an address in the device's map app. */
public class DirectionsHelper {

    /**
     * Protected so NavigationHelper can extend it.
     */
    protected DirectionsHelper() {
    }

    /** Does nothing for an empty address; a device with no map app gets IntentLauncher's message. */
    public static void openDirections(Activity activity, String address) {
        if (activity == null || TextUtils.isEmpty(address)) {
            return;
        }
        // Uri.encode keeps spaces, commas and '#' in the address from breaking the query.
        Uri uri = Uri.parse("google.navigation:q=" + Uri.encode(address));
        IntentLauncher.startActivity(activity, new Intent(Intent.ACTION_VIEW, uri));
    }
}
