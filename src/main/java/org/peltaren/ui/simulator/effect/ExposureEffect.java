/*
 * Turns a -200..200 exposure value into one scale factor and writes it to the red, green and blue
 * diagonal entries of the renderer's color matrix.
 */
package org.peltaren.ui.simulator.effect;

import org.peltaren.core.R;
import org.peltaren.ui.simulator.model.SceneRenderer;

public class ExposureEffect extends BaseEffect {
    public static final String KEY = "org.peltaren.ui.simulator.effect.ExposureEffect";
    public static final int MIN_VALUE = -200;
    public static final int MAX_VALUE = 200;
    public static final int DEFAULT_VALUE = 0;

    public static final float BRIGHTEN_FACTOR = 3f;
    public static final float DARKEN_FACTOR = 0.2f;
    public static final float NEUTRAL_SCALE = 1.0f;

    public ExposureEffect() {
        super(MIN_VALUE, MAX_VALUE, DEFAULT_VALUE, R.string.unit_percent, KEY);
    }

    public ExposureEffect(int value) {
        this();
        setValue(value);
    }

    @Override
    public void apply(SceneRenderer builder) {
        float factor;
        // Dividing by MAX_VALUE normalizes the value to -1..1. Negative values map linearly from 1
        // down to DARKEN_FACTOR, and positive values from 1 up to BRIGHTEN_FACTOR. Example: -100
        // gives 1 - 0.5*0.8 = 0.6, and 200 gives 1 + 1*2 = 3.
        float normalized = getValue() / (float) MAX_VALUE;

        if (value < 0) {
            factor = NEUTRAL_SCALE - Math.abs(normalized * (NEUTRAL_SCALE - DARKEN_FACTOR));
        } else if (value > 0) {
            factor = NEUTRAL_SCALE + normalized * (BRIGHTEN_FACTOR - NEUTRAL_SCALE);
        } else {
            factor = NEUTRAL_SCALE;
        }

        // Scales the red, green and blue channels of the color matrix
        float[] matrix = builder.getColorMatrix().getArray();
        // getArray returns the matrix's own backing array, so these writes change the renderer's
        // ColorMatrix in place. Entries 0, 6 and 12 are the channel scales in its 4x5 row-major
        // layout.
        matrix[0] = factor;
        matrix[6] = factor;
        matrix[12] = factor;
    }
}
