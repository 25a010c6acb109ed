/*
 * Listener that takes a position and an index through onLevelChanged; ScrollableChooser stores it
 * in its adapter as the action listener.
 */
package org.peltaren.phone.ui.view.chooser;

public interface LevelChangeCallback {

    void onLevelChanged(int position, int index);
}
