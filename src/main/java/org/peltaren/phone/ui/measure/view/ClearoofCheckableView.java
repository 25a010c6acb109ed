package org.peltaren.phone.ui.measure.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

/**
 * The button of the aerial measurement service on the search screen: a text that can be checked
 * (shown active) while the tool is on.
 */
public class ClearoofCheckableView extends AppCompatCheckedTextView {
    public ClearoofCheckableView(Context context) {
        super(context);
    }

    public ClearoofCheckableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        // Toggles before super.performClick, so the click listener already sees the new checked
        // state.
        toggle();
        return super.performClick();
    }
}
