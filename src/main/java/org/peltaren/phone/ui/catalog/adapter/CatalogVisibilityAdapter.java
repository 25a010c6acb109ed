package org.peltaren.phone.ui.catalog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.peltaren.core.model.Company;
import org.peltaren.core.model.Subcategory;
import org.peltaren.phone.R;

/**
 * Pages of the catalog visibility screen: the first page lists the catalogs grouped by catalog
 * type (or distributor), the second grouped by subcategory. Both edit the same companies, so a
 * change of the hidden flag or the order on one page is copied to the other.
 */
public class CatalogVisibilityAdapter extends PagerAdapter {

    private final Context context;
    private final CatalogGroupsAdapter<String> typesAdapter = new CatalogGroupsAdapter<>();
    private final CatalogGroupsAdapter<Subcategory> subcategoriesAdapter = new CatalogGroupsAdapter<>();
    private LinkedHashMap<String, List<Company>> groups = new LinkedHashMap<>();
    private LinkedHashMap<Subcategory, List<Company>> subcategoryGroups = new LinkedHashMap<>();

    public CatalogVisibilityAdapter(Context context) {
        this.context = context;
        // Each page forwards its edits to the other, so both show the same selection and hidden
        // flags whichever tab was used.
        typesAdapter.setSelectionListener(subcategoriesAdapter::updateCompanyValues);
        subcategoriesAdapter.setSelectionListener(typesAdapter::updateCompanyValues);
        typesAdapter.setVisibilityListener(subcategoriesAdapter::updateCompanyFlags);
        subcategoriesAdapter.setVisibilityListener(typesAdapter::updateCompanyFlags);
    }

    public void setScreenName(String screenName) {
        typesAdapter.setSourceName(screenName);
        subcategoriesAdapter.setSourceName(screenName);
    }

    public void setCallback(CatalogGroupsAdapter.CatalogGroupsCallback callback) {
        typesAdapter.setListener(callback);
        subcategoriesAdapter.setListener(callback);
    }

    public void setEditMode(boolean editMode) {
        typesAdapter.setEditMode(editMode);
        subcategoriesAdapter.setEditMode(editMode);
    }

    public void setSelectedIds(List<Long> selectedIds) {
        typesAdapter.setSelectedIds(selectedIds);
        subcategoriesAdapter.setSelectedIds(selectedIds);
    }

    /**
     * Null maps (a load that was skipped) leave the pages as they are.
     */
    public void setCatalogs(LinkedHashMap<String, List<Company>> groups,
                            LinkedHashMap<Subcategory, List<Company>> subcategoryGroups) {
        if (groups != null) {
            this.groups = groups;
            typesAdapter.setGroups(groups);
        }
        if (subcategoryGroups != null) {
            this.subcategoryGroups = subcategoryGroups;
            subcategoriesAdapter.setGroups(subcategoryGroups);
        }
        // Called even when both maps are null.
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        // Both maps start empty, so this is true until setCatalogs gives either page any group.
        return groups.isEmpty() && subcategoryGroups.isEmpty();
    }

    /**
     * Every company of both pages, each once (as the first page holds it when it is on both),
     * with the hidden flags and order as edited. A catalog may stand on the second page only.
     */
    public List<Company> getSelectedCompanies() {
        List<Company> result = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        // The first page's companies come first, so when both pages hold the same id, its object
        // is kept.
        List<Company> all = new ArrayList<>(typesAdapter.getAllCompanies());
        all.addAll(subcategoriesAdapter.getAllCompanies());
        for (Company company : all) {
            // Null entries are skipped; duplicates are found by id, not by object.
            if (company != null && !ids.contains(company.getId())) {
                ids.add(company.getId());
                result.add(company);
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        // Fixed: page 0 holds the catalogs by type, page 1 by subcategory.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.fcv_tab_catalogs : R.string.fcv_tab_categories);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView list = new RecyclerView(container.getContext());
        // Each page gets its own id, so the two lists' saved view state is kept apart.
        list.setId(position == 0 ? R.id.fcv_page_catalogs : R.id.fcv_page_categories);
        list.setLayoutManager(new LinearLayoutManager(container.getContext()));
        list.setAdapter(position == 0 ? typesAdapter : subcategoriesAdapter);
        container.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return list;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        RecyclerView list = (RecyclerView) object;
        // The adapters belong to this pager and are attached again when the page is made anew.
        list.setAdapter(null);
        container.removeView(list);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
