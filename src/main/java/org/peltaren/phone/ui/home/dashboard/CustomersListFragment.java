/*
 * Shows the dashboard's customer list and drives its import, export and backup flows from one
 * integer selection state held in HomeViewModel. Buttons and callbacks write that state with
 * setSelectedId, and the observer applyUiState turns each value into which overlays, choosers and
 * list modes are shown. The overlays are separate views added to the parent DashboardFragment's
 * dialog container. Progress from the sync services arrives as broadcasts that feed the import
 * dialog. The constructor registers with FragmentResponseRouter and onDestroyView unregisters.
 * Broadcast receivers are registered in onResume and removed in onPause, so sync progress is only
 * applied while the fragment is resumed.
 */
package org.peltaren.phone.ui.home.dashboard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lordaria.utils.AndroidUtils;
import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.database.provider.MeasurementProvider;
import org.peltaren.core.model.BackupInfo;
import org.peltaren.core.model.DataResponse;
import org.peltaren.core.model.FileNode;
import org.peltaren.core.model.ProductSearchResult;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.network.ResponseCallback;
import org.peltaren.core.service.SyncDataService;
import org.peltaren.core.util.FragmentResponseRouter;
import org.peltaren.core.util.PermissionHelper;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.customer.CreateCustomerFragment;
import org.peltaren.phone.ui.customer.CustomerMenuFragment;
import org.peltaren.phone.ui.customer.view.ImportDialogView;
import org.peltaren.phone.ui.customer.view.ImportExcelOptionChooser;
import org.peltaren.phone.ui.home.DashboardFragment;
import org.peltaren.phone.ui.home.adapter.CustomersListAdapter;
import org.peltaren.phone.ui.home.view.BackupPanelView;
import org.peltaren.phone.ui.home.view.DashboardFilter;
import org.peltaren.phone.ui.home.view.DownloadPanelView;
import org.peltaren.phone.ui.home.viewmodel.DashboardViewModel;
import org.peltaren.phone.ui.home.viewmodel.HomeViewModel;
import org.peltaren.phone.ui.view.CloudFilesChooserView;
import org.peltaren.phone.ui.view.ProgressView;
import org.peltaren.phone.ui.view.chooser.ChooserItem;
import org.peltaren.phone.ui.view.chooser.ScrollableChooser;
import org.peltaren.service.SyncCustomersService;
import org.peltaren.util.Analytics;
import org.peltaren.util.GravityUtils;
import org.peltaren.util.ResponseErrorHandler;
import org.peltaren.util.ShareHelper;
import org.peltaren.util.view.IntArrays;

/**
 * Implements the adapter, cloud chooser, import dialog and network callback interfaces itself, so
 * the fragment instance is passed directly as the listener to each of those collaborators.
 */
