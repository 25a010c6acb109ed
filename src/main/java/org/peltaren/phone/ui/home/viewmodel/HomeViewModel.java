package org.peltaren.phone.ui.home.viewmodel;

import android.location.Location;
import android.text.TextUtils;

import androidx.lifecycle.e0_2;
import androidx.lifecycle.w0_2;
import androidx.lifecycle.w_2;

import com.lordaria.utils.j_2;
import com.lordaria.utils.v_2;

import io.reactivex.disposables.b_2;
import io.reactivex.l_2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.ProductSearchResult;
import org.peltaren.phone.ui.home.view.DashboardFilter;

/**
 * Holds the customer search list, its total count, the selected customer id and the empty-list
 * flag, each as observable state.
 */
public class HomeViewModel extends w0_2 {

    private static final int NO_ID = -1;
    private CustomerProvider repository;
    private b_2 countDisposables;
    private b_2 listDisposables;
    private boolean loadingEnabled;
    private boolean filtered;
    private boolean busy;
    private String searchQuery;
    private Location location;
    private DashboardFilter filter;
    private e0_2<Boolean> loadingState;
    private e0_2<Integer> selectedId;
    private e0_2<List<ProductSearchResult>> items;
    private e0_2<Boolean> emptyState;
    private e0_2<Integer> count;

    public HomeViewModel() {
        loadingEnabled = false;
        filtered = false;
        busy = false;
        location = null;
        filter = null;
        loadingState = new e0_2<>();
        selectedId = new e0_2<>();
        items = new e0_2<>();
        emptyState = new e0_2<>(Boolean.FALSE);
        count = new e0_2<>();

        repository = new CustomerProvider(v_2.m());
        countDisposables = new b_2();
        listDisposables = new b_2();

        // Selection starts at NO_ID (-1), so getSelectedId and clearSelection never see a missing
        // value after construction.
        selectedId.q(NO_ID);
    }

    private void onItemsLoaded(List<ProductSearchResult> records) throws Exception {
        if (records != null) {
            items.q(records);
        }

        // An empty or null result marks the empty state; a null result leaves the previous list in
        // place.
        emptyState.n(records == null || records.isEmpty());
    }

    private void onCountLoaded(Integer amount) throws Exception {
        count.n(amount);
    }

    /**
     * Does nothing when nothing is selected. Only an id equal to SortOrder.FIRST (0) is reset to
     * NO_ID; otherwise the id is kept and only the search query is cleared before reloading.
     */
    public void clearSelection() {
        Integer id = selectedId.f();
        if (id != null && id != NO_ID) {
            if (id == SortOrder.FIRST) {
                selectedId.q(NO_ID);
            }
            searchQuery = null;
            reload();
        }
    }

    public ProductSearchResult findItemById(int selectedId) {
        List<ProductSearchResult> records = items.f();
        if (records == null) {
            return null;
        }
        for (ProductSearchResult record : records) {
            if (record.getCustomer() != null && record.getCustomer().getId() == selectedId) {
                return record;
            }
        }
        return null;
    }

    /**
     * Unlike findItemById, this skips null entries and returns the last match rather than the
     * first.
     */
    public Customer2 findRecordById(int selectedId) {
        List<ProductSearchResult> records = items.f();
        Customer2 selectedRecord = null;
        if (records == null || records.isEmpty()) {
            return null;
        }
        for (ProductSearchResult record : records) {
            if (record != null && record.getCustomer() != null && record.getCustomer().getId() == selectedId) {
                selectedRecord = record.getCustomer();
            }
        }
        return selectedRecord;
    }

    public int getSelectedId() {
        return selectedId.f() != null ? selectedId.f() : -1;
    }

    public e0_2<List<ProductSearchResult>> getItems() {
        return items;
    }

    public e0_2<Integer> getCount() {
        return count;
    }

    public e0_2<Boolean> getEmptyState() {
        return emptyState;
    }

