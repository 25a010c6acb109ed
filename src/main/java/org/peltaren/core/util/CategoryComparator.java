/*
 * Sorts product selections by their subcategories' sort order through SubcategoryComparator,
 * placing null selections and those without a subcategory first; two such selections compare as
 * equal.
 */
package org.peltaren.core.util;

import java.util.Comparator;

import org.peltaren.core.model.ProductSelection;

public class CategoryComparator implements Comparator<ProductSelection> {

	private SubcategoryComparator subcategoryComparator;

	public CategoryComparator() {
		// One delegate is made per comparator and reused for every comparison.
		subcategoryComparator = new SubcategoryComparator();
	}

	@Override
	public int compare(ProductSelection first, ProductSelection second) {
		// A null argument or one without a subcategory always sorts first.
		if ((first == null) || (first.getSubcategory() == null)) {
			return ((second == null) || (second.getSubcategory() == null)) ? 0 : -1;
		}
		if ((second == null) || (second.getSubcategory() == null)) {
			return 1;
		}
		return subcategoryComparator.compare(first.getSubcategory(), second.getSubcategory());
	}
}
