/*
 * Text view that reports each click to analytics with a category, action and label taken from
 * three custom XML attributes read at construction.
 */
package org.peltaren.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

import org.peltaren.core.R;
import org.peltaren.util.Analytics;
import org.peltaren.util.view.IntArrays;

public class TrackingTextView extends AppCompatTextView {

    /**
     * TypedArray indexes follow this array's order, and each index is found by looking the
     * attribute up here.
     */
    private static final int[] TRACKING_ATTRS = {R.attr.trackingCategory, R.attr.trackingAction, R.attr.trackingLabel};

    private String category;

    private String action;

    private String label;

    public TrackingTextView(Context context) {
        super(context);
        readAttributes(null);
    }

    private void readAttributes(AttributeSet attrs) {
        // Views built without attributes leave all three values null.
        if (attrs != null) {
            final List<Integer> attrsList = IntArrays.toList(TRACKING_ATTRS);
            final TypedArray ta = getContext().obtainStyledAttributes(attrs, TRACKING_ATTRS);

            if (ta.hasValue(attrsList.indexOf(R.attr.trackingCategory))) {
                category = ta.getString(attrsList.indexOf(R.attr.trackingCategory));
            }

            if (ta.hasValue(attrsList.indexOf(R.attr.trackingAction))) {
                action = ta.getString(attrsList.indexOf(R.attr.trackingAction));
            }

            if (ta.hasValue(attrsList.indexOf(R.attr.trackingLabel))) {
                label = ta.getString(attrsList.indexOf(R.attr.trackingLabel));
            }

            ta.recycle();
        }
    }

    @Override
    public boolean performClick() {
        // Sent on every click with no check, so a view without the attributes reports a null
        // category, action and label.
        Analytics.getInstance().trackEvent(category, action, label);
        return super.performClick();
    }

    public TrackingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public TrackingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

}
