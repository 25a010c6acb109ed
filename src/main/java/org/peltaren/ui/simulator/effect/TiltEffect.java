/*
 * Skews the pattern's shader transform horizontally around the bounds center, by an amount taken
 * from a -100..100 percent value.
 */
package org.peltaren.ui.simulator.effect;

import android.graphics.Matrix;

import org.peltaren.core.R;
import org.peltaren.ui.simulator.model.SceneRenderer;

public class TiltEffect extends BaseEffect {
    public static final String KEY = "org.peltaren.ui.simulator.effect.TiltEffect";
    public static final int MAX_VALUE = 100;
    public static final int MIN_VALUE = -100;
    public static final int DEFAULT_VALUE = 0;

    private static final int MAX_SKEW_DEGREES = 45;

    public TiltEffect() {
        super(MIN_VALUE, MAX_VALUE, DEFAULT_VALUE, R.string.unit_percent, KEY);
    }

    public TiltEffect(int value) {
        this();
        setValue(value);
    }

    @Override
    public void apply(SceneRenderer builder) {
        Matrix matrix = builder.getTransform();
        // The value is taken as a percent of MAX_SKEW_DEGREES and converted to radians, and that
        // number is passed on as the horizontal skew factor. So 100 gives 45 degrees, about 0.785,
        // and -50 gives about -0.393.
        float skewAngle = (float) Math.toRadians(value / 100f * MAX_SKEW_DEGREES);
        // postSkew runs after the matrix's existing steps, and the vertical skew stays at 0.
        matrix.postSkew(skewAngle, 0, builder.getCenterX(), builder.getCenterY());
        builder.setTransform(matrix);
    }
}
