/*
 * Holds the ORDER BY clause that sorts rows newest id first.
 */
package org.peltaren.core.database;

public @interface SortOrders {

    String ID_DESC_ORDER = "_id DESC";
}