@SuppressLint("NonConstantResourceId")
public class CustomersListFragment extends Fragment
        implements CustomersListAdapter.CustomerActionListener,
        CloudFilesChooserView.ProgressListener,
        CloudFilesChooserView.CloudFolderListener,
        ImportDialogView.DoneListener,
        ResponseCallback<HashMap<String, String>>,
        CloudFilesChooserView.HiddenListener {

    /**
     * Used as the analytics screen name, the adapter's filter value and the export chooser's
     * title, so changing it changes all three.
     */
    public static final String SCREEN_NAME = "CDB Customers List";

    /**
     * Selection value meaning "idle": the choosers are hidden but the customer selection is kept.
     * onSyncActiveChanged toggles between this value and -1.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PROCESSING = 1;
    /**
     * Passed to PermissionHelper; the matching results reach the cloud chooser through
     * onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 4390;

    /**
     * The views below are bound by ButterKnife in onCreateView and released by unbinder.unbind()
     * in onDestroyView, which is why several helpers null-check them before use.
     */
    @BindView(R.id.fdc_root)
    ConstraintLayout rootLayout;
    /**
     * Acts as the spreadsheet-import button and is shown as activated while the selection value is
     * 1.
     */
    @BindView(R.id.fdc_sheet)
    View sheetView;
    /**
     * Acts as the database-import button and is activated for selection value 2. Its on-screen
     * bounds also set the height of the download panel.
     */
    @BindView(R.id.fdc_download)
    View downloadView;
    /**
     * Acts as the export button and is activated for selection value 3. onEmptyStateChanged
     * disables it when the list is empty.
     */
    @BindView(R.id.fdc_upload)
    View uploadView;
    /**
     * Holds the two export-panel items built in setupExportButtons: select-all at index 0 and
     * export-data at index 1.
     */
    @BindView(R.id.fdc_export_buttons)
    ScrollableChooser exportButtonsChooser;
    @BindView(R.id.fdc_import_customer)
    Button importCustomerButton;
    @BindView(R.id.fdc_create_customer)
    Button createCustomerButton;
    @BindView(R.id.fdc_snackbar)
    CoordinatorLayout snackbar;
    @BindView(R.id.fdc_list)
    RecyclerView recyclerView;
    /**
     * Shown instead of the list when the view model reports an empty state.
     */
    @BindView(R.id.fdc_empty_container)
    ViewGroup emptyContainer;
    /**
     * Its TextView children are recoloured once by tintSyncButtons when the view is created.
     */
    @BindView(R.id.fdc_sync_container)
    ViewGroup syncButtonsContainer;

    /**
     * Returned by ButterKnife.bind; must be unbound in onDestroyView, after which the bound view
     * fields are no longer valid.
     */
    private Unbinder unbinder;
    /**
     * Scoped to the parent DashboardFragment when one exists, so filter, search text, sync-active
     * and action-enabled state are shared with the dashboard.
     */
    private DashboardViewModel dataViewModel;
    /**
     * Holds the list items, the selection value that drives applyUiState, and the loading flag
     * that keeps the list locked.
     */
    private HomeViewModel customersViewModel;
    /**
     * Created only when still null, so the same adapter and its selection survive a view being
     * destroyed and recreated.
     */
    private CustomersListAdapter adapter;

    /**
     * Holds the background transaction query started in onViewCreated; clearing it in
     * onDestroyView disposes that work with the view.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * This and the next three overlays are created in createChildViews only when a
     * DashboardFragment is found. Otherwise they stay null, hence the null checks throughout.
     */
    @Nullable
    private CloudFilesChooserView cloudFilesChooser = null;
    @Nullable
    private ImportDialogView importDialog = null;
    @Nullable
    private ImportExcelOptionChooser importExcelChooser = null;
    @Nullable
    private ProgressView progressView = null;
    /**
     * Non-null while the incompatible-data warning is showing. It prevents a second copy from
     * being stacked and is reset by onWarningDismissed.
     */
    @Nullable
    private AlertDialog warningDialog = null;

    /**
     * Both panels live in the dashboard's dialog container rather than in this fragment's layout.
     * showBackupPanel removes the download panel before adding the backup panel.
     */
    private DownloadPanelView downloadPanel = null;
    private BackupPanelView backupPanel = null;

    /**
     * Built in the constructor, so it exists before any view. It is handed to the cloud chooser on
     * every onResume.
     */
    private PermissionHelper permissionHelper;

    /**
     * Registered with both sync services, so every sync broadcast goes through onSyncBroadcast for
     * dispatch by action.
     */
    private BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onSyncBroadcast(intent);
        }
    };

    /**
     * Creates the fragment with no arguments; all setup happens in the constructor and
     * onCreateView.
     */
    public static CustomersListFragment newInstance() {
        return new CustomersListFragment();
    }

    /**
     * Router registration happens at construction and is undone in onDestroyView. The permission
     * list covers the camera, external storage and account access that the cloud chooser may
     * request.
     */
    public CustomersListFragment() {
        FragmentResponseRouter.register(this);

        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.GET_ACCOUNTS
        };
        permissionHelper = new PermissionHelper(this, PERMISSIONS_REQUEST_CODE, permissions);
    }

    /**
     * The order matters. Views are bound before anything touches them, view models are resolved
     * before the overlays and observers use them, and the adapter is created before the selection
     * observer can call applyUiState, which uses it.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_customers, container, false);
        unbinder = ButterKnife.bind(this, view);

        initViewModels();
        createChildViews();
        tintSyncButtons();
        setupRecyclerView();
        setupExportButtons();
        observeFilter();
        observeSyncState();
        observeViewModels();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reloads the customers, then queues the background query whose answer arrives in
        // onResponse.
        customersViewModel.reload();
        subscribeCustomersLoad();
    }

    /**
     * Receivers are registered for both services on every resume and removed in onPause. The cloud
     * chooser is re-attached so it has this fragment, the permission helper and the snackbar host
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        FragmentResponseRouter.resume(this);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            SyncDataService.registerReceiver(activity, syncReceiver);
            SyncCustomersService.registerReceiver(activity, syncReceiver);

            if (cloudFilesChooser != null) {
                cloudFilesChooser.attach(this, permissionHelper, snackbar);
            }
        }
    }

    /**
     * Pauses the response router first so responses are held back. Then the receivers are removed
     * in the reverse order of registration.
     */
    @Override
    public void onPause() {
        FragmentResponseRouter.pause(this);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            SyncCustomersService.unregisterReceiver(activity, syncReceiver);
            SyncDataService.unregisterReceiver(activity, syncReceiver);
        }

        super.onPause();
    }

    /**
     * Background work is disposed before the views are unbound, so a late callback does not run
     * against released views. The cloud chooser is then told about the fragment again.
     */
    @Override
    public void onDestroyView() {
        disposables.clear();
        unbinder.unbind();
        customersViewModel.observe(this);
        FragmentResponseRouter.unregister(this);

        if (cloudFilesChooser != null) {
            cloudFilesChooser.attachFragment(this);
        }

        super.onDestroyView();
    }

    /**
     * Lets the cloud chooser see permission results for the requests it started through the shared
     * PermissionHelper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (cloudFilesChooser != null) {
            cloudFilesChooser.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Forwards activity results so the cloud chooser can finish account pickers or file choosers
     * it launched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (cloudFilesChooser != null) {
            cloudFilesChooser.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Looks through the activity's top-level fragments for the first DashboardFragment and scopes
     * both view models to it, so sibling fragments share the same instances. If none is found, the
     * models are scoped to this fragment alone and nothing is shared. With no activity, both
     * models stay null.
     */
    private void initViewModels() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        Fragment parentFragment = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DashboardFragment) {
                parentFragment = (DashboardFragment) fragment;
                break;
            }
        }

        if (parentFragment == null) {
            parentFragment = this;
        }

        dataViewModel = new androidx.lifecycle.ViewModelProvider(parentFragment).get(DashboardViewModel.class);
        customersViewModel = new androidx.lifecycle.ViewModelProvider(parentFragment).get(HomeViewModel.class);
    }

    private void observeViewModels() {
        // Filter changes reshape the adapter's display fields, and sync-active changes switch the
        // selection between idle and -1.
        dataViewModel.getFilterState().observe(getViewLifecycleOwner(), this::updateFilterSelection);
        dataViewModel.getSyncActiveState().observe(getViewLifecycleOwner(), this::onSyncActiveChanged);
    }

    private void observeSyncState() {
        // Every change to the selection value re-runs applyUiState, which is the only place
        // overlays are shown or hidden for a state.
        customersViewModel.getSelectedIdState().observe(getViewLifecycleOwner(), this::applyUiState);
    }

    private void observeFilter() {
        // Search text is forwarded to the list view model only while the fragment is resumed.
        dataViewModel.getSearchText().observe(getViewLifecycleOwner(), this::onFilterTextChanged);
    }

    /**
     * Attaches this fragment as the adapter listener and binds the list to the view model's items
     * and empty state, which are replaced whole on each emission.
     */
    private void setupRecyclerView() {
        if (adapter == null) {
            adapter = new CustomersListAdapter();
        }
        adapter.setListener(this);
        adapter.setFilter(SCREEN_NAME);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        customersViewModel.getItems().observe(getViewLifecycleOwner(), this::onCustomersChanged);
        customersViewModel.getEmptyState().observe(getViewLifecycleOwner(), this::onEmptyStateChanged);
    }

    /**
     * Applies one selection value to the UI. -1 clears everything and re-enables actions. 0 hides
     * the choosers but keeps the selection. 1 and 2 open the cloud chooser for import. 3 enters
     * export selection mode. 4 locks the screen behind the download panel. Other values only run
     * the common steps before and after the switch.
     */
    private void applyUiState(int state) {
        // Returns early only when the bound views are gone while the fragment is resumed.
        if (rootLayout == null && isResumed()) {
            return;
        }

        // Runs first for every state; the backup panel is removed unless the selection value is 4.
        removeBackupPanel();
        switch (state) {
            // Full reset: clears search, the selected customer and the display fields, hides both
            // choosers and turns list selection off.
            case -1:
                resetSelection();
                if (cloudFilesChooser != null) {
                    cloudFilesChooser.hide();
                }
                exportButtonsChooser.hide();
                dataViewModel.setActionsEnabled(true);
                adapter.setSelectionMode(false);
                break;
            // Differs from -1 only in not calling resetSelection, so the current customer
            // selection and display fields stay as they are.
            case STATE_IDLE:
                exportButtonsChooser.hide();
                if (cloudFilesChooser != null) {
                    cloudFilesChooser.hide();
                }
                dataViewModel.setActionsEnabled(true);
                adapter.setSelectionMode(false);
                break;
            // 1 configures the chooser for a single spreadsheet file. 2 configures it for several
            // files under the customer database folder, with a default checked file. Both then
            // open the cloud-type step.
            case 1:
            case 2:
                resetSelection();
                exportButtonsChooser.hide();
                if (cloudFilesChooser != null) {
                    cloudFilesChooser.setTitle(R.string.fd_import);
                    // This branch sets the file types again after onImportClicked did, with a list
                    // that omits application/octet-stream, so the types set here are the ones that
                    // apply.
                    if (state == 2) {
                        cloudFilesChooser.setParentPath("peltaRen/Customer Database");
                        cloudFilesChooser.setDefaultCheckedFile("general.ird");
                        cloudFilesChooser.setFileTypes("application/peltaren", "application/x-zip");
                        cloudFilesChooser.setCanChooseMultiple(true);
                    } else {
                        cloudFilesChooser.setFileTypes("*sheet*");
                        cloudFilesChooser.setCanChooseMultiple(false);
                    }
                    cloudFilesChooser.setChooseSharedFolder(false);
                    cloudFilesChooser.showCloudTypeChooser();
                }
                break;
            // Resets the export panel, shows it and puts the adapter into multi-select mode.
            // Actions were already disabled by onUploadClicked.
            case 3:
                resetExportPanel();
                resetSelection();
                exportButtonsChooser.show();
                if (cloudFilesChooser != null) {
                    cloudFilesChooser.hide();
                }
                adapter.setSelectionMode(true);
                break;
            // Disables search, actions, swiping and selection, then shows the download panel,
            // which also sets the loading flag.
            case 4:
                resetSelection();
                if (cloudFilesChooser != null) {
                    cloudFilesChooser.hide();
                }
                exportButtonsChooser.hide();
                dataViewModel.setSearchEnabled(false);
                dataViewModel.setActionsEnabled(false);
                adapter.setSwipeEnabled(false);
                adapter.setSelectionMode(false);
                showDownloadPanel();
                break;
            default:
                break;
        }

        // While loading is enabled the list stays locked behind the download panel.
        if (customersViewModel.isLoadingEnabled()) {
            dataViewModel.setSearchEnabled(false);
            dataViewModel.setActionsEnabled(false);
            adapter.setSwipeEnabled(false);
            adapter.setSelectionMode(false);
            // showDownloadPanel sets the loading flag to true, and this fragment only ever sets it
            // to true. So once state 4 has run, every later state is re-locked here.
            showDownloadPanel();
        }

        // Runs after the switch so the three toolbar buttons reflect the value just applied.
        updateActivatedStates();
    }

    /**
     * Routes broadcasts by action string to the matching handler. Intents with no action or an
     * unlisted action are ignored.
     */
    private void onSyncBroadcast(Intent intent) {
        if (TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        switch (intent.getAction()) {
            case "action_import_excel":
                handleImportExcelIntent(intent);
                break;
            case "action_download_orders":
                handleOrdersDownloadProgress(intent);
                break;
            case "action_export_google":
            case "action_export_drop_box":
            case "action_export_one_drive":
                handleExportProgress(intent);
                break;
            case "action_import_google_drive":
            case "action_import_drop_box":
            case "action_import_one_drive":
                handleImportProgress(intent);
                break;
        }
    }

    /**
     * Checks extras in a fixed order and acts only on the first one present. For example, an
     * intent carrying both progress and error extras only updates the percent. Nothing happens
     * while the import dialog has not been created.
     */
    private void handleImportExcelIntent(Intent intent) {
        if (importDialog == null) {
            return;
        }

        if (intent.hasExtra(SyncCustomersService.EXTRA_PROGRESS)) {
            int progress = intent.getIntExtra(SyncCustomersService.EXTRA_PROGRESS, 0);
            importDialog.setProgressPercent(progress);
        } else if (intent.hasExtra(SyncCustomersService.EXTRA_TRANSFERRED)) {
            // Completion of a spreadsheet import shows the success view with zero counts, since
            // this intent carries no totals here.
            importDialog.showImportSuccess(0, 0);
        } else if (intent.hasExtra(SyncCustomersService.EXTRA_DOWNLOADED)) {
            // The -1 defaults combine with the count > 0 check, so a missing count or a missing
            // payload extra leaves the progress bar untouched.
            int count = intent.getIntExtra(SyncCustomersService.EXTRA_COUNT, -1);
            int downloaded = intent.getIntExtra(SyncCustomersService.EXTRA_DOWNLOADED, -1);
            if (count > 0 && intent.hasExtra(SyncCustomersService.EXTRA_PAYLOAD)) {
                importDialog.setProgress(downloaded, count);
            }
        } else if (intent.hasExtra(SyncCustomersService.EXTRA_DUPLICATES)) {
            int duplicates = intent.getIntExtra(SyncCustomersService.EXTRA_DUPLICATES, -1);
            importDialog.countRecord(duplicates);
        } else if (intent.hasExtra(SyncCustomersService.EXTRA_ERROR)) {
            int error = intent.getIntExtra(SyncCustomersService.EXTRA_ERROR, 0);
            // Error value 6 is skipped here. Every other nonzero value goes to showSyncError,
            // which ignores 0 itself.
            if (error != 6) {
                showSyncError(error);
            }
        } else if (intent.hasExtra(SyncCustomersService.EXTRA_CANCELED)) {
            // Hides the dialog but keeps its current view mode, passing 101 as the cloud type.
            setImportDialogState(View.GONE, importDialog.getViewMode(), 101);
        } else if (intent.hasExtra(SyncCustomersService.EXTRA_PAYLOAD)) {
            importDialog.setTitle(R.string.vied_title_geodata);
        }
    }

    /**
     * Maps upload broadcasts onto the import dialog. Progress is a percentage against a fixed 100.
     * For example, progress 40 gives setProgress(40, 100) and an "uploading" title built from 40
     * and 100, while 0 clears the title and bar.
     */
    private void handleExportProgress(Intent intent) {
        if (importDialog == null) {
            return;
        }

        if (intent.hasExtra(SyncCustomersService.EXTRA_PROGRESS)) {
            int progress = intent.getIntExtra(SyncCustomersService.EXTRA_PROGRESS, 0);
            if (progress != 0) {
                importDialog.setProgressTitle(DisplayUtils.getFormattedString(R.string.vied_progress_uploading, progress, 100));
                importDialog.setProgress(progress, 100);
            } else {
                importDialog.setProgressTitle(null);
                importDialog.setProgress(0, 0);
            }
        } else if (intent.hasExtra(SyncCustomersService.EXTRA_CANCELED) || intent.hasExtra(SyncCustomersService.EXTRA_TRANSFERRED)) {
            importDialog.setDoneBtnTitle(R.string.done);
            int uploaded = intent.getIntExtra(SyncCustomersService.EXTRA_UPLOADED, 0);
            int count = intent.getIntExtra(SyncCustomersService.EXTRA_COUNT, 0);
            importDialog.showExportSuccess(uploaded, count);
        } else if (intent.hasExtra(SyncCustomersService.EXTRA_UPLOADED)) {
            int uploaded = intent.getIntExtra(SyncCustomersService.EXTRA_UPLOADED, 0);
            int count = intent.getIntExtra(SyncCustomersService.EXTRA_COUNT, 0);
            if (count != 0) {
                importDialog.setProgressTitle(DisplayUtils.getFormattedString(R.string.vied_progress_processing, uploaded, count));
                importDialog.setProgress(uploaded, count);
            } else {
                importDialog.setProgressTitle(null);
                importDialog.setProgress(0, 0);
            }
        } else if (intent.hasExtra(SyncCustomersService.EXTRA_ERROR)) {
            int error = intent.getIntExtra(SyncCustomersService.EXTRA_ERROR, 0);
            showSyncError(error);
        }
    }

    /**
     * Same dispatch as handleExportProgress, applied to downloads: it uses the downloaded extra
     * and the downloading title, and ends on showImportSuccess.
     */
    private void handleImportProgress(Intent intent) {
        if (importDialog == null) {
            return;
        }

        if (intent.hasExtra(SyncCustomersService.EXTRA_PROGRESS)) {
            int progress = intent.getIntExtra(SyncCustomersService.EXTRA_PROGRESS, 0);
            if (progress != 0) {
                importDialog.setProgressTitle(DisplayUtils.getFormattedString(R.string.vied_progress_downloading, progress, 100));
                importDialog.setProgress(progress, 100);
            } else {
                importDialog.setProgressTitle(null);
                importDialog.setProgress(0, 0);
            }
        } else if (intent.hasExtra(SyncCustomersService.EXTRA_CANCELED) || intent.hasExtra(SyncCustomersService.EXTRA_TRANSFERRED)) {
            importDialog.setDoneBtnTitle(R.string.done);
            int downloaded = intent.getIntExtra(SyncCustomersService.EXTRA_DOWNLOADED, 0);
            int count = intent.getIntExtra(SyncCustomersService.EXTRA_COUNT, 0);
            importDialog.showImportSuccess(downloaded, count);
        } else if (intent.hasExtra(SyncCustomersService.EXTRA_DOWNLOADED)) {
            int downloaded = intent.getIntExtra(SyncCustomersService.EXTRA_DOWNLOADED, 0);
            int count = intent.getIntExtra(SyncCustomersService.EXTRA_COUNT, 0);
            if (count != 0) {
                importDialog.setProgressTitle(DisplayUtils.getFormattedString(R.string.vied_progress_processing, downloaded, count));
                importDialog.setProgress(downloaded, count);
            } else {
                importDialog.setProgressTitle(null);
                importDialog.setProgress(0, 0);
            }
        } else if (intent.hasExtra(SyncCustomersService.EXTRA_ERROR)) {
            int error = intent.getIntExtra(SyncCustomersService.EXTRA_ERROR, 0);
            showSyncError(error);
        }
    }

    /**
     * Progress arrives as a double and is truncated to an int percentage; for example, 42.7 shows
     * as 42 of 100. Other intents are checked for error, then cancel or completion.
     */
    private void handleOrdersDownloadProgress(Intent intent) {
        if (intent.hasExtra("extra_load_progress_changed")) {
            double progress = intent.getDoubleExtra("extra_load_progress_changed", 0.0);
            if (progressView != null) {
                progressView.showProgress((int) progress, 100);
            }
        } else {
            boolean isError = intent.hasExtra("extra_load_error");
            boolean isCancelled = intent.hasExtra("extra_load_canceled");
            boolean isCompleted = intent.hasExtra("extra_load_completed");
            if (isError) {
                // Without a network connection the service download is cancelled. The error toast
                // is shown either way.
                if (!AndroidUtils.isNetworkAvailable()) {
                    SyncDataService.cancelOrdersDownload();
                }
                ToastUtils.show(R.string.fd_orders_downloading_error);
            } else if (isCancelled || isCompleted) {
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows nothing unless the activity is alive, the fragment is resumed and the code is nonzero.
     * Codes 1, 2 and 4 show a toast and stop the sync. Code 3 shows a blocking warning. Any other
     * code is ignored.
     */
    private void showSyncError(int error) {
        Activity activity = getActivity();
        if (activity == null || activity.isDestroyed() || !isResumed() || error == 0) {
            return;
        }

        switch (error) {
            case 1:
                ToastUtils.show(R.string.sync_error_connection);
                SyncCustomersService.stopSync();
                break;
            case 2:
            case 4:
                ToastUtils.show(R.string.sync_error_parse);
                SyncCustomersService.stopSync();
                break;
            case 3:
                // Shows the incompatible-data warning only when none is already showing. The
                // dismiss listener clears the field so a later error can show it again.
                if (warningDialog == null) {
                    warningDialog = new AlertDialog.Builder(activity, R.style.Roofing_Dialog)
                            .setTitle(R.string.dialog_warning)
                            .setCancelable(false)
                            .setOnDismissListener(this::onWarningDismissed)
                            .setMessage(R.string.sync_error_incompatible)
                            .setPositiveButton(R.string.ok, null)
                            .create();
                    warningDialog.show();
                }
                break;
        }
    }

    /**
     * Used as the backup panel's cancel action. It asks the dashboard parent to refresh its UI and
     * does nothing when the parent is some other fragment.
     */
    private void closeDashboardPanel() {
        if (!(getParentFragment() instanceof DashboardFragment)) {
            return;
        }

        DashboardFragment host = (DashboardFragment) getParentFragment();
        host.refreshUi();
    }

    /**
     * Replaces the activity's whole content area, not the dashboard container, so the dashboard is
     * restored by popping the back stack.
     */
    @OnClick(R.id.fdc_create_customer)
    void createCustomerClicked() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, CreateCustomerFragment.newInstance())
                    .addToBackStack("CustomerMenuFragment")
                    .commit();
        }
    }

    @OnClick(R.id.fdc_import_customer)
    void importCustomerClicked() {
        onImportClicked();
    }

    /**
     * Prepares the chooser for spreadsheet files, then sets selection 1. The observer then sets
     * the types again and opens the cloud-type step.
     */
    @OnClick(R.id.fdc_sheet)
    void onImportExcelClicked() {
        if (cloudFilesChooser == null) {
            return;
        }

        cloudFilesChooser.setTitle(R.string.fd_import);
        cloudFilesChooser.setFileTypes("*sheet*");
        cloudFilesChooser.setParentPath(null);
        cloudFilesChooser.setShowExcel(true);
        cloudFilesChooser.setCanChooseMultiple(false);

        customersViewModel.setSelectedId(1);
    }

    /**
     * Also used as the backup panel's import action. It prepares the chooser for multi-file
     * database import under the customer database folder, then sets selection 2, which
     * applyUiState reconfigures and opens.
     */
    @OnClick(R.id.fdc_download)
    void onImportClicked() {
        if (cloudFilesChooser == null) {
            return;
        }

        cloudFilesChooser.setTitle(R.string.fd_import);
        cloudFilesChooser.setParentPath("peltaRen/Customer Database");
        cloudFilesChooser.setFileTypes("application/peltaren", "application/octet-stream", "application/x-zip");
        cloudFilesChooser.setShowExcel(false);
        cloudFilesChooser.setCanChooseMultiple(true);

        customersViewModel.setSelectedId(2);
    }

    /**
     * Disables dashboard actions before switching to export selection mode, so they stay off while
     * customers are picked.
     */
    @OnClick(R.id.fdc_upload)
    void onUploadClicked() {
        if (cloudFilesChooser != null) {
            cloudFilesChooser.setTitle(R.string.fd_export);
        }

        dataViewModel.setActionsEnabled(false);
        customersViewModel.setSelectedId(3);
    }

    /**
     * In export mode, choosing any cloud type other than 3 hides the chooser and uploads to that
     * cloud's root, since no folder is passed. Type 3 leaves the chooser open. Outside export
     * mode, only type 6 acts: it hides the chooser and hands off to ShareHelper.
     */
    @Override
    public void onCloudTypeChanged(int type) {
        if (cloudFilesChooser == null) {
            return;
        }

        if (Objects.equals(customersViewModel.getSelectedId(), 3)) {
            if (type != 3) {
                cloudFilesChooser.hide();
                uploadSelectedCustomers(null);
            }
        } else {
            if (type == 6) {
                cloudFilesChooser.hide();
                ShareHelper.sendImportClientFile(this);
            }
        }
    }

    /**
     * Reads the cloud type before hiding the chooser. It shows the dialog in mode 1, marks the
     * list as loading and starts the download for clouds 100, 101 or 102. For any other type the
     * dialog is shown but no download starts.
     */
    @Override
    public void onMultipleFilesSelected(List<FileNode> files) {
        FragmentActivity activity = getActivity();
        if (activity == null || cloudFilesChooser == null || importDialog == null) {
            return;
        }

        int selectedCloud = cloudFilesChooser.getCloudType();
        cloudFilesChooser.hide();
        setImportDialogState(View.VISIBLE, 1, selectedCloud);

        importDialog.setProgress(0, 0);
        importDialog.setProgressTitle(DisplayUtils.getString(R.string.download));
        importDialog.setDoneBtnTitle(R.string.stop);

        customersViewModel.getLoadingState().postValue(true);

        // The service methods take an ArrayList, so the incoming list is copied into one.
        ArrayList<FileNode> selectedFiles = new ArrayList<>(files);
        switch (selectedCloud) {
            case 100:
                SyncCustomersService.downloadFromDropBox(activity, selectedFiles);
                break;
            case 101:
                SyncCustomersService.downloadFromGoogleDrive(activity, selectedFiles);
                break;
            case 102:
                SyncCustomersService.downloadFromOneDrive(activity, selectedFiles);
                break;
        }
    }

    /**
     * A folder pick matters only in export mode, where it becomes the upload target.
     */
    @Override
    public void onFolderSelected(FileNode item) {
        if (cloudFilesChooser != null && Objects.equals(customersViewModel.getSelectedId(), 3)) {
            cloudFilesChooser.hide();
            uploadSelectedCustomers(item);
        }
    }

    /**
     * The import-options step is shown only when the pick came from the cloud-type step. The
     * chooser is hidden whether or not that step ran.
     */
    @Override
    public void onFileSelected(FileNode file) {
        if (cloudFilesChooser == null) {
            return;
        }

        if (cloudFilesChooser.isTypeChooserActive()) {
            showImportOptions(file);
        }
        cloudFilesChooser.hide();
    }

    /**
     * Progress from the chooser is not displayed; sync progress comes through broadcasts instead.
     */
    @Override
    public void onProgressChanged(int type, int progress) {
    }

    /**
     * Closing the chooser outside export mode resets the selection (or re-locks it when loading).
     * In export mode the selection is kept so the user can pick another target.
     */
    @Override
    public void onHidden() {
        if (!Objects.equals(customersViewModel.getSelectedId(), 3)) {
            cancelSyncState();
        }
    }

    /**
     * A null hit means the swipe has ended. Actions are re-enabled only then, outside export mode,
     * and while the import button is not activated.
     */
    @Override
    public void onCustomerSwiped(ProductSearchResult hit) {
        dataViewModel.setActionsEnabled(hit == null && customersViewModel.getSelectedId() != 3 && !downloadView.isActivated());
    }

    /**
     * Deletion happens only after confirmation, through onDeleteConfirmed. The message names the
     * customer's full name.
     */
    @Override
    public void onCustomerDeleteRequested(ProductSearchResult hit) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        new AlertDialog.Builder(activity, R.style.Roofing_Dialog)
                .setTitle(R.string.dialog_warning)
                .setMessage(DisplayUtils.getFormattedString(R.string.fd_delete_customer_message, hit.getCustomer().getFullName()))
                .setCancelable(false)
                .setPositiveButton(R.string.delete, (dialog, which) -> onDeleteConfirmed(hit, dialog, which))
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Logs an analytics event with the customer's display name, then opens the customer editor for
     * that id over the activity content. This runs only while the fragment is added.
     */
    @Override
    public void onCustomerEditRequested(ProductSearchResult hit) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (isAdded()) {
            FragmentManager fm2 = activity.getSupportFragmentManager();
            boolean isAdded = isAdded();
            if (isAdded) {
                Analytics.getInstance().logEventWithScreen(
                        "Customer Edit",
                        SCREEN_NAME,
                        hit.getCustomer().getDisplayName()
                );

                fm2.beginTransaction()
                        .replace(android.R.id.content, CreateCustomerFragment.newInstanceForCustomer(hit.getCustomer().getId()))
                        .addToBackStack(null)
                        .commit();
            }
        }
    }

    /**
     * Uses the activity's fragment manager when there is an activity, falling back to the parent
     * fragment manager, and opens the customer menu over the whole content area.
     */
    @Override
    public void onCustomerClicked(ProductSearchResult hit) {
        if (!isAdded()) {
            return;
        }

        FragmentManager fragmentManager = getActivity() != null
                ? getActivity().getSupportFragmentManager()
                : getParentFragmentManager();
        fragmentManager.beginTransaction()
                .replace(android.R.id.content, CustomerMenuFragment.newInstance(hit.getCustomer().getId()))
                .addToBackStack("CustomerMenuFragment")
                .commit();
    }

    /**
     * The import dialog's done/stop button. While the sync service is running, a confirmation is
     * asked before stopping. Otherwise the selection is reset and the dialog hidden right away.
     * The loading flag is posted false in both branches, before any confirmation.
     */
    @Override
    public void onDone() {
        FragmentActivity activity = getActivity();
        if (activity == null || customersViewModel == null) {
            return;
        }

        if (SyncCustomersService.isRunning()) {
            new AlertDialog.Builder(activity, R.style.Roofing_Dialog)
                    .setCancelable(false)
                    .setTitle(R.string.sync_progress_cancel_title)
                    .setMessage(R.string.sync_progress_cancel_message)
                    .setPositiveButton(R.string.stop, (dialog, which) -> onStopSyncConfirmed(dialog, which))
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show();
        } else {
            cancelSyncState();
            if (importDialog != null) {
                setImportDialogState(View.GONE, importDialog.getViewMode(), 101);
            }
        }

        customersViewModel.getLoadingState().postValue(false);
    }

    /**
     * Receives the result of the transaction query from queueDatabaseUploads. It continues only
     * for a live activity and when FragmentResponseRouter.deliverResponse returns true. A
     * non-empty map offers to download the orders; for example, three entries produce the message
     * built with 3.
     */
    @Override
    public void onResponse(int responseCode,
                           @NonNull DataResponse<HashMap<String, String>> response) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        if (!FragmentResponseRouter.deliverResponse(this, responseCode, response)) {
            return;
        }

        if (response.hasError()) {
            ResponseErrorHandler.handleResponseError(response, "Measurement");
        } else {
            HashMap<String, String> result = response.getData();
            if (result != null && result.size() > 0) {
                new AlertDialog.Builder(activity, R.style.Roofing_Dialog)
                        .setTitle(R.string.fcd_order_completed_title)
                        .setMessage(DisplayUtils.getFormattedString(R.string.fcd_order_completed_message, response.getData().size()))
                        .setCancelable(false)
                        .setPositiveButton(R.string.download, (dialog, which) -> onDownloadConfirmed(result, dialog, which))
                        .setNegativeButton(R.string.cancel, null)
                        .create()
                        .show();
            }
        }
    }

    /**
     * Sets the checked state of the export item at index 1 and then removes that item from the
     * chooser.
     */
    @Override
    public void onSelectionChanged(boolean checked) {
        ChooserItem element = exportButtonsChooser.getItemAt(1);
        element.setCheckedState(checked);
        exportButtonsChooser.removeItem(element);
    }

    /**
     * Builds the list of fields the adapter shows: the filter's base ids, plus 4, 5 or 6 when
     * status, source or type filters are non-empty. For example, base [1, 2] with only status
     * filters set gives [1, 2, 4]. A null filter shows no extra fields.
     */
    private void updateFilterSelection(DashboardFilter filter) {
        if (adapter != null) {
            List<Integer> ids = new ArrayList<>();
            if (filter != null) {
                ids.addAll(filter.getBaseFilters());
                if (!filter.getStatusFilters().isEmpty()) {
                    ids.add(4);
                }
                if (!filter.getSourceFilters().isEmpty()) {
                    ids.add(5);
                }
                if (!filter.getTypeFilters().isEmpty()) {
                    ids.add(6);
                }
            }
            adapter.setDisplayFields(ids);
        }
    }

    /**
     * When sync becomes active, the selection moves to idle unless it is already idle. When sync
     * stops while idle, it moves to -1. An inactive signal in any other state changes nothing.
     * Objects.equals tolerates an unset value.
     */
    private void onSyncActiveChanged(Boolean active) {
        if (active && !Objects.equals(customersViewModel.getSelectedIdState().getValue(), STATE_IDLE)) {
            customersViewModel.setSelectedId(STATE_IDLE);
        } else if (!active && Objects.equals(customersViewModel.getSelectedIdState().getValue(), STATE_IDLE)) {
            customersViewModel.setSelectedId(-1);
        }
    }

    /**
     * Changes that arrive while paused are dropped rather than queued.
     */
    private void onFilterTextChanged(String text) {
        if (isResumed()) {
            customersViewModel.setSearchQuery(text);
        }
    }

    /**
     * Runs on an io thread through subscribeCustomersLoad. With no network, or no names from the
     * measurement store, nothing is requested. Otherwise the request reports back to onResponse.
     */
    private void queueDatabaseUploads() throws Exception {
        if (!AndroidUtils.isNetworkAvailable()) {
            return;
        }

        List<String> customerIds = new MeasurementProvider(AndroidUtils.getAppContext())
                .getCustomerMeasureNames();
        if (customerIds != null && customerIds.size() > 0) {
            ApiService2.fetchTransactions(customerIds, this);
        }
    }

    /**
     * Retried 200 ms after the panel is created without a measured anchor. It sets the panel's
     * height to the download button's bottom edge in window coordinates plus the size10 gap; for
     * example, a bottom of 300 px and a 10 px gap give 310 px.
     */
    private void adjustDownloadPanelHeight() {
        if (downloadView == null || downloadPanel == null) {
            return;
        }

        Rect rect = new Rect();
        downloadView.getGlobalVisibleRect(rect);

        if (rect.height() > 0) {
            ViewGroup.LayoutParams layoutParams = downloadPanel.getLayoutParams();
            int top = rect.bottom;
            int gap = getResources().getDimensionPixelSize(R.dimen.size10);
            layoutParams.height = top + gap;
            downloadPanel.setLayoutParams(layoutParams);
        }
    }

    /**
     * Each toolbar button is activated for exactly one selection value: 1 for the sheet, 2 for
     * download and 3 for upload. Every other value leaves all three inactive.
     */
    private void updateActivatedStates() {
        Integer selectedId = customersViewModel.getSelectedId();
        sheetView.setActivated(Objects.equals(selectedId, 1));
        downloadView.setActivated(Objects.equals(selectedId, 2));
        uploadView.setActivated(Objects.equals(selectedId, 3));
    }

    /**
     * Disables search and clears the selected customer, the adapter's display fields and the view
     * model's selection.
     */
    private void resetSelection() {
        dataViewModel.setSearchEnabled(false);
        dataViewModel.setSelectedCustomer(null);
        adapter.setDisplayFields(new ArrayList<>());
        customersViewModel.clearSelection();
    }

    /**
     * Sets -1 first so the observer runs a full reset, then switches to 4 when loading is still
     * enabled, so the download panel comes back.
     */
    private void cancelSyncState() {
        customersViewModel.setSelectedId(-1);

        if (customersViewModel.isLoadingEnabled()) {
            customersViewModel.setSelectedId(4);
        }
    }

    /**
     * Stops any running animation on the root and passes false to onSelectionChanged before the
     * panel is shown.
     */
    private void resetExportPanel() {
        if (rootLayout == null) {
            return;
        }

        rootLayout.clearAnimation();
        onSelectionChanged(false);
        exportButtonsChooser.show();
    }

    /**
     * Keeps the backup panel during state 4 and removes it otherwise. This needs a dashboard
     * parent with a dialog container; without one the panel stays.
     */
    private void removeBackupPanel() {
        if (customersViewModel.getSelectedId() != 4 && backupPanel != null
                && getParentFragment() instanceof DashboardFragment && downloadView != null) {
            ViewGroup dialogRoot = ((DashboardFragment) getParentFragment()).getDialogContainer();
            if (dialogRoot != null) {
                dialogRoot.removeView(backupPanel);
                backupPanel = null;
            }
        }
    }

    /**
     * Sets the loading flag, then creates the panel once, sized to reach just below the download
     * button. If the button has no visible height yet, the panel wraps its content and is
     * re-measured after 200 ms. Its continue action leads to the backup panel.
     */
    private void showDownloadPanel() {
        if (!(getParentFragment() instanceof DashboardFragment) || downloadView == null) {
            return;
        }

        DashboardFragment host = (DashboardFragment) getParentFragment();
        ViewGroup dialogRoot = host.getDialogContainer();
        if (dialogRoot == null) {
            return;
        }

        customersViewModel.setLoadingEnabled(true);
        if (downloadPanel == null) {
            downloadPanel = new DownloadPanelView(dialogRoot.getContext());
            downloadPanel.setId(View.generateViewId());
            Rect rect = new Rect();
            downloadView.getGlobalVisibleRect(rect);

            FrameLayout.LayoutParams layoutParams;
            if (rect.height() > 0) {
                layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        rect.bottom + getResources().getDimensionPixelSize(R.dimen.size10)
                );
            } else {
                layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // The anchor is not laid out yet; measure again shortly.
                downloadPanel.postDelayed(this::adjustDownloadPanelHeight, 200);
            }

            downloadPanel.setLayoutParams(layoutParams);
            downloadPanel.setVisibility(View.GONE);
            dialogRoot.addView(downloadPanel);
        }

        // Re-bound on every call, including when the panel already exists. The pending-panel flag
        // is posted false.
        downloadPanel.setContinueRunnable(this::showBackupPanel);
        dataViewModel.getPendingPanel().postValue(false);
        GravityUtils.setVisibility(downloadPanel, View.VISIBLE);
    }

    /**
     * Replaces the download panel with a full-size backup panel, created once. It fills the panel
     * with the tablet and phone backup info and the filtered and busy flags, then wires its five
     * actions to this fragment.
     */
    private void showBackupPanel() {
        if (!(getParentFragment() instanceof DashboardFragment) || downloadView == null) {
            return;
        }

        DashboardFragment host = (DashboardFragment) getParentFragment();
        ViewGroup dialogRoot = host.getDialogContainer();
        if (dialogRoot == null) {
            return;
        }

        if (downloadPanel != null) {
            dialogRoot.removeView(downloadPanel);
            downloadPanel = null;
        }

        if (backupPanel == null) {
            backupPanel = new BackupPanelView(dialogRoot.getContext());
            backupPanel.setId(View.generateViewId());
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            backupPanel.setLayoutParams(layoutParams);
            backupPanel.setVisibility(View.GONE);
            dialogRoot.addView(backupPanel);
        }

        BackupInfo tabletBackup = dataViewModel.getTabletBackupInfo();
        BackupInfo phoneBackup = dataViewModel.getPhoneBackupInfo();
        backupPanel.setDeviceType("PHONE");
        backupPanel.setReviewForBackup(customersViewModel.isFiltered());
        backupPanel.setReviewForRestore(customersViewModel.isBusy());
        backupPanel.setTabletBackupInfo(tabletBackup);
        backupPanel.setPhoneBackupInfo(phoneBackup);
        backupPanel.setBackupRunnable(this::requestBackup);
        backupPanel.setRestoreTabletRunnable(this::restoreFromTablet);
        backupPanel.setRestorePhoneRunnable(this::restoreFromPhone);
        backupPanel.setImportRunnable(this::onImportClicked);
        backupPanel.setCancelRunnable(this::closeDashboardPanel);

        GravityUtils.setVisibility(backupPanel, View.VISIBLE);
    }

    /**
     * Logs the backup analytics event with the current customer count, using 0 when unset, then
     * calls the dashboard's logout. It does nothing without a dashboard parent.
     */
    private void requestBackup() {
        if (!(getParentFragment() instanceof DashboardFragment)) {
            return;
        }

        Integer customerCount = customersViewModel.getCount().getValue();
        Analytics.getInstance().logEvent(
                "Force Backup Completion",
                new Analytics.AnalyticsParams()
                        .put("Platform", "Android")
                        .put("Device Type", "PHONE")
                        .put("Backup Customers Count", customerCount != null ? customerCount : 0)
        );

        DashboardFragment host = (DashboardFragment) getParentFragment();
        host.logout();
    }

    private void restoreFromTablet() {
        forceRestore(true);
    }

    private void restoreFromPhone() {
        forceRestore(false);
    }

    /**
     * Logs which device the restore comes from, then asks the dashboard to run it. The "Restore
     * From " key keeps its trailing space as written.
     */
    private void forceRestore(boolean fromTablet) {
        if (!(getParentFragment() instanceof DashboardFragment)) {
            return;
        }

        Analytics.getInstance().logEvent(
                "Force Restore Completion",
                new Analytics.AnalyticsParams()
                        .put("Platform", "Android")
                        .put("Device Type", "PHONE")
                        .put("Restore From ", fromTablet ? "TABLET" : "PHONE")
        );

        DashboardFragment host = (DashboardFragment) getParentFragment();
        host.startRestore(fromTablet);
    }

    /**
     * Runs the transaction query off the main thread and reports failures to ErrorLogger. Keeping
     * the subscription in disposables lets onDestroyView cancel it.
     */
    private void subscribeCustomersLoad() {
        disposables.add(io.reactivex.Completable.fromAction(this::queueDatabaseUploads)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(CustomersListFragment::doNothing, ErrorLogger::logError));
    }

    /**
     * Does nothing once the views are unbound or the activity is gone. It logs the deletion, then
     * opens a customer store, deletes by id and closes the store.
     */
    private void deleteCustomer(ProductSearchResult result) {
        Activity activity = getActivity();
        if (rootLayout == null || activity == null || activity.isDestroyed()) {
            return;
        }

        Analytics.getInstance().logEventWithScreen(
                "Customer Delete",
                SCREEN_NAME,
                result.getCustomer().getDisplayName()
        );

        CustomerProvider provider = new CustomerProvider(activity);
        provider.deleteCustomer(result.getCustomer().getId());
        provider.close();
    }

    /**
     * Shows the progress view at 0 of 100 before starting. Later progress arrives through
     * handleOrdersDownloadProgress.
     */
    private void downloadOrders(HashMap<String, String> orders) {
        if (progressView != null) {
            progressView.setTitle(R.string.fd_download_orders);
            progressView.showProgress(0, 100);
            progressView.setVisibility(View.VISIBLE);
        }

        SyncDataService.startOrdersDownload(getActivity(), orders);
    }

    /**
     * A missing chooser gives type -1 and aborts. Otherwise the dialog opens in mode 2. An empty
     * selection goes straight to onDone, which resets the state. Cloud 101 uploads into the chosen
     * folder when one was passed and to the default location when not.
     */
    private void uploadSelectedCustomers(@Nullable FileNode file) {
        FragmentActivity activity = getActivity();
        int type = cloudFilesChooser != null ? cloudFilesChooser.getCloudType() : -1;

        if (activity == null || type == -1 || importDialog == null) {
            return;
        }

        setImportDialogState(View.VISIBLE, 2, type);

        // Copies the adapter's selected ids so later selection changes do not affect the list
        // passed to the service.
        ArrayList selected = new ArrayList<>(adapter.getSelectedIds());
        if (selected.isEmpty()) {
            onDone();
            return;
        }

        importDialog.setProgress(0, 0);
        importDialog.setProgressTitle(DisplayUtils.getString(R.string.upload));
        importDialog.setDoneBtnTitle(R.string.stop);

        switch (type) {
            case 100:
                SyncCustomersService.uploadToDropBox(activity, selected, false);
                break;
            case 101:
                if (file != null) {
                    SyncCustomersService.uploadToGoogleDriveFolder(activity, selected, file);
                } else {
                    SyncCustomersService.uploadToGoogleDrive(activity, selected, false);
                }
                break;
            case 102:
                SyncCustomersService.uploadToOneDrive(activity, selected, false);
                break;
        }
    }

    /**
     * The listener captures this file, so the option picked next is applied to it in
     * onImportOptionChosen.
     */
    private void showImportOptions(FileNode file) {
        if (importExcelChooser == null) {
            return;
        }

        importExcelChooser.setListener(option -> onImportOptionChosen(file, option));
        setImportChooserVisibility(View.VISIBLE);
    }

    private void setImportChooserVisibility(int visibility) {
        if (importExcelChooser == null) {
            return;
        }

        GravityUtils.setVisibility(importExcelChooser, visibility);
    }

    /**
     * Shows the dialog in mode 0 and starts the spreadsheet import, with the chosen option passed
     * as the service mode.
     */
    private void startCloudSync(int mode, int cloudType, @Nullable FileNode file) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        setImportDialogState(View.VISIBLE, 0, cloudType);
        SyncCustomersService.importExcel(activity, cloudType, mode, file);
    }

    /**
     * The chooser fills the dialog container, starts hidden and reports to this fragment through
     * three listeners. Elevation 10 puts it above zero-elevation siblings in that container.
     */
    private void createCloudChooser(Context context, ViewGroup root) {
        cloudFilesChooser = new CloudFilesChooserView(context);
        cloudFilesChooser.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        cloudFilesChooser.setVisibility(View.GONE);
        cloudFilesChooser.setAnalyticsScreenName(SCREEN_NAME);
        cloudFilesChooser.setCanChooseMultiple(false);
        cloudFilesChooser.setShowCameraChooser(false);
        cloudFilesChooser.setDownloadMultiple(false);
        cloudFilesChooser.setListener(this);
        cloudFilesChooser.setHiddenListener(this);
        cloudFilesChooser.setCloudFolderListener(this);

        if (root != null) {
            ViewCompat.setElevation(cloudFilesChooser, 10.0F);
            root.addView(cloudFilesChooser);
        }
    }

    /**
     * Full-size and hidden until setImportDialogState shows it. Its done button calls back into
     * onDone.
     */
    private void createImportDialog(Context context, ViewGroup root) {
        importDialog = new ImportDialogView(context);
        importDialog.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        importDialog.setVisibility(View.GONE);
        importDialog.setCallback(this);

        if (root != null) {
            ViewCompat.setElevation(importDialog, 10.0F);
            root.addView(importDialog);
        }
    }

    /**
     * Unlike the cloud chooser and import dialog, no elevation is set here.
     */
    private void createImportExcelChooser(Context context, @Nullable ViewGroup root) {
        importExcelChooser = new ImportExcelOptionChooser(context);
        importExcelChooser.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        importExcelChooser.setVisibility(View.GONE);

        if (root != null) {
            root.addView(importExcelChooser);
        }
    }

    /**
     * Used only for the orders download started from onResponse.
     */
    private void createProgressView(Context context, ViewGroup root) {
        progressView = new ProgressView(context);
        progressView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        progressView.setVisibility(View.GONE);

        if (root != null) {
            root.addView(progressView);
        }
    }

    /**
     * Uses the first DashboardFragment found among the activity's fragments as the host. Without
     * one, no overlays are created and they stay null. Siblings added later draw above earlier
     * ones when elevations are equal.
     */
    private void createChildViews() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        Fragment cdbFragment = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DashboardFragment) {
                cdbFragment = (DashboardFragment) fragment;
                break;
            }
        }

        if (cdbFragment == null) {
            return;
        }

        ViewGroup dialogRoot = ((DashboardFragment) cdbFragment).getDialogContainer();
        createProgressView(activity, dialogRoot);
        createCloudChooser(activity, dialogRoot);
        createImportDialog(activity, dialogRoot);
        createImportExcelChooser(activity, dialogRoot);
    }

    /**
     * Item 0 selects all and can switch between levels 0 and 1, starting at 0. Item 1 exports and
     * starts disabled and unchecked. Two items fit per screen. Level changes go to
     * onExportItemLevelChanged and clicks to onExportItemClicked.
     */
    private void setupExportButtons() {
        if (exportButtonsChooser == null) {
            return;
        }

        exportButtonsChooser.setItemTitles(SCREEN_NAME, "Export Panel");
        exportButtonsChooser.setCanClearSelection(true);

        List<ChooserItem> elements = new ArrayList<>();
        List<Integer> levels = new ArrayList<>();
        levels.add(0);
        levels.add(1);

        elements.add(ChooserItem.ofWithLevels(
                0,
                DisplayUtils.getString(R.string.fd_select_all),
                R.drawable.sel_export_select,
                levels,
                0
        ));

        ChooserItem exportData = ChooserItem.ofWithIcon(
                1,
                DisplayUtils.getString(R.string.fd_export_data),
                R.drawable.sel_export_data
        );
        exportData.setDisabled(true);
        exportData.setCheckedState(false);
        elements.add(exportData);

        exportButtonsChooser.setItems(elements);
        exportButtonsChooser.setIconSize(R.dimen.size32);
        exportButtonsChooser.setItemsCountPerScreen(2);
        exportButtonsChooser.setItemLevelCallback(this::onExportItemLevelChanged);
        exportButtonsChooser.setCallback(this::onExportItemClicked);
    }

    /**
     * Sets the mode and cloud type before changing visibility, so the dialog shows the right
     * layout as it appears.
     */
    private void setImportDialogState(int visibility, int mode, int cloudType) {
        if (importDialog == null) {
            return;
        }

        importDialog.setViewMode(mode, cloudType);
        GravityUtils.setVisibility(importDialog, visibility);
    }

    /**
     * Re-applies each TextView child's own text colour list through IntArrays. Children that are
     * not TextViews are skipped.
     */
    private void tintSyncButtons() {
        if (syncButtonsContainer == null) {
            return;
        }

        for (int i = 0; i < syncButtonsContainer.getChildCount(); i++) {
            View child = syncButtonsContainer.getChildAt(i);
            if (child instanceof TextView) {
                TextView view = (TextView) child;
                IntArrays.applyTextColors(view, view.getTextColors());
            }
        }
    }

    /**
     * Completion callback for the background query; the results arrive in onResponse instead.
     */
    private static void doNothing() throws Exception {
    }

    /**
     * Clearing the field lets showSyncError build a new warning the next time code 3 arrives.
     */
    private void onWarningDismissed(DialogInterface dialog) {
        warningDialog = null;
    }

    /**
     * Stops the service, resets or re-locks the selection, then hides the import dialog with its
     * current mode.
     */
    private void onStopSyncConfirmed(DialogInterface dialog, int which) {
        SyncCustomersService.stopSync();
        cancelSyncState();

        if (importDialog != null) {
            setImportDialogState(View.GONE, importDialog.getViewMode(), 101);
        }
    }

    private void onDeleteConfirmed(ProductSearchResult hit, DialogInterface dialog, int which) {
        deleteCustomer(hit);
    }

    /**
     * Only the export-data item at index 1 acts. It opens the cloud-type step with shared folders
     * allowed; the target then arrives through onCloudTypeChanged or onFolderSelected.
     */
    private void onExportItemClicked(int index) {
        if (index != 1) {
            return;
        }

        if (cloudFilesChooser != null) {
            cloudFilesChooser.setCanChooseMultiple(false);
            cloudFilesChooser.setCanChooseMultiple(false);
            cloudFilesChooser.setChooseSharedFolder(true);
            cloudFilesChooser.showCloudTypeChooser();
        }
    }

    /**
     * Level 0 makes the adapter refresh its selected ids. Any other level updates the selection.
     */
    private void onExportItemLevelChanged(int index, int level) {
        if (level == 0) {
            adapter.refreshSelectedIds();
        } else {
            adapter.updateSelection();
        }
    }

    /**
     * Hides the option chooser, then starts the import on the chooser's current cloud type.
     */
    private void onImportOptionChosen(@Nullable FileNode file, int option) {
        setImportChooserVisibility(View.GONE);
        if (cloudFilesChooser != null) {
            startCloudSync(option, cloudFilesChooser.getCloudType(), file);
        }
    }

    /**
     * Starts the orders download with the map returned by the transaction query.
     */
    private void onDownloadConfirmed(HashMap<String, String> orders, DialogInterface dialog, int which) {
        downloadOrders(orders);
    }

    /**
     * Also disables the export button while the list is empty. The null check skips this once the
     * views are unbound.
     */
    private void onEmptyStateChanged(Boolean isEmpty) {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            uploadView.setEnabled(!isEmpty);
        }
    }

    /**
     * Replaces the adapter's items with each new list from the view model.
     */
    private void onCustomersChanged(List<ProductSearchResult> list) {
        if (adapter != null) {
            adapter.replaceItems(list);
        }
    }
}
