package org.peltaren.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import com.lordaria.utils.AndroidUtils
import com.lordaria.utils.ErrorLogger
import com.lordaria.utils.HashUtils
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * Helpers for device identifiers (Android ID and advertising ID).
 */
object DeviceIdentifiers {
    /**
     * Returns a device identifier.
     *
     * On API 29 and above, or when the legacy id cannot be read, falls back to [getDeviceIdentifier].
     */
    @JvmStatic
    fun getUniqueId(context: Context): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From API 29 the legacy id is not read at all; this path is always used.
            getDeviceIdentifier(context)
        } else {
            // If the legacy id throws, the error is logged and the composite identifier is used
            // instead, so callers always get a string.
            try {
                AndroidUtils.getDeviceId()
            } catch (e: Exception) {
                ErrorLogger.logError(e)
                getDeviceIdentifier(context)
            }
        }

    /**
     * Returns an MD5 hash built from the hashed [getAndroidId] and [getAdvertisingId].
     *
     * Can block the UI thread.
     */
    @JvmStatic
    fun getDeviceIdentifier(context: Context): String {
        // Each available id is hashed before joining, so the final hash input is one or two
        // fixed-length digests in order android id then advertising id.
        val builder = StringBuilder()

        val androidId = getAndroidId(context)

        if (!TextUtils.isEmpty(androidId)) {
            builder.append(HashUtils.getMD5(androidId!!))
        }

        val advertisingId = getAdvertisingId(context)

        if (!TextUtils.isEmpty(advertisingId)) {
            builder.append(HashUtils.getMD5(advertisingId!!))
        }

        // When both ids are missing, this hashes an empty string, so all such devices get the same
        // value.
        return HashUtils.getMD5(builder.toString())
    }

    /**
     * Returns the advertising id for the device, or null if it is unavailable.
     *
     * Can block the UI thread.
     */
    @JvmStatic
    fun getAdvertisingId(context: Context): String? {
        try {
            // This call can block, so it must not run on the main thread; any failure, including a
            // missing play services client, ends in null.
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            return adInfo.id
        } catch (th: Throwable) {
            // Advertising id unavailable; fall through to null.
        }

        return null
    }

    /**
     * Returns the android id for the device.
     */
    @JvmStatic
    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String? =
        try {
            // Errors are logged and give null, which getDeviceIdentifier treats the same as an
            // empty id.
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (th: Throwable) {
            ErrorLogger.log(th)
            null
        }
}
