/*
 * Drives a fling or a set scroll frame by frame and reports each step to a listener as a pixel
 * delta. fling and startScroll only configure the OverScroller and record the start point; the
 * caller must then run or post this Runnable. After that, run reposts itself on the main looper
 * every 10 ms until the scroller finishes. stop cancels pending frames at once, and both stop and
 * the natural end call onFinished.
 */
package org.peltaren.ui.common.view;

import androidx.annotation.NonNull;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.OverScroller;

public class FlingScroller implements Runnable {

    private static final int FRAME_DELAY_MS = 10;

    private final OverScroller scroller;
    private final FlingScroller.ScrollListener listener;

    /**
     * Set by fling and startScroll, and cleared by stop or when run finds the scroller finished.
     */
    private boolean scrolling = false;

    private Handler handler;
    /**
     * The position from the previous frame; run subtracts the current position from it to form
     * each delta.
     */
    private float lastX = 0;
    private float lastY = 0;
    /**
     * The overscroll allowance, used only by fling; it is 0 until setOverScroll is called.
     */
    private int overScrollX = 0;
    private int overScrollY = 0;

    public FlingScroller(Context context, @NonNull FlingScroller.ScrollListener listener) {
        this.handler = new Handler(Looper.getMainLooper());
        this.scroller = new OverScroller(context, new AccelerateDecelerateInterpolator());
        this.listener = listener;
    }

    public void stop() {
        scrolling = false;
        scroller.forceFinished(true);
        handler.removeCallbacks(this);
        listener.onFinished();
    }

    public void fling(int velocityX, int velocityY,
                      int startX, int startY,
                      int minX, int maxX,
                      int minY, int maxY) {
        scrolling = true;
        lastX = startX;
        lastY = startY;
        scroller.fling(
                startX,
                startY,
                velocityX,
                velocityY,
                minX,
                maxX,
                minY,
                maxY,
                overScrollX,
                overScrollY);
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public void startScroll(int startX, int startY, int dx, int dy) {
        scrolling = true;
        lastX = startX;
        lastY = startY;
        // OverScroller receives startX - dx as the distance, so startX 100 with dx 30 travels 70
        // pixels to x 170.
        scroller.startScroll(startX, startY, startX - dx, startY - dy);
    }

    public void setOverScroll(int overScroll) {
        overScrollX = overScroll;
        overScrollY = overScroll;
    }

    @Override
    public void run() {
        // A finished scroller clears the flag, notifies the listener and posts no further frame.
        if (scroller.isFinished()) {
            scrolling = false;
            listener.onFinished();
            return;
        }

        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            // The delta is previous minus current: moving from x 50 to x 40 reports dx 10.
            float xDiff = lastX - x;
            float yDiff = lastY - y;
            // A frame with no movement sends no onScrolled but still schedules the next frame.
            if (xDiff != 0 || yDiff != 0) {
                listener.onScrolled(xDiff, yDiff);
            }

            lastX = x;
            lastY = y;
            // if the animation has not yet ended, request the next frame
            handler.postDelayed(this, FRAME_DELAY_MS);
        }
    }

    public interface ScrollListener {
        void onScrolled(float dx, float dy);

        void onFinished();
    }
}
