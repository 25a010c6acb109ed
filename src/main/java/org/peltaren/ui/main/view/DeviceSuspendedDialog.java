/*
 * Shows a one-button alert with a fixed message from resources, adding the server's details after
 * a blank line. Nothing is shown when the activity is null or finishing.
 */
package org.peltaren.ui.main.view;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import org.peltaren.phone.R;

/**
 * Tells the user that the server has suspended this device, with the server's details.
 */
public final class DeviceSuspendedDialog {

    private DeviceSuspendedDialog() {
    }

    public static void show(Activity activity, String details) {
        if (activity == null || activity.isFinishing()) return;
        String message = activity.getString(R.string.dsd_message);
        // Null or empty details leave the fixed message as it is.
        if (!TextUtils.isEmpty(details)) message = message + "\n\n" + details;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dsd_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
