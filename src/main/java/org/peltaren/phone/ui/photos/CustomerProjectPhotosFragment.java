/*
 * Shows one customer's project photos in a four-column grid, with a "before" slot and an "after"
 * slot above it, and imports new images through a cloud and camera chooser overlay. The photo list
 * comes from the activity-scoped PhotosViewModel as an RxJava stream and reaches the adapter on
 * the main thread. LiveData from the same view model drives the two slot images and the progress
 * overlay. Dragging a grid photo onto a slot rewrites its before/after flags and calls the view
 * model. Tapping a slot or a photo replaces the screen with a chooser or gallery fragment using
 * shared elements.
 */
package org.peltaren.phone.ui.photos;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;
import androidx.transition.Visibility;
import androidx.transition.ChangeBounds;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.DisplayUtils;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.database.provider.PhotoProvider;
import org.peltaren.core.model.FileNode;
import org.peltaren.core.model.PropertyPhoto;
import org.peltaren.core.util.PermissionHelper;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.customer.CustomerBaseFragment;
import org.peltaren.phone.ui.photos.adapter.ProjectPhotosAdapter;
import org.peltaren.phone.ui.photos.viewmodel.PhotosViewModel;
import org.peltaren.phone.ui.view.CloudFilesChooserView;
import org.peltaren.phone.ui.view.InfoTextView;
import org.peltaren.phone.ui.view.ProgressView;
import org.peltaren.phone.util.BundleArgs;
import org.peltaren.phone.util.ItemLabels;
import org.peltaren.ui.common.transition.FadeTransition;
import org.peltaren.ui.common.transition.SlideTransition;
import org.peltaren.util.Analytics;
import org.peltaren.util.GravityUtils;
import org.peltaren.util.view.ItemCallback;

/**
 * Serves as the adapter's item click listener, the chooser's progress and file listener, and the
 * grid's reorder listener, so all of those callbacks arrive here.
 */
