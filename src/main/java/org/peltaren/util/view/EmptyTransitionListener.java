package org.peltaren.util.view;

import androidx.transition.Transition;

/**
 * Every callback has an empty body, so subclasses override only the ones they need.
 */
public class EmptyTransitionListener implements Transition.TransitionListener {

    @Override
    public void a(Transition transition) {

    }

    @Override
    public void b(Transition transition) {

    }

    @Override
    public void c(Transition transition) {

    }

    @Override
    public void d(Transition transition) {

    }

    @Override
    public void e(Transition transition) {

    }
}
