/*
 * Keeps the home screen's customer search state as LiveData: the result list, an empty flag, a
 * total count and the selected customer id. reload() builds a search from the query, location and
 * optional DashboardFilter, cancels the previous search, and subscribes on the io scheduler with
 * results delivered on the main thread. loadCount() does the same for the count in a separate
 * CompositeDisposable, so reloading the list leaves count subscriptions running. Setters for the
 * query, filter and reload mode trigger reload, while several boolean flags are only stored and
 * returned for callers.
 */
package org.peltaren.phone.ui.home.viewmodel;

import android.location.Location;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LifecycleOwner;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.AndroidUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Flowable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.ProductSearchResult;
import org.peltaren.phone.ui.home.view.DashboardFilter;

public class HomeViewModel extends ViewModel {

    /**
     * Marks no selection; getSelectedId returns the same -1 when the value is null, and
     * SortOrder.NONE has the same value.
     */
    private static final int NO_ID = -1;
    private CustomerProvider repository;
    /**
     * Count subscriptions are kept apart from list subscriptions so reload() can cancel a search
     * without touching count updates.
     */
    private CompositeDisposable countDisposables;
    private CompositeDisposable listDisposables;
    private boolean loadingEnabled;
    private boolean filtered;
    private boolean busy;
    private String searchQuery;
    private Location location;
    private DashboardFilter filter;
    private MutableLiveData<Boolean> loadingState;
    private MutableLiveData<Integer> selectedId;
    private MutableLiveData<List<ProductSearchResult>> items;
    private MutableLiveData<Boolean> emptyState;
    private MutableLiveData<Integer> count;

    public HomeViewModel() {
        loadingEnabled = false;
        filtered = false;
        busy = false;
        location = null;
        filter = null;
        loadingState = new MutableLiveData<>();
        selectedId = new MutableLiveData<>();
        items = new MutableLiveData<>();
        emptyState = new MutableLiveData<>(Boolean.FALSE);
        count = new MutableLiveData<>();

        repository = new CustomerProvider(AndroidUtils.getContext());
        countDisposables = new CompositeDisposable();
        listDisposables = new CompositeDisposable();

        // Seeding NO_ID makes getValue non-null from the start, which clearSelection and
        // setSelectedId rely on to take their normal branches.
        selectedId.setValue(NO_ID);
    }

    /**
     * Runs on the main thread because of observeOn in reload, so setValue is allowed; a null
     * emission leaves items unchanged but still flags the state as empty.
     */
    private void onItemsLoaded(List<ProductSearchResult> records) throws Exception {
        if (records != null) {
            items.setValue(records);
        }

        emptyState.postValue(records == null || records.isEmpty());
    }

    private void onCountLoaded(Integer amount) throws Exception {
        count.postValue(amount);
    }

    /**
     * Acts only when something is selected. With id 5 the selection stays, the query is cleared
     * and the list reloads; with id 0 (SortOrder.FIRST) the selection also resets to NO_ID. With
     * NO_ID nothing happens, not even a reload, and that includes calls coming from setFilter.
     */
    public void clearSelection() {
        Integer id = selectedId.getValue();
        if (id != null && id != NO_ID) {
            if (id == SortOrder.FIRST) {
                selectedId.setValue(NO_ID);
            }
            searchQuery = null;
            reload();
        }
    }

