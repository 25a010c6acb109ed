/*
 * Tests AccessHelper's checks for a signed-in account whose company flags are set on the
 * CompanyServer. setUp registers and signs in one account and builds a themed activity. After each
 * flag change, refreshedUser fetches the user again so the checks see the change. waitFor runs the
 * main looper while network answers arrive, and shownMessage reads then clears the latest dialog,
 * so each assertion sees only what the check just before it showed.
 */
package org.peltaren.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.model.User;
import org.peltaren.core.network.ApiService2;
import org.peltaren.phone.R;
import org.peltaren.stubs.server.CompanyServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * The access checks on the signed-in user's company, with the flags as the company server sends
 * them: each refused check shows the blocking dialog with its own message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccessHelperTest {

    private static final String EMAIL = "roofer@example.com";

    private FragmentActivity activity;

    @Before
    public void setUp() {
        CompanyServer.start();
        // Calling reset after start clears whatever an earlier test in the same JVM left on the
        // server, so this test begins from the server's initial company flags.
        CompanyServer.reset();
        CompanyServer.addAccount(EMAIL, "pw", "Rae", "Fox");
        ApiService2.initialize();
        boolean[] signedIn = {false};
        // The flag turns true only on a non-error response; a refused login leaves it false and
        // waitFor fails with "timed out".
        ApiService2.login(EMAIL, "pw", (code, response) -> signedIn[0] = !response.isError());
        waitFor(() -> signedIn[0]);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup() runs the activity's lifecycle, so the dialogs the checks
        // show are built with it.
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
    }

    @After
    public void tearDown() {
        CompanyServer.reset();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Tries at most 300 rounds of 20 ms, about six seconds, and idles the main looper each
        // round so callbacks posted there can fire.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static User refreshedUser() {
        // A one-slot array lets the lambda store the result; a null getData() looks like no answer
        // and ends in a timeout.
        User[] user = {null};
        ApiService2.refreshUser((code, response) -> user[0] = response.getData());
        waitFor(() -> user[0] != null);
        return user[0];
    }

    /** The message of the dialog shown since the last call, or null when none was shown. */
    private String shownMessage() {
        // Idling first lets a dialog whose show() was posted to the main looper appear before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Resetting here and dismissing below leave nothing behind, so the next call reports only
        // a newly shown dialog.
        ShadowDialog.reset();
        if (dialog == null || !dialog.isShowing()) return null;
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return message;
    }

    @Test
    public void aGrantedCompanyPassesAndEachMissingRightShowsItsMessage() {
        // A new company may use the app, download and sync, but has not paid: no subscription, no trial.
        User user = refreshedUser();
        // Clears any dialogs from sign-in and activity setup, so the first shownMessage sees none.
        ShadowDialog.reset();
        assertTrue(AccessHelper.checkUserAccess(activity, user));
        assertTrue(AccessHelper.checkDownloadAccess(activity, true));
        assertTrue(AccessHelper.checkSyncAccess(activity));
        assertNull(shownMessage());
        assertFalse(AccessHelper.checkSubscription(activity));
        assertEquals(activity.getString(R.string.noSubscriptionMessage), shownMessage());
        assertFalse(AccessHelper.checkTrialAccess(activity));
        assertEquals(activity.getString(R.string.noTrialAccessMessage), shownMessage());

        CompanyServer.setPayment(true, true);
        // The returned user is ignored: checkSubscription and checkTrialAccess take no user, yet
        // they see the new payment flags once the refresh is done.
        refreshedUser();
        assertTrue(AccessHelper.checkSubscription(activity));
        assertTrue(AccessHelper.checkTrialAccess(activity));
        assertNull(shownMessage());

        CompanyServer.setCompanyAccess(EMAIL, true, true, false, false);
        refreshedUser();
        // With false, the refused download check shows no dialog; with true, below, it shows its
        // message.
        assertFalse(AccessHelper.checkDownloadAccess(activity, false));
        assertNull(shownMessage());
        assertFalse(AccessHelper.checkDownloadAccess(activity, true));
        assertEquals(activity.getString(R.string.noDownloadAccessMessage), shownMessage());
        assertFalse(AccessHelper.checkSyncAccess(activity));
        assertEquals(activity.getString(R.string.noSyncAccessMessage), shownMessage());
    }

    @Test
    public void aDisallowedCompanyIsToldSoBeforeItIsToldItIsNotActivated() {
        // Both of the first two flags are false, so getting the not-allowed message rather than
        // the not-activated one fixes which check comes first.
        CompanyServer.setCompanyAccess(EMAIL, false, false, true, true);
        User user = refreshedUser();
        ShadowDialog.reset();
        assertFalse(AccessHelper.checkUserAccess(activity, user));
        assertEquals(activity.getString(R.string.accessNotAllowedMessage), shownMessage());

        CompanyServer.setCompanyAccess(EMAIL, true, false, true, true);
        assertFalse(AccessHelper.checkUserAccess(activity, refreshedUser()));
        assertEquals(activity.getString(R.string.accessNotActivatedMessage), shownMessage());
        // A null user is refused without any dialog.
        assertFalse(AccessHelper.checkUserAccess(activity, null));
        assertNull(shownMessage());
    }
}
