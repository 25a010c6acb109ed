/*
 * Checks two comparators and FavoriteProducts under Robolectric. The subcategory helper builds a
 * Subcategory from an id and a sort order. The first test sorts subcategories with
 * SubcategoryComparator and product selections with CategoryComparator. The second fills
 * FavoriteProducts to its limit, then builds new instances until one reads back the kept list.
 */
package org.peltaren.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.model.ProductSelection;
import org.peltaren.core.model.Subcategory;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The rules the catalog screens rest on: the order of categories and subcategories, and the
 * favourite products list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CatalogRulesTest {

    private static Subcategory subcategory(long id, int sortOrder) {
        Subcategory subcategory = new Subcategory(id, "S" + id);
        subcategory.setSortOrder(sortOrder);
        return subcategory;
    }

    @Test
    public void subcategoriesAndSelectionsSortBySortOrderWithMissingFirst() {
        // Sort orders 30, 10 and 20 plus a null entry: the null must come first, then ids 2, 3 and
        // 1 by ascending sort order.
        List<Subcategory> list = new ArrayList<>(Arrays.asList(
                subcategory(1, 30), subcategory(2, 10), null, subcategory(3, 20)));
        Collections.sort(list, new SubcategoryComparator());
        assertNull(list.get(0));
        assertEquals(Arrays.asList(2L, 3L, 1L),
                Arrays.asList(list.get(1).getId(), list.get(2).getId(), list.get(3).getId()));

        ProductSelection roof = new ProductSelection();
        roof.setSubcategory(subcategory(7, 2));
        ProductSelection ridge = new ProductSelection();
        ridge.setSubcategory(subcategory(8, 1));
        // A selection with no subcategory sorts before those with one, like the null above.
        ProductSelection none = new ProductSelection();
        List<ProductSelection> selections = new ArrayList<>(Arrays.asList(roof, none, ridge));
        Collections.sort(selections, new CategoryComparator());
        assertEquals(Arrays.asList(none, ridge, roof), selections);
    }

    @Test
    public void favouritesHoldSixDistinctProductsAndAreKept() throws Exception {
        // Mounted before any list is created, since new instances below must read back what was
        // kept.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FavoriteProducts favorites = new FavoriteProducts();
        for (long id = 1; id <= 6; id++) {
            assertTrue(favorites.add(id));
        }
        // add returns false for an id already held, and for a seventh id while six are held.
        assertFalse("a duplicate is refused", favorites.add(3L));
        assertFalse("a seventh is refused", favorites.add(7L));
        // The cast to Object picks List.remove(Object), which removes the value 2 rather than the
        // element at index 2.
        assertTrue(favorites.remove((Object) 2L));

        List<Long> expected = Arrays.asList(1L, 3L, 4L, 5L, 6L);
        FavoriteProducts reloaded = null;
        // The kept copy may be written after the call returns, so new instances are built for up
        // to 100 rounds of 20 ms, about two seconds, until one equals the expected list.
        for (int i = 0; i < 100; i++) {
            reloaded = new FavoriteProducts();
            if (reloaded.equals(expected)) break;
            Thread.sleep(20);
        }
        assertEquals(expected, reloaded);
        // After the removal only five ids are held, so a seventh distinct id fits again.
        assertTrue("room again after the removal", reloaded.add(7L));
    }
}
