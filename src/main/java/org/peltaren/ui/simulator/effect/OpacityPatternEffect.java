/*
 * Sets the pattern paint's alpha from a 10..100 percent value.
 */
package org.peltaren.ui.simulator.effect;

import org.peltaren.core.R;
import org.peltaren.ui.simulator.model.SceneRenderer;

public class OpacityPatternEffect extends BaseEffect {
    public static final String KEY = "org.peltaren.ui.simulator.effect.OpacityPatternEffect";
    public static final int MIN_VALUE = 10;
    public static final int MAX_VALUE = 100;
    public static final int DEFAULT_VALUE = 100;

    private static final int ALPHA_MAX = 255;

    public OpacityPatternEffect() {
        super(MIN_VALUE, MAX_VALUE, DEFAULT_VALUE, R.string.unit_percent, KEY);
    }

    public OpacityPatternEffect(int value) {
        this();
        setValue(value);
    }

    @Override
    public void apply(SceneRenderer builder) {
        // The percent of MAX_VALUE is scaled to 0..255 and truncated: 50 gives 127, and the
        // minimum of 10 gives 25, so the pattern never fully disappears.
        builder.setAlpha((int) ((value / (float) MAX_VALUE) * ALPHA_MAX));
    }
}
