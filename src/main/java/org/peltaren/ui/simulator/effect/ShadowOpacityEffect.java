/*
 * Sets the shadow gradient's alpha from a 0..80 percent value, which defaults to the full 80.
 */
package org.peltaren.ui.simulator.effect;

import org.peltaren.core.R;
import org.peltaren.ui.simulator.model.SceneRenderer;

public class ShadowOpacityEffect extends BaseEffect {
    public static final String KEY = "org.peltaren.ui.simulator.effect.ShadowOpacityEffect";
    private static final int MIN_VALUE = 0;
    private static final int MAX_VALUE = 80;

    public static final int ALPHA_MAX = 255;

    public ShadowOpacityEffect() {
        super(MIN_VALUE, MAX_VALUE, MAX_VALUE, R.string.unit_percent, KEY);
    }

    @Override
    public void apply(SceneRenderer builder) {
        // Divides by 100, not by MAX_VALUE, so the default of 80 gives 204 rather than 255; 0
        // gives a fully transparent shadow.
        builder.setShadowAlpha((int) (value / 100f * ALPHA_MAX));
    }
}
