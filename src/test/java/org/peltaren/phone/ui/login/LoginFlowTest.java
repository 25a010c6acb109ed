package org.peltaren.phone.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.util.Preferences;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.home.HomeActivity;
import org.peltaren.phone.ui.splash.SplashActivity;
import org.peltaren.stubs.server.CompanyServer;
import org.peltaren.util.ConnectivityReceiver;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The sign-in jobs from the app's start (SplashActivity), against the company server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private static final String EMAIL = "ann@example.com";
    private static final String PASSWORD = "s3cret";

    @Before
    public void setUp() {
        CompanyServer.start();
        // Reset follows start so that only the account added next exists for this test.
        CompanyServer.reset();
        CompanyServer.addAccount(EMAIL, PASSWORD, "Ann", "Lee");
        // A device without biometrics: the sign-in offers no fingerprint set-up.
        BiometricManager biometrics = (BiometricManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BIOMETRIC_SERVICE);
        ((ShadowBiometricManager) Shadow.extract(biometrics)).setCanAuthenticate(false);
        // ApiService2 is initialised only after the server holds the account and the biometric
        // shadow is set.
        ApiService2.initialize();
    }

    @After
    public void tearDown() {
        CompanyServer.reset();
    }

    @Test
    public void signInThroughNewAgreementGoesHomeAndNextStartSkipsLogin() {
        Activity login = startAppExpecting(LoginActivity.class);
        typeAndSignIn(login, EMAIL, PASSWORD);

        // With biometrics off there is no fingerprint prompt: a correct sign-in goes straight to
        // the agreement screen.
        waitFor(() -> login.findViewById(R.id.fa_agree) != null);
        login.findViewById(R.id.fa_agree).performClick();
        Intent home = waitForStarted(login);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The server records version 1 as the agreement this email accepted.
        assertEquals(Integer.valueOf(1), CompanyServer.getAcceptedAgreement(EMAIL));
        assertTrue(ApiService2.isLoggedIn());

        // The token and user are kept: the next start goes straight home.
        startAppExpecting(HomeActivity.class);

        // A new agreement version on the server brings the login screen back.
        CompanyServer.setAgreement(2, 2);
        startAppExpecting(LoginActivity.class);
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStaysOnLogin() {
        Activity login = startAppExpecting(LoginActivity.class);
        typeAndSignIn(login, EMAIL, "wrong");

        // A rejected password produces the server's own message as a toast, starts no activity,
        // leaves the session signed out and keeps the sign-in form on screen.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The email or password you entered is incorrect.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(ApiService2.isLoggedIn());
        assertNotNull(login.findViewById(R.id.fl_sign_in));
    }

    @Test
    public void emptyEmailOrPasswordIsRefusedBeforeAnyRequest() {
        Activity login = startAppExpecting(LoginActivity.class);
        // The request count before the attempts shows whether either refused sign-in reached the
        // server.
        int before = CompanyServer.getReceived().size();

        // No waitFor is needed: an empty field is refused at once, so the toast already holds the
        // matching string resource after the single idle in typeAndSignIn.
        typeAndSignIn(login, "", PASSWORD);
        assertEquals(login.getString(R.string.login_error_empty_email), ShadowToast.getTextOfLatestToast());
        typeAndSignIn(login, EMAIL, "");
        assertEquals(login.getString(R.string.login_error_empty_password), ShadowToast.getTextOfLatestToast());

        assertEquals(before, CompanyServer.getReceived().size());
    }

    @Test
    public void passwordResetSendsTypedEmail() {
        Activity login = startAppExpecting(LoginActivity.class);
        ((EditText) login.findViewById(R.id.fl_email)).setText(EMAIL);
        // The reset link sends whatever is in the email field, so the field is filled first and
        // the password left empty.
        login.findViewById(R.id.fl_looking_for_pass).performClick();

        waitFor(() -> !CompanyServer.getPasswordResets().isEmpty());
        assertEquals(EMAIL, CompanyServer.getPasswordResets().get(0));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The confirmation toast is the login_reset_sent string formatted with the typed email.
        assertEquals(login.getString(R.string.login_reset_sent, EMAIL), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signOutClearsSessionAndNextStartShowsLogin() {
        Activity login = startAppExpecting(LoginActivity.class);
        typeAndSignIn(login, EMAIL, PASSWORD);
        waitFor(() -> login.findViewById(R.id.fa_agree) != null);
        login.findViewById(R.id.fa_agree).performClick();
        waitForStarted(login);

        // Records the flag of each relogin notification, so the test can check that sign-out sent
        // exactly one with false.
        java.util.List<Boolean> relogins = new java.util.ArrayList<>();
        ApiService2.ReloginListener listener = relogins::add;
        ApiService2.addReloginListener(listener);
        try {
            ApiService2.logoutAll(false);
            assertFalse(ApiService2.isLoggedIn());
            assertNull(ApiService2.getCurrentUser());
            startAppExpecting(LoginActivity.class);
            // Signing out asks nobody to sign in again.
            assertEquals(java.util.Collections.singletonList(false), relogins);
        } finally {
            // Removed in finally so the listener does not stay registered for later tests when an
            // assertion fails.
            ApiService2.removeReloginListener(listener);
        }
    }

    @Test
    public void tutorialOpensFromHelpAndStepsThrough() {
        Activity login = startAppExpecting(LoginActivity.class);
        login.findViewById(R.id.fl_support).performClick();
        idle();

        ViewPager pager = login.findViewById(R.id.ft_pager);
        assertEquals(0, pager.getCurrentItem());
        // Each continue moves the tutorial pager one page: two clicks take it from 0 to 2, and the
        // third closes the tutorial and returns to the sign-in form.
        login.findViewById(R.id.ft_continue).performClick();
        idle();
        login.findViewById(R.id.ft_continue).performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());
        login.findViewById(R.id.ft_continue).performClick();
        idle();

        assertNull(login.findViewById(R.id.ft_pager));
        assertNotNull(login.findViewById(R.id.fl_sign_in));
    }

    @Test
    public void homeownerInfoStepsOpenFromLoginAndStepThrough() {
        Activity login = startAppExpecting(LoginActivity.class);
        login.findViewById(R.id.fl_homeowner).performClick();
        idle();

        android.widget.TextView title = login.findViewById(R.id.fhiTitle);
        assertEquals(login.getString(R.string.mhn_measure_roof), title.getText().toString());
        // Continue moves from the roof measurement page to the fvc_title page, and back returns;
        // two more continues reach the order page, and one more opens the homeowner dashboard.
        login.findViewById(R.id.fhiContinueText).performClick();
        idle();
        assertEquals(login.getString(R.string.fvc_title), title.getText().toString());
        login.findViewById(R.id.fhiBack).performClick();
        idle();
        assertEquals(login.getString(R.string.mhn_measure_roof), title.getText().toString());

        login.findViewById(R.id.fhiContinueText).performClick();
        login.findViewById(R.id.fhiContinueText).performClick();
        idle();
        assertEquals(login.getString(R.string.fhi_order_title), title.getText().toString());
        // Past the last step: the homeowner dashboard.
        login.findViewById(R.id.fhiContinueText).performClick();
        idle();
        assertNotNull(login.findViewById(R.id.fhd_measure));
    }

    @Test
    public void startingTheAppAgainKeepsOneConnectivityReceiver() {
        // The first splash screen is created and destroyed before a second is created; exactly one
        // ConnectivityReceiver may then be registered on the application.
        Robolectric.buildActivity(SplashActivity.class).setup().destroy();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(receiver -> receiver.broadcastReceiver instanceof ConnectivityReceiver).count());
    }

    // --------------------------------------------------------------------------------------------

    /** Starts the app at its splash screen and returns the screen it goes to. */
    private Activity startAppExpecting(Class<? extends Activity> expected) {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = waitForStarted(splash.get());
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Only the login screen is built and returned; for any other target the caller just needs
        // the assertion on the started activity, so null is returned.
        if (expected != LoginActivity.class) {
            return null;
        }
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        idle();
        return login;
    }

    private static void typeAndSignIn(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.fl_email)).setText(email);
        ((EditText) login.findViewById(R.id.fl_password)).setText(password);
        View signIn = login.findViewById(R.id.fl_sign_in);
        signIn.performClick();
        // One 50 ms idle runs the click's posted work; server outcomes still need waitFor in the
        // caller.
        idle();
    }

    private static Intent waitForStarted(Activity activity) {
        Intent[] started = new Intent[1];
        // The intent is captured inside the lambda because getNextStartedActivity removes it from
        // the queue.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static void idle() {
        // Advances the paused main looper by 50 ms, running messages due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls every 20 ms, idling the looper first, and fails once 15 s of wall time have passed
        // without the condition holding.
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
