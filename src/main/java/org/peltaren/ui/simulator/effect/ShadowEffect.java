/*
 * Sizes a vertical shadow gradient on the renderer to a percentage of the bounds height, and
 * supplies the shadow-to-transparent colors if none are set yet.
 */
package org.peltaren.ui.simulator.effect;

import com.lordaria.utils.DisplayUtils;

import org.peltaren.core.R;
import org.peltaren.ui.simulator.model.SceneRenderer;

public class ShadowEffect extends BaseEffect {
    public static final String KEY = "org.peltaren.ui.simulator.effect.ShadowEffect";
    private static final int MIN_VALUE = 0;
    private static final int MAX_VALUE = 80;

    private static final int SHADOW_COLOR = DisplayUtils.getColor(R.color.shadow);
    private static final int TRANSPARENT_COLOR = DisplayUtils.getColor(android.R.color.transparent);
    private static final int[] GRADIENT_COLORS = {SHADOW_COLOR, TRANSPARENT_COLOR};

    public ShadowEffect() {
        super(MIN_VALUE, MAX_VALUE, 0, R.string.unit_percent, KEY);
    }

    @Override
    public void apply(SceneRenderer builder) {
        // Example: an area 300 px high at value 80 gives a 240 px radius. The default of 0 gives
        // radius 0, which makes SceneRenderer drop the gradient paint.
        float radius = builder.getHeight() * (value / 100f);
        if (builder.getGradientColors() == null) {
            builder.setGradientColors(GRADIENT_COLORS);
        }
        // setGradientRadius does not rebuild the shader, so the new radius takes effect at the
        // renderer's next gradient update.
        builder.setGradientRadius(radius);
    }
}
