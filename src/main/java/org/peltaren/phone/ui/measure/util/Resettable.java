/*
 * Implemented by chooser controllers that restore their drawing state to a default.
 */
package org.peltaren.phone.ui.measure.util;

public interface Resettable {
    void reset();
}
