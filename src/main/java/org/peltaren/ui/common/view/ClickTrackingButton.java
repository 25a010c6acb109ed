/*
 * A button that sends an analytics click event, labeled with three strings from its layout
 * attributes, before its normal click handling. Every constructor passes its attribute set to
 * readAttributes, which fills a text field only for attributes the layout actually sets. Buttons
 * built in code pass null, so all three fields stay null. performClick then hands the stored
 * values to the shared Analytics instance.
 */
package org.peltaren.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import java.util.List;

import org.peltaren.core.AppResources;
import org.peltaren.util.Analytics;
import org.peltaren.util.view.IntArrays;

public class ClickTrackingButton extends AppCompatButton {

    /**
     * Each attribute's position in this array is its index in the TypedArray. readAttributes finds
     * that index with indexOf, so reordering the entries needs no other change.
     */
    private static final int[] STYLE_ATTRS = new int[]{
            AppResources.Attrs.firstText,
            AppResources.Attrs.secondText,
            AppResources.Attrs.thirdText,
    };
    private String firstText;
    private String secondText;
    private String thirdText;

    public ClickTrackingButton(Context context) {
        super(context);
        readAttributes(null);
    }

    public ClickTrackingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public ClickTrackingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * Does nothing for a null attribute set, which leaves all three fields null.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            List<Integer> styleAttrs = IntArrays.toList(STYLE_ATTRS);
            TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, STYLE_ATTRS);
            // A field is assigned only when the layout gave the attribute a value; otherwise it
            // keeps null.
            if (styledAttributes.hasValue(styleAttrs.indexOf(AppResources.Attrs.firstText))) {
                firstText = styledAttributes.getString(styleAttrs.indexOf(AppResources.Attrs.firstText));
            }
            if (styledAttributes.hasValue(styleAttrs.indexOf(AppResources.Attrs.secondText))) {
                secondText = styledAttributes.getString(styleAttrs.indexOf(AppResources.Attrs.secondText));
            }
            if (styledAttributes.hasValue(styleAttrs.indexOf(AppResources.Attrs.thirdText))) {
                thirdText = styledAttributes.getString(styleAttrs.indexOf(AppResources.Attrs.thirdText));
            }
            // The TypedArray is handed back to the framework once its values are copied out, and
            // must not be read afterwards.
            styledAttributes.recycle();
        }
    }

    @Override
    public boolean performClick() {
        // The event is sent first, so it is recorded even when no click listener is set and super
        // returns false.
        Analytics.getInstance().trackClick(firstText, secondText, thirdText);
        return super.performClick();
    }
}
