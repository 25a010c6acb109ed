/*
 * Lets the user pick a file source (camera, gallery, Google Drive, Dropbox or OneDrive, going by
 * the names in getAnalyticsSourceName), then browse, select and download files, and reports the
 * results through the listener interfaces declared here. Control starts at onCloudTypeSelected,
 * which clears the list and calls refreshForCloudType; that either starts a sign-in or loads a
 * root folder. setRootFile and openFolder then fetch listings through CloudApi or the local
 * CloudFileLoader, and the callbacks fill the adapter. Adapter callbacks handle navigation and
 * enable the download button, and onDownloadClicked either downloads the selection or hands it
 * straight to the listener. The methods share cloudType, rootFile, the page token kept in
 * currentFolderId and one CompositeDisposable that holds the RxJava subscriptions; attach must run
 * before any cloud source loads, because those paths read the stored fragment's activity.
 */
package org.peltaren.phone.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.Toasts;

import decoration.SpacingItemDecoration;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.model.FileNode;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.core.util.ImageUtils;
import org.peltaren.core.util.PermissionHelper;
import org.peltaren.phone.R;
import org.peltaren.util.Analytics;
import org.peltaren.util.CloudFileLoader;
import org.peltaren.util.GravityUtils;
import org.peltaren.util.RecyclerPager;
import org.peltaren.util.ResponseErrorHandler;
import org.peltaren.util.cloud.CloudApi;
import org.peltaren.util.cloud.DropboxManager;
import org.peltaren.util.cloud.GoogleDriveUtil;
import org.peltaren.util.cloud.OneDriveStorage;

