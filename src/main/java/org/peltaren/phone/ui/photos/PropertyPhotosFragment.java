/*
 * Shows one property photo at a time in a large gallery image, with ProjectPhotosAdapter holding
 * the list and the current selection, and a PhotoEditorView overlay for drawing on the selected
 * image. Photos come from an activity-scoped PhotosViewModel, observed on an io thread and
 * delivered on the main thread to fill the adapter and select the photo id from the arguments.
 * Swipes, previous/next taps and deletes all reach applyGalleryGravity, which records a slide side
 * and moves the adapter's selection. onItemClick, the adapter's item callback, consumes that side
 * to slide the image in, and otherwise fades it in. While the editor is visible, moving to another
 * photo saves or discards the drawing first. Layout changes clone rootLayout into a ConstraintSet
 * and apply it under a TransitionManager delayed transition.
 */
package org.peltaren.phone.ui.photos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.transition.TransitionManager;
import androidx.transition.ChangeBounds;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionSet;

import backpress.BackPressHandler;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lordaria.utils.ErrorLogger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.peltaren.core.model.PropertyPhoto;
import org.peltaren.core.util.ImageUtils;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.photos.adapter.ProjectPhotosAdapter;
import org.peltaren.phone.ui.photos.viewmodel.PhotosViewModel;
import org.peltaren.phone.ui.view.InfoTextView;
import org.peltaren.phone.ui.view.ProgressView;
import org.peltaren.phone.ui.view.editor.PhotoEditorView;
import org.peltaren.phone.util.BundleArgs;
import org.peltaren.ui.common.transition.FadeTransition;
import org.peltaren.ui.common.transition.SlideTransition;
import org.peltaren.util.Analytics;
import org.peltaren.util.GravityUtils;
import org.peltaren.util.view.ItemCallback;

