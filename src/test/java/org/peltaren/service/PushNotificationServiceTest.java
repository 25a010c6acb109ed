/*
 * Checks PushNotificationService under Robolectric against a CompanyServer that setUp resets and
 * starts, and that tearDown stops. setUp also initializes ApiService2 and builds the service. The
 * token test switches the stored auth header between null and a bearer value, then polls the
 * server's received requests for the push-token route. The logout test signs in through
 * ApiService2 and opens HomeActivity. It then feeds three RemoteMessages and follows the dialog's
 * positive button to the LoginActivity start.
 */
package org.peltaren.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.util.Preferences;
import org.peltaren.phone.ui.home.HomeActivity;
import org.peltaren.phone.ui.login.LoginActivity;
import org.peltaren.stubs.server.CompanyServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: each kind of push PushNotificationService handles — a new push token (kept, and sent to
 * the company server while signed in) and a message whose custom data asks for a logout, which
 * takes the user from the home screen to the login screen.
 */
@RunWith(RobolectricTestRunner.class)

public class PushNotificationServiceTest {

    /**
     * Built in each setUp through Robolectric's service controller, so onCreate has already run
     * when a test calls it.
     */
    private PushNotificationService service;

    @Before
    public void setUp() {
        com.lordaria.utils.AndroidUtils.init(RuntimeEnvironment.getApplication(), false);
        // As App sets it up: sign-out resets the analytics.
        org.peltaren.util.Analytics.setInstance(
                new org.peltaren.util.Analytics(RuntimeEnvironment.getApplication(), "", "", "", false));
        // Reset comes before start, so records and accounts from an earlier test are gone.
        // ApiService2.initialize follows start, so the client is set up while the server is
        // listening.
        CompanyServer.reset();
        CompanyServer.start();
        ApiService2.initialize();
        service = Robolectric.buildService(PushNotificationService.class).create().get();
    }

    @After
    public void tearDown() {
        CompanyServer.stop();
    }

    /**
     * The request leaves off the test thread, so this polls up to 100 times with 30 ms sleeps,
     * about 3 s. A match needs a path starting with the push-token route and a body containing the
     * token, and a negative result always costs the full wait.
     */
    private static boolean serverGotToken(String token) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (CompanyServer.Received r : CompanyServer.getReceived()) {
                if (r.path.startsWith("/api/1.0/pushToken") && r.body != null && r.body.contains(token)) {
                    return true;
                }
            }
            Thread.sleep(30);
        }
        return false;
    }

    @Test
    public void newTokenIsKeptAndRegisteredOnlyWhenSignedIn() throws Exception {
        // With no auth header the token must still be stored locally, but it must never reach the
        // server.
        Preferences.setAuthHeader(null);
        service.onNewToken("token-signed-out");
        assertEquals("token-signed-out", Preferences.getPushToken());
        assertFalse(serverGotToken("token-signed-out"));

        Preferences.setAuthHeader("Bearer session");
        service.onNewToken("token-signed-in");
        assertEquals("token-signed-in", Preferences.getPushToken());
        assertTrue(serverGotToken("token-signed-in"));
    }

    @Test
    public void logoutMessageTakesTheUserFromHomeToLoginOtherMessagesDoNot() throws Exception {
        CompanyServer.addAccount("ann@example.com", "s3cret", "Ann", "Lee");
        AtomicBoolean signedIn = new AtomicBoolean();
        ApiService2.login("ann@example.com", "s3cret", (code, response) -> signedIn.set(true));
        // Login answers on a callback, so each round idles the main looper to let posted work run.
        // The loop stops once the callback has fired and the current user is loaded, or after 200
        // rounds of 20 ms.
        for (int i = 0; i < 200 && (!signedIn.get() || ApiService2.getCurrentUser() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(ApiService2.isLoggedIn());
        // HomeActivity is set up first, so the logout dialog and the next activity start are read
        // from it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // A custom action other than user-logout does not sign out, and neither does user-logout
        // under the alert key; only the action inside the custom JSON counts.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("custom", "{\"action\":\"news\"}")));
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("alert", "user-logout")));
        assertTrue(ApiService2.isLoggedIn());

        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("custom", "{\"action\":\"user-logout\"}")));
        // The sign-out is already visible right after onMessageReceived returns; the dialog only
        // shows once the main looper runs.
        assertFalse(ApiService2.isLoggedIn());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next.getComponent() == null) next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