@SuppressLint("SwitchIntDef,NonConstantResourceId")
public class CloudFilesChooserView extends FrameLayout
  implements CloudTypeChooserView.CloudTypeListener,
  RecyclerPager.ScrollCallback, CloudFilesAdapter.AdapterListener,
  CloudFileLoader.LoaderCallback {

    /**
     * Bundle keys used by onSaveInstanceState and onRestoreInstanceState: one for the superclass
     * state and one for the selected source.
     */
    private static final String viewStateKey = "key_view_state";
    private static final String cloudTypeKey = "key_cloud_type";

    @BindView(R.id.vcfsc_type_chooser)
    CloudTypeChooserView cloudTypeChooser;
    @BindView(R.id.vcfsc_files_container)
    ViewGroup filesContainer;
    @BindView(R.id.vcfsc_cloud_files_list)
    RecyclerView cloudFilesListView;
    @BindView(R.id.vcfsc_title)
    TextView titleView;
    @BindView(R.id.vcfsc_root_title)
    TextView rootTitleView;
    @BindView(R.id.vcfsc_cloud_empty_list)
    View emptyListView;
    @BindView(R.id.vcfsc_title_container)
    ViewGroup titleContainer;
    @BindView(R.id.vcfsc_download)
    TextView downloadBtn;
    @BindView(R.id.vcfsc_select_all)
    CheckBox selectAllCheck;

    @BindView(R.id.vcfsc_progress)
    ProgressBar progressBar;

    private CloudFilesListener listener;
    private HiddenListener hiddenListener;
    private CloudFolderListener cloudFolderListener;

    private RecyclerPager scrollPager;

    private CloudFilesAdapter adapter;
    private CloudFileLoader loader = new CloudFileLoader(this);
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Selected source as set by the type chooser; showCloudTypeChooser sets it to -1, and each
     * switch in this class branches on it.
     */
    private int cloudType;

    /**
     * MIME filter passed to every Drive, Dropbox and OneDrive listing; it stays null unless
     * setFileTypes is called.
     */
    private String[] fileTypes = null;
    /**
     * Folder currently shown, or null at the top level; onFilesLoaded stores it as the parent of
     * each loaded item, and the back actions move to its parent.
     */
    private FileNode rootFile = null;
    /**
     * Holds the next-page token from the last listing, not a folder id; onLoadMore only fetches
     * another page while it is non-empty, and setRootFile clears it.
     */
    private String currentFolderId = null;
    /**
     * Folder path that the Drive, Dropbox and OneDrive loaders open first in place of the root;
     * resetState clears it so the next session starts at the top.
     */
    private String parentPath = null;

    private boolean canChooseMultiple = false;
    /**
     * Only read when canChooseMultiple is set: true downloads the checked files first, false
     * passes them to the listener as they are.
     */
    private boolean downloadMultiple = true;
    private boolean chooseSharedFolder = false;

    private Fragment fragment;

    private String analyticsScreenName;

    public CloudFilesChooserView(Context context) {
        this(context, null);
    }

    public CloudFilesChooserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloudFilesChooserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public interface CloudFilesListener {
        void onFileSelected(FileNode item);

        void onCloudTypeChanged(int cloudType);
    }

    public interface CloudFolderListener {
        void onFolderSelected(FileNode item);
    }

    public interface HiddenListener {
        void onHidden();
    }

    /**
     * Listener variant that also receives progress counts and multi-file results; plain
     * CloudFilesListener implementations never receive either.
     */
    public interface ProgressListener extends CloudFilesListener {

        void onProgressChanged(int progress, int total);

        void onMultipleFilesSelected(List<FileNode> items);
    }

    /**
     * The layout must be inflated into this view before ButterKnife.bind, and bind must run before
     * initList, because initList uses the bound RecyclerView.
     */
    private void init(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.view_cloud_files_scrollable_chooser, this, true);

        ButterKnife.bind(this);
        initList();
        cloudTypeChooser.setCallback(this);

        DropboxManager.getInstance().setOnConnectedListener(this::onDropboxConnected);
    }

    /**
     * Starts in single-select list mode, since canChooseMultiple is still false during
     * construction; setCanChooseMultiple later updates the adapter.
     */
    private void initList() {
        adapter = new CloudFilesAdapter();
        adapter.setSelectionListener(this);
        adapter.setMultiSelectMode(canChooseMultiple);

        cloudFilesListView.setLayoutManager(new LinearLayoutManager(getContext()));
        cloudFilesListView.setAdapter(adapter);
        scrollPager = new RecyclerPager(cloudFilesListView, this);
    }

    /**
     * Only the sources with a sign-in are checked; any other type, camera and gallery included,
     * counts as authorized.
     */
    private boolean isCloudAuthorized(int cloudType) {
        switch (cloudType) {
            case 2:
            case 3:
                return GoogleDriveUtil.getInstance().isSignedIn();

            case 4:
                return DropboxManager.getInstance().isAuthorized();

            case 5:
                return OneDriveStorage.getInstance().isSignedIn();

            default:
                return true;
        }
    }

    /**
     * Only the selected source survives recreation; the folder, selection and listing are not
     * saved and have to be loaded again.
     */
    @Override
    @Nullable
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(viewStateKey, super.onSaveInstanceState());
        bundle.putInt(cloudTypeKey, cloudType);
        return bundle;
    }

    /**
     * A state that is not a Bundle goes to the superclass unchanged, so a state this view did not
     * save still restores.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            Parcelable viewState = bundle.getParcelable(viewStateKey);
            super.onRestoreInstanceState(viewState);

            cloudType = bundle.getInt(cloudTypeKey);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Clearing parentPath means a reopened chooser starts at each source's root instead of the
     * configured start folder.
     */
    public void resetState() {
        adapter.deselectAll();
        parentPath = null;
        cloudTypeChooser.clearSelection();
    }

    /**
     * The visibility guard makes repeated calls harmless, so the hidden listener fires once per
     * transition to GONE.
     */
    public void hide() {

        if (getVisibility() != View.GONE) {
            resetState();
            setVisibility(View.GONE);
            if (hiddenListener != null) hiddenListener.onHidden();
        }
    }

    public boolean isTypeChooserActive() {
        return cloudTypeChooser.isActive();
    }

    @Override
    public void onItemSelected(FileNode item) {
        downloadBtn.setEnabled(item != null);
    }

    /**
     * Routes results back to the loader or the Drive helper; the host has to forward its activity
     * results here for sign-in and picking to finish.
     */
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {

        GoogleDriveUtil driveUtil = GoogleDriveUtil.getInstance();

        switch (requestCode) {
            // If the loader cannot handle the result, the progress bar is hidden and the chooser
            // closes.
            case 142:
                if (loader.canHandleResult(requestCode, resultCode))
                    loader.handleResult(requestCode, resultCode, data);
                else {
                    hideProgress();
                    hide();
                }
                break;

            // After a successful Drive sign-in the current type is selected again, so the listing
            // reloads; a failed 2013 closes the chooser, while a failed 2014 leaves it open.
            case 2013:
            case 2014:

                driveUtil.onActivityResult(requestCode, resultCode, data);

                if (driveUtil.isSignedIn())
                    onCloudTypeSelected(cloudType); // re-open signed cloud source
                else if (requestCode == 2013)
                    hide();
                break;

            // Only RESULT_OK reloads the Drive root; any other result code is ignored.
            case 2015:
                if (resultCode == Activity.RESULT_OK)
                    loadDriveRoot();
                break;

            default:
                break;
        }
    }

    /**
     * Called by the pager near the end of the list; reopening the same folder while a token is
     * stored makes openFolder request the next page.
     */
    @Override
    public void onLoadMore() {
        if (!TextUtils.isEmpty(currentFolderId)) {

            String path = rootFile != null ? rootFile.getId() : null;
            openFolder(path);
        }
    }

    /**
     * Only updates the Drive helper; unlike attach it does not set this view's own fragment field.
     */
    public void attachFragment(Fragment fragment) {
        GoogleDriveUtil.getInstance().setFragment(fragment);
    }

    @Override
    public void onLoadingFinished() {
        hideProgress();
    }

    /**
     * Resets the list, the selection and the select-all box before loading, so items from the
     * previous source never stay visible.
     */
    @Override
    public void onCloudTypeSelected(int cloudType) {

        this.cloudType = cloudType;

        // Sets the button label per source; types not listed here keep whatever label they had
        // before.
        switch (cloudType) {
            case 0:
            case 1:
            case 3:
                downloadBtn.setText(R.string.upload);
                break;

            case 2:
            case 4:
            case 5:
                downloadBtn.setText(R.string.vctc_title_download);
                break;

            // Type 6 loads nothing here: the listener is told and the chooser closes at once.
            case 6:
                if (listener != null) listener.onCloudTypeChanged(cloudType);
                hide();
                return;

            default:
                break;
        }

        // -1 is the value showCloudTypeChooser stores, so selecting it closes the chooser instead
        // of loading.
        if (this.cloudType == -1)
            hide();
        else {
            setRootFile(null);
            adapter.setItems(null);
            updateSelectAll();
            adapter.pickItem(RecyclerView.NO_POSITION);
            adapter.deselectAll();

            // The files container is shown only when a listener is set and the source is already
            // signed in; otherwise refreshForCloudType starts the sign-in, and its callbacks show
            // the container later.
            if (listener != null && isCloudAuthorized(this.cloudType)) {
                showFilesContainer();
                listener.onCloudTypeChanged(this.cloudType);
            }

            // Runs for both signed-in and signed-out sources, because the per-source loaders
            // decide whether to sign in or list.
            refreshForCloudType();
        }
    }

    /**
     * Forwards permission results to the type chooser and to the Drive helper, which uses the
     * fragment stored by attach.
     */
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        if (cloudTypeChooser != null)
            cloudTypeChooser.onRequestPermissionsResult(requestCode, permissions, grantResults);

        GoogleDriveUtil.getInstance().onRequestPermissionsResult(fragment, requestCode, permissions, grantResults);
    }

    @Override
    public void onFilesPicked(@NonNull ArrayList<File> files) {

        hideProgress();

        ArrayList<FileNode> items = new ArrayList<>();
        for (File file : files) {
            FileNode item = new FileNode();
            item.setFolder(false);
            item.setPath(file.getPath());
            item.setName(file.getName());
            item.setLocalPath(file.getPath());
            item.setMimeType("image/*");
            items.add(item);
        }

        // Gallery results skip the adapter: a ProgressListener gets a finished count, such as 3 of
        // 3, and then the list; any other listener gets nothing.
        if (cloudType == 1) {
            if (listener instanceof ProgressListener) {
                ((ProgressListener) listener).onProgressChanged(items.size(), items.size());
                notifySelected(items);
            }
        } else {

            // For other sources the files are shown, all checked, and sent through the
            // download-button flow so they follow the same multi-select rules.
            adapter.setItems(items);
            adapter.selectAll();
            updateSelectAll();

            onDownloadClicked();
        }
    }

    /**
     * Same conversion as onFilesPicked for one file; gallery results go straight to
     * onFileSelected.
     */
    @Override
    public void onFilePicked(File file) {

        hideProgress();

        FileNode item = new FileNode();
        item.setFolder(false);
        item.setPath(file.getPath());
        item.setName(file.getName());
        item.setLocalPath(file.getPath());
        item.setMimeType("image/*");

        if (cloudType == 1) {
            if (listener != null)
                listener.onFileSelected(item);
        } else {

            List<FileNode> items = new ArrayList<>();
            items.add(item);
            adapter.setItems(items);
            adapter.toggleItem(0);
            updateSelectAll();

            // post runs the download flow on a later pass of the view's message queue, after the
            // adapter has taken the single checked item.
            post(this::onDownloadClicked);
        }
    }

    @OnClick(R.id.vcfsc_close)
    void onCloseClicked() {
        hide();
        trackAnalytics("Close Files Chooser");
    }

    /**
     * In multi-select mode with the select-all box shown, a tap on the header toggles that box;
     * otherwise it moves up to the parent folder.
     */
    @OnClick(R.id.vcfsc_root_container)
    void onRootContainerClicked() {
        if (canChooseMultiple && selectAllCheck.getVisibility() == View.VISIBLE) {
            selectAllCheck.setChecked(!selectAllCheck.isChecked());
            onSelectAllClicked();
        } else if (rootFile != null)
            setRootFile(rootFile.getParent());
    }

    @OnClick(R.id.vcfsc_root_go_back)
    void onRootGoBackClicked() {
        if (rootFile != null)
            setRootFile(rootFile.getParent());
    }

    @OnClick(R.id.vcfsc_select_all)
    void onSelectAllClicked() {
        if (selectAllCheck.isChecked())
            adapter.selectAll();
        else
            adapter.deselectAll();
    }

    /**
     * Three modes: multi-select downloads the checked files or reports them as they are,
     * shared-folder mode reports the picked item, and otherwise the single selected file is
     * downloaded.
     */
    @OnClick(R.id.vcfsc_download)
    void onDownloadClicked() {
        if (canChooseMultiple) {
            if (downloadMultiple) {
                trackAnalytics("Download Multiple Files");
                downloadSelected();
            } else
                notifySelected(adapter.getCheckedFiles());
        } else if (chooseSharedFolder) {
            if (cloudFolderListener != null && adapter.getPickedFile() != null)
                cloudFolderListener.onFolderSelected(adapter.getPickedFile());
        } else {
            trackAnalytics("Download File");
            downloadSingleFile();
        }
        // Redraws every row so the selection state matches after any of the branches above.
        adapter.notifyDataSetChanged();
    }

    /**
     * Has to run before any source loads: the Drive, Dropbox and OneDrive loaders call getActivity
     * on the fragment stored here.
     */
    public void attach(Fragment fragment, PermissionHelper permissionHelper, CoordinatorLayout coordinatorLayout) {
        this.fragment = fragment;

        permissionHelper.setSnackbarContainer(coordinatorLayout);

        loader.setFragment(fragment);

        cloudTypeChooser.setPermissionHelper(permissionHelper);

        GoogleDriveUtil.getInstance().attach(fragment, coordinatorLayout);
    }

    /**
     * Resets to the chooser step: no type selected, file list hidden, and the Drive folder option
     * shown only in shared-folder mode.
     */
    public void showCloudTypeChooser() {
        cloudType = -1;

        cloudTypeChooser.clearSelection();
        filesContainer.setVisibility(View.GONE);
        cloudTypeChooser.setShowGoogleFolder(chooseSharedFolder);
        cloudTypeChooser.setVisibility(View.VISIBLE);
        GravityUtils.show(this, 0, 200L);
    }

    @Override
    public void onCancel() {
        hide();
    }

    /**
     * Releasing the loader and disposing the pending subscriptions before detaching keeps stream
     * callbacks from updating this view after it leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        loader.release();
        disposables.clear();
        super.onDetachedFromWindow();
    }

    /**
     * Types without a case (-1 or 6) load nothing, but the title is still updated.
     */
    private void refreshForCloudType() {
        updateTitle();

        switch (cloudType) {
            case 2:
            case 3:
                loadDriveRoot();
                break;

            case 4:
                loadDropboxRoot();
                break;

            case 5:
                loadOneDriveRoot();
                break;

            case 1:
                loadGalleryRoot();
                break;

            case 0:
                loadCameraRoot();
                break;
        }
    }

    /**
     * The camera result arrives in onActivityResult, so paging on scroll is switched off here.
     */
    private void loadCameraRoot() {
        showProgress();
        cloudFilesListView.removeOnScrollListener(scrollPager);
        loader.openCamera();
    }

    /**
     * With no mounted storage or no storage permission it returns silently, and the list stays as
     * onCloudTypeSelected left it.
     */
    private void loadGalleryRoot() {

        if (!CustomerFileStore.isStorageMounted())
            return;
        if (!loader.hasStoragePermission())
            return;

        emptyListView.setVisibility(View.GONE);

        disposables.add(
          loader.loadAlbums()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(this::onGalleryItemsLoaded, ErrorLogger::log)
        );
    }

    /**
     * Drive is the only source that adds the scroll pager; Dropbox and OneDrive remove it, so only
     * Drive listings load more pages on scroll.
     */
    private void loadDriveRoot() {

        cloudFilesListView.addOnScrollListener(scrollPager);
        GoogleDriveUtil.getInstance().setActivity(fragment.getActivity());

        if (!GoogleDriveUtil.getInstance().isSignedIn())
            GoogleDriveUtil.getInstance().signIn();
        else if (!TextUtils.isEmpty(parentPath)) {

            disposables.add(
              CloudApi.getDriveFolder(parentPath)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::setRootFile, ErrorLogger::log)
            );
        } else
            setRootFile(null);
    }

    /**
     * Reloads only if Dropbox is still the selected source when the connection completes.
     */
    private void onDropboxConnected() {

        if (cloudType == 4)
            onCloudTypeSelected(4);
    }

    /**
     * Authorization runs in another activity; onDropboxConnected reloads once it succeeds.
     */
    private void loadDropboxRoot() {

        cloudFilesListView.removeOnScrollListener(scrollPager);

        if (!DropboxManager.getInstance().isAuthorized()) {

            DropboxManager.getInstance().authorize(fragment.getActivity());
        } else if (!TextUtils.isEmpty(parentPath)) {

            disposables.add(
              CloudApi.getDropboxFolder(parentPath)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::setRootFile, ErrorLogger::log)
            );
        } else
            setRootFile(null);
    }

    /**
     * OneDrive sign-in callback: success shows the list and loads again, failure closes the
     * chooser.
     */
    private void onCloudAuthResult(boolean success) {
        if (success) {
            showFilesContainer();
            loadOneDriveRoot();
        } else
            hide();
    }

    /**
     * When the configured parentPath exists, that folder becomes the root; otherwise the top level
     * opens through setRootFile(null).
     */
    private void loadOneDriveRoot() {

        cloudFilesListView.removeOnScrollListener(scrollPager);

        if (!OneDriveStorage.getInstance().isSignedIn())
            OneDriveStorage.getInstance().signIn(fragment.getActivity(), this::onCloudAuthResult);
        else if (!TextUtils.isEmpty(parentPath)) {

            disposables.add(
              CloudApi.getOneDriveFolder(parentPath)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::setRootFile, ErrorLogger::log)
            );
        } else
            setRootFile(null);
    }

    private void showFilesContainer() {
        cloudTypeChooser.setVisibility(View.GONE);
        filesContainer.setVisibility(View.VISIBLE);
    }

    private void updateTitle() {

        switch (cloudType) {
            case 2:
            case 3:
                titleView.setText(R.string.vctc_title_drive);
                break;

            case 4:
                titleView.setText(R.string.vctc_title_dropbox);
                break;

            case 5:
                titleView.setText(R.string.vctc_title_one_drive);
                break;

            case 1:
                titleView.setText(R.string.vctc_title_gallery);
                break;

            case 0:
                titleView.setText(R.string.vctc_title_camera);
                break;
        }
    }

    /**
     * Returns without loading when the list is not visible; a null or empty id means the top level
     * of the current source.
     */
    private void openFolder(String folderId) {

        if (cloudFilesListView.getVisibility() != View.VISIBLE)
            return;

        showProgress();

        emptyListView.setVisibility(View.GONE);
        updateLayoutForPath(folderId);

        switch (cloudType) {
            case 2:
            case 3:
                String[] types = fileTypes;

                // In shared-folder mode Drive lists only folders, whatever fileTypes holds.
                if (chooseSharedFolder)
                    types = new String[]{"application/vnd.google-apps.folder"};

                // Drive passes the stored page token first and the folder id second, while Dropbox
                // and OneDrive pass the folder id first with no second argument.
                loadFiles(currentFolderId, folderId, types);
                break;

            case 4:
            case 5:
                loadFiles(folderId, null, fileTypes);
                break;

            case 1:

                // For the gallery the id is an album bucket id; empty lists the albums and
                // anything else lists that album's images.
                if (TextUtils.isEmpty(folderId))
                    loadGalleryRoot();
                else // Directory id
                    loadGalleryAlbum(folderId);

                // Gallery listings do not page, so the pager's loading state ends right away.
                if (scrollPager != null) scrollPager.finishLoading();
                break;
        }
    }

    /**
     * Gallery nodes keep numeric image ids in their path; for example "42" gives 42L, while a
     * non-numeric path logs and returns null so the caller skips it.
     */
    private Long parseLongOrNull(String str) {
        try {
            return Long.parseLong(str);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            return null;
        }
    }

    private void hideProgress() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    private void showProgress() {
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing the token makes the next listing start at the folder's first page instead of
     * continuing the old one.
     */
    private void setRootFile(FileNode item) {

        currentFolderId = null;
        // A listing still coming for the folder shown before must not replace this one.
        disposables.clear();
        adapter.notifyDataSetChanged();
        rootFile = item;

        if (item == null) {
            titleContainer.setVisibility(View.GONE);
            openFolder(null);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
            rootTitleView.setText(item.getName());
            // Hidden until the new listing arrives; onFilesLoaded calls updateSelectAll to show it
            // again when that fits.
            selectAllCheck.setVisibility(View.GONE);
            openFolder(item.getId());
        }
    }

    /**
     * Grid mode is entered only for the gallery, with a non-empty path, from list mode; any other
     * call while in grid mode restores the linear list.
     */
    private void updateLayoutForPath(String path) {

        if (cloudType == 1 && !TextUtils.isEmpty(path) && !adapter.isGalleryMode()) {
            adapter.setGalleryMode(true);
            cloudFilesListView.setAdapter(adapter);
            cloudFilesListView.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
            cloudFilesListView.addItemDecoration(new SpacingItemDecoration(
              getResources().getDimensionPixelSize(R.dimen.size4),
              getResources().getDimensionPixelSize(R.dimen.size4)));
        } else if (adapter.isGalleryMode()) {
            adapter.setGalleryMode(false);
            cloudFilesListView.setAdapter(adapter);
            cloudFilesListView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Every decoration is removed from index 0 until none remain, so spacing decorations
            // do not pile up over repeated switches.
            while (cloudFilesListView.getItemDecorationCount() > 0)
                cloudFilesListView.removeItemDecorationAt(0);
        }
    }

    /**
     * Results arrive on the main thread in onFilesLoaded; errors are logged and only hide the
     * progress bar.
     */
    private void loadFiles(String folderId, String newPath, String[] mimeTypes) {
        disposables.add(
                CloudApi.listFiles(getCloudType(), folderId, newPath, mimeTypes)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::onFilesLoaded, this::onFilesLoadError)
        );
    }

    private void downloadCloudFile(FileNode item) {

        disposables.add(
          CloudApi.downloadFile(getCloudType(), item)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(success -> onSingleFileDownloaded(item, success), this::onSingleFileError)
        );
    }

    private void resizeIfImage(FileNode item) {
        if (item.isImage() && !TextUtils.isEmpty(item.getPath())) {
            File imageFile = new File(item.getPath());
            ImageUtils.resize(imageFile);
        }
    }

    /**
     * A failed download shows a toast and leaves the selection as it is; success clears the checks
     * and re-enables the button.
     */
    private void onSingleFileDownloaded(FileNode item, Boolean success)
      throws Exception {

        hideProgress();

        if (!success)
            Toasts.show(R.string.error_file_loading);
        else {
            adapter.deselectAll();
            downloadBtn.setEnabled(true);

            if (item.isImage()) {
                resizeIfImage(item);

                // If file is not image, reset root file
                if (ImageUtils.getImageSize(item.getPath()) == null) {
                    Toasts.show(R.string.error_not_photo);
                    setRootFile(rootFile);
                    return;
                }
            }

            if (listener != null)
                listener.onFileSelected(item);
        }
    }

    private void onSingleFileError(Throwable error) throws Exception {
        ErrorLogger.log(error);
        hideProgress();
    }

    /**
     * Progress callbacks go through onProgressEvent, and the final result goes to
     * onMultipleFilesDownloaded with the same list.
     */
    private void downloadFiles(final ArrayList<FileNode> items) {
        disposables.add(
            CloudApi.downloadFiles(getCloudType(), items, progress -> CloudFilesChooserView.this.onProgressEvent(progress))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(success -> onMultipleFilesDownloaded(items, success), this::onMultipleFilesError)
        );
    }

    private void onMultipleFilesError(Throwable error) throws Exception {
        hideProgress();
        ErrorLogger.log(error);
    }

    /**
     * View.post moves the update onto the UI thread, whichever thread the download stream calls
     * back on.
     */
    private void onProgressEvent(Pair<Integer, Integer> progress) throws Exception {
        post(() -> onProgressUpdate(progress));
    }

    private void onProgressUpdate(Pair<Integer, Integer> progress) {
        int p1 = progress.first;
        int p2 = progress.second;

        if (listener instanceof ProgressListener)
            ((ProgressListener) listener).onProgressChanged(p1, p2);
    }

    /**
     * The listener gets a new list holding the same items, so changes it makes to that list do not
     * affect the caller's list.
     */
    private void notifySelected(ArrayList<FileNode> items) {
        ArrayList<FileNode> files = new ArrayList<>();
        files.addAll(items);

        if (listener instanceof ProgressListener)
            ((ProgressListener) listener).onMultipleFilesSelected(files);
    }

    /**
     * Images are resized in place before the list is reported; non-images pass through unchanged.
     */
    private void onMultipleFilesDownloaded(ArrayList<FileNode> items, Boolean success)
      throws Exception {

        hideProgress();

        if (!success)
            Toasts.show(R.string.error_file_loading);
        else {
            adapter.deselectAll();
            downloadBtn.setEnabled(true);

            // Resize if image
            for (FileNode file: items)
                if (file.isImage()) resizeIfImage(file);

            notifySelected(items);
        }
    }

    /**
     * An empty selection closes the chooser; otherwise a ProgressListener first gets zero
     * progress, for example 0 of 3 for three checked files.
     */
    private void downloadSelected() {

        ArrayList<FileNode> items = new ArrayList<>(adapter.getCheckedFiles());
        if (items.isEmpty())
            hide();
        else {
            if (listener instanceof ProgressListener)
                ((ProgressListener) listener).onProgressChanged(0, items.size());

            showProgress();
            downloadBtn.setEnabled(false);

            switch (cloudType) {
                case 4:
                case 5:
                case 2:
                    downloadFiles(items);
                    break;

                // Camera items are already local, so progress jumps straight to done, for example
                // 3 of 3, and the list is reported without downloading.
                case 0:
                    downloadBtn.setEnabled(true);

                    if (listener instanceof ProgressListener) {
                        ((ProgressListener) listener).onProgressChanged(items.size(), items.size());
                        notifySelected(items);
                    }

                    hideProgress();
                    break;

                // Gallery items are resolved by the loader, whose callbacks later call
                // onFilePicked or onFilesPicked.
                case 1:
                    downloadBtn.setEnabled(true);
                    downloadGalleryMultiple();
                    break;
            }
        }
    }

    /**
     * Paths that do not parse as ids are dropped; one id uses the single-image call, more use the
     * batch call, and none loads nothing.
     */
    private void downloadGalleryMultiple() {
        List<FileNode> files = adapter.getCheckedFiles();
        List<Long> ids = new ArrayList<>();

        for (FileNode file: files) {
            Long id = parseLongOrNull(file.getPath());
            if (id != null) ids.add(id);
        }

        if (ids.size() == 1)
            loader.loadImage(ids.get(0), null);
        else if (!ids.isEmpty())
            loader.loadImages(ids, null);
    }

    /**
     * Same dispatch as downloadSelected for the one selected item; an empty selection closes the
     * chooser.
     */
    private void downloadSingleFile() {
        FileNode item = adapter.getSelectedItem();
        if (item == null)
            hide();
        else {
            showProgress();
            downloadBtn.setEnabled(false);

            switch (cloudType) {
                case 4:
                case 2:
                case 5:
                    downloadCloudFile(item);
                    break;

                case 0:
                    downloadBtn.setEnabled(true);
                    if (listener != null) listener.onFileSelected(item);
                    hideProgress();
                    break;

                case 1:
                    downloadBtn.setEnabled(true);
                    downloadGallerySingle();
                    break;
            }
        }
    }

    private void downloadGallerySingle() {
        FileNode item = adapter.getSelectedItem();
        if (item != null) {
            Long id = parseLongOrNull(item.getPath());
            if (id != null) loader.loadImage(id, null);
        }
    }

    /**
     * The next-page token is saved for onLoadMore; each item gets rootFile as its parent so the
     * back actions can climb from it.
     */
    private void onFilesLoaded(CloudApi.CloudFileListResult filesResult)
      throws Exception {

        currentFolderId = filesResult.getNextPageToken();
        ArrayList<FileNode> items = filesResult.getFiles();

        for (FileNode f : items)
            f.setParent(rootFile);

        // A non-empty page token marks a follow-up page, which is appended; a first page replaces
        // the list.
        if (!TextUtils.isEmpty(filesResult.getPageToken()))
            adapter.addItems(items);
        else
            adapter.setItems(items);

        updateSelectAll();

        if (scrollPager != null)
            scrollPager.finishLoading();
        hideProgress();
    }

    private void onFilesLoadError(Throwable error) throws Exception {
        ErrorLogger.log(error);
        hideProgress();
    }

    /**
     * Each album becomes a folder node whose id is the bucket id and whose path is the cover image
     * id; an empty result shows the empty view.
     */
    private void onGalleryItemsLoaded(List<CloudFileLoader.GalleryItem> folders) throws Exception {

        List<FileNode> items = new ArrayList<>();
        for (CloudFileLoader.GalleryItem item : folders) {
            FileNode node = new FileNode();
            node.setFolder(true);
            node.setCloudFile(false);
            node.setName(item.getName());
            node.setId(String.valueOf(item.getBucketId()));
            node.setPath(String.valueOf(item.getCoverImageId()));
            items.add(node);
        }

        adapter.setItems(items);
        emptyListView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        hideProgress();
    }

    /**
     * The bucket id is parsed as an int; if parsing fails, the error is logged and the progress
     * bar hidden, and the list stays as it was.
     */
    private void loadGalleryAlbum(String bucketId) {

        if (!CustomerFileStore.isStorageMounted())
            return;
        if (!loader.hasStoragePermission())
            return;

        int id;

        try {
            id = Integer.parseInt(bucketId);
        } catch (NumberFormatException e) {
            ErrorLogger.log(e);
            hideProgress();
            return;
        }

        emptyListView.setVisibility(View.GONE);

        disposables.add(
          loader.loadAlbumImages(id).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(this::onGalleryAlbumLoaded, ErrorLogger::log)
        );
    }

    /**
     * Each image id is used as both id and path, which is why the gallery download paths parse the
     * path back into a Long.
     */
    private void onGalleryAlbumLoaded(List<Long> imageIds) throws Exception {

        List<FileNode> items = new ArrayList<>();

        for (Long id : imageIds) {
            FileNode item = new FileNode();
            item.setMimeType("image/*");
            item.setFolder(false);
            item.setCloudFile(false);
            item.setParent(rootFile);
            item.setId(id.toString());
            item.setPath(id.toString());
            items.add(item);
        }

        adapter.setItems(items);
        emptyListView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        hideProgress();
    }

    /**
     * The button is enabled for a picked file, or for any picked item in shared-folder mode;
     * picking a folder also opens it.
     */
    @Override
    public void onItemPicked(FileNode folder) {
        downloadBtn.setEnabled(folder != null && (chooseSharedFolder || !folder.isFolder()));

        if (folder != null && folder.isFolder())
            setRootFile(folder);
    }

    /**
     * The select-all box shows only inside a folder (header visible), in multi-select mode, and
     * when the adapter holds files.
     */
    private void updateSelectAll() {
        if (selectAllCheck != null)
            selectAllCheck.setVisibility(titleContainer.getVisibility() == View.VISIBLE
              && canChooseMultiple
              && adapter.hasFiles() ? View.VISIBLE : View.GONE);
    }

    /**
     * In shared-folder mode the button also stays enabled with nothing checked, as long as the
     * picked item is the folder currently shown.
     */
    @Override
    public void onCheckedFilesChanged(List<FileNode> selected) {
        selectAllCheck.setChecked(adapter.areAllChecked());
        downloadBtn.setEnabled(!selected.isEmpty() || (chooseSharedFolder && rootFile != null && adapter.getPickedFile() == rootFile));
    }

    public void setCanChooseMultiple(boolean canChooseMultiple) {
        this.canChooseMultiple = canChooseMultiple;
        if (adapter != null)
            adapter.setMultiSelectMode(canChooseMultiple);
    }

    public void setChooseSharedFolder(boolean chooseSharedFolder) {
        this.chooseSharedFolder = chooseSharedFolder;
        if (adapter != null)
            adapter.setPickMode(chooseSharedFolder);
    }

    public void setDownloadMultiple(boolean downloadMultiple) {
        this.downloadMultiple = downloadMultiple;
    }

    public void setListener(CloudFilesListener listener) {
        this.listener = listener;
    }

    public void setHiddenListener(HiddenListener hiddenListener) {
        this.hiddenListener = hiddenListener;
    }

    public void setCloudFolderListener(CloudFolderListener cloudFolderListener) {
        this.cloudFolderListener = cloudFolderListener;
    }

    public void setTitle(@StringRes int title) {
        cloudTypeChooser.setTitle(title);
    }

    public void setFileTypes(String... mimeTypes) {
        this.fileTypes = mimeTypes;
    }

    /**
     * The id is handed to the adapter's name filter as it is.
     */
    public void setDefaultCheckedFile(String itemId) {
        adapter.setNameFilter(itemId);
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public void setShowCameraChooser(boolean showCameraChooser) {
        cloudTypeChooser.setShowCamera(showCameraChooser);
    }

    public void setShowExcel(boolean showExcel) {
        cloudTypeChooser.setShowExcel(showExcel);
    }

    public void setAnalyticsScreenName(String analyticsScreenName) {
        this.analyticsScreenName = analyticsScreenName;

        cloudTypeChooser.setTrackingInfo(analyticsScreenName, "Choose Source");
    }

    /**
     * Nothing is sent without a screen name and an event; sources named by getAnalyticsSourceName
     * add a source to the event.
     */
    private void trackAnalytics(String event) {

        if (TextUtils.isEmpty(analyticsScreenName)
          || TextUtils.isEmpty(event))
            return;

        String cloudName = getAnalyticsSourceName();

        if (!TextUtils.isEmpty(cloudName))
            Analytics.getInstance().trackSourceEvent(event, analyticsScreenName, cloudName);
        else
            Analytics.getInstance().trackEvent(event, analyticsScreenName);
    }

    public String getAnalyticsSourceName() {
        switch (cloudType) {
            case 5:
                return "One Drive";

            case 4:
                return "DropBox";

            case 3:
            case 2:
                return "Google";

            case 1:
                return "Gallery";

            case 0:
                return "Camera";

            default:
                return null;
        }
    }

    /**
     * Returns 0 when the button is not bound or not visible, so callers can offset layouts safely.
     */
    public int getDownloadButtonHeight() {
        if (downloadBtn != null && downloadBtn.getVisibility() == View.VISIBLE)
            return downloadBtn.getMeasuredHeight();
        return 0;
    }

    @Override
    public void onLoadError(@NonNull CloudFileLoader.LoadError error) {
        hideProgress();
        ResponseErrorHandler.showError(error);
    }

    /**
     * Converts the selected source into the code CloudApi expects: 4 gives 100, 5 gives 102, and
     * every other type, including both Drive types 2 and 3, gives 101.
     */
    public int getCloudType() {
        switch (this.cloudType) {
            case 4:
                return 100;

            case 5:
                return 102;

            default:
                return 101;
        }
    }
}
