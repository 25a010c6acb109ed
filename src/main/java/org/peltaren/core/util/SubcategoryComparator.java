package org.peltaren.core.util;

import java.util.Comparator;

import org.peltaren.core.model.Subcategory;

/**
 * Orders by sort order ascending; a null argument always sorts first.
 */
public class SubcategoryComparator implements Comparator<Subcategory> {

	@Override
	public int compare(Subcategory first, Subcategory second) {
		if (first == null) {
			return (second == null) ? 0 : -1;
		}
		if (second == null) {
			return 1;
		}
		return Integer.compare(first.getSortOrder(), second.getSortOrder());
	}
}
