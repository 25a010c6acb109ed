/*
 * Sends each touch position of the web view to an optional loupe before normal web view handling.
 * Pressing and moving refresh the loupe at the finger, while lifting or a cancel hides it. With no
 * loupe set, touches pass straight through.
 */
package org.peltaren.ui.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A web view that shows the area under the finger in a Magnifier while it is touched.
 */
public class WebViewWithMagnifier extends WebView {

    private Magnifier magnifier;

    public WebViewWithMagnifier(Context context) {
        super(context);
    }

    public WebViewWithMagnifier(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMagnifier(Magnifier magnifier) {
        this.magnifier = magnifier;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (magnifier != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // Coordinates are in this view's own space, which is what magnify expects for
                    // its source.
                    magnifier.magnify(this, event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    magnifier.dismiss();
                    break;
                default:
                    break;
            }
        }
        // The event is always passed on, so the loupe never blocks scrolling or taps.
        return super.onTouchEvent(event);
    }
}
