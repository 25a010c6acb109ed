/*
 * Listener that receives an item id through onItemDoubleTap; ScrollableChooser passes it to its
 * adapter.
 */
package org.peltaren.phone.ui.view.chooser;

public interface DoubleTapCallback {

    void onItemDoubleTap(int itemId);
}
