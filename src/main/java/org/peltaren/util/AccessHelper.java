/*
 * Gates features on the current user's company flags and maps catalog names to integer ids and
 * back. Each access check returns whether its flag holds and, when it does not, shows a
 * non-cancelable alert through the given context. The subscription, trial, download and sync
 * checks read the user from ApiService2, while checkUserAccess takes one as a parameter. The
 * catalog lookups compare against localized strings from DisplayUtils, so results follow the
 * device language.
 */
package org.peltaren.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.lordaria.utils.DisplayUtils;

import org.peltaren.core.AppResources;
import org.peltaren.core.model.User;
import org.peltaren.core.network.ApiService2;

public class AccessHelper {
    /** Kiểm tra quyền truy cập người dùng */
    public static boolean checkUserAccess(Context context, User user) {
        boolean enabled = false;

        if (context == null) {
            return false;
        }

        if (user != null) {
            if (!user.getCompany().isAccessAllowed()) {
                showErrorDialog(context, AppResources.StringIds.accessNotAllowedMessage);
            } else if (!user.getCompany().isAccessActivated()) {
                new AlertDialog.Builder(context, AppResources.StyleIds.alertDialogStyle)
                        .setCancelable(false)
                        .setMessage(AppResources.StringIds.accessNotActivatedMessage)
                        .setPositiveButton(AppResources.StringIds.dialogPositiveButton, null)
                        .create().show();
            } else {
                enabled = true;
            }
        }
        return enabled;
    }

    /** Kiểm tra subscription */
    public static boolean checkSubscription(Context context) {
        // False when there is no current user or that user has no company, in which case the
        // no-subscription dialog is shown just as for a missing flag.
        boolean enabled =
                (ApiService2.getCurrentUser() != null
                        && ApiService2.getCurrentUser().getCompany() != null
                        && ApiService2.getCurrentUser().getCompany().hasSubscription());

        if (!enabled) {
            showErrorDialog(context, AppResources.StringIds.noSubscriptionMessage);
        }
        return enabled;
    }

    public static boolean checkTrialAccess(Context context) {
        boolean enabled =
                (ApiService2.getCurrentUser() != null
                        && ApiService2.getCurrentUser().getCompany() != null
                        && ApiService2.getCurrentUser().getCompany().hasTrialAccess());

        if (!enabled) {
            showErrorDialog(context, AppResources.StringIds.noTrialAccessMessage);
        }
        return enabled;
    }

    /**
     * When show is false the result comes back silently, letting callers test the flag without an
     * alert.
     */
    public static boolean checkDownloadAccess(Context context, boolean show) {
        boolean enabled =
                (ApiService2.getCurrentUser() != null
                        && ApiService2.getCurrentUser().getCompany() != null
                        && ApiService2.getCurrentUser().getCompany().hasDownloadAccess());

        if (!enabled && show) {
            showErrorDialog(context, AppResources.StringIds.noDownloadAccessMessage);
        }
        return enabled;
    }

    public static boolean checkSyncAccess(Context context) {
        boolean enabled =
                (ApiService2.getCurrentUser() != null
                        && ApiService2.getCurrentUser().getCompany() != null
                        && ApiService2.getCurrentUser().getCompany().hasSyncAccess());

        if (!enabled) {
            showErrorDialog(context, AppResources.StringIds.noSyncAccessMessage);
        }
        return enabled;
    }

