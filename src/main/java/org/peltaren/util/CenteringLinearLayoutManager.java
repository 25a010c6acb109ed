/*
 * Smoothly scrolls a list so that the target item ends centered, and can report when the scroll
 * stops. smoothScrollToPosition estimates a uniform item size as the total scroll range divided by
 * the item count, records the current scroll offset, and passes both to an inner smooth scroller.
 * That scroller uses them for the scroll direction and then aligns the item's center with the box
 * center. The speed is a static field shared by all instances, and every constructor resets it to
 * 0, which selects the default speed.
 */
package org.peltaren.util;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenteringLinearLayoutManager extends LinearLayoutManager {

	/**
	 * Replaced whenever setScrollDuration is called, which also drops any listener set on the
	 * previous scroller.
	 */
	private CenteringSmoothScroller scroller;
	private boolean scrollEnabled = true;

	public CenteringLinearLayoutManager(final Context context) {
		super(context);
		initScroller(context);
	}

	public CenteringLinearLayoutManager(final Context context, final int orientation, final boolean reverseLayout) {
		super(context, orientation, reverseLayout);
		initScroller(context);
	}

	public CenteringLinearLayoutManager(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initScroller(context);
	}

	private void initScroller(final Context context) {
		CenteringSmoothScroller.millisecondsPerInch = 0;
		scroller = new CenteringSmoothScroller(context);
		// The orientation is copied once here, when the scroller is created.
		scroller.orientation = getOrientation();
	}


	@Override
	public void smoothScrollToPosition(@Nullable final RecyclerView recyclerView, final RecyclerView.State state, final int position) {
		// A position equal to getItemCount() is accepted as well.
		if (recyclerView != null && position >= 0 && position <= getItemCount()) {
			final RecyclerView.Adapter adapter = recyclerView.getAdapter();
			if (getOrientation() == VERTICAL) {
				scroller.setScrollY(recyclerView.computeVerticalScrollOffset());
				if (recyclerView.getChildCount() > 0 && adapter != null && adapter.getItemCount() > 0) {
					// Gives the average item size in pixels; e.g. a range of 2000 over 10 items
					// gives 200.
					final int dy = recyclerView.computeVerticalScrollRange() / adapter.getItemCount();
					scroller.setItemHeight(dy);
				}
			} else {
				scroller.setScrollX(recyclerView.computeHorizontalScrollOffset());
				if (recyclerView.getChildCount() > 0 && adapter != null && adapter.getItemCount() > 0) {
					final int dx = recyclerView.computeHorizontalScrollRange() / adapter.getItemCount();
					scroller.setItemWidth(dx);
				}
			}
			scroller.setTargetPosition(position);
			//no need to scroll if it's already in view
			if (Math.abs(scroller.getScrollOffsetFor(position)) > 1) {
				startSmoothScroll(scroller);
			}
		}
	}

	@Override
	public boolean canScrollHorizontally() {
		// Both axes report the same flag, so disabling blocks user scrolling in either direction.
		return scrollEnabled;
	}

	@Override
	public boolean canScrollVertically() {
		return scrollEnabled;
	}

	public boolean isScrollEnabled() {
		return scrollEnabled;
	}

	public void clearScrollListener() {
		scroller.setScrollListener(null);
	}

	/**
	 * Set the duration for the scroll. Set to -1 to use the default duration.
	 */
	public void setScrollDuration(final Context context, final int millisecondsPerInch) {
		CenteringSmoothScroller.millisecondsPerInch = millisecondsPerInch;
		scroller = new CenteringSmoothScroller(context);
		scroller.orientation = getOrientation();
	}

	public void setScrollEnabled(final boolean scrollEnabled) {
		this.scrollEnabled = scrollEnabled;
	}

	/**
	 * Scroll to the specified adapter position, reporting when scrolling is complete.
	 */
	public void smoothScrollToPositionWithListener(final RecyclerView recyclerView, final RecyclerView.State state, final int position, final ScrollEndListener scrollListener) {
		// The listener stays on the scroller and fires at the end of later scrolls too, until it
		// is replaced, cleared or the scroller is rebuilt.
		scroller.setScrollListener(scrollListener);
		smoothScrollToPosition(recyclerView, state, position);
	}

	/**
	 * Interface for objects that will be notified in the event of a scroll ending.
	 */
	public interface ScrollEndListener {

		/**
		 * Called when the scroll has ended.
		 */
		void onScrollFinished();
	}

	/**
	 * Holds the estimated item size and scroll offset that the outer manager supplies before each
	 * smooth scroll.
	 */
	private static class CenteringSmoothScroller extends LinearSmoothScroller {

		/**
		 * Shared by every instance; a value of 0 or less falls back to the default speed.
		 */
		private static float millisecondsPerInch;
		private ScrollEndListener scrollListener;
		private int orientation = VERTICAL;
		private int scrollX;
		private int itemHeight;
		private int itemWidth;
		private int scrollY;

		CenteringSmoothScroller(final Context context) {
			super(context);
		}

		private int getScrollOffsetFor(final int targetPosition) {
			if (orientation == HORIZONTAL) {
				// Estimates the remaining distance as the target's start under uniform item sizes
				// minus the current scroll offset; its sign sets the scroll direction.
				return targetPosition * itemWidth - scrollX;
			}
			return targetPosition * itemHeight - scrollY;
		}

		private void setScrollX(final int scrollX) {
			this.scrollX = scrollX;
		}

		private void setItemHeight(final int itemHeight) {
			this.itemHeight = itemHeight;
		}

		private void setItemWidth(final int itemWidth) {
			this.itemWidth = itemWidth;
		}

		private void setScrollY(final int scrollY) {
			this.scrollY = scrollY;
		}

		public void setScrollListener(final ScrollEndListener listener) {
			scrollListener = listener;
		}

		@Override
		public PointF computeScrollVectorForPosition(final int targetPosition) {
			if (orientation == HORIZONTAL) {
				return new PointF(getScrollOffsetFor(targetPosition), 0f);
			} else {
				return new PointF(0f, getScrollOffsetFor(targetPosition));
			}
		}

		@Override
		protected void onStop() {
			if (scrollListener != null) {
				scrollListener.onScrollFinished();
			}
			super.onStop();
		}

		@Override
		public int calculateDtToFit(final int viewStart, final int viewEnd, final int boxStart, final int boxEnd, final int snapPreference) {
			// Returns box center minus view center and ignores snapPreference; e.g. box 0..1000
			// and view 100..300 give 500-200=300.
			return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
		}

		@Override
		protected float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
			if (millisecondsPerInch > 0) {
				// Dividing milliseconds per inch by dpi gives milliseconds per pixel; e.g. 100 at
				// 400 dpi gives 0.25.
				return (millisecondsPerInch / displayMetrics.densityDpi);
			}
			return super.calculateSpeedPerPixel(displayMetrics);
		}
	}
}
