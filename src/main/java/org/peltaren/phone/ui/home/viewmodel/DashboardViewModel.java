package org.peltaren.phone.ui.home.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lordaria.utils.AndroidUtils;

import io.reactivex.Flowable;

import kotlin.Triple;

import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.database.provider.TaskProvider;
import org.peltaren.core.model.BackupInfo;
import org.peltaren.core.model.User;
import org.peltaren.core.network.ApiService2;
import org.peltaren.phone.ui.home.view.DashboardFilter;
import org.peltaren.util.ClusterMarkerRenderer;

/**
 * State of the home dashboard shared by its tabs (they look it up with the dashboard fragment as
 * owner): the current tab, the search query and its target, the filter, the selected map marker,
 * the drawer and action menu state, the signed-in user and the backup state shown in the drawer.
 */
public class DashboardViewModel extends ViewModel {

    /** Runs the search for the current query when the user confirms it in the search field. */
    public interface SearchHandler {
        void search();
    }

    private final MutableLiveData<Integer> currentTab = new MutableLiveData<>();
    private final MutableLiveData<String> searchQuery = new MutableLiveData<>();
    private final MutableLiveData<Boolean> searchActive = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> actionMenuState = new MutableLiveData<>(true);
    private final MutableLiveData<Boolean> drawerEnabled = new MutableLiveData<>(true);
    private final MutableLiveData<DashboardFilter> filter = new MutableLiveData<>();
    private final MutableLiveData<ClusterMarkerRenderer.ClusterMarkerItem> selectedMarker = new MutableLiveData<>();
    private final MutableLiveData<User> user = new MutableLiveData<>();
    private final MutableLiveData<Triple<BackupInfo, BackupInfo, Integer>> backupState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> visible = new MutableLiveData<>(true);
    /**
     * Starts at three tabs.
     */
    private final MutableLiveData<Integer> tabCount = new MutableLiveData<>(3);

    private boolean filterActive;
    private boolean pageChanged;
    private Object searchTarget;
    private SearchHandler searchHandler;
    private TaskProvider taskProvider;

    /** Loads the signed-in user; called once when the dashboard is created. */
    public void initialize() {
        // The task provider is made here or on the first observeTaskCount call, whichever comes
        // first.
        taskProvider = new TaskProvider(AndroidUtils.getContext());
        refresh();
    }

    /** Reloads the user shown in the drawer header, and the backups the server holds (shown as the phone's). */
    public void refresh() {
        user.setValue(ApiService2.getUser());
        // The first value is always null here, so the tablet restore button stays hidden after a
        // refresh. postValue lets the reply be delivered from any thread, and the customer count
        // is read when the reply arrives.
        ApiService2.fetchPlans((code, response) -> backupState.postValue(new Triple<>(null, response.getData(),
                new CustomerProvider(AndroidUtils.getContext()).getCustomerCount())));
    }

    /** The number of open tasks, for the drawer badge. */
    public Flowable<Integer> observeTaskCount() {
        // Created lazily so the badge can be observed before initialize has run.
        if (taskProvider == null) taskProvider = new TaskProvider(AndroidUtils.getContext());
        return taskProvider.observeTaskCount();
    }

