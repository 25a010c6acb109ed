package org.peltaren.ui.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * An auto-complete field that offers its whole list even when it is empty: the drop-down opens
 * on focus and filters from the first character (threshold 0).
 */
public class AutoCompleteEmptyTextView extends AppCompatAutoCompleteTextView {

    public AutoCompleteEmptyTextView(Context context) {
        super(context);
    }

    public AutoCompleteEmptyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoCompleteEmptyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean enoughToFilter() {
        // Always true, so even an empty field filters and offers the whole list.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Only with an adapter to show, and only while the window is visible; otherwise gaining
        // focus does nothing extra.
        if (focused && getAdapter() != null && getWindowVisibility() == VISIBLE) {
            // Filters with the current text first, so the opened list matches what is typed.
            performFiltering(getText(), 0);
            showDropDown();
        }
    }
}
