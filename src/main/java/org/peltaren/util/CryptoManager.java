/*
 * Keeps short texts behind biometric authentication. A caller gets a CryptoObject from one of the
 * two create methods, lets the biometric prompt unlock its cipher, then passes that cipher to
 * encryptAndSave or decrypt. All entries share one key-store key, and each caller key gets two
 * preference entries: the Base64 cipher text and its IV. Decryption can only start after an
 * encryption has stored the IV. Failures are logged and become null, false or no action instead of
 * being thrown.
 */
package org.peltaren.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.annotation.Nullable;
import androidx.biometric.BiometricPrompt;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.AndroidUtils;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts short texts with an AES key of the Android key store that only a strong biometric
 * authentication unlocks; the cipher text and its IV are kept in the named preferences file.
 */
public class CryptoManager {

    private static final String KEY_STORE = "AndroidKeyStore";
    /**
     * This one alias serves every caller key and preferences file, so all stored entries depend on
     * the same key, and clearData deletes it for all of them.
     */
    private static final String KEY_ALIAS = "biometric_credentials";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * Names the IV entry: caller key "pin" keeps its cipher text under "pin" and its IV under
     * "pin_iv".
     */
    private static final String IV_SUFFIX = "_iv";
    /**
     * This is the GCM tag length. Each cipher text is 16 bytes longer than its UTF-8 input, so 3
     * bytes become 19 bytes, stored as 28 Base64 characters.
     */
    private static final int TAG_BITS = 128;

    /**
     * A cipher ready to encrypt, for the biometric prompt to unlock; null when the key store
     * cannot give one.
     */
    @Nullable
    public BiometricPrompt.CryptoObject createEncryptionCryptoObject() {
        try {
            return new BiometricPrompt.CryptoObject(initCipher(Cipher.ENCRYPT_MODE, null));
        } catch (KeyPermanentlyInvalidatedException e) {
            // New biometrics were enrolled: the old key is gone for good, so a new one is made.
            deleteKey();
            try {
                return new BiometricPrompt.CryptoObject(initCipher(Cipher.ENCRYPT_MODE, null));
            } catch (Exception again) {
                ErrorLogger.logException(again);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return null;
    }

    /**
     * A cipher ready to decrypt what is stored under the key, or null when nothing is stored or the
     * key was invalidated.
     */
    @Nullable
    public BiometricPrompt.CryptoObject createDecryptionCryptoObject(String key, String prefsName) {
        // With no stored IV, nothing was ever encrypted under this key, so there is nothing to
        // decrypt.
        String iv = prefs(prefsName).getString(key + IV_SUFFIX, null);
        if (iv == null) {
            return null;
        }
        try {
            // The IV saved at encryption time must come back with the same 128-bit tag length, or
            // the cipher cannot check the data.
            return new BiometricPrompt.CryptoObject(initCipher(Cipher.DECRYPT_MODE, Base64.decode(iv, Base64.NO_WRAP)));
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return null;
        }
    }

    /**
     * Takes the cipher returned by the prompt for an encryption CryptoObject. Its IV is read after
     * doFinal and saved in the same edit as the cipher text, so the two entries are written
     * together.
     */
    public void encryptAndSave(String text, Cipher cipher, String key, String prefsName) {
        try {
            byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            prefs(prefsName).edit()
                    .putString(key, Base64.encodeToString(data, Base64.NO_WRAP))
                    .putString(key + IV_SUFFIX, Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP))
                    .apply();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    @Nullable
    public String decrypt(Cipher cipher, String key, String prefsName) {
        // With no cipher text, this returns null without using the cipher. Any doFinal failure,
        // such as a GCM tag mismatch, is logged and also gives null.
        String data = prefs(prefsName).getString(key, null);
        if (data == null) {
            return null;
        }
        try {
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return null;
        }
    }

    public boolean hasEncryptedData(String key, String prefsName) {
        return prefs(prefsName).contains(key);
    }

    /**
     * True when the key can no longer be used because the device's biometrics changed.
     */
    public boolean isKeyInvalidated() {
        try {
            KeyStore keyStore = loadKeyStore();
            // A missing key counts as invalidated, so callers treat a deleted key and a revoked
            // key alike.
            if (!keyStore.containsAlias(KEY_ALIAS)) {
                return true;
            }
            // Initialising a cipher is the probe, because it throws
            // KeyPermanentlyInvalidatedException once new biometrics are enrolled. The alias check
            // above keeps this probe from creating a key.
            initCipher(Cipher.ENCRYPT_MODE, null);
            return false;
        } catch (KeyPermanentlyInvalidatedException e) {
            return true;
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return false;
        }
    }

    public void clearData(String key, String prefsName) {
        prefs(prefsName).edit().remove(key).remove(key + IV_SUFFIX).apply();
        deleteKey();
    }

    /**
     * A null IV lets the cipher choose a fresh IV, as encryption needs. Decryption passes the
     * stored IV instead.
     */
    private Cipher initCipher(int mode, @Nullable byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        SecretKey secretKey = getOrCreateKey();
        if (iv == null) {
            cipher.init(mode, secretKey);
        } else {
            cipher.init(mode, secretKey, new GCMParameterSpec(TAG_BITS, iv));
        }
        return cipher;
    }

    private SecretKey getOrCreateKey() throws Exception {
        KeyStore keyStore = loadKeyStore();
        if (keyStore.containsAlias(KEY_ALIAS)) {
            return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        // New keys need user authentication for each use and stop working when biometrics are
        // enrolled. That is where the invalidation exceptions above come from.
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setUserAuthenticationRequired(true)
                .setInvalidatedByBiometricEnrollment(true)
                .build());
        return generator.generateKey();
    }

    private void deleteKey() {
        try {
            KeyStore keyStore = loadKeyStore();
            if (keyStore.containsAlias(KEY_ALIAS)) {
                keyStore.deleteEntry(KEY_ALIAS);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    private static KeyStore loadKeyStore() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        keyStore.load(null);
        return keyStore;
    }

    private static SharedPreferences prefs(String name) {
        return AndroidUtils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