    /**
     * Returns the first record whose customer has this id, or null when the list is unset or
     * nothing matches.
     */
    public ProductSearchResult findItemById(int selectedId) {
        List<ProductSearchResult> records = items.getValue();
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
     * Unlike findItemById, the loop has no early return, so with duplicate ids the customer of the
     * last match wins; null records and records without a customer are skipped.
     */
    public Customer2 findRecordById(int selectedId) {
        List<ProductSearchResult> records = items.getValue();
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
        return selectedId.getValue() != null ? selectedId.getValue() : -1;
    }

    public MutableLiveData<List<ProductSearchResult>> getItems() {
        return items;
    }

    public MutableLiveData<Integer> getCount() {
        return count;
    }

    public MutableLiveData<Boolean> getEmptyState() {
        return emptyState;
    }

    public void setLoadingEnabled(boolean loadingEnabled) {
        this.loadingEnabled = loadingEnabled;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public MutableLiveData<Boolean> getLoadingState() {
        return loadingState;
    }

    /**
     * The field is stored first because reload reads it; a null or empty filter goes through
     * clearSelection instead of reloading directly.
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
        countDisposables.clear();
        listDisposables.clear();
        super.onCleared();
    }

    public MutableLiveData<Integer> getSelectedIdState() {
        return selectedId;
    }

    public boolean isLoadingEnabled() {
        return loadingEnabled;
    }

    public void setSelectedId(int selectedId) {
        // Selecting the already selected id resets the selection
        Integer oldSelectedId = this.selectedId.getValue();
        // Example: old 3, new 5 sets 5; old 3, new 3 resets to NO_ID; old NO_ID, new NO_ID changes
        // nothing; a null old value becomes NO_ID whatever id was asked for.
        if (oldSelectedId != null && oldSelectedId != selectedId) {
            this.selectedId.setValue(selectedId);
        } else if (oldSelectedId == null || oldSelectedId != NO_ID) {
            this.selectedId.setValue(NO_ID);
        }
    }

    /**
     * No method here sets loadingState, so this stays false until outside code sets a value on the
     * LiveData from getLoadingState.
     */
    public boolean isLoading() {
        Boolean isLoading = loadingState.getValue();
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
     * Replaces the provider only when it is missing or reports that it is not ready; existing
     * subscriptions keep the old one until reload or loadCount subscribe again.
     */
    public void ensureRepository() {
        if (repository == null || !repository.isReady()) {
            repository = new CustomerProvider(AndroidUtils.getContext());
        }
    }

    /**
     * Always builds a new provider and reloads the list; the count is not resubscribed here.
     */
    public void resetRepository() {
        repository = new CustomerProvider(AndroidUtils.getContext());
        reload();
    }

    public void reload() {
        // LiveData.setValue requires the main thread, so reload must be called from it. Clearing
        // first shows an empty list that is not flagged empty while the search runs, and drops the
        // previous search so its late results cannot overwrite the new ones.
        emptyState.setValue(Boolean.FALSE);
        items.setValue(new ArrayList<>());
        listDisposables.clear();

        Flowable<List<ProductSearchResult>> flowable;
        if (filter == null) {
            // Without a filter, a non-empty query searches with the single id 0 in the first id
            // list and an empty query with an empty list; the other three id lists are always
            // empty in this branch.
            List<Integer> teamIds = new ArrayList<>();
            if (!TextUtils.isEmpty(searchQuery)) {
                teamIds.add(0);
            }
            flowable = repository.searchCustomers(searchQuery, location, teamIds,
                    new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        } else {
            flowable = repository.searchCustomers(searchQuery, location,
                    filter.getStatusIds(), filter.getSourceIds(), filter.getTypeIds(), filter.getUserIds());
        }

        listDisposables.add(flowable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onItemsLoaded, ErrorLogger::log));
    }

    /**
     * Adds a subscription without clearing earlier ones, so each call, including those from
     * refreshCustomers and refreshTasks, keeps another count stream alive until clear or
     * onCleared.
     */
    public void loadCount() {
        countDisposables.add(repository.observeCustomerCount()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onCountLoaded, ErrorLogger::log));
    }

    /**
     * Objects.equals handles null on both sides, so setting the same query again, or null twice,
     * does not reload.
     */
    public void setSearchQuery(String query) {
        if (!Objects.equals(query, searchQuery)) {
            searchQuery = query;
            reload();
        }
    }

    /**
     * CompositeDisposable.clear cancels both subscription sets but keeps them usable, so reload
     * and loadCount can subscribe again afterwards.
     */
    public void clear() {
        countDisposables.clear();
        listDisposables.clear();
    }

    /**
     * Only removes this owner's observers from the list, empty-state and selection data; it
     * registers none, and the count and loading state keep theirs.
     */
    public void observe(LifecycleOwner owner) {
        items.removeObservers(owner);
        emptyState.removeObservers(owner);
        selectedId.removeObservers(owner);
    }


    // ---- State the dashboard drives: the list mode, the backup prompt and the map ----

    private final MutableLiveData<Boolean> backupCheckDone = new MutableLiveData<>(Boolean.FALSE);
    private boolean backupRestoring;
    private boolean areaLoading;
    private boolean showAllCustomers = true;
    private boolean showUnsavedCustomers;
    /**
     * Starts at -1, which setReloadMode treats as a value that does not reload.
     */
    private int reloadMode = -1;

    /**
     * Returns the same LiveData instance as getItems, so observers of either see the same
     * emissions.
     */
    public MutableLiveData<List<ProductSearchResult>> getCustomers() {
        return items;
    }

    /** The map is ready to show customers: the list is loaded. */
    public void onCustomerMapReady() {
        reload();
    }

    /** The number of customers, for the backup prompt. */
    public MutableLiveData<Integer> getCustomersCount() {
        return count;
    }

    public MutableLiveData<Boolean> getBackupCheckDone() {
        return backupCheckDone;
    }

    public boolean isBackupRestoring() {
        return backupRestoring;
    }

    /** Makes sure the provider is usable again (after a restore replaced the database). */
    public void invalidate() {
        // Does not reload the list or resubscribe the count.
        ensureRepository();
    }

    /**
     * Reloads the list and adds another count subscription.
     */
    public void refreshCustomers() {
        reload();
        loadCount();
    }

    /** The tasks tab keeps its own list (RecordListViewModel); here only the count is refreshed. */
    public void refreshTasks() {
        loadCount();
    }

    public void setAreaLoading(boolean areaLoading) {
        this.areaLoading = areaLoading;
    }

    public boolean isAreaLoading() {
        return areaLoading;
    }

    public void setShowAllCustomers(boolean showAllCustomers) {
        this.showAllCustomers = showAllCustomers;
    }

    public void setShowUnsavedCustomers(boolean showUnsavedCustomers) {
        this.showUnsavedCustomers = showUnsavedCustomers;
    }

    public boolean isShowAllCustomers() {
        return showAllCustomers;
    }

    public boolean isShowUnsavedCustomers() {
        return showUnsavedCustomers;
    }

    /** Mode 4 applies the show-all and show-unsaved flags; any mode reloads the list. */
    public void setReloadMode(int reloadMode) {
        this.reloadMode = reloadMode;
        // Negative modes are stored without reloading; the mode itself is not passed to reload,
        // which searches with the current query, location and filter.
        if (reloadMode >= 0) reload();
    }

    public int getReloadMode() {
        return reloadMode;
    }

    /**
     * Only FIRST is read in this class, by clearSelection; NONE equals NO_ID.
     */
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
