/*
 * Stand-in for the device's biometric prompt (the framework android.hardware.biometrics
 * BiometricPrompt that androidx.biometric drives): a Robolectric shadow that keeps the session's
 * CryptoObject and callback, so a test can let the "user" pass (succeed(), the result carrying the
 * same CryptoObject, as the device does after a strong biometric) or cancel. Use with
 * @Config(shadows = BiometricPromptStandIn.class).
 */
package org.peltaren.stubs.server;

import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(value = BiometricPrompt.class, minSdk = 28)
public class BiometricPromptStandIn {

    private static BiometricPrompt.CryptoObject crypto;
    private static Executor executor;
    private static BiometricPrompt.AuthenticationCallback callback;

    @Implementation
    protected void authenticate(CancellationSignal cancel, Executor executor,
                                BiometricPrompt.AuthenticationCallback callback) {
        start(null, executor, callback);
    }

    @Implementation
    protected void authenticate(BiometricPrompt.CryptoObject crypto, CancellationSignal cancel,
                                Executor executor, BiometricPrompt.AuthenticationCallback callback) {
        start(crypto, executor, callback);
    }

    private static synchronized void start(BiometricPrompt.CryptoObject session, Executor sessionExecutor,
                                           BiometricPrompt.AuthenticationCallback sessionCallback) {
        crypto = session;
        executor = sessionExecutor;
        callback = sessionCallback;
    }

    /** True while a prompt waits for the user. */
    public static synchronized boolean isShowing() {
        return callback != null;
    }

    /** The user passes the strong biometric check. */
    public static synchronized void succeed() {
        BiometricPrompt.AuthenticationCallback sessionCallback = callback;
        BiometricPrompt.AuthenticationResult result = new BiometricPrompt.AuthenticationResult(
                crypto, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC);
        Executor sessionExecutor = executor;
        callback = null;
        sessionExecutor.execute(() -> sessionCallback.onAuthenticationSucceeded(result));
    }

    /** The user dismisses the prompt. */
    public static synchronized void cancel() {
        BiometricPrompt.AuthenticationCallback sessionCallback = callback;
        Executor sessionExecutor = executor;
        callback = null;
        sessionExecutor.execute(() -> sessionCallback.onAuthenticationError(
                BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled"));
    }

    @Resetter
    public static synchronized void reset() {
        crypto = null;
        executor = null;
        callback = null;
    }
}
