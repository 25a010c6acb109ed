package org.peltaren.core.network;

/**
 * Error keys the server sends in an error answer's "error_key" (read by ResponseErrorHandler).
 */
public enum ErrorKey {
    /**
     * getKey returns the server's text. Compare against it, not name(), which is upper case.
     */
    DEVICE_SUSPENDED("device_suspended");

    private final String key;

    ErrorKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
