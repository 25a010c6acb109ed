/*
 * Implements every TransitionListener callback as a no-op, so a subclass can override only the
 * transition events it needs.
 */
package org.peltaren.util.view;

import androidx.transition.Transition;

public class EmptyTransitionListener implements Transition.TransitionListener {

    @Override
    public void onTransitionStart(Transition transition) {

    }

    @Override
    public void onTransitionEnd(Transition transition) {

    }

    @Override
    public void onTransitionCancel(Transition transition) {

    }

    @Override
    public void onTransitionPause(Transition transition) {

    }

    @Override
    public void onTransitionResume(Transition transition) {

    }
}
