/*
 * A list row with top and bottom text and an optional icon taken from the `src` attribute. It can
 * be swiped to uncover an edit view, with a SwipeItemTouchListener driving the upper container.
 * Tapping the edit view and the helper's onClick callback both go through onEditClicked to the
 * EditListener. When a row reports that it is revealed, it closes the swipe on every other row of
 * this type in the same parent.
 */
package org.peltaren.phone.ui.inspection.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.peltaren.phone.R;
import org.peltaren.util.SwipeItemTouchListener;

public class SwipingInspectionDataView extends FrameLayout implements SwipeItemTouchListener.SwipeListener {
    /**
     * Holds a single attribute, so index 0 in the obtained TypedArray refers to src.
     */
    private static final int[] srcAttrs = new int[] {R.attr.src};
    private EditListener listener;
    private SwipeItemTouchListener swipeHelper;

    @BindView(R.id.vsid_upper_container)
    ViewGroup upperContainer;

    @BindView(R.id.vsid_top_text)
    TextView topText;

    @BindView(R.id.vsid_bottom_text)
    TextView bottomText;

    @BindView(R.id.vsid_icon)
    ImageView iconView;

    @BindView(R.id.vsid_edit)
    View editBtn;

    public SwipingInspectionDataView(@NonNull Context c) {
        super(c);

        // Passes null for both context and attrs. With attrs null, init never uses its context
        // argument.
        init(null, null);
    }

    public SwipingInspectionDataView(@NonNull Context c, @Nullable AttributeSet attrs) {
        super(c, attrs);

        init(c, attrs);
    }

    public SwipingInspectionDataView(@NonNull Context c, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(c, attrs, defStyleAttr);

        init(c, attrs);
    }

    public SwipingInspectionDataView(@NonNull Context c, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(c, attrs, defStyleAttr, defStyleRes);

        init(c, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflates with getContext() rather than the argument, so this works even when the
        // argument is null.
        LayoutInflater.from(getContext()).inflate(R.layout.view_swiping_inspection_data, this, true);
        ButterKnife.bind(this);

        if (attrs != null) {
            // The array is recycled below whether or not src was set.
            TypedArray attrsArray = context.obtainStyledAttributes(attrs, srcAttrs);

            if (attrsArray.hasValue(0)) {
                Drawable drawable = attrsArray.getDrawable(0);

                iconView.setImageDrawable(drawable);
            }

            attrsArray.recycle();
        }

        // This row is passed both as the swiped view and as the SwipeListener, so the helper's
        // callbacks come back to onClick, onClosed and onRevealed here.
        swipeHelper = new SwipeItemTouchListener(this,
                (ViewGroup) getParent(),
                upperContainer,
                editBtn, this);

        swipeHelper.setScaleUnderEnabled(true);
    }

    public void setListener(EditListener listener) {
        this.listener = listener;
    }

    public void setTopText(String text) {
        topText.setText(text);
    }

    public void setBottomText(String text) {
        bottomText.setText(text);
    }

    @OnClick(R.id.vsid_edit)
    void onEditClicked() {
        // With no listener set, taps on the edit view do nothing.
        if (listener != null) {
            listener.onItemEdit(this);
        }
    }


    @Override
    public void onClick() {
        // The helper's click takes the same path as tapping the edit view.
        onEditClicked();
    }

    @Override
    public void onClosed() {

    }

    @Override
    public void onRevealed() {
        // A detached row has no parent, so there is nothing to close.
        ViewGroup group = (ViewGroup) getParent();

        if (group != null) {
            // Only one item in the parent stays revealed at a time
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);

                // Skips this row and any child that is not a swiping row.
                if (child instanceof SwipingInspectionDataView && child != this) {

                    ((SwipingInspectionDataView) child).swipeHelper.close();

                }
            }
        }
    }

    public interface EditListener {
        void onItemEdit(SwipingInspectionDataView swipingInspectionDataView);
    }

    private interface Defaults {
        int INITIAL_VALUE = 0;
    }
}
