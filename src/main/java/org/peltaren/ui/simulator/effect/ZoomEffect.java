/*
 * Rescales the pattern's shader transform around the bounds center from a 10..189 percent value,
 * after first cancelling the scale of the renderer's base matrix.
 */
package org.peltaren.ui.simulator.effect;

import android.graphics.Matrix;

import org.peltaren.core.R;
import org.peltaren.ui.simulator.model.SceneRenderer;
import org.peltaren.ui.simulator.util.MatrixUtils;

public class ZoomEffect extends BaseEffect {
    public static final String KEY = "org.peltaren.ui.simulator.effect.ZoomEffect";
    public static final int MIN_VALUE = 10;
    public static final int MAX_VALUE = 189;
    public static final int DEFAULT_VALUE = 100;

    public ZoomEffect() {
        super(MIN_VALUE, MAX_VALUE, DEFAULT_VALUE, R.string.unit_percent, KEY);
    }

    public ZoomEffect(int value) {
        this();
        setValue(value);
    }

    @Override
    public void apply(SceneRenderer builder) {
        Matrix matrix = builder.getTransform();
        float pivotX = builder.getCenterX();
        float pivotY = builder.getCenterY();

        // Undo the base matrix scale before applying the zoom
        float scale = 1f / MatrixUtils.getScale(builder.getBaseMatrix());
        // Example: a base matrix scale of 2 gives a preScale of 0.5, which runs before the
        // transform's existing steps.
        matrix.preScale(scale, scale, pivotX, pivotY);

        // postScale runs after every other step. A value of 150 gives 1.5, and the default of 100
        // leaves the size as it is once the base scale has been cancelled.
        float zoom = value / 100f;
        matrix.postScale(zoom, zoom, pivotX, pivotY);

        builder.setTransform(matrix);
    }
}
