/*
 * Asks for the next page of data when a RecyclerView with a LinearLayoutManager is scrolled close
 * to its end. A GestureDetector, fed from the view's touch listener, records the vertical distance
 * of the last drag. onScrollStateChanged then checks only scrolls toward the end, which means
 * upward drags in a normal layout and downward drags in a reversed one. isLoading blocks further
 * callbacks until finishLoading is called, so the caller must call it after every load.
 */
package org.peltaren.util;

import androidx.annotation.NonNull;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.security.InvalidParameterException;

public class RecyclerPager extends RecyclerView.OnScrollListener implements View.OnTouchListener {

  private static final int STARTING_PAGE = 1;
  /**
   * How close to the end, in items, the last fully visible item must be before a load is
   * requested.
   */
  private int visibleThreshold = 1;

  // True if we are still waiting for the last set of data to load.
  private boolean isLoading = false;

  private float lastScrollDy = 0;
  private LinearLayoutManager layoutManager;
  private GestureDetector gestureDetector;

  private ScrollCallback loadMoreListener;

  /**
   * The constructor only installs the touch listener; the caller must still pass this object to
   * addOnScrollListener, or onScrollStateChanged never runs.
   */
  @SuppressLint("ClickableViewAccessibility")
  public RecyclerPager(RecyclerView recyclerView, ScrollCallback listener) {
    loadMoreListener = listener;

    RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();

    // Any other layout manager makes the constructor throw; GridLayoutManager is accepted because
    // it extends LinearLayoutManager.
    if (layout instanceof LinearLayoutManager) {
      layoutManager = (LinearLayoutManager) layout;
      layoutManager.setSmoothScrollbarEnabled(true);

    } else {
      throw new InvalidParameterException(
          "EndlessRecyclerOnScrollListener supports only "
              + "LinearLayoutManager and nested classes.");
    }

    // Replaces any touch listener already set on recyclerView.
    recyclerView.setOnTouchListener(this);

    GestureDetector.SimpleOnGestureListener simpleOnGestureListener;
    simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
          float distanceY) {

        // distanceY is the previous Y minus the current Y, so it is positive when the finger moves
        // up and the content moves toward later items.
        lastScrollDy = distanceY;

        return super.onScroll(e1, e2, distanceX, distanceY);
      }
    };
    gestureDetector = new GestureDetector(recyclerView.getContext(), simpleOnGestureListener);
  }

  private void notifyLoadMore() {
    isLoading = true;
    if (loadMoreListener != null) {
      loadMoreListener.onLoadMore();
    }
  }

  public void finishLoading() {
    isLoading = false;
  }

  // setting threshold
  public void setVisibleThreshold(int remainItemsCount) {
    this.visibleThreshold = remainItemsCount;
  }

  @Override
  public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);

    boolean reversed = layoutManager.getReverseLayout();
    if (reversed && lastScrollDy < 0) {
      int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
      // With 20 items, the last fully visible item at 19 and a threshold of 1, 20 - 19 = 1 ≤ 1, so
      // a load is requested.
      if (!isLoading && layoutManager.getItemCount() - lastItemPosition <= (visibleThreshold)) {
        notifyLoadMore();
      }
    } else if (!reversed && lastScrollDy > 0) {
      int totalItemCount = layoutManager.getItemCount();
      int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
      if (!isLoading && totalItemCount - lastVisibleItem <= (visibleThreshold)) {
        notifyLoadMore();
      }
    }
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  public boolean onTouch(View v, MotionEvent event) {
    return gestureDetector.onTouchEvent(event);
  }

  public interface ScrollCallback {
    void onLoadMore();
  }
}
