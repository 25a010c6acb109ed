/*
 * A horizontal report row built in code rather than from layout XML: a small square icon, hidden
 * until asked for, then a header taking the spare width, then a value kept at the end. Callers
 * fill the texts through the setters, show and tint the icon separately, and may switch the row to
 * the report text style.
 */
package org.peltaren.ui.measure.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

/**
 * One row of a report table: an optional colour icon, a header and its value.
 */
public class MeasureReportFieldView extends LinearLayout {
    private final ImageView iconView;
    private final TextView headerView;
    private final TextView valueView;

    public MeasureReportFieldView(Context context) {
        this(context, null);
    }

    public MeasureReportFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Twelve density-independent pixels in screen pixels, used for the icon's width and height
        // and, halved, for the gap after it; at density 2 that is a 24-pixel icon with a 12-pixel
        // gap.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        iconView = new ImageView(context);
        // A plain white drawable, so the tint list set later decides the colour that shows.
        iconView.setImageDrawable(new android.graphics.drawable.ColorDrawable(Color.WHITE));
        LayoutParams iconParams = new LayoutParams(size, size);
        iconParams.setMarginEnd(size / 2);
        addView(iconView, iconParams);
        // Gone rather than invisible, so the row takes no space for the icon until
        // setIconVisible(true).
        iconView.setVisibility(GONE);
        headerView = new TextView(context);
        // Zero width with weight 1 gives the header all the width the icon and value leave over,
        // which pushes the value to the row's end.
        addView(headerView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        valueView = new TextView(context);
        valueView.setGravity(Gravity.END);
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public String getHeader() {
        return headerView.getText().toString();
    }

    public void setHeader(String header) {
        headerView.setText(header);
    }

    public String getValue() {
        return valueView.getText().toString();
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    public void setIconVisible(boolean visible) {
        iconView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setIconTint(ColorStateList tint) {
        ImageViewCompat.setImageTintList(iconView, tint);
    }

    /** The look of the printed report: dark text of the report size. */
    public void applyReportStyle() {
        headerView.setTextColor(Color.DKGRAY);
        valueView.setTextColor(Color.BLACK);
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    }
}