    public void setLoadingEnabled(boolean loadingEnabled) {
        this.loadingEnabled = loadingEnabled;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public e0_2<Boolean> getLoadingState() {
        return loadingState;
    }

    /**
     * A null or empty filter follows the clearSelection path, which reloads only when something is
     * selected.
     */
    public void setFilter(DashboardFilter filter) {
        this.filter = filter;
        if (filter == null || filter.isEmpty()) {
            clearSelection();
        } else {
            reload();
        }
    }

    @Override
    protected void onCleared() {
        countDisposables.f();
        listDisposables.f();
        super.onCleared();
    }

    public e0_2<Integer> getSelectedIdState() {
        return selectedId;
    }

    public boolean isLoadingEnabled() {
        return loadingEnabled;
    }

    /**
     * Choosing a different id selects it; choosing the current id, or having no value yet, sets
     * NO_ID. Choosing NO_ID while already NO_ID does nothing.
     */
    public void setSelectedId(int selectedId) {
        // Selecting the already selected id resets the selection
        Integer oldSelectedId = this.selectedId.f();
        if (oldSelectedId != null && oldSelectedId != selectedId) {
            this.selectedId.q(selectedId);
        } else if (oldSelectedId == null || oldSelectedId != NO_ID) {
            this.selectedId.q(NO_ID);
        }
    }

    public boolean isLoading() {
        Boolean isLoading = loadingState.f();
        return isLoading != null && isLoading;
    }

    public boolean isFiltered() {
        return filtered;
    }

    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Replaces the provider only when it is absent or reports not ready, and does not reload.
     */
    public void ensureRepository() {
        if (repository == null || !repository.isReady()) {
            repository = new CustomerProvider(v_2.m());
        }
    }

    public void resetRepository() {
        repository = new CustomerProvider(v_2.m());
        reload();
    }

    /**
     * The list and empty flag are reset first and the earlier search subscription is disposed, so
     * results from an outdated query cannot overwrite the new list.
     */
    public void reload() {
        emptyState.q(Boolean.FALSE);
        items.q(new ArrayList<>());
        listDisposables.f();

        l_2<List<ProductSearchResult>> flowable;
        if (filter == null) {
            List<Integer> teamIds = new ArrayList<>();
            // Without a filter, a non-empty query searches with team id 0; an empty query passes
            // no team ids.
            if (!TextUtils.isEmpty(searchQuery)) {
                teamIds.add(0);
            }
            flowable = repository.searchCustomers(searchQuery, location, teamIds,
                    new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        } else {
            flowable = repository.searchCustomers(searchQuery, location,
                    filter.getStatusIds(), filter.getSourceIds(), filter.getTypeIds(), filter.getUserIds());
        }

        // Searches run on a background scheduler and results are delivered on the Android main
        // thread, where the state values are set.
        listDisposables.d(flowable
                .p6(io.reactivex.schedulers.b_2.d())
                .p4(io.reactivex.android.schedulers.a_2.c())
                .k6(this::onItemsLoaded, j_2::B));
    }

    /**
     * The previous count subscription is not disposed here, so each call adds another subscription
     * until clear or onCleared.
     */
    public void loadCount() {
        countDisposables.d(repository.observeCustomerCount()
                .p6(io.reactivex.schedulers.b_2.d())
                .p4(io.reactivex.android.schedulers.a_2.c())
                .k6(this::onCountLoaded, j_2::B));
    }

    /**
     * Reloads only when the query actually changes; null and an empty string count as different
     * values.
     */
    public void setSearchQuery(String query) {
        if (!Objects.equals(query, searchQuery)) {
            searchQuery = query;
            reload();
        }
    }

    public void clear() {
        countDisposables.f();
        listDisposables.f();
    }

    public void observe(w_2 owner) {
        items.p(owner);
        emptyState.p(owner);
        selectedId.p(owner);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SortOrder {
        int NONE = -1;
        int FIRST = 0;
        int SECOND = 1;
        int THIRD = 2;
        int FOURTH = 3;
        int FIFTH = 4;
    }
}
