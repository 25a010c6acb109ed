/*
 * Turns GestureDetector flings into swipe callbacks in four directions and single taps into onTap.
 * A fling is classified by its dominant axis, comparing horizontal and vertical travel between the
 * first and last events. It counts only if that travel exceeds the paging touch slop and the speed
 * along the same axis exceeds the minimum fling velocity, both scaled for the display.
 */
package org.peltaren.util.view;

import static java.lang.Math.abs;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final SwipeListener dispatcher;
    private final int minFlingVelocity;
    private final int touchSlop;

    public SwipeGestureListener(Context context, SwipeListener dispatcher) {
        this.dispatcher = dispatcher;

        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledPagingTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true from onDown keeps the detector tracking the gesture, so it can later
        // report flings and taps.
        return true;
    }

    private boolean onHorizontalFling(float diffX, float velocityX) {
        boolean result = false;
        if (abs(diffX) > touchSlop && abs(velocityX) > minFlingVelocity) {
            // Screen x grows to the right, so positive travel means a swipe to the right.
            if (diffX > 0) {
                dispatcher.onSwipeRight();
            } else {
                dispatcher.onSwipeLeft();
            }
            result = true;
        }
        return result;
    }

    private boolean onVerticalFling(float diffY, float velocityY) {
        boolean result = false;
        if (abs(diffY) > touchSlop && abs(velocityY) > minFlingVelocity) {
            // Screen y grows downward, so positive travel means a swipe down.
            if (diffY > 0) {
                dispatcher.onSwipeDown();
            } else {
                dispatcher.onSwipeUp();
            }
            result = true;
        }
        return result;

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Without a dispatcher, the base class handles the fling.
        if (dispatcher == null)
            return super.onFling(e1, e2, velocityX, velocityY);

        boolean result = false;
        float diffX = e2.getX() - e1.getX();
        float diffY = e2.getY() - e1.getY();
        // Ties go to the vertical axis, so a 50-pixel move on both axes is judged vertically.
        // Example: dx -200 and dy 40 is horizontal and, with enough speed, a left swipe.
        if (abs(diffX) > abs(diffY)) {
            result = onHorizontalFling(diffX, velocityX);
        } else {
            result = onVerticalFling(diffY, velocityY);
        }

        return result;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Every completed single tap is reported and consumed.
        dispatcher.onTap();
        return true;
    }

    public interface SwipeListener {
        void onSwipeDown();

        void onSwipeLeft();

        void onSwipeRight();

        void onSwipeUp();

        void onTap();
    }
}
