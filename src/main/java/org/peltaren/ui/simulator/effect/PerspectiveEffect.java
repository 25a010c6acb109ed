/*
 * Passes a -70..70 degree value straight to the renderer as rotation about the vertical axis,
 * which its camera applies at draw time.
 */
package org.peltaren.ui.simulator.effect;

import org.peltaren.core.R;
import org.peltaren.ui.simulator.model.SceneRenderer;

public class PerspectiveEffect extends BaseEffect {
    public static final String KEY = "org.peltaren.ui.simulator.effect.PerspectiveEffect";
    public static final int MIN_VALUE = -70;
    public static final int MAX_VALUE = 70;
    public static final int DEFAULT_VALUE = 0;

    public PerspectiveEffect() {
        super(MIN_VALUE, MAX_VALUE, DEFAULT_VALUE, R.string.unit_degrees, KEY);
    }

    public PerspectiveEffect(int value) {
        this();
        setValue(value);
    }

    @Override
    public void apply(SceneRenderer builder) {
        // SceneRenderer pivots positive angles on the right edge of its bounds and negative angles
        // on the left edge; zero skips the camera step.
        builder.setCameraRotationY(value);
    }
}
