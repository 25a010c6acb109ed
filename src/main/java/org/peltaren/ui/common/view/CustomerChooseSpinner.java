package org.peltaren.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * The drop-down from which a measurement order's customer is chosen.
 */
public class CustomerChooseSpinner extends AppCompatSpinner {

    public CustomerChooseSpinner(Context context) {
        super(context);
    }

    /**
     * This two-argument constructor is the one layout inflation calls for views declared in XML.
     */
    public CustomerChooseSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