    /** Maps a localized catalog name to its catalog type id; 13 when unknown. */
    public static int getCatalogTypeByName(String name) {
        // Both null and "" land here through TextUtils.isEmpty.
        if (TextUtils.isEmpty(name))
            return 13;

        // The tests run in this fixed order and the first case-insensitive match wins. For
        // example, a name equal to the gutter string ignoring case returns 2, and a name matching
        // nothing falls through to 13.
        if (name.equalsIgnoreCase(DisplayUtils.getString(AppResources.StringIds.catalogResidential)))
            return 11;

        if (name.equalsIgnoreCase(DisplayUtils.getString(AppResources.StringIds.catalogBuildingMaterials)))
            return 0;

        if (name.equalsIgnoreCase(DisplayUtils.getString(AppResources.StringIds.catalogPvcDedicated)))
            return 3;

        if (name.equalsIgnoreCase(DisplayUtils.getString(AppResources.StringIds.catalogLining)))
            return 4;

        if (name.equalsIgnoreCase(DisplayUtils.getString(AppResources.StringIds.catalogInsulation)))
            return 5;

        if (name.equalsIgnoreCase(DisplayUtils.getString(AppResources.StringIds.catalogMembrane)))
            return 1;

        // The undefined catalog name gives the same 13 as an unknown name, so callers can't tell
        // the two apart from the result.
        if (name.equalsIgnoreCase(DisplayUtils.getString(AppResources.StringIds.catalogUndefined)))
            return 13;

        if (name.equalsIgnoreCase(DisplayUtils.getString(AppResources.StringIds.catalogCoatingSealing)))
            return 8;

        if (name.equalsIgnoreCase(DisplayUtils.getString(AppResources.StringIds.catalogRoofShingle)))
            return 9;

        if (name.equalsIgnoreCase(DisplayUtils.getString(AppResources.StringIds.catalogGutter)))
            return 2;

        if (name.equalsIgnoreCase(DisplayUtils.getString(AppResources.StringIds.catalogResidentialGutter)))
            return 7;

        if (name.equalsIgnoreCase(DisplayUtils.getString(AppResources.StringIds.catalogSlotted)))
            return 10;

        if (name.equalsIgnoreCase(DisplayUtils.getString(AppResources.StringIds.catalogExteriorWallSystems)))
            return 6;

        return 13;
    }

    /**
     * Inverse of getCatalogTypeByName for ids 0 to 13, and any other id returns null. Id 12 yields
     * the roof list name, which getCatalogTypeByName does not test, so that name maps back to 13
     * rather than 12.
     */
    public static String getCatalogNameByType(int type) {
        switch (type) {
            case 11:
                return DisplayUtils.getString(AppResources.StringIds.catalogResidential);
            case 0:
                return DisplayUtils.getString(AppResources.StringIds.catalogBuildingMaterials);
            case 3:
                return DisplayUtils.getString(AppResources.StringIds.catalogPvcDedicated);
            case 4:
                return DisplayUtils.getString(AppResources.StringIds.catalogLining);
            case 5:
                return DisplayUtils.getString(AppResources.StringIds.catalogInsulation);
            case 1:
                return DisplayUtils.getString(AppResources.StringIds.catalogMembrane);
            case 12:
                return DisplayUtils.getString(AppResources.StringIds.catalogRoofList);
            case 8:
                return DisplayUtils.getString(AppResources.StringIds.catalogCoatingSealing);
            case 9:
                return DisplayUtils.getString(AppResources.StringIds.catalogRoofShingle);
            case 2:
                return DisplayUtils.getString(AppResources.StringIds.catalogGutter);
            case 7:
                return DisplayUtils.getString(AppResources.StringIds.catalogResidentialGutter);
            case 6:
                return DisplayUtils.getString(AppResources.StringIds.catalogExteriorWallSystems);
            case 10:
                return DisplayUtils.getString(AppResources.StringIds.catalogSlotted);
            case 13:
                return DisplayUtils.getString(AppResources.StringIds.catalogUndefined);
        }
        return null;
    }

    /**
     * A null context skips the dialog, so the check methods still return their result without
     * showing anything. The single positive button has no listener and only dismisses the dialog.
     */
    private static void showErrorDialog(Context context, @StringRes int message) {
        if (context == null)
            return;

        new AlertDialog.Builder(context, AppResources.StyleIds.alertDialogStyle)
                .setCancelable(false)
                .setTitle(AppResources.StringIds.errorDialogTitle)
                .setMessage(message)
                .setPositiveButton(AppResources.StringIds.dialogPositiveButton, null)
                .create().show();
    }
}
