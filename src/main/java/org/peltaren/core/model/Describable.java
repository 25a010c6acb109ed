/*
 * Parcelable contract for items giving long and short descriptions and an emptiness check.
 */
package org.peltaren.core.model;

import android.os.Parcelable;

public interface Describable extends Parcelable {
	String getLongDescription();

	String getShortDescription();

	boolean isEmpty();
}
