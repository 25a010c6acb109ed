package org.peltaren.ui.common.transition;

import androidx.transition.Fade;

/**
 * The app's fade: a Fade in the given mode (Fade.IN = 1, Fade.OUT = 2; both without one).
 */
public class FadeTransition extends Fade {

    /**
     * Without a mode, views fade both in and out.
     */
    public FadeTransition() {
        super();
    }

    /**
     * fadingMode is passed to Fade unchecked.
     */
    public FadeTransition(int fadingMode) {
        super(fadingMode);
    }
}
