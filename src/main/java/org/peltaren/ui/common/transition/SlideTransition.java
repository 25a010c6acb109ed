package org.peltaren.ui.common.transition;

import androidx.transition.Slide;

/**
 * The app's slide: views slide in from and out to the given edge (a Gravity value).
 */
public class SlideTransition extends Slide {

    /**
     * slideEdge is a Gravity value, such as Gravity.BOTTOM, handed to Slide.
     */
    public SlideTransition(int slideEdge) {
        super(slideEdge);
    }
}
