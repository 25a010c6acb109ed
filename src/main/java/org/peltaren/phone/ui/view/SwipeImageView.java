/*
 * Turns a horizontal drag on an image into one of two callbacks, decided when the finger lifts by
 * its distance from the press point; shorter moves fall through to normal click handling. The
 * press x is stored on ACTION_DOWN and read on ACTION_UP, so the distance is only meaningful when
 * a down came first.
 */
package org.peltaren.phone.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image (an arrow) that reports horizontal swipes: a swipe towards the end calls
 * onSwipeStart, a swipe back towards the start calls onSwipeEnd. A tap is still a click.
 */
public class SwipeImageView extends AppCompatImageView {

    public interface SwipeListener {
        void onSwipeStart();

        void onSwipeEnd();
    }

    private SwipeListener swipeListener;
    private float downX;
    private final int touchSlop;

    public SwipeImageView(Context context) {
        this(context, null);
    }

    public SwipeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The platform's drag threshold in pixels for this display; a swipe must move farther than
        // this.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                super.onTouchEvent(event);
                // Returning true claims the gesture so the matching ACTION_UP is delivered here.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                // Flipping in right-to-left layouts makes positive dx always mean towards the end;
                // e.g. x from 200 to 100 gives -100, flipped to 100, so onSwipeStart runs.
                if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) dx = -dx;
                // With a slop of 8, dx 5 is treated as a tap and dx 30 as a swipe; without a
                // listener every lift is handled as a tap.
                if (Math.abs(dx) > touchSlop && swipeListener != null) {
                    if (dx > 0) swipeListener.onSwipeStart();
                    else swipeListener.onSwipeEnd();
                    // Clears the pressed look set on down; skipping super here means no click is
                    // performed for a swipe.
                    setPressed(false);
                    return true;
                }
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }
}
