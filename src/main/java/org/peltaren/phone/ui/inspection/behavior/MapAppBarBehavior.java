package org.peltaren.phone.ui.inspection.behavior;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

/**
 * App bar behaviour over a map: the bar is not dragged with the finger, so touches on the map pan
 * the map instead of collapsing the bar; scrolling content still moves it.
 */
public class MapAppBarBehavior extends AppBarLayout.Behavior {

    public MapAppBarBehavior() {
        super();
        init();
    }

    public MapAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors install the callback, so drags are refused whether the behaviour is set in
     * code or from a layout attribute.
     */
    private void init() {
        setDragCallback(new DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                // Refuses every drag that starts on the bar, so the touch goes to the map
                // underneath.
                return false;
            }
        });
    }
}
