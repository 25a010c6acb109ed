/*
 * Receives chooser item ids that PitchController does not handle itself.
 */
package org.peltaren.phone.ui.measure.util;

public interface StepSelectionListener {
    void onItemChosen(int whichStep);
}
