/*
 * Callback notified with each new detection mode after the pitch view applies it.
 */
package org.peltaren.phone.ui.measure.util;

import org.peltaren.ui.measure.view.DetectionMode;

public interface DetectionModeListener {
    void onDetectionModeChanged(DetectionMode mode);
}
