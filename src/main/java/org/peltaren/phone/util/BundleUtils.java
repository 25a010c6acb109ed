package org.peltaren.phone.util;

import android.os.Bundle;

/** The customer id argument of a screen; same as {@link BundleArgs}. */
public final class BundleUtils {
    private BundleUtils() {
    }

    /**
     * Delegates to BundleArgs, so both classes read and write the same key.
     */
    public static void putCustomerId(Bundle args, int customerId) {
        BundleArgs.putCustomerId(args, customerId);
    }

    public static int getCustomerId(Bundle args) {
        return BundleArgs.getCustomerId(args);
    }
}
