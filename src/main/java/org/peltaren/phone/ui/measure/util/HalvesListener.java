/*
 * Receives the halves on/off choice forwarded by HalvesController, where level 1 means on.
 */
package org.peltaren.phone.ui.measure.util;

public interface HalvesListener {
    void onHalvesChanged(boolean useHalves);
}
