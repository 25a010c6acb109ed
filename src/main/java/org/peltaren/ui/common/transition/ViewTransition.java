/*
 * Transition that records the target View itself, not a property of it, as both start and end
 * value, with a default one-second duration; subclasses read it back through getViewFromValues().
 */
package org.peltaren.ui.common.transition;

import android.view.View;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

public class ViewTransition extends Transition {
    private static final String VIEW_KEY = "viewTransition:view";
    /**
     * Milliseconds, the unit setDuration takes.
     */
    private static final int DEFAULT_DURATION = 1000;

    protected View getViewFromValues(TransitionValues transitionValues) {
        // Returns null for null values or when nothing was stored under VIEW_KEY.
        return transitionValues != null ? (View) transitionValues.values.get(VIEW_KEY) : null;
    }

    public ViewTransition() {
        setDuration(DEFAULT_DURATION);
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        transitionValues.values.put(VIEW_KEY, transitionValues.view);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        transitionValues.values.put(VIEW_KEY, transitionValues.view);
    }

}
