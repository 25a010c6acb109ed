/*
 * Robolectric tests run the network error paths against CompanyServer, which is started and reset
 * before each test with one account. Two tests call ServerCallback's static fromThrowable and
 * parseResponse directly. The others go through ApiService2, whose answers arrive asynchronously,
 * so waitFor pumps the main looper until a result lands in an AtomicReference. signIn logs in and
 * loads the user first, which the change-password and expired-session tests need.
 */
package org.peltaren.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.RuntimeEnvironment;

import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.model.DataResponse;
import org.peltaren.core.model.User;
import org.peltaren.core.util.Preferences;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.home.HomeActivity;
import org.peltaren.phone.ui.login.LoginActivity;
import org.peltaren.stubs.server.CompanyServer;
import org.peltaren.util.ResponseErrorHandler;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The error paths of ServerCallback and ResponseErrorHandler: no network, an error key and message
 * from the server, an expired session (the home screen then goes to the login screen).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCallbackTest {

    private static final String EMAIL = "bob@example.com";
    private static final String PASSWORD = "pa55word";

    @Before
    public void setUp() {
        CompanyServer.start();
        CompanyServer.reset();
        CompanyServer.addAccount(EMAIL, PASSWORD, "Bob", "Ray");
        ApiService2.initialize();
    }

    @Test
    public void unknownHostWithoutNetworkIsCodeMinusTwo() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes the device look offline for the -2 case that follows.
        shadowOf(cm).setActiveNetworkInfo(null);

        DataResponse<User> offline = ServerCallback.fromThrowable(new UnknownHostException("host"));
        assertEquals(-2, offline.getCode());
        assertTrue(offline.isError());
        assertFalse(ResponseErrorHandler.getErrorMessage(offline).isEmpty());

        // Any other failure without an HTTP status is code -1 and still gets a message.
        DataResponse<User> other = ServerCallback.fromThrowable(new IllegalStateException("boom"));
        assertEquals(-1, other.getCode());
        assertFalse(ResponseErrorHandler.getErrorMessage(other).isEmpty());
    }

    @Test
    public void failedAnswerWithoutJsonBodyKeepsItsHttpStatus() {
        // The HTML body cannot be read as JSON, yet the response keeps status 401 and still counts
        // as an error.
        DataResponse<User> response = ServerCallback.parseResponse(retrofit2.Response.error(401,
                okhttp3.ResponseBody.create(okhttp3.MediaType.parse("text/html"), "<html>Session expired</html>")));
        assertEquals(401, response.getCode());
        assertTrue(response.isError());
    }

    @Test
    public void serverErrorReachesListenerWithKeyAndMessage() {
        signIn();
        AtomicReference<DataResponse<Void>> result = new AtomicReference<>();
        // The new password and the confirmation differ, so the server answers 400 with its
        // validation key. The listener only stores the response.
        ApiService2.changePassword(ApiService2.getCurrentUserId(), "newpass1", "different", (code, response) -> result.set(response));
        waitFor(() -> result.get() != null);

        DataResponse<Void> response = result.get();
        assertEquals(400, response.getCode());
        assertEquals(CompanyServer.KEY_VALIDATION, response.getErrorKey());
        assertEquals("The password confirmation does not match.", ResponseErrorHandler.getErrorMessage(response));

        ResponseErrorHandler.handleResponseError(response, "Change Password");
        assertEquals("The password confirmation does not match.", ShadowToast.getTextOfLatestToast());
        // A 400 error leaves the session in place, unlike the 401 in the next test.
        assertTrue(ApiService2.isLoggedIn());
    }

    @Test
    public void expiredSessionTakesTheUserFromHomeToLogin() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling runs the work the home screen posted while starting, before the sessions are
        // expired.
        shadowOf(Looper.getMainLooper()).idle();
        CompanyServer.expireSessions();
        AtomicReference<DataResponse<User>> result = new AtomicReference<>();
        ApiService2.refreshUser((code, response) -> result.set(response));
        // Waits for both the 401 result and the relogin dialog, since either may arrive first.
        waitFor(() -> result.get() != null && ShadowDialog.getLatestDialog() != null);

        assertEquals(401, result.get().getCode());
        assertFalse(ApiService2.isLoggedIn());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.relogin_message), ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the button's click handler start the next activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next.getComponent() == null) next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Logs in, loads the current user, and checks that an auth header is now stored, so later
     * calls run signed in.
     */
    private void signIn() {
        AtomicReference<DataResponse<?>> token = new AtomicReference<>();
        ApiService2.login(EMAIL, PASSWORD, (code, response) -> token.set(response));
        waitFor(() -> token.get() != null);
        assertTrue(token.get().isSuccessful());
        AtomicReference<DataResponse<User>> user = new AtomicReference<>();
        ApiService2.refreshUser((code, response) -> user.set(response));
        waitFor(() -> user.get() != null);
        assertNotNull(ApiService2.getCurrentUser());
        assertNotNull(Preferences.getAuthHeader());
    }

    private static void waitFor(BooleanSupplier condition) {
        // Gives up after 15,000 ms of real time. Each round advances the main looper by 50 ms of
        // simulated time, then sleeps 20 ms so background calls to CompanyServer can progress.
        // That allows at most about 750 rounds if the sleep dominates.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