public class CustomerProjectPhotosFragment extends CustomerBaseFragment<ProjectPhotosAdapter>
    implements
    ItemCallback<PropertyPhoto>,
    CloudFilesChooserView.ProgressListener,
    ProjectPhotosAdapter.PhotosReorderListener {

  /**
   * onActivityResult forwards every result to cloudChooser whatever its code, so these codes only
   * need to stay distinct from REQUEST_CODE_PERMISSIONS.
   */
  static final int REQUEST_CODE_GALLERY = 3475;
  static final int REQUEST_CODE_CHOOSE_FILE = 3476;
  /**
   * Given to permissionHelper below, so permission results for the camera and storage request
   * carry this code.
   */
  private static final int REQUEST_CODE_PERMISSIONS = 3477;

  /**
   * Page size for every ProjectPhotosAdapter built here, both in createAdapter and in the fallback
   * inside setupListView.
   */
  private static final int ADAPTER_PAGE_SIZE = 16;

  @Nullable
  @BindView(R.id.fcpp_info_text)
  InfoTextView infoTextView;

  /*
  * Database
   */

  private PhotoProvider databaseHelper;

  /*
  * PhotosViewModel
   */

  private PhotosViewModel viewModel;

  /**
   * Stays null until onCreateView calls setupCloudChooser, which is why the activity-result and
   * permission callbacks check it first.
   */
  private CloudFilesChooserView cloudChooser;

  /**
   * Holds the photo stream and import subscriptions. clear() in onDestroyView disposes them but
   * leaves the container usable, so a recreated view can add to it again.
   */
  private CompositeDisposable disposables = new CompositeDisposable();

  /*
  * Views wrappers
   */

  @Nullable
  @BindView(R.id.fcpp_root)
  ConstraintLayout rootLayout;
  @Nullable
  @BindView(R.id.fcpp_progress)
  ProgressView progressView;
  @Nullable
  @BindView(R.id.fcpp_snackbar)
  CoordinatorLayout snackbarContainer;
  @Nullable
  @BindView(R.id.fcpp_customer_name)
  TextView customerNameView;
  @Nullable
  @BindView(R.id.fcpp_status_icon)
  ImageView statusIconView;
  @Nullable
  @BindView(R.id.fcpp_photos_list)
  RecyclerView photosList;
  @Nullable
  @BindView(R.id.fcpp_gallery_title)
  View galleryTitleView;
  @Nullable
  @BindView(R.id.fcpp_photo_before)
  ImageView photoBeforeView;
  @Nullable
  @BindView(R.id.fcpp_photo_after)
  ImageView photoAfterView;
  @Nullable
  @BindView(R.id.fcpp_before_container)
  ViewGroup beforeContainer;
  @Nullable
  @BindView(R.id.fcpp_after_container)
  ViewGroup afterContainer;

  /**
   * Its pending request state is saved in onSaveInstanceState, restored in onCreateView and
   * retried in onResume.
   */
  private PermissionHelper permissionHelper = new PermissionHelper(this,
      REQUEST_CODE_PERMISSIONS,
      new String[] {CAMERA, WRITE_EXTERNAL_STORAGE});

  @Override
  protected ProjectPhotosAdapter createAdapter() {
    return new ProjectPhotosAdapter(ADAPTER_PAGE_SIZE);
  }

  @Override
  protected String getScreenName() {
    return "Saved Property Photos";
  }

  @Override
  protected int getMenuId() {
    return R.menu.menu_customer_prop_photos;
  }

  @Override
  protected int getEmptyIconRes() {
    return 0;
  }

  @Override
  protected int getEmptyTextRes() {
    return 0;
  }

  @Override
  protected int getTitleRes() {
    return 0;
  }

  @Override
  protected boolean handleAddClick() {
    return false;
  }

  /**
   * Import callbacks only reset the loading flag and never touch the adapter. postValue is used
   * because it works from any thread, and the import chain shown has no observeOn.
   */
  private void onAddPhotosSuccess(List<PropertyPhoto> photos) throws Exception {
    viewModel.getLoading().postValue(false);
  }

  private void onAddPhotosError(Throwable error) throws Exception {
    viewModel.getLoading().postValue(false);
  }

  private void showAfterPhoto(PropertyPhoto afterPhoto) {
    loadPhoto(photoAfterView, afterPhoto);
  }

  private void showBeforePhoto(PropertyPhoto beforePhoto) {
    loadPhoto(photoBeforeView, beforePhoto);
  }

  /**
   * Each emission replaces the adapter contents wholesale; emissions that arrive while the adapter
   * is null are dropped.
   */
  private void showPhotos(List<PropertyPhoto> photos) throws Exception {
    if (adapter != null) {
      adapter.replaceItems(photos);
    }
  }

  @Override
  protected int getAddableCount() {
    return customerProvider.getAddableCount(customerId);
  }

  /**
   * A null LiveData value counts as not loading, so the overlay is hidden.
   */
  private void updateLoading(Boolean loading) {
    if (loading != null && loading) {
      showProgress();
    } else {
      hideProgress();
    }
  }

  /**
   * The customer id travels in the arguments bundle, so it is still there when the system
   * recreates the fragment.
   */
  public static CustomerProjectPhotosFragment newInstance(int customerId) {
    Bundle args = new Bundle();
    BundleArgs.putCustomerId(args, customerId);

    CustomerProjectPhotosFragment fragment = new CustomerProjectPhotosFragment();
    fragment.setArguments(args);

    return fragment;
  }

  /**
   * Acts only on ACTION_DROP and returns true for every event; a drag listener must return true on
   * drag start to keep getting later events. A drop on beforeContainer marks the photo before-only
   * and calls linkPhotoAsync. A drop on afterContainer marks it after-only and calls
   * unlinkPhotoAsync.
   */
  private boolean onPhotoDrop(View targetView, DragEvent event) {
    if (event.getAction() == DragEvent.ACTION_DROP) {
      PropertyPhoto photo = adapter.getDraggedPhoto();
      // Reset before the target check, so a drop anywhere ends the adapter's drag state, even on a
      // view that is neither slot.
      adapter.setDraggedPosition(RecyclerView.NO_POSITION);

      if (targetView == beforeContainer) {
        photo.setBefore(true);
        photo.setAfter(false);

        viewModel.linkPhotoAsync(photo.getId());
      } else if (targetView == afterContainer) {
        photo.setBefore(false);
        photo.setAfter(true);

        viewModel.unlinkPhotoAsync(photo.getId());
      } else {
        // Any other target leaves the photo flags and the adapter untouched.
        return true;
      }

      // Refreshes the selection markers so the grid shows the new before/after role at once.
      adapter.updateSelectionFlags(photo);
    }

    return true;
  }

  /**
   * Flips the info text between VISIBLE and GONE through a cloned ConstraintSet.
   * beginDelayedTransition must run before applyTo, so the change is captured and animated as a
   * bounds change of the info text only.
   */
  private void showInfoText() {
    if (rootLayout == null || infoTextView == null) {
      return;
    }

    ConstraintSet constraintSet = new ConstraintSet();
    constraintSet.clone(rootLayout);

    constraintSet.setVisibility(
        R.id.fcpp_info_text,
        infoTextView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

    TransitionManager.beginDelayedTransition(rootLayout, new ChangeBounds().addTarget(R.id.fcpp_info_text));
    constraintSet.applyTo(rootLayout);
  }

  /**
   * A null photo clears the image. Otherwise Picasso loads the local file at imagePath, and fit()
   * waits for the view to be measured before centerCrop scales the image to fill it.
   */
  private void loadPhoto(ImageView photoView, PropertyPhoto photo) {
    if (photoView == null) {
      return;
    }

    if (photo == null) {
      photoView.setImageBitmap(null);
    } else {
      Picasso.with(getActivity())
          .load(new File(photo.getImagePath()))
          .fit()
          .centerCrop()
          .into(photoView);
    }
  }

  /**
   * Clears and hides the title, which onProgressChanged may have set during an earlier download.
   */
  private void showProgress() {
    if (progressView != null) {
      progressView.setTitle(null);
      progressView.setTitleVisibility(View.GONE);
      progressView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Bound to the view lifecycle owner, so the observers stop when the view is destroyed and are
   * added again with the next view.
   */
  private void observeViewModel() {
    viewModel.getNextPhoto().observe(getViewLifecycleOwner(), this::showAfterPhoto);
    viewModel.getPreviousPhoto().observe(getViewLifecycleOwner(), this::showBeforePhoto);
  }

  /**
   * The work runs on the io scheduler and results arrive on the main thread, where showPhotos can
   * touch the adapter. An error is only logged, and it ends the stream.
   */
  private void subscribePhotos() {
    disposables.add(viewModel.observePhotos()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::showPhotos, ErrorLogger::log));
  }

  private void observeLoading() {
    viewModel.getLoading().observe(getViewLifecycleOwner(), this::updateLoading);
  }

  /**
   * Reuses an adapter left from an earlier view when there is one. It turns on selection and
   * reorder callbacks before attaching the adapter to the grid.
   */
  private void setupListView() {
    if (photosList == null) {
      return;
    }

    if (adapter == null) {
      adapter = new ProjectPhotosAdapter(ADAPTER_PAGE_SIZE);
    }

    adapter.setSelectionEnabled(true);
    adapter.setReorderListener(this);

    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
    photosList.setLayoutManager(layoutManager);

    photosList.setAdapter(adapter);
  }

  /**
   * Returns early until the customer is loaded and both header views exist.
   */
  private void bindCustomerInfo() {
    FragmentActivity activity = getActivity();
    if (customerNameView == null || activity == null || customer == null || statusIconView == null) {
      return;
    }
    customerNameView.setText(customer.getFullName());
    statusIconView.setImageResource(ItemLabels.getStatusIcon(customer.getWorkStatus(), customer.isLost()));
  }

  private void hideProgress() {
    if (progressView != null) {
      progressView.setVisibility(View.GONE);
    }
  }

  /**
   * Shows a titled progress bar for chooser downloads. The title gets previousCount + 1, so with
   * previousCount 2 and totalCount 5 it is formatted with 3 and 5, while the bar itself gets 2 of
   * 5.
   */
  @Override
  public void onProgressChanged(int previousCount, int totalCount) {
    if (progressView == null) {
      return;
    }

    progressView.setVisibility(View.VISIBLE);
    progressView.setTitleVisibility(View.VISIBLE);
    progressView.setTitle(DisplayUtils.getFormattedString(R.string.fpp_download_progress, previousCount + 1, totalCount));
    progressView.showProgress(previousCount, totalCount);
  }

  @Override
  public void onCloudTypeChanged(int cloudType) {
    // do nothing
  }

  /**
   * Builds a full-size overlay raised to elevation 10 so it draws above its siblings, hidden until
   * onAddClicked. contentContainer here is the base-class field, not the local of the same name in
   * onCreateView; when it is null the chooser is configured but never shown.
   */
  private void setupCloudChooser() {
    cloudChooser = new CloudFilesChooserView(getActivity());
    cloudChooser.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    ViewCompat.setElevation(cloudChooser, 10f);
    cloudChooser.setVisibility(View.GONE);

    if (contentContainer != null) {
      contentContainer.addView(cloudChooser);
    }

    cloudChooser.setTitle(R.string.fpp_upload_title);
    cloudChooser.setShowCameraChooser(true);
    cloudChooser.setCanChooseMultiple(true);
    cloudChooser.attach(this, permissionHelper, snackbarContainer);
    // Limits choices to images; multiple selection routes to onMultipleFilesSelected and a single
    // pick to onFileSelected.
    cloudChooser.setFileTypes("image/*");
    cloudChooser.setListener(this);
    cloudChooser.setAnalyticsScreenName(getScreenName());
  }

  /**
   * Needs a non-null adapter, so it must run after setupListView.
   */
  @Override
  protected void prepareAdapterData() {
    adapter.setItemListener(this);
  }

  private void onAddPhotoSuccess(List<PropertyPhoto> photos) throws Exception {
    viewModel.getLoading().postValue(false);
  }

  private void onAddPhotoError(Throwable error) throws Exception {
    viewModel.getLoading().postValue(false);
  }

  /**
   * The header fades and the slots, titles and grid slide from the end edge. Entry waits 600 ms
   * and then runs 500 ms, while exit starts at once. Reenter and return reuse the same two sets.
   */
  @Override
  protected void setupTransitions() {
    // enter sequence
    TransitionSet enterTransitions = new TransitionSet();
    enterTransitions.setDuration(500L);
    enterTransitions.setStartDelay(600L);
    enterTransitions.addTransition(new FadeTransition(Visibility.MODE_IN)
        .addTarget(R.id.fcpp_status_icon)
        .addTarget(R.id.fcpp_customer_name));
    enterTransitions.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.END))
        .addTarget(R.id.fcpp_title_before)
        .addTarget(R.id.fcpp_title_after)
        .addTarget(R.id.fcpp_after_container)
        .addTarget(R.id.fcpp_before_container)
        .addTarget(R.id.fcpp_gallery_title)
        .addTarget(R.id.fcpp_photos_list));

    // exit sequence
    TransitionSet exitTransitions = new TransitionSet();
    exitTransitions.setDuration(500L);
    exitTransitions.addTransition(new FadeTransition(Visibility.MODE_OUT)
        .addTarget(R.id.fcpp_status_icon)
        .addTarget(R.id.fcpp_customer_name));
    exitTransitions.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.END))
        .addTarget(R.id.fcpp_title_before)
        .addTarget(R.id.fcpp_title_after)
        .addTarget(R.id.fcpp_after_container)
        .addTarget(R.id.fcpp_before_container)
        .addTarget(R.id.fcpp_gallery_title)
        .addTarget(R.id.fcpp_photos_list));

    setEnterTransition(enterTransitions);
    setReenterTransition(enterTransitions);
    setExitTransition(exitTransitions);
    setReturnTransition(exitTransitions);
  }

  /**
   * Called just before navigating away, and it replaces the sets from setupTransitions. The before
   * side slides from the start edge, the after side from the end edge, and the add button from the
   * bottom.
   */
  @Override
  protected void setupSlideTransitions() {
    TransitionSet enterTransitions = new TransitionSet();
    enterTransitions.addTransition(new FadeTransition(Visibility.MODE_IN)
        .addTarget(R.id.fcpp_status_icon)
        .addTarget(R.id.fcpp_customer_name));
    enterTransitions.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.END))
        .addTarget(R.id.fcpp_title_after)
        .addTarget(R.id.fcpp_after_container));
    enterTransitions.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.START))
        .addTarget(R.id.fcpp_title_before)
        .addTarget(R.id.fcpp_before_container));
    enterTransitions.addTransition(new SlideTransition(Gravity.BOTTOM)
        .addTarget(R.id.fcb_add));
    enterTransitions.setDuration(500L);
    enterTransitions.setStartDelay(600L);

    setEnterTransition(enterTransitions);
    setReenterTransition(enterTransitions);

    TransitionSet exitTransitions = new TransitionSet();
    exitTransitions.addTransition(new FadeTransition(Visibility.MODE_OUT)
        .addTarget(R.id.fcpp_status_icon)
        .addTarget(R.id.fcpp_customer_name));
    exitTransitions.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.END))
        .addTarget(R.id.fcpp_title_after)
        .addTarget(R.id.fcpp_after_container));
    exitTransitions.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.START))
        .addTarget(R.id.fcpp_title_before)
        .addTarget(R.id.fcpp_before_container));
    exitTransitions.addTransition(new SlideTransition(Gravity.BOTTOM)
        .addTarget(R.id.fcb_add));
    exitTransitions.setDuration(500L);

    setExitTransition(exitTransitions);
    setReturnTransition(exitTransitions);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (cloudChooser != null) {
      cloudChooser.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * A null list is ignored. The chooser is hidden right after the import starts, without waiting
   * for it to finish, and the subscription sits in disposables, so leaving the view disposes it.
   */
  @Override
  public void onMultipleFilesSelected(List<FileNode> nodes) {
    if (nodes == null) {
      return;
    }

    Analytics.getInstance().trackEvent(
        "Add Property Photos", getScreenName(), cloudChooser.getAnalyticsSourceName());

    disposables.add(viewModel.importPhotos(nodes).subscribe(this::onAddPhotosSuccess, this::onAddPhotosError));

    cloudChooser.hide();
  }

  /**
   * Wraps the single file in a list so it can reuse importPhotos and the same analytics event.
   */
  @Override
  public void onFileSelected(FileNode file) {
    if (file == null) {
      return;
    }

    List<FileNode> fileNodes = new ArrayList<>();
    fileNodes.add(file);

    Analytics.getInstance().trackEvent(
        "Add Property Photos", getScreenName(), cloudChooser.getAnalyticsSourceName());

    disposables.add(viewModel.importPhotos(fileNodes).subscribe(this::onAddPhotoSuccess, this::onAddPhotoError));

    cloudChooser.hide();
  }

  /**
   * Shows the chooser only when the overlay exists and the layout is bound.
   */
  @Override
  protected void onAddClicked() {
    if (cloudChooser != null && rootLayout != null) {
      cloudChooser.showCloudTypeChooser();
    }
  }

  /**
   * Passes the whole reordered list, not just the moved item, to the view model.
   */
  @Override
  public void onPhotosReordered(List<PropertyPhoto> propertyPhotos) {
    viewModel.updatePhotosAsync(propertyPhotos);
  }

  /**
   * The slide transitions are set before the transaction so this fragment's exit uses them. The
   * gallery replaces the entire activity content and goes on the back stack under TAG, so Back
   * returns here.
   */
  @Override
  public void onItemClick(PropertyPhoto photo) {
    FragmentManager fragmentManager = getFragmentManager();
    if (fragmentManager == null || photo == null || photosList == null || galleryTitleView == null) {
      return;
    }

    setupSlideTransitions();
    adapter.clearSelection();

    Analytics.getInstance().trackEvent("Photo Clicked - Open Gallery", getScreenName());

    fragmentManager.beginTransaction()
        .replace(android.R.id.content, PropertyPhotosFragment.newInstance(customerId, photo.getId()))
        .addSharedElement(photosList, "Photo")
        .addSharedElement(galleryTitleView, galleryTitleView.getTransitionName())
        .addToBackStack(TAG)
        .commit();
  }

  @OnClick({2131362318, 2131362326, 2131362327, 2131362320})
  @Optional
  void onBeforePhotoClicked() {
    FragmentManager fragmentManager = getFragmentManager();
    if (fragmentManager == null || photoBeforeView == null || photosList == null || galleryTitleView == null) {
      return;
    }

    if (!adapter.hasPhotos()) {
      if (infoTextView != null && infoTextView.getVisibility() == View.GONE) {
        showInfoText();
      }
      return;
    }

    setupSlideTransitions();

    // The label records whether the before slot currently shows an image.
    Analytics.getInstance().trackEvent(
        "Choose Before",
        getScreenName(),
        photoBeforeView.getDrawable() != null ? "Has Before Photo" : "Before Photo Empty"
    );

    // Passes this fragment to the chooser, and uses photosList's own transition name, unlike
    // onItemClick's fixed "Photo".
    fragmentManager.beginTransaction()
        .replace(android.R.id.content, ChoosePhotoFragment.newChooseBefore(customerId, this))
        .addSharedElement(photosList, photosList.getTransitionName())
        .addSharedElement(galleryTitleView, galleryTitleView.getTransitionName())
        .addToBackStack(TAG)
        .commit();
  }

  /**
   * Mirrors onBeforePhotoClicked for the after slot, with the same empty-grid info text rule.
   */
  @OnClick({2131362317, 2131362324, 2131362325, 2131362319})
  @Optional
  void onAfterPhotoClicked() {
    FragmentManager fragmentManager = getFragmentManager();
    if (fragmentManager == null || photoAfterView == null || photosList == null || galleryTitleView == null) {
      return;
    }

    if (!adapter.hasPhotos()) {
      if (infoTextView != null && infoTextView.getVisibility() == View.GONE) {
        showInfoText();
      }
      return;
    }

    setupSlideTransitions();

    Analytics.getInstance().trackEvent(
        "Choose After",
        getScreenName(),
        photoAfterView.getDrawable() != null ? "Has After Photo" : "After Photo Empty");

    fragmentManager.beginTransaction()
        .replace(android.R.id.content, ChoosePhotoFragment.newChooseAfter(customerId, this))
        .addSharedElement(photosList, photosList.getTransitionName())
        .addSharedElement(galleryTitleView, galleryTitleView.getTransitionName())
        .addToBackStack(TAG)
        .commit();
  }

  /**
   * Scoping the view model to the activity shares its state with other fragments of that activity.
   * When there is no activity, viewModel and databaseHelper stay null.
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    FragmentActivity activity = getActivity();
    if (activity != null) {
      viewModel = ViewModelProviders.of(activity).get(PhotosViewModel.class);
      databaseHelper = new PhotoProvider(activity);
    }
  }

  @Override
  @SuppressLint("MissingSuperCall")
  @NonNull
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    // The base layout is kept, but its content container is emptied and this screen's layout is
    // inflated into it; ButterKnife then binds against the whole root.
    View rootView = super.onCreateView(inflater, container, savedInstanceState);

    ViewGroup contentContainer = rootView.findViewById(R.id.fnd_content_container);
    contentContainer.removeAllViews();

    inflater.inflate(R.layout.fragment_customer_proj_photos, contentContainer, true);
    unbinder = ButterKnife.bind(this, rootView);

    permissionHelper.setSnackbarContainer(snackbarContainer);
    // Restores a permission request that was pending before the fragment was recreated.
    if (savedInstanceState != null) {
      permissionHelper.restoreState(savedInstanceState);
    }

    // loadNeighboursAsync takes no argument, so it comes after selectPhoto gives the view model
    // the customer id.
    viewModel.selectPhoto(customerId);
    viewModel.loadNeighboursAsync();

    // The cloud chooser is attached to contentContainer and the list is given its adapter before
    // prepareAdapterData, which uses the adapter and would fail if the adapter were still null.
    bindCustomerInfo();
    setupCloudChooser();
    setupListView();
    prepareAdapterData();

    // Loading uses the view lifecycle owner, but the photo stream is an Rx subscription, released
    // only through disposables.
    observeLoading();
    subscribePhotos();

    // Both slots share onPhotoDrop, which tells them apart by comparing the target view against
    // the two container fields.
    beforeContainer.setOnDragListener((v, event) -> onPhotoDrop(v, event));
    afterContainer.setOnDragListener((v, event) -> onPhotoDrop(v, event));

    return rootView;
  }

  @Override
  public void onDestroy() {
    // Closes the PhotoProvider opened in onCreate; it outlives each view and ends with the
    // fragment.
    databaseHelper.close();
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    // Drops the photo and import subscriptions and the view model observers before the base class
    // tears the view down.
    disposables.clear();
    viewModel.removeObservers(this);
    super.onDestroyView();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The base class sees the item first; only an item it leaves unhandled can toggle the info
    // text.
    boolean isHandled = super.onOptionsItemSelected(item);
    if (isHandled) {
      return true;
    }

    if (item.getItemId() == R.id.mcpp_info) {
      showInfoText();
      return true;
    }

    return false;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Both the helper and the chooser get the result, since the chooser receives permissionHelper
    // through attach.
    permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (cloudChooser != null) {
      cloudChooser.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Retries requests left pending and reattaches the chooser, because the snackbar container may
    // belong to a new view.
    permissionHelper.requestPendingPermissions();
    if (cloudChooser != null) {
      cloudChooser.attach(this, permissionHelper, snackbarContainer);
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves pending permission state, which onCreateView reads back.
    permissionHelper.saveState(outState);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Runs here rather than in onCreateView because getViewLifecycleOwner is guaranteed once
    // onCreateView has returned a view.
    observeViewModel();
  }

}
