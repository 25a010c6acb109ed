/*
 * ViewPager whose touch handling can be switched off, and which logs and absorbs some exceptions
 * thrown by the superclass's touch handlers. One flag of its own gates all touch delivery, while
 * interception and swiping follow the standard enabled state.
 */
package org.peltaren.ui.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.lordaria.utils.ErrorLogger;

public class SwipeViewPager extends ViewPager {

    private boolean contentEnabled = true;

    public SwipeViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With contentEnabled false, returning false here stops events from reaching both the
        // pager and its pages.
        if (contentEnabled){
            try {
                return super.dispatchTouchEvent(ev);
            }catch(IllegalArgumentException e){
                ErrorLogger.logException(e);
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isEnabled()) {
            try {
                return super.onInterceptTouchEvent(ev);
            }catch (IllegalArgumentException e){
                ErrorLogger.logException(e);
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        if (isEnabled()) {
            try {
                return super.onTouchEvent(ev);
            }catch (IndexOutOfBoundsException e) {
                ErrorLogger.logException(e);
                return false;
            }
        } else {
            return false;
        }
    }

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentEnabled(boolean contentEnabled) {
        this.contentEnabled = contentEnabled;
    }
}
