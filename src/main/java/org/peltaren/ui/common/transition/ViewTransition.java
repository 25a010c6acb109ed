package org.peltaren.ui.common.transition;

import android.view.View;

import androidx.transition.j0_2;
import androidx.transition.r0_2;

/**
 * Transition that records the target view itself in both start and end values so subclasses can
 * read it back.
 */
public class ViewTransition extends j0_2 {
    private static final String VIEW_KEY = "viewTransition:view";
    /**
     * In milliseconds, so one second by default.
     */
    private static final int DEFAULT_DURATION = 1000;

    protected View getViewFromValues(r0_2 transitionValues) {
        // Returns null for null values or when no view was captured under the key.
        return transitionValues != null ? (View) transitionValues.a.get(VIEW_KEY) : null;
    }

    public ViewTransition() {
        v0(DEFAULT_DURATION);
    }

    @Override
    public void m(r0_2 transitionValues) {
        transitionValues.a.put(VIEW_KEY, transitionValues.b);
    }

    @Override
    public void q(r0_2 transitionValues) {
        transitionValues.a.put(VIEW_KEY, transitionValues.b);
    }

}
