/*
 * Callback for a click on one list item, receiving that item; BaseItemAdapter stores and returns
 * one of these.
 */
package org.peltaren.util.view;

public interface ItemCallback<T> {

    void onItemClick(T item);
}
