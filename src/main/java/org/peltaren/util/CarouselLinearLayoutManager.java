/*
 * Keeps a looping carousel's selected item centered. The adapter reports a new selection through
 * the position listener, and the manager then finds the adapter position of the matching copy of
 * that item at or after the first completely visible one and scrolls it to the middle. If the
 * adapter, the selection or the visible layout is not ready, centering is deferred by a flag and
 * retried after the next layout pass. Centering is also attempted 100 ms after the manager
 * attaches to a window. Horizontal scrolling can be switched off without changing layout.
 */
package org.peltaren.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CarouselLinearLayoutManager extends LinearLayoutManager implements PositionListener  {
	private boolean scrollEnabled = true;
	private CarouselAdapter adapter;

	/**
	 * Compared against positions taken modulo the real item count, so it is expected in
	 * 0..realItemCount-1; it stays NO_POSITION until the adapter first reports a selection.
	 */
	private int selectedPosition = RecyclerView.NO_POSITION;

	/**
	 * Set when centering could not run yet, and cleared and acted on in onLayoutChildren.
	 */
	private boolean needsCentering = false;

	public CarouselLinearLayoutManager(Context context) {
		super(context);
	}

	public CarouselLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	public CarouselLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	private int getRealItemCount() {
		return adapter != null ? adapter.getRealItemCount() : 0;
	}

	private int getFirstChildWidth() {
		final View firstChild = getChildAt(0);
		return firstChild != null ? firstChild.getMeasuredWidth() : 0;
	}

	private void centerSelectedItem() {
		final int realItemCount = getRealItemCount();
		final int currentFirstVisiblePosition = findFirstCompletelyVisibleItemPosition();

		// Any missing input defers the work to the next layout instead of scrolling to a wrong
		// position.
		if (realItemCount == 0 || selectedPosition < 0 || currentFirstVisiblePosition < 0) {
			needsCentering = true;
			return;
		}

		// The target is always at or after the first visible position and less than one full loop
		// away; e.g. real=5, first=12 gives index 2, so selected 4 maps to 12-(2-4)=14 and
		// selected 1 maps to 12+(5-2+1)=16.
		final int currentVisibleSelectedItemPosition = currentFirstVisiblePosition % realItemCount;
		final int selectedItemPosition;
		if (currentVisibleSelectedItemPosition > selectedPosition) {
			selectedItemPosition = currentFirstVisiblePosition + (realItemCount - currentVisibleSelectedItemPosition + selectedPosition);
		} else {
			selectedItemPosition = currentFirstVisiblePosition - (currentVisibleSelectedItemPosition - selectedPosition);
		}

		// Half the width minus half the first child's width centers the target only when it is as
		// wide as the current first child.
		final int offset = (getWidth() / 2) - (getFirstChildWidth() / 2);
		super.scrollToPositionWithOffset(selectedItemPosition, offset);
	}

	@Override
	public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
		// Reporting 0 pixels consumed keeps the list still while scrolling is disabled.
		return scrollEnabled ? super.scrollHorizontallyBy(dx, recycler, state) : 0;
	}

	@Override
	public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
		super.onAdapterChanged(oldAdapter, newAdapter);
		// Only a CarouselAdapter supplies the real item count, so with any other adapter the count
		// is 0 and centering stays deferred.
		if (newAdapter != null && newAdapter instanceof CarouselAdapter) {
			this.adapter = (CarouselAdapter) newAdapter;
			adapter.setPositionListener(this);
		} else {
			this.adapter = null;
		}
	}

	@Override
	public void onAttachedToWindow(RecyclerView view) {
		super.onAttachedToWindow(view);
		// Center the selected item after a short delay
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				centerSelectedItem();
			}
		}, 100);
	}

	@Override
	public void onPositionChanged(int position) {
		this.selectedPosition = position;
		centerSelectedItem();
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		// The exception is swallowed so that the deferred centering below still runs after this
		// pass.
		try {
			super.onLayoutChildren(recycler, state);
		} catch (IndexOutOfBoundsException e) {
			// ignoring exception thrown during onLayoutChildren
		}

		if (needsCentering) {
			needsCentering = false;
			centerSelectedItem();
		}
	}

	public void setScrollEnabled(boolean value) {
		this.scrollEnabled = value;
	}
}
