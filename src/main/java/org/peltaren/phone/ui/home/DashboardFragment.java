/*
 * Runs the main dashboard screen: a three-page tab pager with a toolbar search field, a slide-up
 * filter panel, a floating action menu, a navigation drawer with a task badge and backup buttons,
 * and an overlaid backup reminder dialog. onCreate obtains three fragment-scoped view models and
 * the backup controller. onCreateView inflates the layout through data binding, binds views with
 * ButterKnife, and then runs setup steps that register LiveData observers on the view lifecycle
 * and an Rx subscription held in a shared disposable container. Most screen changes flow back from
 * view-model LiveData (current tab, search and action-menu state, backup state, selected map
 * marker) into ConstraintSet visibility changes played with transitions. Moving to other screens
 * replaces android.R.id.content and adds a back stack entry, and the saved forceBackupChecked flag
 * stops further backup reminder checks once it is set.
 */
package org.peltaren.phone.ui.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.lordaria.utils.AndroidUtils;
import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.FragmentHelper;
import com.lordaria.utils.ToastUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import kotlin.Triple;

import org.jetbrains.annotations.NotNull;
import drawable.BadgeDrawable;

import org.peltaren.core.model.BackupInfo;
import org.peltaren.core.model.User;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.service.CatalogsDownloadService;
import org.peltaren.core.util.DateUtils;
import org.peltaren.core.util.PermissionHelper;
import org.peltaren.core.util.Preferences;
import org.peltaren.phone.R;
import org.peltaren.phone.databinding.FragmentDashboardBinding;
import org.peltaren.phone.ui.about.AboutContractorFragment;
import org.peltaren.phone.ui.catalog.CatalogsFragment;
import org.peltaren.phone.ui.customer.CreateCustomerFragment;
import org.peltaren.phone.ui.customer.task.AddTaskFragment;
import org.peltaren.phone.ui.home.adapter.TasksPagerAdapter;
import org.peltaren.phone.ui.home.view.DashboardFilter;
import org.peltaren.phone.ui.home.view.DashboardFilterView;
import org.peltaren.phone.ui.home.view.FilterListener;
import org.peltaren.phone.ui.home.view.ToolsFloatingMenu;
import org.peltaren.phone.ui.home.viewmodel.DashboardViewModel;
import org.peltaren.phone.ui.home.viewmodel.HomeViewModel;
import org.peltaren.phone.ui.home.viewmodel.RecordListViewModel;
import org.peltaren.phone.ui.measure.MeasurementBaseFragment;
import org.peltaren.phone.ui.measure.MeasurementOrderFragment;
import org.peltaren.phone.ui.measure.MeasurementSearchFragment;
import org.peltaren.phone.ui.view.FooterNavigationView;
import org.peltaren.phone.ui.view.InfoTextView;
import org.peltaren.ui.common.transition.FadeTransition;
import org.peltaren.ui.common.transition.SlideTransition;
import org.peltaren.ui.common.view.ActionEditText;
import org.peltaren.ui.common.view.SwipeViewPager;
import org.peltaren.ui.customer.backup.BackupController;
import org.peltaren.ui.customer.backup.BackupView;
import org.peltaren.ui.main.view.BackupDialogView;
import org.peltaren.ui.main.view.FilterCallback;
import org.peltaren.util.Analytics;
import org.peltaren.util.ClusterMarkerRenderer;
import org.peltaren.util.GravityUtils;

/**
 * Dashboard host fragment; it acts as the listener for filters, drawer items, pager pages, the
 * floating menu and the backup dialog, so all of those widgets call back into this one instance.
 * The pager has pages 0, 1 and 2, and several methods below branch on those indexes.
 */
