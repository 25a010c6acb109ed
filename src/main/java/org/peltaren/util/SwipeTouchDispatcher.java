/*
 * RecyclerView item-touch listener that hands each intercepted event to the SwipeItemTouchListener
 * of the row under the finger, when that row's holder implements SwipeHolder.
 */
package org.peltaren.util;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings("JavaDoc")
public class SwipeTouchDispatcher implements RecyclerView.OnItemTouchListener {

    public interface SwipeHolder {
        SwipeItemTouchListener getSwipeListener();
    }

    private View touchedView;
    private SwipeHolder holder;

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
        // Coordinates are relative to the RecyclerView, and the same event goes to the row's
        // listener unchanged.
        touchedView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (touchedView != null) {
            RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(touchedView);
            if (vh instanceof SwipeHolder) {
                holder = (SwipeHolder) vh;
                SwipeItemTouchListener listener = holder.getSwipeListener();
                listener.onTouch(touchedView, e);
            }
        }
        // Never intercepting keeps the RecyclerView's own scrolling and child touch handling
        // intact, and onTouchEvent is never reached.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
