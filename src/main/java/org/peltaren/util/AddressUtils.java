/*
 * Compares trimmed address text with the default-address string from DisplayUtils, so surrounding
 * spaces still match, while null or empty text never does.
 */
package org.peltaren.util;

import android.text.TextUtils;

import com.lordaria.utils.DisplayUtils;

import org.peltaren.core.AppResources;

/** Checks on address text. */
public final class AddressUtils {
    private AddressUtils() {
    }

    /**
     * True for the placeholder written when a measurement has no address of its own
     * (AppResources.StringIds.defaultAddress), compared without case.
     */
    public static boolean isUnknownAddress(String address) {
        return !TextUtils.isEmpty(address)
                && address.trim().equalsIgnoreCase(DisplayUtils.getString(AppResources.StringIds.defaultAddress));
    }
}
