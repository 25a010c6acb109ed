/*
 * Drives CompaniesAdapter as a drag would. Items go in out of order and come back sorted. The
 * adapter is then attached to a measured RecyclerView, and a drag is reported as single-step moves
 * followed by onItemClear on release. The order listener records each list it is given, and the
 * first record is checked for both the order and the rewritten numbers.
 */
package org.peltaren.phone.ui.catalog.adapter;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.model.Company;
import org.peltaren.phone.R;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Catalog order in the visibility screen: catalogs show by their saved order, and a catalog
 * dragged to another place keeps that place, with the order numbers written anew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CompaniesOrderTest {

    private static Company company(long id, String name, int sortOrder) {
        Company company = new Company();
        company.setId(id);
        company.setName(name);
        company.setSortOrder(sortOrder);
        return company;
    }

    /**
     * Ids in list order, so a whole order can be compared in one assertion.
     */
    private static List<Long> ids(List<Company> companies) {
        List<Long> ids = new ArrayList<>();
        for (Company company : companies) ids.add(company.getId());
        return ids;
    }

    /**
     * Robolectric does not lay out a view that is not in a window; an exact 600×1200 measure and
     * layout creates the view holders that findViewHolderForAdapterPosition returns.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1200);
    }

    @Test
    public void draggedCatalogKeepsItsNewPlace() {
        CompaniesAdapter adapter = new CompaniesAdapter();
        List<List<Company>> saved = new ArrayList<>();
        // Each list is copied when recorded, so later changes inside the adapter cannot alter what
        // was saved.
        adapter.setOrderListener(list -> saved.add(new ArrayList<>(list)));
        adapter.setItems(new ArrayList<>(Arrays.asList(
                company(3, "Cedar", 2), company(1, "Alder", 0), company(2, "Birch", 1))));
        // Sorted by saved order: Alder 0, Birch 1, Cedar 2, giving ids 1, 2, 3.
        assertEquals(Arrays.asList(1L, 2L, 3L), ids(adapter.getItems()));

        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        layOut(list);

        // Alder is dragged from the first place to the last, then let go.
        adapter.onItemMoved(0, 1);
        // A drag from place 0 to place 2 arrives as two adjacent swaps: [1,2,3] becomes [2,1,3],
        // then [2,3,1].
        adapter.onItemMoved(1, 2);
        // Laid out again so position 2's holder belongs to the moved order.
        layOut(list);
        adapter.onItemClear(list.findViewHolderForAdapterPosition(2));

        // Releasing hands the listener the order left by the drag.
        assertEquals(Arrays.asList(2L, 3L, 1L), ids(saved.get(0)));
        // Order numbers are rewritten from the new places, 0, 1, 2, so Alder's 0 becomes 2.
        assertEquals(Arrays.asList(0, 1, 2), Arrays.asList(
                saved.get(0).get(0).getSortOrder(), saved.get(0).get(1).getSortOrder(), saved.get(0).get(2).getSortOrder()));
    }
}