    public LiveData<Integer> getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int tab) {
        currentTab.setValue(tab);
    }

    public MutableLiveData<String> getSearchQuery() {
        return searchQuery;
    }

    /** The query typed in the dashboard's search field; the map tab reads it as search text. */
    public LiveData<String> getSearchText() {
        // The same LiveData as getSearchQuery, so both names see every query change.
        return searchQuery;
    }

    /** A non-empty query makes the search active; clearing it ends the search. */
    public void setSearchQuery(String query) {
        searchQuery.setValue(query);
        // Null and "" both count as no query.
        boolean active = query != null && !query.isEmpty();
        // Set only on a change, since setValue notifies observers even when the value is
        // unchanged. For example, typing a second letter neither sets searchActive again nor hides
        // the menu again.
        if (!Boolean.valueOf(active).equals(searchActive.getValue())) searchActive.setValue(active);
        // The action menu is hidden while a search is active.
        if (!Boolean.valueOf(!active).equals(actionMenuState.getValue())) actionMenuState.setValue(!active);
    }

    public LiveData<Boolean> getSearchActive() {
        return searchActive;
    }

    public LiveData<Boolean> getActionMenuState() {
        return actionMenuState;
    }

    public boolean isActionMenuVisible() {
        Boolean value = actionMenuState.getValue();
        // No value yet counts as visible.
        return value == null || value;
    }

    public MutableLiveData<Boolean> getDrawerEnabled() {
        return drawerEnabled;
    }

    public LiveData<DashboardFilter> getFilter() {
        return filter;
    }

    public void setFilter(DashboardFilter value) {
        filter.setValue(value);
    }

    public boolean isFilterActive() {
        return filterActive;
    }

    public void setFilterActive(boolean active) {
        filterActive = active;
    }

    public boolean isPageChanged() {
        return pageChanged;
    }

    public void setPageChanged(boolean changed) {
        pageChanged = changed;
    }

    public Object getSearchTarget() {
        return searchTarget;
    }

    public void setSearchTarget(Object target) {
        searchTarget = target;
    }

    public SearchHandler getSearchHandler() {
        return searchHandler;
    }

    public LiveData<ClusterMarkerRenderer.ClusterMarkerItem> getSelectedMarker() {
        return selectedMarker;
    }

    /** The map's search pin is the marker that the map buttons act on. */
    public void setSearchMarker(ClusterMarkerRenderer.ClusterMarkerItem marker) {
        selectedMarker.setValue(marker);
    }

    /** Runs the map's pending search once a location is known. */
    public void setLocationCallback(org.peltaren.phone.util.ConditionalAction callback) {
        // The callback is not kept: it runs now if its condition already holds, and otherwise this
        // never runs it.
        if (callback != null && callback.isConditionMet()) callback.run();
    }

    public LiveData<User> getUser() {
        return user;
    }

    public LiveData<Triple<BackupInfo, BackupInfo, Integer>> getBackupState() {
        return backupState;
    }

    public BackupInfo getTabletBackupInfo() {
        Triple<BackupInfo, BackupInfo, Integer> state = backupState.getValue();
        return state != null ? state.getFirst() : null;
    }

    public BackupInfo getPhoneBackupInfo() {
        Triple<BackupInfo, BackupInfo, Integer> state = backupState.getValue();
        return state != null ? state.getSecond() : null;
    }

    /** Shown by the data binding of fragment_dashboard (the logo's visibility). */
    public MutableLiveData<Boolean> getVisible() {
        return visible;
    }

    /** Shown by the data binding of fragment_dashboard (the pager's tab count). */
    public MutableLiveData<Integer> getTabCount() {
        return tabCount;
    }

    // ---- Read and set by the customers list tab ----

    private final MutableLiveData<Boolean> syncActive = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> pendingPanel = new MutableLiveData<>(false);
    private org.peltaren.core.model.Customer2 selectedCustomer;

    /** The filter applied from the dashboard's filter panel. */
    public LiveData<DashboardFilter> getFilterState() {
        // The same LiveData as getFilter.
        return filter;
    }

    /** True while a customers sync runs; the list then stays idle. */
    public LiveData<Boolean> getSyncActiveState() {
        return syncActive;
    }

    /** Whether the list's download panel is still to be shown. */
    public MutableLiveData<Boolean> getPendingPanel() {
        return pendingPanel;
    }

    /** The action menu shows only while actions are enabled. */
    public void setActionsEnabled(boolean enabled) {
        // Notifies observers only when the state really changes.
        if (!Boolean.valueOf(enabled).equals(actionMenuState.getValue())) actionMenuState.setValue(enabled);
    }

    public void setSearchEnabled(boolean enabled) {
        // Like setSearchQuery, this sets the search state without touching the query itself.
        if (!Boolean.valueOf(enabled).equals(searchActive.getValue())) searchActive.setValue(enabled);
    }

    public void setSelectedCustomer(org.peltaren.core.model.Customer2 customer) {
        selectedCustomer = customer;
    }

    public org.peltaren.core.model.Customer2 getSelectedCustomer() {
        return selectedCustomer;
    }
}
