/*
 * Common view of any item that has an image path, a date and an int id.
 */
package org.peltaren.core.model;

import java.util.Calendar;

public interface Schedulable {
    String getImagePath();
    Calendar getDate();
    int getId();
}
