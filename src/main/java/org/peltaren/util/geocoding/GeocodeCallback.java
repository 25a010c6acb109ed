package org.peltaren.util.geocoding;

/**
 * Callback for asynchronous geocoding (address string → coordinates).
 * Invoked on the executor thread — wrap field updates in {@code runOnUiThread()}.
 */
public interface GeocodeCallback {
    /**
     * Coordinates of the first match, in degrees.
     */
    void onResult(double latitude, double longitude);
    void onNoResult();
}
