/*
 * Parcelable contract for distributor groupings that can report whether they hold nothing.
 */
package org.peltaren.core.model;

import android.os.Parcelable;

public interface DistributorSet extends Parcelable {
    boolean isEmpty();
}
