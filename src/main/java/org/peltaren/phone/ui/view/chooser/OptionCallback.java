/*
 * Listener that takes a layout id and an option through onOptionChanged; ScrollableChooser passes
 * it to its adapter through setOptionCallback.
 */
package org.peltaren.phone.ui.view.chooser;

public interface OptionCallback {

    void onOptionChanged(int layoutId, int option);
}
