/*
 * Makes the layout square by passing one measure spec for both width and height. A flag set from
 * the layout params decides whether the height spec or the width spec is used.
 */
package org.peltaren.phone.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public class SquareConstraintLayout extends ConstraintLayout {
    /**
     * When true, the height spec is used for both sizes. When false, the width spec is used.
     */
    private boolean squareMode = true;

    public SquareConstraintLayout(Context context) {
        super(context);
    }

    public SquareConstraintLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareConstraintLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (squareMode) {
            // For example, an exact height of 200 is also passed as the width spec, so the layout
            // measures 200×200.
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);

        // Null params leave the current mode unchanged.
        if (params != null) {
            // size by height when height fills the parent or width wraps its content
            squareMode = params.height == LayoutParams.MATCH_PARENT || params.width == LayoutParams.WRAP_CONTENT;
        }
    }
}
