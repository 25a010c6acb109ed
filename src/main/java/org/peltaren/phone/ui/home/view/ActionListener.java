/*
 * Single-method callback for an action that takes no arguments and returns nothing.
 */
package org.peltaren.phone.ui.home.view;

public interface ActionListener {
    void onAction();
}
