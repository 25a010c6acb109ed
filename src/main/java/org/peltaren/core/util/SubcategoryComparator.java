package org.peltaren.core.util;

import java.util.Comparator;

import org.peltaren.core.model.Subcategory;

/**
 * Orders by sort order ascending; a null first argument always sorts first.
 */
public class SubcategoryComparator implements Comparator<Subcategory> {

	@Override
	public int compare(Subcategory first, Subcategory second) {
		if (first == null) {
			return -1;
		}
		if (second == null) {
			return 1;
		}
		return Integer.compare(first.getSortOrder(), second.getSortOrder());
	}
}
