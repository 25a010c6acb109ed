package org.peltaren.util;

/** Whether biometric sign-in can be used on this device. */
public enum BiometricAuthStatus {
    /** The device has no biometric hardware, or it is turned off. */
    SYSTEM_DISABLED,
    /** No fingerprint or face is enrolled yet. */
    SETUP_NOT_DONE,
    /** The enrolled biometrics changed since the credentials were stored. */
    BIOMETRIC_DATA_CHANGED,
    /** Biometric sign-in can be used. */
    AUTH_AVAILABLE
}
