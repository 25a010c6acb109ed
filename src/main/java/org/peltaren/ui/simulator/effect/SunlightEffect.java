/*
 * Brightens or darkens the image by adding one offset, taken from a -70..70 percent value, to the
 * red, green and blue channels of the color matrix.
 */
package org.peltaren.ui.simulator.effect;

import org.peltaren.core.R;
import org.peltaren.ui.simulator.model.SceneRenderer;

public class SunlightEffect extends BaseEffect {
    public static final String KEY = "org.peltaren.ui.simulator.effect.SunlightEffect";
    public static final int MIN_VALUE = -70;
    public static final int MAX_VALUE = 70;
    public static final int DEFAULT_VALUE = 0;

    private static final float ALPHA_SCALE = 255f;
    public static final float PERCENT = 100f;

    public SunlightEffect() {
        super(MIN_VALUE, MAX_VALUE, DEFAULT_VALUE, R.string.unit_percent, KEY);
    }

    public SunlightEffect(int value) {
        this();
        setValue(value);
    }

    @Override
    public void apply(SceneRenderer builder) {
        // The offset is that percent of 255: 70 gives 178.5 and -70 gives -178.5. This local
        // variable shadows the inherited value field.
        float value = getValue() * ALPHA_SCALE / PERCENT;
        // Offsets the red, green and blue channels of the color matrix
        float[] m = builder.getColorMatrix().getArray();
        // Entries 4, 9 and 14 are the channel offsets of the 4x5 row-major matrix. They do not
        // overlap the scale entries ExposureEffect writes, so both effects can apply together.
        m[4] = value;
        m[9] = value;
        m[14] = value;
    }
}
