/*
 * Listener that takes an item id and an int value through onPreChange; ScrollableChooser stores it
 * as its adapter's item click listener.
 */
package org.peltaren.phone.ui.view.chooser;

public interface PreChangeListener {

    void onPreChange(int itemId, int value);
}
