/*
 * Copies every entry of itemsToAdd into sourceArray, overwriting values stored under equal keys.
 */
package org.peltaren.util;

import android.util.LongSparseArray;

public class SparseArrayUtils {

	public static <T> void putAll(LongSparseArray<T> sourceArray, LongSparseArray<T> itemsToAdd) {
		for (int i = 0; i < itemsToAdd.size(); i++) {
			long key = itemsToAdd.keyAt(i);
			sourceArray.put(key, itemsToAdd.get(key));
		}
	}
}
