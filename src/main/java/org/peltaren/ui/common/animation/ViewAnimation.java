/*
 * Animation base that carries a target View for subclasses and callers to set and read.
 */
package org.peltaren.ui.common.animation;

import android.view.View;
import android.view.animation.Animation;

public class ViewAnimation extends Animation {
    protected View view;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

}
