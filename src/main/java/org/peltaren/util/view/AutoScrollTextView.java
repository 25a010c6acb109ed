/*
 * A text view that, each time it is measured, checks whether its bottom edge plus a fixed margin
 * falls below the display height and, if so, scrolls an attached ScrollView down by the overflow.
 * The display size is read once at construction. setScrollViewToScroll must be called before a
 * measure pass can scroll anything, and the scroll happens at most once per instance because the
 * scrolled flag is set and never reset.
 */
package org.peltaren.util.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;

import com.lordaria.utils.DisplayUtils;

public class AutoScrollTextView extends AppCompatTextView {

    public static final int BOTTOM_MARGIN = 20;
    private Point screenSize;
    /**
     * Reused buffer for getLocationOnScreen, so measuring allocates no array; index 1 holds the
     * top edge in screen pixels.
     */
    private int[] location = new int[2];
    private boolean scrolled = false;
    private ScrollView scrollView;

    public AutoScrollTextView(Context context) {
        super(context);
        initScreenSize();
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenSize();
    }

    public AutoScrollTextView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        initScreenSize();
    }

    private void initScreenSize() {
        DisplayMetrics metrics = DisplayUtils.getDisplayMetrics();
        screenSize = new Point(metrics.widthPixels, metrics.heightPixels);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int screenBottom = screenSize.y;
        getLocationOnScreen(location);

        // Example: a top edge at 1700, a measured height of 300 and the margin of 20 give a bottom
        // of 2020; on a display 1920 pixels high, diff is 100, so the scroll view moves down 100
        // pixels.
        final int bottom = location[1] + getMeasuredHeight() + BOTTOM_MARGIN;
        int diff = bottom - screenBottom;
        if (diff > 0 && scrollView != null && !scrolled) {
            scrolled = true;
            scrollView.scrollBy(0, diff);
        }
    }

    public void setScrollViewToScroll(ScrollView scrollView) {
        this.scrollView = scrollView;
    }
}
