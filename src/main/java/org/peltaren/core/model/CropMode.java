package org.peltaren.core.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Default crop mode.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CropMode {

    /**
     * Mode "new cropping area".
     */
    int VALUE_1 = 0;

    /**
     * Mode "Rotate left".
     */
    int VALUE_2 = 1;

    /**
     * Mode "No rotate, no crop".
     */
    int VALUE_3 = 2;

    /**
     * Mode "Rotate right".
     */
    int VALUE_4 = 3;

    /**
     * Mode "New Rect".
     */
    int VALUE_5 = 4;

}
