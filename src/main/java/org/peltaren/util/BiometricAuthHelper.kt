/*
 * Shows the AndroidX biometric prompt, limited to strong biometrics, and passes its outcome to
 * RxJava callbacks. Both public entry points call showPrompt. showPrompt builds the prompt text
 * from the fragment's string resources, wraps the two callbacks in AuthCallback and starts
 * authentication, with or without a crypto object. On success the consumer gets the authentication
 * result. On an error that ends the prompt, the message is shown as a toast and then the failure
 * action runs.
 */
package org.peltaren.util

import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import com.lordaria.utils.Toasts
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import org.peltaren.core.R

object BiometricAuthHelper {
    private fun buildPromptInfo(
        targetFragment: Fragment,
        needConfirm: Boolean
    ): BiometricPrompt.PromptInfo {
        // A negative button text is needed because BIOMETRIC_STRONG alone does not allow device
        // credential, and in that case build() throws without one.
        return BiometricPrompt.PromptInfo.Builder()
            .setTitle(targetFragment.resources.getString(R.string.biometric_prompt_title))
            .setDescription(targetFragment.resources.getString(R.string.biometric_prompt_description))
            .setNegativeButtonText(targetFragment.resources.getString(R.string.biometric_prompt_negative_button))
            .setAllowedAuthenticators(BIOMETRIC_STRONG)
            .setConfirmationRequired(needConfirm)
            .build()
    }

    private fun showPrompt(
        needConfirm: Boolean,
        targetFragment: Fragment,
        cryptoObject: BiometricPrompt.CryptoObject?,
        onSuccess: Consumer<BiometricPrompt.AuthenticationResult>,
        onFailure: Action
    ) {
        val promptInfo = buildPromptInfo(targetFragment, needConfirm)
        val authCallback = AuthCallback(onFailure, onSuccess)
        // No executor is given, so the callback methods run on the main thread.
        val biometricPrompt = BiometricPrompt(targetFragment, authCallback)

        // With a crypto object, the cipher is unlocked by this authentication and comes back in
        // the result. Without one, the result's cryptoObject is null.
        if (cryptoObject != null) {
            biometricPrompt.authenticate(promptInfo, cryptoObject)
        } else {
            biometricPrompt.authenticate(promptInfo)
        }
    }

    /**
     * Passes true to the builder's confirmation flag, unlike authenticate, which passes false; the flows
     * differ only in that flag.
     */
    fun authenticateWithConfirm(
        targetFragment: Fragment,
        cryptoObject: BiometricPrompt.CryptoObject?,
        onSuccess: Consumer<BiometricPrompt.AuthenticationResult>,
        onFailure: Action
    ) {
        showPrompt(
            true,
            targetFragment,
            cryptoObject,
            onSuccess,
            onFailure
        )
    }

    fun authenticate(
        targetFragment: Fragment,
        cryptoObject: BiometricPrompt.CryptoObject?,
        onSuccess: Consumer<BiometricPrompt.AuthenticationResult>,
        onFailure: Action
    ) {
        showPrompt(
            false,
            targetFragment,
            cryptoObject,
            onSuccess,
            onFailure
        )
    }

    internal class AuthCallback(
        private val onFailure: Action, private val onSuccess: Consumer<BiometricPrompt.AuthenticationResult>
    ) : BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            super.onAuthenticationError(errorCode, errString)

            // errString comes from the system, for example when the user taps the negative button
            // or the sensor locks out after too many attempts.
            Toasts.show(errString)

            onFailure.run()
        }

        /**
         * Called for a rejected attempt; the prompt stays open for another try, so failure is
         * reported only when the prompt ends with an error.
         */
        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)
            // The result is passed on unchanged, so callers read the unlocked cipher from it.
            onSuccess.accept(result)
        }
    }
}
