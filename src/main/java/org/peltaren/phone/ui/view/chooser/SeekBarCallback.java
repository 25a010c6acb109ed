/*
 * Listener that takes an item id and a float value through onProgressChanged; ScrollableChooser
 * passes it to its adapter through setSeekBarCallback.
 */
package org.peltaren.phone.ui.view.chooser;

public interface SeekBarCallback {

    void onProgressChanged(int itemId, float value);
}
