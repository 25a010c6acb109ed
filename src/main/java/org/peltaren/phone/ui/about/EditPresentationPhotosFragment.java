/*
 * Screen for editing the presentation media: it shows stored images and local video paths in a
 * two-column grid, lets the user add files through a CloudFilesChooserView and uploads them, and
 * removes deleted items. onCreateView binds the views, sets up the list and the chooser, then
 * loads media from AboutPresentationStore, or from the server when nothing is stored. Uploads
 * report progress to progressView; on completion the stored about files are deleted and the list
 * is reloaded. The reply to an image-delete request arrives in onResponse, gated by
 * FragmentResponseRouter, which is registered, paused, resumed and unregistered with the
 * lifecycle. onPause writes the adapter's current media back to the store.
 */
package org.peltaren.phone.ui.about;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Fade;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.model.ImageRecord;
import org.peltaren.core.model.User;
import org.peltaren.core.model.FileNode;
import org.peltaren.core.model.DataResponse;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.network.ResponseCallback;
import org.peltaren.core.util.CloudUploader;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.core.util.FragmentResponseRouter;
import org.peltaren.core.util.PermissionHelper;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.about.adapter.PresentationEditAdapter;
import org.peltaren.phone.ui.view.CloudFilesChooserView;
import org.peltaren.phone.ui.view.ProgressView;
import org.peltaren.ui.common.transition.FadeTransition;
import org.peltaren.ui.common.transition.SlideTransition;
import org.peltaren.util.cloud.CloudApi;
import org.peltaren.util.Analytics;
import org.peltaren.util.GravityUtils;
import org.peltaren.util.ResponseErrorHandler;
import org.peltaren.util.AboutPresentationStore;

