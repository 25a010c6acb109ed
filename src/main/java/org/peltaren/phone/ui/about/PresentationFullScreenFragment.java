/*
 * Shows presentation images and videos full screen. A thumbnail strip (a RecyclerView filled from
 * AboutPresentationStore) sits beside a large current-item view, which the adapter's item
 * callback, onItemClick, fills through Picasso. Flinging the large view moves the adapter's
 * selection and scrolls the strip, while the previous and next buttons page the strip by three
 * positions and are hidden at either end. A back press reports the selected position to the target
 * fragment and sets isGoingBack, which is kept across recreation and makes onCreate and onDestroy
 * request portrait orientation. Views are bound in onCreateView and unbound in onDestroyView, but
 * the adapter is a field, so its items and selection outlive the view.
 */
package org.peltaren.phone.ui.about;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Fade;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import navigation.BackPressHandler;

import app.images.FileImageRequestHandler;

import org.peltaren.core.model.ImageRecord;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.about.adapter.PresentationImagesAdapter;
import org.peltaren.util.Analytics;
import org.peltaren.util.AboutPresentationStore;
import org.peltaren.util.CenteringLinearLayoutManager;
import org.peltaren.util.GravityUtils;
import org.peltaren.util.IntentLauncher;
import org.peltaren.util.view.ItemCallback;

