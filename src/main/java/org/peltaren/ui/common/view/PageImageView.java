package org.peltaren.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * One page of PdfImageViewer's list. Until its bitmap arrives, an empty page keeps its minimum
 * height, so the list can be scrolled to pages that are not rendered yet.
 */
public class PageImageView extends AppCompatImageView {

    public PageImageView(Context context) {
        super(context);
    }

    public PageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only while no drawable is set. Once the bitmap is in, the page takes the height the
        // image view measures.
        if (getDrawable() == null && getMeasuredHeight() < getMinimumHeight()) {
            setMeasuredDimension(getMeasuredWidth(), getMinimumHeight());
        }
    }
}