public class EditPresentationPhotosFragment extends Fragment
        implements PresentationEditAdapter.PresentationEditListener, ResponseCallback<Void>, CloudFilesChooserView.ProgressListener {

    /**
     * Label sent with each analytics event and screen view here, and handed to the chooser.
     */
    private static final String SCREEN_NAME = "Edit Contractor Photos";
    /**
     * Request code the PermissionHelper uses; results carrying it come back through
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 4523;

    /**
     * The bound views are null after onDestroyView, which is why methods reached from async
     * callbacks check them.
     */
    @BindView(R.id.fepp_progress)
    ProgressView progressView;
    @BindView(R.id.fepp_list)
    RecyclerView listView;
    @BindView(R.id.fepp_chooser)
    CloudFilesChooserView sourceChooser;
    @BindView(R.id.fepp_snackbar)
    CoordinatorLayout snackbar;

    /**
     * Created once per fragment instance; setupList reuses it when the view is recreated, so its
     * items survive view recreation.
     */
    private PresentationEditAdapter adapter;
    private Unbinder unbinder;
    private PermissionHelper permissionHelper;

    /**
     * The helper exists before any view does; its snackbar container is supplied later in
     * onCreateView.
     */
    public EditPresentationPhotosFragment() {
        permissionHelper = new PermissionHelper(this, PERMISSION_REQUEST_CODE,
                new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * Collects the path of every entry in the current user's Video folder. The result is an empty
     * list when there is no user or no folder, or when listFiles returns null, as it does for a
     * non-directory or an I/O error. Order is whatever listFiles yields.
     */
    private List<String> loadVideoPaths() {
        List<String> paths = new ArrayList<>();
        User user = ApiService2.getCurrentUser();
        if (user != null) {
            File targetFolder = CustomerFileStore.getTargetFolder(-1, user.getId(), "Video");
            if (targetFolder != null) {
                File[] files = targetFolder.listFiles();
                if (files != null) {
                    for (File file : files) {
                        paths.add(file.getPath());
                    }
                }
            }
        }

        return paths;
    }

    private void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs the bound sourceChooser and snackbar, so it must run after binding. It sets this
     * fragment as listener and allows camera capture, multiple selection, and image and video
     * types.
     */
    private void setupChooser() {
        sourceChooser.attach(this, permissionHelper, snackbar);
        sourceChooser.setShowCameraChooser(true);
        sourceChooser.setCanChooseMultiple(true);
        sourceChooser.setFileTypes("image/*", "video/*");
        sourceChooser.setListener(this);
        sourceChooser.setAnalyticsScreenName(SCREEN_NAME);
        sourceChooser.setTitle(R.string.fupp_title);
    }

    /**
     * A recreated view gets a fresh layout manager but the existing adapter; the listener is set
     * again so callbacks reach this instance.
     */
    private void setupList() {
        if (adapter == null) {
            adapter = new PresentationEditAdapter();
        }

        adapter.setListener(this);

        // Two columns per row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        listView.setLayoutManager(manager);
        listView.setAdapter(adapter);
    }

    /**
     * Completion callback of CloudApi.uploadFiles. The stored about files are deleted before
     * loadPhotos reads the store again.
     */
    private void onSaveComplete() throws Exception {
        if (sourceChooser != null) {
            sourceChooser.resetState();
        }

        AboutPresentationStore.deleteAboutFiles();

        Analytics.getInstance().trackEvent("Photo Upload", SCREEN_NAME);

        hideProgress();
        loadPhotos();
    }

    public static EditPresentationPhotosFragment newInstance() {
        return new EditPresentationPhotosFragment();
    }

    /**
     * Shows stored media at once. Only when both lists are null or empty does it query the server;
     * the reply then replaces the items with the server images plus the paths from the Video
     * folder.
     */
    private void loadPhotos() {
        List<ImageRecord> photos = AboutPresentationStore.loadAboutImages();
        List<String> videoPaths = AboutPresentationStore.loadAboutVideos();

        adapter.setItems(photos, videoPaths);

        // Nothing stored locally: fetch the photos from the server
        if ((photos == null || photos.isEmpty()) && (videoPaths == null || videoPaths.isEmpty())) {
            ApiService2.fetchUserProducts(new ResponseCallback<List<ImageRecord>>() {
                @Override
                public void onResponse(int requestId, @NonNull DataResponse<List<ImageRecord>> response) {
                    // On error the adapter keeps the empty items set just above.
                    if (response.hasError()) {
                        ResponseErrorHandler.handleResponseError(response, "About Company");
                        return;
                    }

                    // listView is null once the view is destroyed, so a reply arriving after that
                    // is ignored.
                    if (listView != null) {
                        List<String> videos = loadVideoPaths();

                        adapter.setItems(response.getData(), videos);
                    }
                }
            });
        }
    }

    /**
     * Enter waits 600 ms, then runs for 500 ms: the title fades in, cancel slides in from the
     * start edge, and the list and add button slide in from the bottom. Exit mirrors this with no
     * delay. The same two sets also serve for reenter and return.
     */
    private void setupTransitions() {
        androidx.transition.TransitionSet enter = new androidx.transition.TransitionSet();
        enter.addTransition(new FadeTransition(Fade.IN).addTarget(R.id.fepp_title));
        enter.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.START)).addTarget(R.id.fepp_cancel));
        enter.addTransition(new SlideTransition(Gravity.BOTTOM).addTarget(R.id.fepp_list).addTarget(R.id.fepp_add));
        enter.setStartDelay(600);
        enter.setDuration(500);
        androidx.transition.TransitionSet exit = new androidx.transition.TransitionSet();
        exit.addTransition(new FadeTransition(Fade.OUT).addTarget(R.id.fepp_title));
        exit.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.START)).addTarget(R.id.fepp_cancel));
        exit.addTransition(new SlideTransition(Gravity.BOTTOM).addTarget(R.id.fepp_list).addTarget(R.id.fepp_add));
        exit.setDuration(500);

        setEnterTransition(enter);
        setReenterTransition(enter);
        setExitTransition(exit);
        setReturnTransition(exit);
    }

    private void showProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Progress is shown first, but the upload and its analytics event happen only while an
     * activity is attached.
     */
    private void savePhotos(List<FileNode> cloudFiles) {
        showProgress();
        if (getActivity() != null) {
            Analytics.getInstance().trackEvent("Save", SCREEN_NAME);

            CloudApi.uploadFiles(cloudFiles, this::onSaveComplete, new CloudUploader.UploadListener() {
                @Override
                public void onFileUploaded(FileNode file, int id, DataResponse response) {
                    ResponseErrorHandler.handleResponseError(response, "About Company");
                }

                @Override
                public void onProgress(int value, int max) {
                    if (progressView != null) {
                        progressView.showProgress(value, max);
                    }
                }
            });
        }
    }

    /**
     * Receives the reply to the request sent in onDeleteImage. When
     * FragmentResponseRouter.deliverResponse returns false, the method stops, so progress stays
     * visible and no item is removed.
     */
    @Override
    public void onResponse(int requestId, @NonNull DataResponse<Void> response) {
        if (!FragmentResponseRouter.deliverResponse(this, requestId, response)) {
            return;
        }

        hideProgress();

        if (response.hasError()) {
            ResponseErrorHandler.handleResponseError(response, "About Company");
        } else {
            if (adapter != null) {
                // The request's async state carries the id of the deleted image; when it is
                // missing, -1 matches no image.
                int imageId = response.getAsyncState() != null ? (Integer) response.getAsyncState() : -1;
                adapter.removeImageById(imageId);
            }
        }
    }


    /**
     * The upload gets its own list, separate from the one the chooser passed in, and the chooser
     * is reset before the upload starts.
     */
    @Override
    public void onMultipleFilesSelected(List<FileNode> files) {
        List<FileNode> cloudFiles = new ArrayList<>();
        cloudFiles.addAll(files);

        sourceChooser.resetState();
        savePhotos(cloudFiles);
    }

    /**
     * Shows progress and sends a request for the image id with this fragment as callback;
     * onResponse later hides progress and removes the matching image on success.
     */
    @Override
    public void onDeleteImage(ImageRecord photo) {
        showProgress();
        Analytics.getInstance().trackEvent("Delete Photo", SCREEN_NAME);
        ApiService2.fetchImage(photo.getImageId(), this);
    }

    /**
     * A single pick is wrapped in a one-item list so it follows the same upload path as a multiple
     * selection.
     */
    @Override
    public void onFileSelected(FileNode file) {
        List<FileNode> photo = new ArrayList<>();
        photo.add(file);

        sourceChooser.resetState();
        savePhotos(photo);
    }

    @Override
    public void onEmptyViewClick() {
        onAddClicked();
    }

    /**
     * Activity results are handed to the chooser so it can process what the user picked or
     * captured.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        sourceChooser.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing when getFragmentManager is null; also reached from the list's empty view
     * through onEmptyViewClick.
     */
    @OnClick(R.id.fepp_add)
    void onAddClicked() {
        if (getFragmentManager() != null) {
            Analytics.getInstance().trackEvent("Add New", SCREEN_NAME);
            sourceChooser.showCloudTypeChooser();
        }
    }

    /**
     * Leaves the screen through the activity's back-press handling.
     */
    @OnClick(R.id.fepp_cancel)
    void onCancelClicked() {
        Analytics.getInstance().trackEvent("Close", SCREEN_NAME);

        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * The transitions are set before the fragment is shown; router registration here pairs with
     * unregister in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupTransitions();
        FragmentResponseRouter.register(this);
    }

    /**
     * The order matters: the views are bound before the helper gets its snackbar, and setupList
     * creates the adapter that loadPhotos then fills.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Analytics.getInstance().trackScreen(SCREEN_NAME);

        View rootView = inflater.inflate(R.layout.fragment_edit_presentation_photos, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        permissionHelper.setSnackbarContainer(snackbar);
        if (savedInstanceState != null) {
            permissionHelper.restoreState(savedInstanceState);
        }

        setupList();
        setupChooser();
        loadPhotos();
        return rootView;
    }

    @Override
    public void onDestroy() {
        FragmentResponseRouter.unregister(this);

        super.onDestroy();
    }

    /**
     * Unbinding nulls progressView, listView, sourceChooser and snackbar, and clears the click
     * listeners.
     */
    @Override
    public void onDestroyView() {
        unbinder.unbind();

        super.onDestroyView();
    }

    /**
     * Saves the adapter's current video paths and images to AboutPresentationStore, the store that
     * loadPhotos reads.
     */
    @Override
    public void onPause() {
        AboutPresentationStore.saveAboutMedia(adapter.getVideoPaths(), adapter.getImageItems());

        FragmentResponseRouter.pause(this);
        super.onPause();
    }

    /**
     * Both the helper and the chooser receive the results; sourceChooser is null when the view is
     * not bound.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (sourceChooser != null) {
            sourceChooser.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The chooser is attached again on each resume, and the helper is asked to issue any pending
     * permission requests.
     */
    @Override
    public void onResume() {
        super.onResume();
        FragmentResponseRouter.resume(this);
        sourceChooser.attach(this, permissionHelper, snackbar);
        permissionHelper.requestPendingPermissions();
    }

    /**
     * Saves the helper's state so that onCreateView can restore it after the fragment is
     * recreated.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        permissionHelper.saveState(outState);
    }

    @Override
    public void onProgressChanged(int progress, int max) {
        progressView.showProgress(progress, max);
    }

    /**
     * Removes the path from the list first, then deletes the file on disk; no server request is
     * involved for videos.
     */
    @Override
    public void onDeleteVideo(String path) {
        adapter.removeVideoPath(path);
        CustomerFileStore.deleteFileAt(path);
    }

    @Override
    public void onCloudTypeChanged(int type) {

    }
}