@SuppressLint("NonConstantResourceId") public class PresentationFullScreenFragment extends Fragment implements ItemCallback<Object>,
    BackPressHandler {

  /**
   * Bundle key for the starting position in the arguments, also reused as the extra that carries
   * the selected position back to the target fragment.
   */
  public static final String KEY_POSITION = "key_position";

  private static final String SCREEN_NAME = "About Contractor Full Screen";
  private static final int SLIDE_DURATION_MS = 300;
  /**
   * Saved-state key for isGoingBack, so the orientation choice in onCreate survives recreation.
   */
  private static final String KEY_IS_GOING_BACK = "key_is_going_back";

  @BindView(R.id.fpfs_root) ConstraintLayout rootLayout;

  @BindView(R.id.fpfs_list) RecyclerView imagesListView;

  @BindView(R.id.fpfs_current_image) ImageView currentImageView;
  @BindView(R.id.fpfs_play_video) View playVideoView;

  private Unbinder unbinder;
  private CenteringLinearLayoutManager layoutManager;
  /**
   * Created with the fragment rather than the view, so when the view is rebuilt the items and
   * selection are still here and onCreateView takes its non-empty branch.
   */
  private PresentationImagesAdapter imagesAdapter = new PresentationImagesAdapter();

  /**
   * Read from the configuration in onCreateView before setupRecyclerView uses it to pick the
   * strip's direction.
   */
  private int orientation = Configuration.ORIENTATION_PORTRAIT;
  /**
   * Set by a fling and cleared by the next onItemClick, so only the item change caused by that
   * fling gets the swipe animation instead of the fade.
   */
  private boolean wasFlung = false;
  /**
   * Direction passed to the swipe animation: START after a negative-velocity fling, END after a
   * positive one.
   */
  private int slideGravity = Gravity.END;
  private boolean isGoingBack = false;

  private void setupRecyclerView() {
    imagesAdapter.setItemListener(this);
    // Portrait gets a horizontal strip; any other orientation uses the manager's single-argument
    // constructor.
    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      layoutManager = new CenteringLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,
          false);
    } else {
      layoutManager = new CenteringLinearLayoutManager(getActivity());
    }
    // The adapter sizes its cells along this manager's orientation, so a new manager must be
    // created before this call.
    imagesAdapter.setOrientation(layoutManager.getOrientation());
    imagesListView.setLayoutManager(layoutManager);
    imagesListView.setAdapter(imagesAdapter);
    // Refreshing on state changes and on every scroll step keeps the previous and next buttons
    // matched to what is visible while a smooth scroll runs.
    imagesListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrollStateChanged(@NonNull final RecyclerView recyclerView,
          final int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        updateNavigationVisibility();
      }

      @Override
      public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
        super.onScrolled(recyclerView, dx, dy);
        updateNavigationVisibility();
      }
    });
  }

  @SuppressLint("ClickableViewAccessibility") private void setupGestures() {
    final GestureDetector gestureDetector = new GestureDetector(getActivity(),
        new GestureDetector.SimpleOnGestureListener() {
          // Claiming ACTION_DOWN makes the touch listeners report the gesture as handled, so the
          // later move and up events that make up a fling or tap are delivered to them.
          @Override public boolean onDown(final MotionEvent e) {
            return true;
          }

          @Override
          public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float vX, final float vY) {
            // Only the sign of the horizontal velocity matters: vX = -1200 selects the previous
            // item and sets START, while vX = 0 changes nothing.
            if (vX < 0) {
              wasFlung = true;
              PresentationFullScreenFragment.this.slideGravity = Gravity.START;
              imagesAdapter.selectPrevious();
              // The strip is scrolled to the new selection so the thumbnail follows the large
              // image.
              layoutManager.smoothScrollToPosition(imagesListView, null,
                  imagesAdapter.getSelectedPosition());
            } else if (vX > 0) {
              wasFlung = true;
              PresentationFullScreenFragment.this.slideGravity = Gravity.END;
              imagesAdapter.selectNext();
              layoutManager.smoothScrollToPosition(imagesListView, null,
                  imagesAdapter.getSelectedPosition());
            }

            return super.onFling(e1, e2, vX, vY);
          }

          @Override public boolean onSingleTapUp(final MotionEvent e) {
            // A tap plays only when a video, held as a String URL, is selected; taps on images do
            // nothing.
            if (imagesAdapter.getSelectedItem() instanceof String) {
              onPlayVideoClick();
            }
            return false;
          }
        });

    // The same detector serves both the large image and the play overlay, so a fling works over
    // either.
    currentImageView.setOnTouchListener(
        (view, motionEvent) -> gestureDetector.onTouchEvent(motionEvent));

    playVideoView.setOnTouchListener(
        (view, motionEvent) -> gestureDetector.onTouchEvent(motionEvent));
  }

  /**
   * The position is read back in scrollToInitialPosition, which runs only while the adapter is
   * still empty.
   */
  public static PresentationFullScreenFragment newInstance(final int selectedPosition) {
    Bundle bundle = new Bundle();
    bundle.putInt(KEY_POSITION, selectedPosition);

    PresentationFullScreenFragment fragment = new PresentationFullScreenFragment();
    fragment.setArguments(bundle);

    return fragment;
  }

  private void updateNavigationVisibility() {
    // Guards calls made before setupRecyclerView has created the manager.
    if (layoutManager == null) {
      return;
    }

    final int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
    final int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

    // With 10 items, if positions 0 to 3 are visible, previous is hidden and next is shown; once
    // position 9 is visible, next is hidden.
    ConstraintSet constraintSet = new ConstraintSet();
    constraintSet.clone(rootLayout);

    constraintSet.setVisibility(
        R.id.fpfs_previous,
        firstVisibleItemPosition == 0 ? View.GONE : View.VISIBLE);

    constraintSet.setVisibility(
        R.id.fpfs_next,
        lastVisibleItemPosition == imagesAdapter.getItemCount() - 1 ? View.GONE : View.VISIBLE);

    constraintSet.applyTo(rootLayout);
  }

  private void scrollToInitialPosition() {
    // Items are loaded before selecting, so the argument position indexes the adapter's freshly
    // set list.
    imagesAdapter.setItems(AboutPresentationStore.loadAboutImages(),
        AboutPresentationStore.loadAboutVideos());

    // Falls back to 0 when there are no arguments or no KEY_POSITION, for example when the
    // fragment is created without newInstance.
    int selectedPosition = 0;

    if (getArguments() != null && getArguments().containsKey(KEY_POSITION)) {
      selectedPosition = getArguments().getInt(KEY_POSITION);
    }

    imagesAdapter.select(selectedPosition);
    layoutManager.smoothScrollToPosition(imagesListView, null, selectedPosition);
  }

  private void setupSharedElementTransitions() {
    // Both the enter and the return of the shared element use a 500 ms fade.
    setSharedElementEnterTransition(new Fade().setDuration(500L));
    setSharedElementReturnTransition(new Fade().setDuration(500L));
  }

  /**
   * Called by the adapter through ItemCallback and also directly from onCreateView; items are
   * either ImageRecord photos or String video URLs, and a video is shown through its thumbnail.
   */
  @Override public void onItemClick(final Object item) {
    RequestCreator requestCreator;

    if (item instanceof ImageRecord) {
      Analytics.getInstance().trackEvent("Photo Chosen", SCREEN_NAME);
      ImageRecord imageRecord = (ImageRecord) item;
      // The play overlay shows only for videos.
      playVideoView.setVisibility(View.GONE);
      requestCreator = Picasso.with(getActivity())
          .load(imageRecord.getImageUrl());
    } else {
      playVideoView.setVisibility(View.VISIBLE);
      Analytics.getInstance().trackEvent("Video Chosen", SCREEN_NAME);
      requestCreator = Picasso.with(getActivity())
          .load(FileImageRequestHandler.makeThumbUri((String) item));
    }
    // Picasso's own fade is turned off and the transition is left to GravityUtils below; fit sizes
    // the load to the image view, and the placeholder shows while it loads.
    requestCreator.noFade();
    requestCreator.fit();
    requestCreator.placeholder(R.drawable.ic_image_coming);

    // Consuming the flag here means a later selection made by tapping a thumbnail fades instead of
    // swiping.
    if (wasFlung) {
      wasFlung = false;
      GravityUtils.swipeOutAndIn(currentImageView, requestCreator,
          SLIDE_DURATION_MS, slideGravity);
    } else {
      GravityUtils.fadeOutImage(currentImageView, requestCreator, SLIDE_DURATION_MS);
    }
  }

  /**
   * The selected position goes back with RESULT_OK under KEY_POSITION so the target fragment can
   * resume at the item last shown; with no target fragment only the flag is set.
   */
  @Override public boolean onBackPressed() {
    Fragment targetFragment = getTargetFragment();
    if (targetFragment != null) {
      Intent intent = new Intent();
      intent.putExtra(KEY_POSITION, imagesAdapter.getSelectedPosition());
      targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }

    isGoingBack = true;

    return false;
  }

  @Override public void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setupSharedElementTransitions();

    // Restored from onSaveInstanceState; a fresh fragment starts with false.
    isGoingBack = savedInstanceState != null
        && savedInstanceState.getBoolean(KEY_IS_GOING_BACK, false);

    final Activity activity = getActivity();
    if (activity != null) {
      // While going back the screen is held in portrait; otherwise the system picks the
      // orientation, so the full-screen view can rotate.
      activity.setRequestedOrientation(isGoingBack
          ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
          : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
  }

  @Nullable @Override
  public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
      @Nullable final Bundle savedInstanceState) {
    orientation = getResources().getConfiguration().orientation;

    if (savedInstanceState == null) {
      // Skipped when restoring from saved state, so a rotation does not count a second screen
      // view.
      Analytics.getInstance().trackScreen(SCREEN_NAME);
    }

    View view = inflater.inflate(R.layout.fragment_presentation_full_screen, container, false);

    unbinder = ButterKnife.bind(this, view);

    // Gestures and the recycler are set up first because the content branch below uses
    // layoutManager.
    setupGestures();
    setupRecyclerView();

    if (imagesAdapter.getItemCount() == 0) {
      scrollToInitialPosition();
    } else {
      // The adapter already holds items: show and scroll to the current one.
      onItemClick(imagesAdapter.getSelectedItem());
      layoutManager.smoothScrollToPosition(imagesListView, null,
          imagesAdapter.getSelectedPosition());
    }

    // Sets the buttons once for the first layout; later changes come from the scroll listener.
    updateNavigationVisibility();

    return view;
  }

  @SuppressLint("SourceLockedOrientationActivity")
  @Override public void onDestroy() {
    final Activity activity = getActivity();
    // Only a fragment that is leaving through a back press forces portrait on the host activity.
    if (activity != null && isGoingBack) {
      // Set orientation back
      activity.setRequestedOrientation(
          ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    super.onDestroy();
  }

  @Override public void onDestroyView() {
    // Clears the bound view fields and click listeners; layoutManager and the adapter remain.
    unbinder.unbind();
    super.onDestroyView();
  }

  /**
   * Closes through the activity's back handling rather than removing the fragment directly.
   */
  @OnClick(R.id.fpfs_expand) void onExpandClicked() {
    Analytics.getInstance().trackEvent("Collapse", SCREEN_NAME);
    final Activity activity = getActivity();
    if (activity != null) {
      activity.onBackPressed();
    }
  }

  /**
   * Jumps three items past the last visible one: with 10 items and last visible 4 it scrolls to 7;
   * with last visible 7 the target 10 is out of range and nothing happens.
   */
  @OnClick(R.id.fpfs_next) void onNextClicked() {
    if (layoutManager == null) {
      return;
    }

    final int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
    final int movesOf3 = lastVisibleItemPosition + 3;

    if (movesOf3 < imagesAdapter.getItems()
        .size()) {
      layoutManager.smoothScrollToPosition(imagesListView, null, movesOf3);
    }
  }

  /**
   * Also reached from onSingleTapUp; the URL is opened with ACTION_VIEW and an explicit video/mp4
   * type.
   */
  @OnClick(R.id.fpfs_play_video) void onPlayVideoClick() {
    final Object currentItem = imagesAdapter.getSelectedItem();
    if (currentItem instanceof String) {
      Analytics.getInstance().trackEvent("Play Video", SCREEN_NAME);
      final String videoUrl = (String) currentItem;

      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
      // setDataAndType is used because setting the type alone would clear the data set by the
      // constructor.
      intent.setDataAndType(Uri.parse(videoUrl), "video/mp4");
      IntentLauncher.startFragmentActivity(this, intent);
    }
  }

  /**
   * Mirror of onNextClicked: first visible 5 scrolls to 2, while first visible 2 would give -1, so
   * nothing happens.
   */
  @OnClick(R.id.fpfs_previous) void onPreviousClicked() {
    if (layoutManager == null) {
      return;
    }

    final int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
    final int movesOf3 = firstVisibleItemPosition - 3;

    if (movesOf3 >= 0) {
      layoutManager.smoothScrollToPosition(imagesListView, null, movesOf3);
    }
  }

  /**
   * Saving isGoingBack lets a recreated fragment keep the portrait lock in onCreate.
   */
  @Override public void onSaveInstanceState(@NonNull final Bundle outState) {
    outState.putBoolean(KEY_IS_GOING_BACK, isGoingBack);
    super.onSaveInstanceState(outState);
  }
}
