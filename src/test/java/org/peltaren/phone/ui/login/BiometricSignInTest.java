package org.peltaren.phone.ui.login;

import static org.junit.Assert.assertEquals;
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

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.network.ApiService2;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.home.HomeActivity;
import org.peltaren.phone.ui.splash.SplashActivity;
import org.peltaren.stubs.server.BiometricPromptStandIn;
import org.peltaren.stubs.server.CompanyServer;
import org.peltaren.stubs.server.DeviceKeyStore;
import org.peltaren.util.BiometricAuthHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.annotation.Config;

/**
 * Biometric sign-in: a form sign-in saves the credentials behind the biometric prompt; after sign
 * out, the prompt alone signs in again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BiometricPromptStandIn.class)
public class BiometricSignInTest {

    private static final String EMAIL = "cy@example.com";
    private static final String PASSWORD = "finger1";

    @Before
    public void setUp() {
        CompanyServer.start();
        // Reset follows start so that accounts and requests left by an earlier test do not carry
        // over into this one.
        CompanyServer.reset();
        CompanyServer.addAccount(EMAIL, PASSWORD, "Cy", "Moss");
        DeviceKeyStore.install();
        // With no saved keys, the biometric button cannot be backed by credentials from an earlier
        // test before the first form sign-in.
        DeviceKeyStore.forgetKeys();
        BiometricManager manager = (BiometricManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BIOMETRIC_SERVICE);
        ShadowBiometricManager shadowManager = Shadow.extract(manager);
        // Both shadow settings make the BiometricManager report a usable strong-biometric sensor,
        // the opposite of LoginFlowTest's setup.
        shadowManager.setCanAuthenticate(true);
        shadowManager.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        ApiService2.initialize();
    }

    @Test
    public void savedCredentialsSignInThroughThePrompt() {
        Activity login = startLogin();
        ((EditText) login.findViewById(R.id.fl_email)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.fl_password)).setText(PASSWORD);
        login.findViewById(R.id.fl_sign_in).performClick();

        // The first sign-in offers to keep the credentials; the user confirms with a fingerprint.
        waitFor(BiometricPromptStandIn::isShowing);
        BiometricPromptStandIn.succeed();
        waitFor(() -> login.findViewById(R.id.fa_agree) != null);
        login.findViewById(R.id.fa_agree).performClick();
        assertEquals(HomeActivity.class.getName(), waitForStarted(login).getComponent().getClassName());

        // The false flag is what relogin listeners receive, as LoginFlowTest checks.
        ApiService2.logoutAll(false);

        Activity again = startLogin();
        View biometric = again.findViewById(R.id.fl_biometric);
        assertEquals(View.VISIBLE, biometric.getVisibility());
        // The request count is taken just before the prompt opens; the equal count after it shows
        // that opening the prompt alone sends nothing to the server.
        int requestsBefore = CompanyServer.getReceived().size();
        biometric.performClick();
        waitFor(BiometricPromptStandIn::isShowing);
        assertEquals(requestsBefore, CompanyServer.getReceived().size());
        BiometricPromptStandIn.succeed();

        // The agreement was accepted before: straight home, signed in with the saved password.
        assertEquals(HomeActivity.class.getName(), waitForStarted(again).getComponent().getClassName());
        assertTrue(ApiService2.isLoggedIn());
        assertEquals(EMAIL, ApiService2.getCurrentUser().getEmail());
    }

    @Test
    public void rejectedFingerprintReportsNoFailureWhileThePromptStaysOpen() {
        // A one-element array lets the lambda increment a counter, since locals captured by a
        // lambda must be effectively final.
        int[] failures = {0};
        // The counter is the callback's first constructor argument; one rejected fingerprint must
        // leave it at 0.
        new BiometricAuthHelper.AuthCallback(() -> failures[0]++, result -> { }).onAuthenticationFailed();
        assertEquals(0, failures[0]);
    }

    private static Activity startLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen must hand over to LoginActivity, and that same intent builds the login
        // screen so its extras carry over.
        Intent next = waitForStarted(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        idle();
        return login;
    }

    private static Intent waitForStarted(Activity activity) {
        Intent[] started = new Intent[1];
        // The intent is kept inside the lambda because Robolectric's getNextStartedActivity
        // removes it from the queue, so a second call would not return it.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static void idle() {
        // Advances the paused main looper's clock by 50 ms, running messages posted now or due
        // within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void waitFor(BooleanSupplier condition) {
        // Wall-clock deadline: each turn idles the looper, checks the condition, fails after 15 s,
        // otherwise sleeps 20 ms so background threads can progress.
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
