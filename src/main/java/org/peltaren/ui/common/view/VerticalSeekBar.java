/*
 * Vertical seek bar, drawn rotated, with the minimum at the bottom. It runs the horizontal
 * superclass with width and height swapped. It handles touch itself, mapping the vertical touch
 * position to progress. It keeps its own change listener, which it calls when progress changes and
 * when tracking starts and ends.
 */
package org.peltaren.ui.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;

public class VerticalSeekBar extends AppCompatSeekBar {

    private static final int ROTATION_DEGREES = -90;

    /**
     * Kept here instead of being passed to the superclass, so only this class's calls reach it.
     */
    private OnSeekBarChangeListener progressListener;

    public VerticalSeekBar(final Context context) {
        super(context);
    }

    public VerticalSeekBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Notifies the listener only when the value changes, but re-runs the swapped size hook with
     * the current size every time.
     */
    public final void updateProgress(final int i, final boolean byUser) {
        if (i != getProgress()) {
            super.setProgress(i);
            if (progressListener != null) {
                progressListener.onProgressChanged(this, i, byUser);
            }
        }

        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    protected final void onDraw(@NonNull final Canvas c) {
        // After the rotate and translate, a point (x, y) lands on screen at (y, height - x), so
        // the bar's start sits at the bottom edge and its end at the top.
        c.rotate(ROTATION_DEGREES);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    protected final synchronized void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The specs are swapped going in and the result is swapped back, so the bar's length is
        // measured against the vertical space.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public final boolean onTouchEvent(@NonNull final MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        // The top edge gives max and the bottom gives 0. With a max of 100 and a height of 400, y
        // at 100 gives 100 - 25 = 75; touches outside the view are clamped.
        int progress = getMax() - (int) (getMax() * event.getY() / getMeasuredHeight());
        if (progress < 0) {
            progress = 0;
        }
        if (progress > getMax()) {
            progress = getMax();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                updateProgress(progress, true);
                if (progressListener != null) {
                    progressListener.onStartTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                updateProgress(progress, true);
                break;
            case MotionEvent.ACTION_UP:
                updateProgress(progress, true);
                if (progressListener != null) {
                    progressListener.onStopTrackingTouch(this);
                }
                break;
            // Cancel keeps the last progress and only ends tracking.
            case MotionEvent.ACTION_CANCEL:
                if (progressListener != null) {
                    progressListener.onStopTrackingTouch(this);
                }
                break;
        }

        // Consumes every event while enabled, including actions it doesn't handle.
        return true;
    }

    @Override
    public final void setOnSeekBarChangeListener(final OnSeekBarChangeListener l) {
        progressListener = l;
    }

    @Override
    public final void setProgress(final int i) {
        // Programmatic changes go through the same path with byUser set to false.
        updateProgress(i, false);
    }

}
