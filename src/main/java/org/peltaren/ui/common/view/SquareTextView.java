/*
 * Text view that forces a square size, taking the side length from the measured height or the
 * measured width depending on its layout params.
 */
package org.peltaren.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

public class SquareTextView extends AppCompatTextView {

    /**
     * Defaults to true. setLayoutParams chooses width as the driver only when height isn't
     * MATCH_PARENT and width isn't WRAP_CONTENT, for example width MATCH_PARENT with height
     * WRAP_CONTENT.
     */
    private boolean measureByHeight = true;

    public SquareTextView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measureByHeight) {
            // Measures with the height spec on both axes; if the result isn't square, it measures
            // again with an exact width equal to the measured height.
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
            if (getMeasuredWidth() != getMeasuredHeight()) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            if (getMeasuredWidth() != getMeasuredHeight()) {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);

        if (params != null) {
            measureByHeight = params.height == ViewGroup.LayoutParams.MATCH_PARENT || params.width == ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