public class PropertyPhotosFragment extends Fragment
		implements
		ItemCallback<PropertyPhoto>,
		ProjectPhotosAdapter.PhotosReorderListener,
		BackPressHandler,
		PhotoEditorView.EditorListener {

	/**
	 * ButterKnife binds these in onCreateView, and unbind nulls them in onDestroyView. That is why
	 * helpers that may run later check them for null.
	 */
	@BindView(R.id.fpp_root) ConstraintLayout rootLayout;
	@BindView(R.id.fpp_gallery_current_image) ImageView galleryImageView;
	@BindView(R.id.fpp_painter) PhotoEditorView painterView;
	@BindView(R.id.fpp_info_text) InfoTextView infoTextView;
	@BindView(R.id.fpp_title) TextView titleView;
	@BindView(R.id.fpp_previous) View previousBtn;
	@BindView(R.id.fpp_next) View nextBtn;
	@BindView(R.id.fpp_edit) View editBtn;
	@BindView(R.id.fpp_expand) View expandBtn;
	@BindView(R.id.fpp_progress) ProgressView progressView;

    private static final String SCREEN_NAME = "Property Photos";
    
    private ProjectPhotosAdapter photosAdapter;
    private PhotosViewModel viewModel;
    
    /**
     * Set by applyGalleryGravity and cleared by onItemClick. When it is true, the next image
     * slides in using galleryGravity instead of fading in.
     */
    private boolean galleryPendingAlign = false;
    /**
     * START for forward moves and END for backward moves. It is only read while
     * galleryPendingAlign is set.
     */
    private int galleryGravity = Gravity.END;
    /**
     * Expanded mode hides the screen's controls. Only onExpandClicked flips it, and
     * handleBackPressed uses it to collapse instead of leaving.
     */
    private boolean expanded = false;
    /**
     * Holds the photo subscription and the edit-image preparation. onDestroyView clears it rather
     * than disposing it, so the same instance works when the view is recreated.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private Unbinder unbinder;

    /**
     * Shows the alert view and posts its hiding two seconds later. If the view has been unbound by
     * then, animateViewVisibility returns early because rootLayout is null.
     */
    private void flashAlert(final int viewId) {
        animateViewVisibility(viewId, View.VISIBLE);
        rootLayout.postDelayed(() -> hideAlert(viewId), 2000L);
    }

    private void hideProgress() {
        if (progressView != null) progressView.setVisibility(View.GONE);
    }

    private void setupAdapter() {
        // The adapter is created only once and survives view recreation, while the listeners are
        // set again on every call.
        if (photosAdapter == null) photosAdapter = new ProjectPhotosAdapter(0);
        photosAdapter.setSelectionEnabled(true);
        photosAdapter.setItemListener(this);
        photosAdapter.setReorderListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupGestures() {
        if (galleryImageView == null) return;

        final GestureDetector detector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(final MotionEvent e) {
                // Returning true from onDown is needed, or GestureDetector drops the rest of the
                // gesture and onFling is never reported.
                return true;
            }

            @Override
            public boolean onFling(
                    final MotionEvent e1,
                    final MotionEvent e2,
                    final float velocityX,
                    final float velocityY) {

                // Negative x velocity (a leftward fling) shows the next photo and positive shows
                // the previous one. A purely vertical fling with zero x velocity does nothing.
                if (velocityX < 0) {
                    Analytics.getInstance().logEvent("Swipe Gallery - Show Next", SCREEN_NAME);
                    showAdjacentPhoto(true);
                } else if (velocityX > 0) {
                    Analytics.getInstance().logEvent("Swipe Gallery - Show Previous", SCREEN_NAME);
                    showAdjacentPhoto(false);
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });

        galleryImageView.setOnTouchListener((v, event) -> onGestureTouch(detector, v, event));
    }

    private static boolean onGestureTouch(final GestureDetector detector, final View v, final MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    private void setupPainter() {
        if (painterView == null) return;

        painterView.setAnalyticsScreenName(SCREEN_NAME);
        painterView.setListener(this);
    }

    /**
     * The side is recorded before the selection changes, so it is already set when the new
     * selection reaches onItemClick. Example: forward sets START and calls selectNext, and
     * backward sets END and calls selectPrevious.
     */
    private void applyGalleryGravity(final boolean forward) {
        if (forward) {
            galleryPendingAlign = true;
            galleryGravity = Gravity.START;
            photosAdapter.selectNext();
        } else {
            galleryPendingAlign = true;
            galleryGravity = Gravity.END;
            photosAdapter.selectPrevious();
        }
    }

    private void hideAlert(final int viewId) {
        animateViewVisibility(viewId, View.GONE);
    }

    /**
     * Handler for the dialog's Yes button: it drops the drawn shapes and leaves the screen through
     * onBackClicked.
     */
    private void discardChanges(final DialogInterface dialog, final int which) {
        if (painterView != null) painterView.reset();
        Analytics.getInstance().logEventWithLabel("Go Back Unsaved", SCREEN_NAME, "Do Not Save Changes");
        onBackClicked();
    }

    /**
     * Runs on the io scheduler, and resizes the file at the photo's path before the editor loads
     * it.
     */
    private static void prepareEditImage(final PropertyPhoto photo) throws Exception {
        ImageUtils.resizeFileByPath(photo.getImagePath());
    }

    /**
     * Main-thread success path: the editor gets the resized path before it is revealed, and the
     * progress indicator is then hidden.
     */
    private void onEditImageReady(final PropertyPhoto photo) throws Exception {
        painterView.setImagePath(photo.getImagePath());
        setEditorVisibility(View.VISIBLE);
        hideProgress();
    }

    /**
     * The failure is only logged. The editor stays hidden, although the edit button remains
     * activated.
     */
    private void onEditImageError(final Throwable t) throws Exception {
        ErrorLogger.log(t);
        hideProgress();
    }

    /**
     * Callback from painterView.saveResult. A null argument means the save came from the save or
     * edit button, so the selected photo is shown again through onItemClick. True or false moves
     * forward or back.
     */
    private void onSaveComplete(final Boolean showAdjacent) {
        hideProgress();
        painterView.reset();
        flashAlert(R.id.fpp_alert_saved);
        setEditorVisibility(View.GONE);
        if (showAdjacent != null) {
            applyGalleryGravity(showAdjacent);
        } else {
            onItemClick(photosAdapter.getSelectedPhoto());
        }
    }

    /**
     * Each emission replaces the list. The photo id from the arguments is applied only while the
     * adapter has no selection, so a selection that already exists is not overridden by it.
     */
    private void onPhotosLoaded(final List<PropertyPhoto> items) throws Exception {
        if (photosAdapter == null) return;
        photosAdapter.replaceItems(items);
        if (photosAdapter.getSelectedPhoto() == null) {
            final int photoId = BundleArgs.getPhotoId(getArguments());
            if (photosAdapter != null) photosAdapter.selectPhotoById(photoId);
        }
    }

    /**
     * Arguments carry the property id (written with putCustomerId) and the photo id, which
     * onPhotosLoaded reads back.
     */
    public static PropertyPhotosFragment newInstance(final int propertyId, final int photoId) {
        final Bundle args = new Bundle();
        BundleArgs.putCustomerId(args, propertyId);
        BundleArgs.putPhotoId(args, photoId);
        final PropertyPhotosFragment fragment = new PropertyPhotosFragment();
        fragment.setArguments(args);
        return fragment;
    }

	@Override
	public void onPhotosReordered(final List<PropertyPhoto> items) {
		// Persists the new order through the view model without waiting for the result.
		viewModel.updatePhotosAsync(items);
	}

    @Override
    public void onItemClick(final PropertyPhoto photo) {
	    final FragmentActivity activity = getActivity();
	    // Does nothing when there is no selected photo or the fragment is detached.
	    if (photo == null || activity == null) return;

        // fit() scales the image to the view's bounds, and centerInside keeps the aspect ratio
        // without cropping.
        final RequestCreator requestCreator = Picasso.with(getActivity())
                .load(new File(photo.getImagePath()))
                .fit()
                .centerInside();

        // The flag is used once and cleared here, so a later direct selection fades in instead of
        // sliding.
        if (galleryPendingAlign) {
            galleryPendingAlign = false;
            GravityUtils.swipeOutAndIn(galleryImageView, requestCreator, 300L, galleryGravity);
        } else {
            GravityUtils.fadeOutImage(galleryImageView, requestCreator, 300L);
        }

        Analytics.getInstance().logEvent("Photo Chosen - Gallery View", SCREEN_NAME);
        updateNavigationButtons();
    }

    @Override
    public boolean handleBackPressed() {
        // Back while expanded only collapses the screen and consumes the press.
        if (expanded) {
            onExpandClicked();
            return true;
        }

        // The prompt appears only when the editor is open with shapes drawn. Otherwise, or when
        // the activity is gone, false lets the host handle back normally.
        if (painterView.getVisibility() == View.VISIBLE && painterView.hasShapes()) {
            final Activity activity = getActivity();
            if (activity != null && !activity.isDestroyed()) {
                Analytics.getInstance().logEvent("Go Back Unsaved", SCREEN_NAME);
                // The No button has no listener, so it only dismisses the dialog and the drawing
                // is kept.
                new AlertDialog.Builder(activity, R.style.Roofing_Dialog)
                        .setTitle(R.string.fppe_changes_title)
                        .setMessage(R.string.fppe_changes_message)
                        .setPositiveButton(R.string.yes, this::discardChanges)
                        .setNegativeButton(R.string.no, null)
                        .create()
                        .show();
                return true;
            }
        }

        return false;
    }

    @Override
    public void onInstrumentChanged(final int instrument) {
        updateInfoText();
    }

    @Override
    public void onHistoryChanged(final boolean canUndo) {}

    @SuppressLint("SwitchIntDef")
    private void updateInfoText() {
        if (infoTextView == null || painterView == null) return;

        // The default text applies when the editor is hidden. While it is visible, instruments 1,
        // 3 and 5 have their own strings and every other value uses the pen string.
        int textRes = R.string.fpp_info;

        if (painterView.getVisibility() == View.VISIBLE) {
            switch (painterView.getCurrentInstrument()) {
                case 1:
                    textRes = R.string.fpp_info_text;
                    break;
                case 3:
                    textRes = R.string.fpp_info_circle;
                    break;
                case 5:
                    textRes = R.string.fpp_info_cleaner;
                    break;
                default:
                    textRes = R.string.fpp_info_pen;
                    break;
            }
        }

        infoTextView.setText(textRes);
    }

    private void updateNavigationButtons() {
        if (previousBtn == null || nextBtn == null) return;
        // An activated edit button means edit mode, which hides both arrows. Example with 5
        // photos: at position 4, 4 < 4 is false, so next is hidden, and position 0 hides previous.
        // An empty list gives -1, so next is hidden.
        final boolean editMode = editBtn.isActivated();
        final boolean canGoPrevious = photosAdapter.getSelectedPosition() > 0 && !editMode;
        final boolean canGoNext = photosAdapter.getSelectedPosition() < photosAdapter.getItems().size() - 1 && !editMode;
        previousBtn.setVisibility(canGoPrevious ? View.VISIBLE : View.GONE);
        nextBtn.setVisibility(canGoNext ? View.VISIBLE : View.GONE);
    }

	/**
	 * A null showNext means staying on the current photo. With shapes drawn, progress shows and
	 * onSaveComplete finishes the work after the asynchronous save. With no shapes, the drawing is
	 * only reset, and the selection moves when a side was given.
	 */
	private void saveEdits(final Boolean showNext) {
		Analytics.getInstance().logEvent("Save", SCREEN_NAME);
		if (painterView.hasShapes()) {
			showProgress();
			painterView.saveResult(() -> onSaveComplete(showNext));
		} else if (showNext != null) {
			painterView.reset();
			applyGalleryGravity(showNext);
		} else {
			painterView.reset();
		}
	}

    /**
     * Enter and reenter share a set that slides the back button from the start side and edit,
     * delete, info and save from the end side after a 600 ms delay. Exit and return use the same
     * slides with no delay.
     */
    private void setupTransitions() {
        setSharedElementEnterTransition(new ChangeBounds().setDuration(500L));
        setSharedElementReturnTransition(new ChangeBounds().setDuration(500L));

        final TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.START)).addTarget(R.id.fpp_back));
        transitionSet.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.END)).addTarget(R.id.fpp_edit).addTarget(R.id.fpp_delete).addTarget(R.id.fpp_info).addTarget(R.id.fpp_save));
        transitionSet.setDuration(500L);
        transitionSet.setStartDelay(600L);

        setEnterTransition(transitionSet);
        setReenterTransition(transitionSet);

        final TransitionSet transitionExitSet = new TransitionSet();
        transitionExitSet.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.START)).addTarget(R.id.fpp_back));
        transitionExitSet.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.END)).addTarget(R.id.fpp_edit).addTarget(R.id.fpp_delete).addTarget(R.id.fpp_info).addTarget(R.id.fpp_save));
        transitionExitSet.setDuration(500L);

        setExitTransition(transitionExitSet);
        setReturnTransition(transitionExitSet);
    }

    private void showProgress() {
        if (progressView != null) progressView.setVisibility(View.VISIBLE);
    }

    private void loadPhotos() {
        // Subscribed on io and observed on the main thread, because onPhotosLoaded touches the
        // adapter. Errors are only logged.
        disposables.add(viewModel.observePhotos()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPhotosLoaded, ErrorLogger::log));
    }

    /**
     * With the editor open, moving goes through saveEdits so the drawing is saved or reset before
     * the selection changes.
     */
    private void showAdjacentPhoto(final boolean showNext) {
        if (painterView.getVisibility() == View.VISIBLE) {
            saveEdits(showNext);
        } else {
            applyGalleryGravity(showNext);
        }
    }

    /**
     * beginDelayedTransition must come before applyTo so the visibility change is animated. The
     * overshoot makes the alert bounce into place.
     */
    private void animateViewVisibility(final int viewId, final int visibility) {
        if (rootLayout == null) return;
        final ConstraintSet layoutInfo = new ConstraintSet();
        layoutInfo.clone(rootLayout);
        layoutInfo.setVisibility(viewId, visibility);
        TransitionManager.beginDelayedTransition(rootLayout, new ChangeBounds().addTarget(viewId).setInterpolator(new OvershootInterpolator()));
        layoutInfo.applyTo(rootLayout);
    }

    /**
     * The painter and the expand button are shown or hidden together. Hiding also deactivates the
     * edit button, which ends edit mode for updateNavigationButtons.
     */
    private void setEditorVisibility(final int visibility) {
        final ConstraintSet layoutInfo = new ConstraintSet();
        layoutInfo.clone(rootLayout);
        layoutInfo.setVisibility(R.id.fpp_painter, visibility);
        layoutInfo.setVisibility(R.id.fpp_expand, visibility);
        TransitionManager.beginDelayedTransition(rootLayout, new ChangeBounds().addTarget(R.id.fpp_painter));
        layoutInfo.applyTo(rootLayout);
        if (visibility != View.VISIBLE) editBtn.setActivated(false);
    }

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Transitions are set here so they are in place before the fragment enters.
        setupTransitions();
		final FragmentActivity activity = getActivity();
		if (activity != null) {
			// Scoped to the activity, so fragments in the same activity share one PhotosViewModel.
			// It stays null if there is no activity.
			viewModel = ViewModelProviders.of(activity).get(PhotosViewModel.class);
		}
	}

	@Nullable
	@Override
	public View onCreateView(
			@NonNull final LayoutInflater inflater,
			@Nullable final ViewGroup container,
			@Nullable final Bundle savedInstanceState) {

        Analytics.getInstance().logScreen(SCREEN_NAME);

		final View view = inflater.inflate(R.layout.fragment_project_photos, container, false);
		// The Unbinder is kept so onDestroyView can release the bindings.
		unbinder = ButterKnife.bind(this, view);

        // Setup runs after binding because it needs the bound views. loadPhotos runs last so the
        // adapter exists when photos arrive.
        setupPainter();
        setupAdapter();
        setupGestures();
        loadPhotos();

        return view;
	}

	@Override
	public void onDestroyView() {
        // Subscriptions are stopped before unbinding so no callback reaches fields that are
        // already null.
        disposables.clear();
		unbinder.unbind();
		viewModel.removeObservers(this);
		super.onDestroyView();
	}

    @OnClick(R.id.fpp_back)
    void onBackClicked() {
        Analytics.getInstance().logEvent("Close", SCREEN_NAME);
        final Activity activity = getActivity();
        // Transitions are set again just before leaving so the exit animations use fresh
        // transition objects.
        setupTransitions();
        if (activity != null) activity.onBackPressed();
    }

    @OnClick(R.id.fpp_expand)
    void onExpandClicked() {
        if (getActivity() == null || rootLayout == null) return;

        // Ends the timed event for the old state and starts one for the new state.
        Analytics.getInstance().endTimedEvent(expanded ? "Expanded" : "Collapsed", SCREEN_NAME);
        expanded = !expanded;
        Analytics.getInstance().startTimedEvent(expanded ? "Expanded" : "Collapsed", SCREEN_NAME);

        final ConstraintSet layoutInfo = new ConstraintSet();
        layoutInfo.clone(rootLayout);
        final int visibility = expanded ? View.GONE : View.VISIBLE;
        // The info text is hidden on every toggle. The other controls are hidden when expanding
        // and shown when collapsing.
        layoutInfo.setVisibility(R.id.fpp_info_text, View.GONE);
        layoutInfo.setVisibility(R.id.fpp_back, visibility);
        layoutInfo.setVisibility(R.id.fpp_info, visibility);
        layoutInfo.setVisibility(R.id.fpp_title, visibility);
        layoutInfo.setVisibility(R.id.fpp_edit, visibility);
        layoutInfo.setVisibility(R.id.fpp_delete, visibility);

        TransitionManager.beginDelayedTransition(rootLayout, new AutoTransition());
        layoutInfo.applyTo(rootLayout);

        expandBtn.setActivated(expanded);
        updateNavigationButtons();
    }

    @OnClick(R.id.fpp_info)
    void onInfoClicked() {
	    if (infoTextView == null) return;
        // Toggles based on the info text's current visibility.
        final boolean willShow = infoTextView.getVisibility() != View.VISIBLE;
        Analytics.getInstance().logEvent(willShow ? "Show Info" : "Hide Info", SCREEN_NAME);

        final ConstraintSet layoutInfo = new ConstraintSet();
        layoutInfo.clone(rootLayout);
        layoutInfo.setVisibility(R.id.fpp_info_text, willShow ? View.VISIBLE : View.GONE);
        TransitionManager.beginDelayedTransition(rootLayout, new FadeTransition(1).addTarget(R.id.fpp_info_text));
        layoutInfo.applyTo(rootLayout);
    }

    @OnClick(R.id.fpp_previous)
    void onPreviousClicked() {
        Analytics.getInstance().logEvent("Previous Clicked - Show Previous", SCREEN_NAME);
        showAdjacentPhoto(false);
    }

    @OnClick(R.id.fpp_next)
    void onNextClicked() {
        Analytics.getInstance().logEvent("Next Clicked - Show Next", SCREEN_NAME);
        showAdjacentPhoto(true);
    }

    @OnClick(R.id.fpp_delete)
    void onDeletePhotoClicked() {
        final FragmentActivity activity = getActivity();
        // Delete is ignored while the editor is open or the fragment is detached.
        if (painterView.getVisibility() == View.VISIBLE || activity == null) return;

        Analytics.getInstance().logEvent("Delete", SCREEN_NAME);
        final PropertyPhoto photo = photosAdapter.getSelectedPhoto();
        if (photo != null) {
            // The view model deletes asynchronously while the adapter list changes right away. The
            // selection moves forward, recording the START side, before the photo is removed.
            viewModel.deletePhotoAsync(photo.getId());
            applyGalleryGravity(true);
            photosAdapter.removeItem(photo);
            flashAlert(R.id.fpp_alert_deleted);
            updateNavigationButtons();
            // Removing the last photo leaves the screen.
            if (photosAdapter.getItems().size() == 0) onBackClicked();
        }
    }

    @OnClick(R.id.fpp_edit)
    void onEditPhotoClicked() {
        // The edit button's activated state is the edit-mode flag. It is flipped first so the
        // updates at the end of this method see the new mode.
        final boolean startEditor = !editBtn.isActivated();
        editBtn.setActivated(startEditor);

        if (startEditor) {
            Analytics.getInstance().logEvent("Edit", SCREEN_NAME);
            final PropertyPhoto photo = photosAdapter.getSelectedPhoto();
            // Only a selected photo with a non-empty path is prepared. Progress stays visible
            // until onEditImageReady or onEditImageError hides it.
            if (photo != null && !TextUtils.isEmpty(photo.getImagePath())) {
                showProgress();
                disposables.add(Completable.fromAction(() -> prepareEditImage(photo))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                () -> onEditImageReady(photo),
                                this::onEditImageError));
            }
        } else {
            Analytics.getInstance().logEvent("Stop Edit", SCREEN_NAME);
            // Leaving edit mode saves any shapes without moving to another photo, then hides the
            // editor.
            saveEdits(null);
            setEditorVisibility(View.GONE);
        }
        updateNavigationButtons();
        updateInfoText();
    }

    @OnClick(R.id.fpp_save)
    void onSaveClicked() {
	    // With shapes drawn, onSaveComplete hides the editor after saving. Without shapes, the
	    // drawing is only reset and the editor stays open.
	    saveEdits(null);
    }
}
