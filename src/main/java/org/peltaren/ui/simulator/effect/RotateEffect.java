/*
 * Rotates the pattern's shader transform by a -90..90 degree value.
 */
package org.peltaren.ui.simulator.effect;

import android.graphics.Matrix;

import org.peltaren.core.R;
import org.peltaren.ui.simulator.model.SceneRenderer;

public class RotateEffect extends BaseEffect {
    public static final String KEY = "org.peltaren.ui.simulator.effect.RotateEffect";
    public static final int MIN_VALUE = -90;
    public static final int MAX_VALUE = 90;
    public static final int DEFAULT_VALUE = 0;

    public RotateEffect() {
        super(MIN_VALUE, MAX_VALUE, DEFAULT_VALUE, R.string.unit_degrees, KEY);
    }

    public RotateEffect(int value) {
        this();
        setValue(value);
    }

    @Override
    public void apply(SceneRenderer builder) {
        Matrix matrix = builder.getTransform();
        // preRotate runs before the matrix's existing steps and turns about the origin (0, 0), not
        // the bounds center. It changes the renderer's own matrix, so repeated calls without a
        // reset add up.
        matrix.preRotate(value, 0, 0);
        builder.setTransform(matrix);
    }
}
