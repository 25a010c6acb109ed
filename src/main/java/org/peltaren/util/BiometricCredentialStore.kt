/*
 * Keeps a login and password encrypted under a key bound to strong biometrics, and returns them
 * only after the user passes a prompt. Saving turns the pair into JSON with Gson and shows a
 * confirmed prompt around an encryption crypto object. It then encrypts the JSON with the unlocked
 * cipher and stores it under KEY_CREDS. Reading takes the reverse path: a decryption crypto
 * object, a prompt, decryption with the returned cipher, and parsing back to a pair. getAuthStatus
 * reports which of these flows can currently work.
 */
package org.peltaren.util

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import com.lordaria.utils.ErrorLogger
import com.google.gson.GsonBuilder
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import org.peltaren.core.util.Preferences

class BiometricCredentialStore(private val targetFragment: Fragment) {
    private val gson = GsonBuilder().create()
    private val cryptoManager = CryptoManager()

    companion object Caller {
        private const val SHARED_PREFS = "4e619fcc7f"
        private const val KEY_CREDS = "83ff4de1ed5c"
    }

    private fun serializeCreds(login: String, password: String): String? {
        val credsPair = Pair(login, password)
        var json: String? = null
        try {
            json = gson.toJson(credsPair)
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
        return json
    }

    private fun hasStoredCreds(): Boolean {
        return cryptoManager.hasEncryptedData(KEY_CREDS, SHARED_PREFS)
    }

    private fun decryptCreds(
        authResult: BiometricPrompt.AuthenticationResult,
        onCredsGot: Consumer<Pair<String, String>>
    ) {
        val cipher = authResult.cryptoObject?.cipher

        // Without a cipher nothing can be decrypted, so the caller gets null, the same as for a
        // cancelled prompt.
        if (cipher == null) {
            onCredsGot.accept(null)
            return
        }

        val jsonCreds = cryptoManager.decrypt(
            cipher, KEY_CREDS, SHARED_PREFS
        )
        if (jsonCreds.isNullOrEmpty()) {
            onCredsGot.accept(null)
        } else {
            onCredsGot.accept(deserializeCreds(jsonCreds))
        }
    }

    private fun deserializeCreds(jsonCreds: String): Pair<String, String>? {
        var credsPair: Pair<String, String>? = null
        try {
            // Pair is read as a raw class, so first and second arrive as whatever JSON types they
            // held. A non-string value makes the cast throw; the exception is caught below and the
            // method returns null.
            val jsonPair = gson.fromJson(jsonCreds, Pair::class.java)

            val login = jsonPair.first as String?
            val password = jsonPair.second as String?
            if (!login.isNullOrEmpty() && !password.isNullOrEmpty()) {
                // A pair is built only when both parts are non-empty. Otherwise the method returns
                // null.
                credsPair = Pair(login, password)
            }
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
        return credsPair
    }

    private fun encryptAndStoreCreds(
        login: String,
        password: String,
        authResult: BiometricPrompt.AuthenticationResult,
        onSaveDone: Action
    ) {
        val cipher = authResult.cryptoObject?.cipher

        // onSaveDone runs on every path, whether or not anything was written. It marks the end of
        // the flow, not success.
        if (cipher == null) {
            onSaveDone.run()
            return
        }

        val jsonCreds = serializeCreds(login, password)
        if (!jsonCreds.isNullOrEmpty()) {
            cryptoManager.encryptAndSave(jsonCreds, cipher, KEY_CREDS, SHARED_PREFS)
        }

        onSaveDone.run()
    }

    private fun canUseBiometrics(): Boolean {
        // A fragment that is not attached to an activity cannot query BiometricManager, so
        // biometrics count as unavailable.
        val activity = targetFragment.activity ?: return false

        return BiometricManager.from(activity)
            .canAuthenticate(BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS
    }

    fun getAuthStatus(): BiometricAuthStatus {
        // The checks run in order. For example, with stored data but no enrolled strong biometric
        // the result is SYSTEM_DISABLED, and with stored data and an invalidated key it is
        // BIOMETRIC_DATA_CHANGED.
        return when {
            !canUseBiometrics() -> BiometricAuthStatus.SYSTEM_DISABLED
            !hasStoredCreds() -> BiometricAuthStatus.SETUP_NOT_DONE
            cryptoManager.isKeyInvalidated() -> BiometricAuthStatus.BIOMETRIC_DATA_CHANGED
            else -> BiometricAuthStatus.AUTH_AVAILABLE
        }
    }

    /**
     * Shows the system BiometricPrompt for authentication to get the stored credentials.
     */
    fun requestStoredCreds(onCredsGot: Consumer<Pair<String, String>>) {
        val biometricPrompt = cryptoManager.createDecryptionCryptoObject(KEY_CREDS, SHARED_PREFS)

        // A cancelled or failed prompt sends null to onCredsGot, the same value as a failed
        // decryption. One null check therefore covers every outcome that is not a success.
        BiometricAuthHelper.authenticate(
            targetFragment,
            biometricPrompt,
            { authResult -> decryptCreds(authResult, onCredsGot) },
            Action { onCredsGot.accept(null) })
    }

    fun clearCreds() {
        Preferences.setBiometricDoNotAsk(false)
        cryptoManager.clearData(KEY_CREDS, SHARED_PREFS)
    }

    /**
     * Shows the system BiometricPrompt for authentication to save the entered credentials
     * in encrypted form.
     */
    fun saveCreds(login: String, password: String, onSaveDone: Action) {
        val biometricPrompt = cryptoManager.createEncryptionCryptoObject()

        // The confirmation variant is used here, so after a passive biometric such as face the
        // user must also press confirm before the key is used.
        BiometricAuthHelper.authenticateWithConfirm(
            targetFragment,
            biometricPrompt,
            { authResult -> encryptAndStoreCreds(login, password, authResult, onSaveDone) },
            Action { onSaveDone.run() })
    }
}
