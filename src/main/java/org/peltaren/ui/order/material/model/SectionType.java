/*
 * Integer identifiers returned by each section's getType; the annotation is kept only in source.
 */
package org.peltaren.ui.order.material.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SectionType {
    int TYPE_ITEMS = 0;
    int TYPE_JOB_INFO = 1;
    int TYPE_CONTRACTOR = 2;
    int TYPE_DELIVERY = 3;
    int TYPE_CHOSEN_PRODUCT = 4;
}
