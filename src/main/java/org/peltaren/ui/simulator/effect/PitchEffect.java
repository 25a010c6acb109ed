/*
 * Passes a -70..70 degree value to the renderer as camera rotation about the horizontal axis.
 */
package org.peltaren.ui.simulator.effect;

import org.peltaren.core.R;
import org.peltaren.ui.simulator.model.SceneRenderer;

public class PitchEffect extends BaseEffect {
    public static final String KEY = "org.peltaren.ui.simulator.effect.PitchEffect";
    public static final int MIN_VALUE = -70;
    public static final int MAX_VALUE = 70;
    public static final int DEFAULT_VALUE = 0;

    public PitchEffect() {
        super(MIN_VALUE, MAX_VALUE, DEFAULT_VALUE, R.string.unit_degrees, KEY);
    }

    public PitchEffect(int value) {
        this();
        setValue(value);
    }

    @Override
    public void apply(SceneRenderer builder) {
        // SceneRenderer pivots positive angles on the top edge of its bounds and negative angles
        // on the bottom edge; zero skips the camera step.
        builder.setCameraRotationX(value);
    }
}
