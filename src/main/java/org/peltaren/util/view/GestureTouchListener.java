/*
 * Forwards each touch event on a view to the given GestureDetector and returns its result, so the
 * view consumes an event only when the detector reports handling it.
 */
package org.peltaren.util.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureTouchListener implements View.OnTouchListener {

    private final GestureDetector detector;

    public GestureTouchListener(GestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        return detector.onTouchEvent(ev);
    }
}
