/*
 * Listener that receives an item id; ScrollableChooser registers it with its adapter as the
 * selection listener.
 */
package org.peltaren.phone.ui.view.chooser;

public interface ItemSelectedCallback {

    void onItemSelected(int itemId);
}
