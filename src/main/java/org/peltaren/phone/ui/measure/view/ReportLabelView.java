/*
 * Builds a horizontal row of two text views, a name that takes the spare width and a value sized
 * to its own text. After inflation, a string tag is turned into a LabelType, which is shown as a
 * readable name in that type's colour. Callers set the value text separately, and it is never
 * derived from the label.
 */
package org.peltaren.phone.ui.measure.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.peltaren.ui.measure.model.LabelType;
import org.peltaren.ui.measure.utils.LabelResources;

/**
 * One row of the line lengths in the report preview: a line type (given as the view's tag, the
 * type's name, e.g. "EAVE") in its colour, and the total length of that type.
 */
public class ReportLabelView extends LinearLayout {
    private final TextView nameView;
    private final TextView valueView;
    private LabelType label = LabelType.NONE;

    public ReportLabelView(Context context) {
        this(context, null);
    }

    public ReportLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        nameView = new TextView(context);
        valueView = new TextView(context);
        // A zero width with weight 1 lets the name fill all leftover width, which pushes the value
        // to the end of the row.
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only a string tag is read; with no tag the label stays NONE and the name stays empty.
        if (getTag() instanceof String) {
            try {
                setLabel(LabelType.valueOf((String) getTag()));
            } catch (IllegalArgumentException ignored) {
                setLabel(LabelType.NONE);
            }
        }
    }

    public LabelType getLabel() {
        return label;
    }

    public void setLabel(LabelType label) {
        this.label = label;
        // Worked example: "RIDGE_CAP" becomes 'R' + "idge cap" = "Ridge cap"; an enum name always
        // has a first character.
        String name = label.name().charAt(0) + label.name().substring(1).toLowerCase().replace('_', ' ');
        nameView.setText(name);
        nameView.setTextColor(LabelResources.getLabelColor(getResources(), label));
    }

    public void setValueText(String text) {
        valueView.setText(text);
    }
}
