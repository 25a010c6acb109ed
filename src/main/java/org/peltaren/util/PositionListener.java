/*
 * Receives a carousel position forwarded by an adapter's dispatchPosition.
 */
package org.peltaren.util;

public interface PositionListener {
    void onPositionChanged(int position);
}
