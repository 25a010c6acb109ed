/*
 * Image button that sends an analytics event on each click when a tracking category is set. The
 * category, action and label come from three custom XML attributes read once at construction.
 */
package org.peltaren.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import java.util.List;

import org.peltaren.core.R;
import org.peltaren.util.Analytics;
import org.peltaren.util.view.IntArrays;

public class TrackingImageButton extends AppCompatImageButton {

    /**
     * TypedArray indexes follow this array's order, and readAttributes looks each attribute up
     * here to get its index rather than hard-coding it.
     */
    private static final int[] TRACKING_ATTRS = {R.attr.trackingCategory, R.attr.trackingAction, R.attr.trackingLabel};

    private String category;

    private String action;

    private String label;

    public TrackingImageButton(Context context) {
        super(context);
        readAttributes(null);
    }

    private void readAttributes(AttributeSet attrs) {
        // Without attributes, as with the one-argument constructor, all three values stay null and
        // clicks are not tracked.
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
        // Only the category must be non-empty; action and label may still be null when they are
        // passed on.
        if (!TextUtils.isEmpty(category)) {
            Analytics.getInstance().trackEvent(category, action, label);
        }
        return super.performClick();
    }

    public TrackingImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    @SuppressWarnings("unused")
    public TrackingImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

}