@SuppressLint("NonConstantResourceId")
public class DashboardFragment extends Fragment implements FilterListener,
        callback.DashboardCallback, NavigationView.OnNavigationItemSelectedListener,
        ViewPager.OnPageChangeListener, ToolsFloatingMenu.ToolsFloatingMenuCallback,
        FilterCallback, BackupView {

    /**
     * The info text is shown automatically while the stored show count is below this value, so
     * counts 0 through 4 give five automatic shows across runs.
     */
    private static final int MAX_INFO_SHOWS = 5;
    /**
     * Request code handed to PermissionHelper; onRequestPermissionsResult forwards every result to
     * the helper, which matches it against this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 3412;

    /**
     * Argument key holding a drawer menu item id; -1 means none, and it is reset to -1 after use
     * so a recreated view does not open the item again.
     */
    private static final String DRAWER_ITEM_ID_KEY = "key_drawer_item_id";
    /**
     * Key under which forceBackupChecked survives state saves, so a recreated fragment does not
     * check the backup reminder again.
     */
    private static final String FORCE_BACKUP_CHECKED_KEY = "key_force_backup_checked";

    @BindView(R.id.fd_toolbar)
    Toolbar toolbar;
    @BindView(R.id.fd_view_pager)
    SwipeViewPager viewPager;
    @BindView(R.id.fd_tabs)
    TabLayout tabsLayout;
    @BindView(R.id.fd_search)
    ActionEditText searchView;
    @BindView(R.id.fd_drawer)
    DrawerLayout drawerLayout;
    @BindView(R.id.fd_navigation_view)
    FooterNavigationView navigationView;
    @BindView(R.id.fd_root)
    ConstraintLayout rootLayout;
    @BindView(R.id.fd_dialogs_container)
    ViewGroup dialogsContainer;
    /**
     * Coordinator layout that receives the permission helper's snackbars; it is passed to the
     * helper in onCreateView.
     */
    @BindView(R.id.fd_snackbar_container)
    CoordinatorLayout snakcbarContainer;
    @BindView(R.id.fd_action_menu)
    ToolsFloatingMenu floatingMenu;
    @BindView(R.id.fd_map_add_measure)
    View addMeasureView;
    @BindView(R.id.fd_map_add_customer)
    View addCustomerView;
    @BindView(R.id.fd_filter_view)
    DashboardFilterView filterView;

    @BindView(R.id.fd_info_text)
    InfoTextView infoText;

    @BindView(R.id.fd_filter)
    View filterButtonView;

    /**
     * Created in setupDrawerToggle, which initDrawer runs before setupToolbar calls syncState and
     * before the drawer-lock observer can fire.
     */
    private ActionBarDrawerToggle drawerToggle;

    private TasksPagerAdapter pagerAdapter;
    /**
     * Created once in onCreate with this fragment as its BackupView; released in onDestroyView.
     */
    private BackupController backupController;

    private DashboardViewModel dashboardViewModel;
    private HomeViewModel summaryViewModel;
    /**
     * Fragment-scoped; startRestore and logout instead fetch a RecordListViewModel scoped to the
     * activity, which is a different instance from this one.
     */
    private RecordListViewModel accountViewModel;

    /**
     * Once true, maybeShowBackupDialog returns early; it is set by the first check that gets past
     * the online and data gates, and by refreshUi.
     */
    private boolean forceBackupChecked = false;
    private FragmentDashboardBinding binding;
    /**
     * Created lazily on the first reminder and then kept; dismissBackupDialog detaches it from the
     * container but leaves this reference in place.
     */
    private BackupDialogView backupDialog = null;
    /**
     * Uses clear rather than dispose in onDestroyView, so the same container accepts new
     * subscriptions when the view is created again.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private Unbinder unbinder;

    /**
     * Asks for storage read and write permission; the backup controller gets this helper in
     * onCreate.
     */
    private PermissionHelper permissionHelper = new PermissionHelper(
            this,
            PERMISSION_REQUEST_CODE,
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}
    );

    /**
     * Reads the wanted visibility from the view model, clones the current constraints, and changes
     * only the action menu, so a fade plays on that view alone while other layout state stays as
     * it is.
     */
    private void updateFloatingMenuVisibility() {
        if (rootLayout == null) return;

        boolean visible = dashboardViewModel.isActionMenuVisible();
        ConstraintSet set = new ConstraintSet();
        set.clone(rootLayout);
        set.setVisibility(R.id.fd_action_menu, visible ? View.VISIBLE : View.GONE);
        TransitionManager.beginDelayedTransition(rootLayout, new FadeTransition().addTarget(R.id.fd_action_menu));
        set.applyTo(rootLayout);
    }

    /**
     * Clearing the text also fires onSearchTextChanged, which pushes an empty query to the view
     * model. The hint follows the page: page 0 gets fd_hint_tasks, page 1 gets fd_hint_address,
     * and any other page (for example 2) gets fd_hint_search.
     */
    private void resetSearchHint() {
        if (searchView == null) return;

        searchView.setText(null);
        int hintRes = viewPager.getCurrentItem() == 0 ? R.string.fd_hint_tasks :
                viewPager.getCurrentItem() == 1 ? R.string.fd_hint_address : R.string.fd_hint_search;
        searchView.setHint(hintRes);
    }

    /**
     * The count is produced on the io scheduler and delivered on the main thread because
     * updateTaskBadge touches views; errors only get logged. Each call adds another subscription
     * to the container.
     */
    private void subscribeTaskCount() {
        disposables.add(dashboardViewModel.observeTaskCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateTaskBadge, ErrorLogger::logError));
    }

    /**
     * Refreshes the dashboard model and then the task and customer lists of the summary model.
     */
    private void reloadData() {
        dashboardViewModel.refresh();
        summaryViewModel.refreshTasks();
        summaryViewModel.refreshCustomers();

    }

    /**
     * Replays a drawer selection requested through newInstanceForDrawerItem. It must run after
     * initDrawer so the navigation view and its listeners exist.
     */
    private void openDrawerItemFromArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            int drawerItemId = arguments.getInt(DRAWER_ITEM_ID_KEY, -1);
            if (drawerItemId != -1) {
                onNavigationItemSelected(navigationView.getMenu().findItem(drawerItemId));
                arguments.putInt(DRAWER_ITEM_ID_KEY, -1);
            }
        }
    }

    private void restoreSavedState(Bundle state) {
        forceBackupChecked = state.getBoolean(FORCE_BACKUP_CHECKED_KEY);
    }

    /**
     * If any of the three footer buttons is missing, the method returns before it attaches
     * listeners or the backup-state observer.
     */
    private void setupBackupButtons(ViewGroup footer) {
        TextView restoreTabletBtn = footer.findViewById(R.id.lasf_restore_tablet);
        TextView restorePhoneBtn = footer.findViewById(R.id.lasf_restore_phone);
        TextView backupBtn = footer.findViewById(R.id.lasf_backup);

        if (restoreTabletBtn == null || restorePhoneBtn == null || backupBtn == null) return;

        restoreTabletBtn.setOnClickListener(view -> onRestoreTabletClicked(restoreTabletBtn, view));
        restorePhoneBtn.setOnClickListener(view -> onRestorePhoneClicked(restorePhoneBtn, view));
        backupBtn.setOnClickListener(view -> onBackupClicked(backupBtn, view));

        // The observer captures the three buttons so each backup-state update can relabel and show
        // or hide them.
        dashboardViewModel.getBackupState().observe(getViewLifecycleOwner(),
                data -> onBackupStateChanged(restoreTabletBtn, restorePhoneBtn, backupBtn, data));
    }

    private void onRestoreTabletClicked(TextView restoreTabletBtn, View view) {
        Analytics.getInstance().logEvent("[Button] " + restoreTabletBtn.getText().toString(), getCurrentTabName());
        startRestore(true);
    }

    private void onRestorePhoneClicked(TextView restorePhoneBtn, View view) {
        Analytics.getInstance().logEvent("[Button] " + restorePhoneBtn.getText().toString(), getCurrentTabName());
        startRestore(false);
    }

    /**
     * Logs the button text and then calls logout, which clears the list models and starts a backup
     * through the controller.
     */
    private void onBackupClicked(TextView backupButton, View view) {
        Analytics.getInstance().logEvent("[Button] " + backupButton.getText().toString(), getCurrentTabName());
        logout();
    }

    /**
     * The Triple holds tablet backup info, phone backup info and a count of unsaved items, and a
     * null Triple or null count counts as no data and 0. Example: (null, phone info dated X, 3)
     * hides the tablet button, shows the phone button labelled with X, shows the backup button,
     * and passes the same values to an open dialog.
     */
    private void onBackupStateChanged(TextView restoreTabletBtn, TextView restorePhoneBtn, TextView backupBtn, Triple<BackupInfo, BackupInfo, Integer> info) {
        BackupInfo tabletBackupInfo = info != null ? info.getFirst() : null;
        BackupInfo phoneBackupInfo = info != null ? info.getSecond() : null;
        int dirtyItemsCount = info != null && info.getThird() != null ? info.getThird() : 0;

        if (tabletBackupInfo != null && tabletBackupInfo.getDate() != null) {
            restoreTabletBtn.setText(getResources().getString(R.string.mhn_restore_tablet, tabletBackupInfo.getDate()));
            restoreTabletBtn.setVisibility(View.VISIBLE);
        } else {
            restoreTabletBtn.setVisibility(View.GONE);
        }

        if (phoneBackupInfo != null && phoneBackupInfo.getDate() != null) {
            restorePhoneBtn.setText(getResources().getString(R.string.mhn_restore_phone, phoneBackupInfo.getDate()));
            restorePhoneBtn.setVisibility(View.VISIBLE);
        } else {
            restorePhoneBtn.setVisibility(View.GONE);
        }

        backupBtn.setVisibility(dirtyItemsCount > 0 ? View.VISIBLE : View.GONE);

        if (backupDialog != null) {
            backupDialog.setTabletBackupInfo(tabletBackupInfo);
            backupDialog.setPhoneBackupInfo(phoneBackupInfo);
            backupDialog.setCustomersCount(dirtyItemsCount);
        }
        // Each backup-state change re-runs the reminder check, which still returns early once
        // forceBackupChecked is set.
        maybeShowBackupDialog();
    }

    /**
     * Order matters: the toggle must exist before the footer, header and lock observer use it. The
     * task badge subscription starts here, so it runs only when a drawer and an activity are
     * present.
     */
    private void initDrawer() {
        if (drawerLayout == null || getActivity() == null) return;

        setupDrawerToggle();
        setupFooter();
        initNavigationHeader();
        subscribeTaskCount();
        navigationView.setNavigationItemSelectedListener(this);

        dashboardViewModel.getDrawerEnabled().observe(getViewLifecycleOwner(), this::updateDrawerLock);
    }

    /**
     * Each direct child of the first header view opens the About Contractor screen; headers with
     * no children get no listeners.
     */
    private void initNavigationHeader() {
        if (navigationView == null || navigationView.getHeaderCount() == 0) return;

        ViewGroup header = (ViewGroup) navigationView.getHeaderView(0);
        if (header != null) {
            for (int i = 0; i < header.getChildCount(); i++) {
                View child = header.getChildAt(i);
                child.setOnClickListener(this::onAboutContractorClicked);
            }
        }
    }

    /**
     * When disabled, the drawer is locked closed and the hamburger indicator is hidden; syncState
     * redraws the toolbar icon to match.
     */
    private void updateDrawerLock(Boolean enabled) {
        drawerLayout.setDrawerLockMode(!enabled ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerToggle.setDrawerIndicatorEnabled(enabled);
        drawerToggle.syncState();
    }

    /**
     * With a logo URL, Picasso loads it into the header image. With an empty URL, the logo turns
     * INVISIBLE (so it keeps its space) and the company name is shown instead. A null user or
     * company leaves the header unchanged.
     */
    private void updateCompanyHeader(User user) {

        if (navigationView == null || navigationView.getHeaderCount() == 0) return;

        ViewGroup header = (ViewGroup) navigationView.getHeaderView(0);
        if (header == null) return;

        ImageView companyLogo = header.findViewById(R.id.lhdh_company_logo);
        TextView companyName = header.findViewById(R.id.lhdh_company_name);

        if (companyLogo == null) return;

        if (user != null && user.getCompany() != null) {
            if (!TextUtils.isEmpty(user.getCompany().getLogoUrl()))
                Picasso.with(getActivity()).load(user.getCompany().getLogoUrl()).into(companyLogo);
            else {
                companyLogo.setVisibility(View.INVISIBLE);
                companyName.setText(user.getCompany().getName());
            }
        }
    }

    /**
     * onSearch reuses the editor-action handler. onClear fully resets the search: target, filter
     * panel fields, filter-active flag, text, keyboard and focus, then requests a layout once the
     * keyboard is gone.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupSearch() {
        if (searchView == null) return;

        searchView.setActionListener(new ActionEditText.ActionListener() {
            @Override
            public boolean onSearch() {
                onSearchRequested();
                return true;
            }

            @Override
            public boolean onClear() {
                Analytics.getInstance().logEvent("Search Closed", getCurrentTabName());
                dashboardViewModel.setSearchTarget(null);
                filterView.clearFilters();
                if (dashboardViewModel.isFilterActive())
                    dashboardViewModel.setFilterActive(false);
                searchView.setText(null);
                AndroidUtils.hideKeyboard(searchView);
                searchView.clearFocus();
                rootLayout.requestLayout();
                return true;
            }
        });

        // Search becoming inactive closes the filter panel, and action-menu state changes re-apply
        // the floating menu visibility.
        dashboardViewModel.getSearchActive().observe(getViewLifecycleOwner(), this::onSearchActiveChanged);

        dashboardViewModel.getActionMenuState().observe(getViewLifecycleOwner(), this::onSearchStateChanged);
    }

    /**
     * Only the inactive case acts; turning search on leaves the filter panel as it is.
     */
    private void onSearchActiveChanged(Boolean active) {
        if (!active) {
            hideFilter();
        }
    }

    private void onSearchStateChanged(Boolean value) {
        updateFloatingMenuVisibility();
    }

    /**
     * Wires the drawer footer's settings, backup and help actions, and re-runs the reminder check
     * when the summary model reports its backup check as done.
     */
    private void setupFooter() {
        if (getActivity() == null) return;

        ViewGroup footer = (ViewGroup) navigationView.getFooter();
        footer.findViewById(R.id.lasf_settings).setOnClickListener(this::onSettingsClicked);
        setupBackupButtons(footer);
        footer.findViewById(R.id.lasf_help).setOnClickListener(this::onHelpClicked);

        summaryViewModel.getBackupCheckDone().observe(getViewLifecycleOwner(), this::onBackupInfoChanged);
    }

    private void onHelpClicked(View v) {
        FragmentActivity activity = getActivity();
        if (activity != null)
            ApiService2.openHelp(activity);
    }

    /**
     * isAdded guards against using the parent fragment manager after the fragment is detached.
     */
    private void onSettingsClicked(View v) {
        if (isAdded())
            FragmentHelper.replaceFragment(getParentFragmentManager(), android.R.id.content, SettingsFragment.newInstance(), null, true);
    }

    private void onBackupInfoChanged(Boolean done) {
        maybeShowBackupDialog();
    }

    /**
     * The gates run in order. A missing activity, being offline, or a restore in progress returns
     * without touching forceBackupChecked, so a later call can retry; no unsaved items and no
     * backups on either device also returns and allows a retry. Past those gates the flag is set
     * before the weekly test, so a not-due result also ends checking. Example: 0 unsaved items, a
     * tablet backup, flag false, today Friday: the dialog is shown.
     */
    private void maybeShowBackupDialog() {
        FragmentActivity activity = getActivity();
        // The unsaved count comes from the summary model's customer count, with a missing value
        // treated as 0.
        int dirtyItemsCount = summaryViewModel.getCustomersCount().getValue() != null ? summaryViewModel.getCustomersCount().getValue() : 0;
        if (activity == null || !AndroidUtils.isOnline() || summaryViewModel.isBackupRestoring()) {
            return;
        }

        boolean hasDirty = dirtyItemsCount > 0;
        BackupInfo primaryItem = getPrimaryItem();
        BackupInfo secondaryItem = getSecondaryItem();

        if (!hasDirty && primaryItem == null && secondaryItem == null) return;

        if (forceBackupChecked) return;

        forceBackupChecked = true;

        if (isWeeklyBackupDue()) {
            // On first use the dialog is added to the dialogs container at full size and hidden,
            // and show() makes it visible.
            if (backupDialog == null) {
                backupDialog = new BackupDialogView(activity);
                backupDialog.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
                backupDialog.setVisibility(View.GONE);
                dialogsContainer.addView(backupDialog);
            }
            backupDialog.setCanRearrangeDataTiles(true);
            backupDialog.setCustomersCount(dirtyItemsCount);
            backupDialog.setCallback(this);
            backupDialog.setTabletBackupInfo(primaryItem);
            backupDialog.setPhoneBackupInfo(secondaryItem);

            // The raised elevation draws the dialog above sibling views in the container.
            ViewCompat.setElevation(backupDialog, 20.0f);
            backupDialog.show();
        }
    }

    /**
     * Without a stored reminder date the reminder is due. Otherwise the calendar steps back one
     * day at a time from now until it reaches a Friday (today if today is one), and the reminder
     * is due on any Friday or when DateUtils.isDateBeforeDay(thatFriday, storedDate, false) is
     * true. Example: on a Wednesday it steps back five days to the previous Friday. The stored
     * date is only read here, never written.
     */
    private boolean isWeeklyBackupDue() {
        Calendar forceBackup = Preferences.getForceBackupReminderDate();

        boolean isFirstRun = forceBackup == null;

        if (!isFirstRun) {
            Calendar today = Calendar.getInstance();
            Calendar closestFriday = Calendar.getInstance();
            while (closestFriday.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY) {
                long time = closestFriday.getTimeInMillis();
                closestFriday.setTimeInMillis(time - TimeUnit.DAYS.toMillis(1));
            }
            isFirstRun = today.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY || DateUtils.isDateBeforeDay(closestFriday, forceBackup, false);
        }
        return isFirstRun;
    }

    /**
     * Each user update re-renders the drawer header's company logo or name.
     */
    private void observeCompany() {
        dashboardViewModel.getUser().observe(getViewLifecycleOwner(), this::updateCompanyHeader);
    }

    /**
     * Two listeners are registered: the toggle itself, which animates the hamburger icon and opens
     * or closes the drawer, and a second one that only logs drawer opens and closes to analytics.
     */
    private void setupDrawerToggle() {
        if (drawerLayout == null) return;

        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.mhn_drawer_open, R.string.mhn_drawer_close);

        drawerLayout.addDrawerListener(drawerToggle);

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                // do nothing
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                Analytics.getInstance().logEvent("Open Hamburger Menu", getCurrentTabName());
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                Analytics.getInstance().logEvent("Close Hamburger Menu", getCurrentTabName());
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // do nothing
            }
        });
    }

    /**
     * Makes the toolbar the support action bar with no title and home-as-up enabled, syncs the
     * drawer toggle, and then replaces the navigation icon with a BadgeDrawable, which
     * updateTaskBadge later finds through an instanceof check.
     */
    private void setupToolbar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null && toolbar != null) {
            activity.setSupportActionBar(toolbar);

            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(null);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
                actionBar.setHomeAsUpIndicator(null);
            }

            drawerToggle.syncState();

            BadgeDrawable badgeDrawable = new BadgeDrawable(activity);
            toolbar.setNavigationIcon(badgeDrawable);
        }
    }

    /**
     * On enter and reenter, the action menu slides in from the layout-direction-resolved end while
     * the header views and pager fade, over 500 ms after a 600 ms delay. On exit and return, the
     * menu slides toward the bottom, the header slides up and the pager fades, over 500 ms with no
     * delay.
     */
    private void setupTransitions() {
        TransitionSet enterSet = new TransitionSet();
        enterSet.addTransition(new SlideTransition(GravityUtils.resolveGravity(Gravity.END)).addTarget(R.id.fd_action_menu));
        enterSet.addTransition(new FadeTransition(1).addTarget(R.id.fd_toolbar).addTarget(R.id.fd_tabs).addTarget(R.id.fd_tabs_background).addTarget(R.id.fd_search).addTarget(R.id.fd_filter));
        enterSet.addTransition(new FadeTransition(1).addTarget(R.id.fd_view_pager));
        enterSet.setDuration(500L);
        enterSet.setStartDelay(600L);
        setEnterTransition(enterSet);
        setReenterTransition(enterSet);

        TransitionSet exitSet = new TransitionSet();
        exitSet.addTransition(new SlideTransition(Gravity.BOTTOM).addTarget(R.id.fd_action_menu));
        exitSet.addTransition(new SlideTransition(Gravity.TOP).addTarget(R.id.fd_toolbar).addTarget(R.id.fd_tabs).addTarget(R.id.fd_tabs_background).addTarget(R.id.fd_search).addTarget(R.id.fd_filter));
        exitSet.addTransition(new FadeTransition(2).addTarget(R.id.fd_view_pager));
        exitSet.setDuration(500);
        setExitTransition(exitSet);
        setReturnTransition(exitSet);
    }

    /**
     * The adapter uses the child fragment manager so the page fragments belong to this fragment.
     * The stored section picks the starting page, and a negative value means page 1.
     * onPageSelected is called directly so the hint, info text and filter button match the
     * starting page without depending on the pager reporting that selection.
     */
    private void setupViewPager() {
        if (viewPager == null) return;

        pagerAdapter = new TasksPagerAdapter(getChildFragmentManager());
        viewPager.setEnabled(false);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        tabsLayout.setupWithViewPager(viewPager);

        int dashboardSection = Preferences.getDashboardSection();
        if (dashboardSection < 0) dashboardSection = 1;

        dashboardViewModel.setCurrentTab(dashboardSection);
        viewPager.setCurrentItem(dashboardSection);
        onPageSelected(dashboardSection);

        // From here on the view model's current tab drives the pager, for example when drawer
        // items or showListTab set it.
        dashboardViewModel.getCurrentTab().observe(getViewLifecycleOwner(), this::syncTabSelection);
    }

    /**
     * Logs the open event and animates the filter panel in from the bottom edge.
     */
    private void showFilter() {
        if (rootLayout == null) return;

        Analytics.getInstance().logOpen("Filter", getCurrentTabName());
        GravityUtils.animateVisibility(filterView, View.VISIBLE, Gravity.BOTTOM);
    }

    /**
     * Map buttons are re-evaluated whenever the selected marker changes.
     */
    private void observeSelectedMarker() {
        dashboardViewModel.getSelectedMarker().observe(getViewLifecycleOwner(), this::updateMapButtons);
    }

    /**
     * Skips setCurrentItem when the pager already shows the requested page, so the page-change
     * listener does not run again for the same page.
     */
    private void syncTabSelection(Integer tab) {
        if (viewPager != null && viewPager.getCurrentItem() != tab)
            viewPager.setCurrentItem(tab);
    }

    /**
     * Toggles the info text through a cloned ConstraintSet with a 300 ms fade, and logs whether it
     * was shown or hidden.
     */
    private void onInfoClicked() {
        if (rootLayout == null) return;

        ConstraintSet set = new ConstraintSet();
        set.clone(rootLayout);
        if (infoText.getVisibility() == View.VISIBLE) {
            set.setVisibility(R.id.fd_info_text, View.GONE);
            Analytics.getInstance().logEvent("Hide Info", getCurrentTabName());
        } else {
            set.setVisibility(R.id.fd_info_text, View.VISIBLE);
            Analytics.getInstance().logEvent("Show Info", getCurrentTabName());
        }

        TransitionSet transition = new TransitionSet();
        transition.addTransition(new FadeTransition(1).addTarget(R.id.fd_info_text));
        transition.setDuration(300);
        TransitionManager.beginDelayedTransition(rootLayout, transition);

        set.applyTo(rootLayout);
    }

    /**
     * The map buttons container is visible only when a marker is selected and page 1 is current.
     * Example: a marker selected while page 2 is shown keeps the container GONE.
     */
    private void updateMapButtons(ClusterMarkerRenderer.ClusterMarkerItem item) {
        ConstraintSet set = new ConstraintSet();
        set.clone(rootLayout);
        set.setVisibility(R.id.fd_map_buttons_container, item == null || viewPager.getCurrentItem() != 1 ? View.GONE : View.VISIBLE);
        set.applyTo(rootLayout);
    }

    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    /**
     * The drawer item id travels in the arguments and is replayed by openDrawerItemFromArguments
     * when the view is created.
     */
    public static DashboardFragment newInstanceForDrawerItem(int drawerItemId) {
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        args.putInt(DRAWER_ITEM_ID_KEY, drawerItemId);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    @Override
    public void showDetails() {
        refreshUi();
    }

    /**
     * The clicked view is not read, which lets onNavigationItemSelected pass null. The drawer
     * closes first, then the About screen replaces the content and is added to the back stack.
     */
    private void onAboutContractorClicked(View v) {
        if (isDrawerOpen())
            drawerLayout.closeDrawer(GravityCompat.START);

        Analytics.getInstance().logEvent("About Contractor", "Hamburger Menu (Customers List)");

        if (isAdded())
            FragmentHelper.replaceFragment(getParentFragmentManager(), android.R.id.content, AboutContractorFragment.newInstance(), null, true);
    }

    /**
     * Uses the activity's fragment manager and passes the current search query to the order
     * screen, adding a back stack entry under the measurement tag.
     */
    private void openOrderMeasurement() {
        Analytics.getInstance().logEvent("Order Measurement", "CDB Customers Map");
        FragmentActivity activity = getActivity();
        FragmentManager fragmentManager = activity != null ? activity.getSupportFragmentManager() : null;
        if (fragmentManager != null)
            fragmentManager.beginTransaction().replace(android.R.id.content,
                            MeasurementOrderFragment.newInstance(dashboardViewModel.getSearchQuery().getValue()))
                    .addToBackStack(MeasurementBaseFragment.TAG).commit();
    }

    private void downloadCatalogs() {
        FragmentActivity activity = getActivity();
        if (activity != null)
            CatalogsDownloadService.requestRefreshState(activity);
    }

    private void collapseFloatingMenu() {
        if (floatingMenu == null) return;
        floatingMenu.collapse();
    }

    /**
     * Picks the info text for pages 0, 1 and 2; any other index leaves the current text unchanged.
     */
    private void updateInfoText() {
        if (infoText != null && viewPager != null) {
            switch (viewPager.getCurrentItem()) {
                case 0:
                    infoText.setText(R.string.fd_info_task);
                    break;
                case 1:
                    infoText.setText(R.string.fd_info_map);
                    break;
                case 2:
                    infoText.setText(R.string.fd_info_list);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * While the stored count is below MAX_INFO_SHOWS, it toggles the info text through
     * onInfoClicked and saves the incremented count, so the count goes up once per call.
     */
    private void showInfoForFirstRuns() {
        if (rootLayout == null) return;

        int showCount = Preferences.getInfoShowCount();
        if (showCount < MAX_INFO_SHOWS) {
            onInfoClicked();
            showCount++;
            Preferences.setInfoShowCount(showCount);
        }
    }

    /**
     * Falls back to page 0 when the pager is gone; the adapter maps the page index to the
     * analytics name used by most log calls here.
     */
    private String getCurrentTabName() {
        int tabNumber = viewPager != null ? viewPager.getCurrentItem() : 0;
        return pagerAdapter.getAnalyticsName(tabNumber);
    }

    private void hideFilter() {
        if (filterView != null) {
            Analytics.getInstance().logClose("Filter", getCurrentTabName());
            GravityUtils.animateVisibility(filterView, View.GONE, Gravity.BOTTOM);
        }
    }

    /**
     * Hides the dialog and detaches it from the container; the backupDialog reference stays set.
     */
    private void dismissBackupDialog() {
        if (backupDialog != null && dialogsContainer != null) {
            backupDialog.hide();

            dialogsContainer.removeView(backupDialog);
        }
    }

    /**
     * Seeds the filter panel with the model's current filter and routes its results to
     * onItemFiltered and onReset.
     */
    private void setupFilter() {
        if (filterView != null) {
            filterView.setCallback(this);
            filterView.setFilterData(dashboardViewModel.getFilter().getValue());
        }
    }

    /**
     * Starts the menu collapsed and re-applies its visibility on each action-menu state change.
     */
    private void setupFloatingMenu() {

        if (floatingMenu == null) return;

        floatingMenu.setCallback(this);
        floatingMenu.collapse();

        dashboardViewModel.getActionMenuState().observe(getViewLifecycleOwner(), this::onActionMenuVisibilityChanged);
    }

    /**
     * Opens the measurement search screen under the measurement back stack tag; the null pager
     * check ties the action to a live view.
     */
    @Override
    public void onMeasurementClick() {
        if (viewPager == null) return;

        Analytics.getInstance().logEvent("Add Measurement", getCurrentTabName());
        if (isAdded())
            getParentFragmentManager().beginTransaction().replace(android.R.id.content, MeasurementSearchFragment.newInstance())
                    .addToBackStack(MeasurementBaseFragment.TAG).commit();
    }

    /**
     * Unlike the other add actions, the task screen is pushed with a null back stack name.
     */
    @Override
    public void onTaskClick() {
        if (viewPager == null || !isAdded()) return;

        Analytics.getInstance().logEvent("Add Task", getCurrentTabName());

        getParentFragmentManager().beginTransaction().replace(android.R.id.content, AddTaskFragment.newInstance())
                .addToBackStack(null).commit();
    }

    @Override
    public void onCustomerClick() {
        if (viewPager == null || !isAdded()) return;

        Analytics.getInstance().logEvent("Add Customer", getCurrentTabName());

        getParentFragmentManager().beginTransaction().replace(android.R.id.content,
                        CreateCustomerFragment.newInstance())
                .addToBackStack("CustomerMenuFragment").commit();
    }

    /**
     * Closes the reminder and shows page 2 with the summary model set to hide all and unsaved
     * customers, then applies reload mode 4.
     */
    @Override
    public void onOpenTasksTab() {
        dismissBackupDialog();
        viewPager.setCurrentItem(2);

        summaryViewModel.setShowAllCustomers(false);
        summaryViewModel.setShowUnsavedCustomers(false);
        summaryViewModel.setReloadMode(4);
    }

    /**
     * Same as onOpenTasksTab, except that all customers are shown.
     */
    @Override
    public void onOpenCustomersTab() {
        dismissBackupDialog();
        viewPager.setCurrentItem(2);

        summaryViewModel.setShowAllCustomers(true);
        summaryViewModel.setShowUnsavedCustomers(false);
        summaryViewModel.setReloadMode(4);
    }

    /**
     * With unsaved customers present, it shows page 2 filtered to unsaved customers instead of
     * restoring. With a count of 0 (or none known), it restores without tablet data.
     */
    @Override
    public void onBackupDialogRestorePhone() {
        dismissBackupDialog();

        int customersCount = summaryViewModel.getCustomersCount().getValue() != null ? summaryViewModel.getCustomersCount().getValue() : 0;
        if (customersCount != 0) {
            viewPager.setCurrentItem(2);

            summaryViewModel.setShowAllCustomers(false);
            summaryViewModel.setShowUnsavedCustomers(true);
            summaryViewModel.setReloadMode(4);
        } else {
            startRestore(false);
        }
    }

    /**
     * Same branching as the phone restore, but the restore includes tablet data.
     */
    @Override
    public void onBackupDialogConfirmed() {
        dismissBackupDialog();
        int customersCount = summaryViewModel.getCustomersCount().getValue() != null ? summaryViewModel.getCustomersCount().getValue() : 0;
        if (customersCount != 0) {
            viewPager.setCurrentItem(2);

            summaryViewModel.setShowAllCustomers(false);
            summaryViewModel.setShowUnsavedCustomers(true);
            summaryViewModel.setReloadMode(4);
        } else {
            startRestore(true);
        }
    }

    @Override
    public void onBackupDialogCancelled() {
        dismissBackupDialog();
    }

    /**
     * postValue re-enables the drawer through the main thread. forceBackupChecked is set so the
     * reminder does not appear after this refresh. Every model reloads, the task-count
     * subscription is added again, and the summary model leaves area loading and gets reload mode
     * -1 before its lists refresh.
     */
    @Override
    public void refreshUi() {
        if (getActivity() == null) return;

        dashboardViewModel.getDrawerEnabled().postValue(true);
        forceBackupChecked = true;
        summaryViewModel.reload();
        accountViewModel.refresh();

        reloadData();
        subscribeTaskCount();

        summaryViewModel.setAreaLoading(false);
        summaryViewModel.setReloadMode(-1);

        summaryViewModel.refreshCustomers();
        summaryViewModel.refreshTasks();
    }

    /**
     * The quantity sets the toolbar badge only when the navigation icon is the BadgeDrawable
     * installed by setupToolbar. The drawer's task item inflates its count view once and reuses
     * it. Example: 3 shows "3", while 0 sets the text and hides it. The throws clause matches the
     * Rx consumer signature.
     */
    private void updateTaskBadge(Integer quantity) throws Exception {

        if (toolbar != null && toolbar.getNavigationIcon() instanceof BadgeDrawable) {
            BadgeDrawable drawable = (BadgeDrawable) toolbar.getNavigationIcon();
            drawable.setCount(quantity);
            drawable.update();
        }

        MenuItem menuItem = navigationView != null ? navigationView.getMenu().findItem(R.id.mhn_tasks) : null;

        if (menuItem != null) {
            if (menuItem.getActionView() == null) {
                menuItem.setActionView(R.layout.layout_home_navigation_task_count);
            }
            TextView textView = menuItem.getActionView().findViewById(R.id.lhntc_notification);
            textView.setText(String.valueOf(quantity));
            textView.setVisibility(quantity > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Field initialisers run first, so permissionHelper exists when the backup controller is
     * built. The view models are scoped to this fragment and survive view recreation. Transitions
     * are set here, before the fragment is shown, so they apply to its enter.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadCatalogs();

        dashboardViewModel = new ViewModelProvider(this).get(DashboardViewModel.class);
        summaryViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        accountViewModel = new ViewModelProvider(this).get(RecordListViewModel.class);

        backupController = new BackupController(permissionHelper, this);
        dashboardViewModel.initialize();
        setHasOptionsMenu(true);
        setupTransitions();
    }

    /**
     * Clears items added by other menu providers so only the info menu appears.
     */
    @Override
    public void onCreateOptionsMenu(@NotNull Menu menu, @NotNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();

        inflater.inflate(R.menu.menu_info, menu);
    }


    /**
     * The steps run in order. Binding comes first because every setup step needs the bound views.
     * Saved state is restored before initDrawer because the footer observers can run
     * maybeShowBackupDialog, which reads forceBackupChecked. The drawer item replay needs the
     * navigation listeners, and the data reload comes last, after all observers are registered.
     */
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard, container, false);
        binding.setViewModel(dashboardViewModel);
        binding.setLifecycleOwner(this);

        unbinder = ButterKnife.bind(this, binding.getRoot());

        permissionHelper.setSnackbarContainer(snakcbarContainer);

        ApiService2.initialize();

        summaryViewModel.invalidate();
        summaryViewModel.reload();
        accountViewModel.refresh();

        if (savedInstanceState != null) restoreSavedState(savedInstanceState);

        initDrawer();
        setupToolbar();
        setupViewPager();
        setupSearch();
        setupFloatingMenu();
        observeCompany();
        setupFilter();
        observeSelectedMarker();

        openDrawerItemFromArguments();

        reloadData();

        return binding.getRoot();
    }

    /**
     * Subscriptions and the controller are released before the views are unbound, so late
     * callbacks do not reach unbound views.
     */
    @Override
    public void onDestroyView() {
        disposables.clear();
        backupController.release();
        unbinder.unbind();
        if (binding != null) binding.unbind();
        super.onDestroyView();
    }

    @OnClick(R.id.fd_filter)
    void onFilterClicked() {
        showFilter();
    }

    /**
     * A child fragment in the content container gets the first chance at the item. Every item is
     * then reported as handled, including ones this switch does not match.
     */
    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        Fragment fragment = FragmentHelper.findFragment(getChildFragmentManager(), R.id.fm_content_container);
        if (fragment != null) {
            if (fragment.onOptionsItemSelected(item))
                return true;
        }

        switch (item.getItemId()) {
            case R.id.mi_info:
                onInfoClicked();
                break;
            case android.R.id.home:
                if (isDrawerOpen())
                    drawerLayout.closeDrawer(GravityCompat.START);
                else
                    drawerLayout.openDrawer(GravityCompat.START);
                break;
        }
        return true;
    }

    /**
     * Hides the keyboard before pausing so it does not stay up over the next screen.
     */
    @Override
    public void onPause() {
        AndroidUtils.hideKeyboard(searchView);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(FORCE_BACKUP_CHECKED_KEY, forceBackupChecked);
    }

    /**
     * Both the keyboard's editor action and the search field's search action land here. With no
     * handler in the view model, only the keyboard is hidden.
     */
    @OnEditorAction(R.id.fd_search)
    boolean onSearchRequested() {
        AndroidUtils.hideKeyboard(searchView);
        if (dashboardViewModel.getSearchHandler() != null) {
            dashboardViewModel.getSearchHandler().search();
        }
        return true;
    }

    /**
     * A clear icon appears only for non-empty text, and each change, including empty or null text,
     * is pushed to the view model as the query.
     */
    @OnTextChanged(R.id.fd_search)
    void onSearchTextChanged() {
        String query = searchView.getText() != null ? searchView.getText().toString() : null;
        if (!TextUtils.isEmpty(query))
            searchView.setEndIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_clear_edit_text, null));
        else
            searchView.setEndIcon(null);

        dashboardViewModel.setSearchQuery(query);
    }

    /**
     * The drawer opens by itself once ever, tracked in Preferences. First-run info tips are
     * scheduled 500 ms later only for a fresh creation, not a restore, and the reminder check runs
     * once the view exists.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!Preferences.isMenuWasShown()) {
            drawerLayout.openDrawer(GravityCompat.START);
            Preferences.setMenuWasShown();
        }

        if (savedInstanceState == null && drawerLayout != null)
            drawerLayout.postDelayed(this::showInfoForFirstRuns, 500);

        maybeShowBackupDialog();
    }

    /**
     * An empty filter is stored as null in both models, but the filter-active flag is set to true
     * either way.
     */
    @Override
    public void onItemFiltered(@NotNull DashboardFilter filter) {
        hideFilter();
        dashboardViewModel.setFilter(!filter.isEmpty() ? filter : null);
        summaryViewModel.setFilter(filter.isEmpty() ? null : filter);
        dashboardViewModel.setFilterActive(true);
    }

    /**
     * Clears the filter in both models and marks it inactive after closing the panel.
     */
    @Override
    public void onReset() {
        hideFilter();
        dashboardViewModel.setFilter(null);
        summaryViewModel.setFilter(null);
        dashboardViewModel.setFilterActive(false);
    }

    /**
     * The filter button is INVISIBLE on page 0, so it keeps its layout space. Each page change
     * collapses the menu, drops the search target and filter fields, flags the change, saves the
     * page as the startup section and logs the screen, then updates the hint and info text.
     */
    @Override
    public void onPageSelected(int i) {
        collapseFloatingMenu();
        filterButtonView.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
        dashboardViewModel.setSearchTarget(null);
        filterView.clearFilters();
        dashboardViewModel.setPageChanged(true);
        Preferences.setDashboardSection(i);
        Analytics.getInstance().logScreen(getCurrentTabName());

        resetSearchHint();
        updateInfoText();
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // do nothing
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // do nothing
    }

    @Override
    public void dismiss() {
    }

    /**
     * Uses the current search query as the new customer's address.
     */
    @OnClick(R.id.fd_map_add_customer)
    void onAddCustomerFromSearchClicked() {
        FragmentActivity activity = getActivity();
        FragmentManager fragmentManager = activity != null ? activity.getSupportFragmentManager() : null;
        if (fragmentManager != null) {
            Analytics.getInstance().logEvent("Create Customer From Search", "CDB Customers Map");
            fragmentManager.beginTransaction().replace(android.R.id.content,
                            CreateCustomerFragment.newInstanceForAddress(dashboardViewModel.getSearchQuery().getValue()))
                    .addToBackStack("CustomerMenuFragment").commit();
        }
    }

    /**
     * Passes the selected marker's position, or null when no marker is selected, together with the
     * current query. The drawer's measure item reuses this handler.
     */
    @OnClick(R.id.fd_map_add_measure)
    void onAddMeasureFromSearchClicked() {
        Analytics.getInstance().logEvent("Create Measurement From Search", "CDB Customers Map");
        FragmentActivity activity = getActivity();
        FragmentManager fragmentManager = activity != null ? activity.getSupportFragmentManager() : null;
        if (fragmentManager != null) {

            ClusterMarkerRenderer.ClusterMarkerItem marker = dashboardViewModel.getSelectedMarker().getValue();
            LatLng location = marker != null ? marker.getPosition() : null;

            fragmentManager.beginTransaction().replace(android.R.id.content,
                            MeasurementSearchFragment.newInstanceAtLocation(dashboardViewModel.getSearchQuery().getValue(), location))
                    .addToBackStack(MeasurementBaseFragment.TAG).commit();
        }
    }

    /**
     * Forwards the configuration change so the toggle's icon state follows it.
     */
    @Override
    public void onConfigurationChanged(@NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null)
            drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public ViewGroup getContainer() {
        return dialogsContainer;
    }

    public ViewGroup getDialogContainer() {
        return dialogsContainer;
    }

    /**
     * Closes the drawers, clears the fragment's summary model and the activity-scoped record list,
     * then restores through the controller; includeTablet chooses whether tablet data is included.
     */
    public void startRestore(boolean includeTablet) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }

        summaryViewModel.clear();
        RecordListViewModel recordListViewModel = new ViewModelProvider(activity).get(RecordListViewModel.class);
        recordListViewModel.clear();

        backupController.restore(activity, includeTablet);
    }

    /**
     * Does the same clearing as startRestore and then asks the controller for a backup instead of
     * a restore.
     */
    public void logout() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }

        summaryViewModel.clear();
        RecordListViewModel recordListViewModel = new ViewModelProvider(activity).get(RecordListViewModel.class);
        recordListViewModel.clear();

        backupController.backup(activity);
    }

    /**
     * Switching pages goes through the view model, and the current-tab observer then moves the
     * pager.
     */
    public void showListTab() {
        dashboardViewModel.setCurrentTab(2);
        summaryViewModel.setReloadMode(2);
    }

    @Override
    @Nullable
    public BackupInfo getPrimaryItem() {
        return dashboardViewModel.getTabletBackupInfo();
    }

    @Override
    @Nullable
    public BackupInfo getSecondaryItem() {
        return dashboardViewModel.getPhoneBackupInfo();
    }

    /**
     * Returns the summary model's customer count as it is, or 0 when no value is set.
     */
    @Override
    public int getProgressPercent() {
        int dirtyItemsCount = summaryViewModel.getCustomersCount().getValue() != null ? summaryViewModel.getCustomersCount().getValue() : 0;
        return dirtyItemsCount;
    }

    /**
     * The open filter panel closes first, then an open drawer; false lets the caller handle the
     * back press.
     */
    @Override
    public boolean onBackPressed() {
        if (filterView != null && filterView.getVisibility() == View.VISIBLE) {
            hideFilter();
            return true;
        }
        if (isDrawerOpen()) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return true;
        }
        return false;
    }

    /**
     * The guard still returns true without acting. The tasks and customer-database items switch
     * pages through the view model, the products, settings, pitchbook, order and measure items
     * open other screens, and unmatched items show a toast.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        if (!isAdded() || viewPager == null) return true;

        Analytics.getInstance().logEvent(menuItem.getTitle().toString(), "Hamburger Menu (Customers List)");
        drawerLayout.closeDrawer(GravityCompat.START);

        FragmentManager parentFragmentManager = getParentFragmentManager();

        switch (menuItem.getItemId()) {
            case R.id.mhn_tasks:
                dashboardViewModel.setCurrentTab(0);
                break;
            case R.id.mhn_cdb:
                dashboardViewModel.setCurrentTab(2);
                break;
            case R.id.mhn_home:
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            case R.id.mhn_products:
                parentFragmentManager.beginTransaction().replace(android.R.id.content, CatalogsFragment.newInstance(-1))
                        .addToBackStack("CustomerMenuFragment").commit();
                break;
            case R.id.mhn_settings:
                FragmentHelper.replaceFragment(parentFragmentManager, android.R.id.content, SettingsFragment.newInstance(), null, true);
                break;
            case R.id.mhn_pitchbook:
                onAboutContractorClicked(null);
                break;
            case R.id.mhn_order:
                openOrderMeasurement();
                break;
            case R.id.mhn_measure:
                onAddMeasureFromSearchClicked();
                break;
            default:
                ToastUtils.show(R.string.future_message);
        }
        return true;
    }

    /**
     * Shares its work with onSearchStateChanged; both re-apply the floating menu visibility from
     * the view model.
     */
    private void onActionMenuVisibilityChanged(Boolean visible) {
        updateFloatingMenuVisibility();
    }
}
