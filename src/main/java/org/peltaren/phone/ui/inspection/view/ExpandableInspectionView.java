/*
 * A vertical block with a header text taken from the headerText attribute and a
 * DescriptionEditText under it that shows only while expanded. It starts collapsed. expand and
 * collapse keep the flag, the header's activated state and the field's visibility in step. Only a
 * header tap notifies the ExpandListener, after the state has flipped, so the listener reads
 * isExpanded to learn the new state. Calls to expand or collapse from code notify no one.
 */
package org.peltaren.phone.ui.inspection.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import org.peltaren.phone.R;

/**
 * A titled block of the inspection specs whose description field opens and closes under its
 * header. Its description category is the number in its tag.
 */
public class ExpandableInspectionView extends LinearLayout {

    /** Told when the view opens or closes by a tap on its header. */
    public interface ExpandListener {
        void onExpandChanged(ExpandableInspectionView view);
    }

    private TextView headerView;
    private DescriptionEditText descriptionView;
    /**
     * True only between expand and collapse; the header's activated flag mirrors it.
     */
    private boolean expanded;
    private ExpandListener expandListener;

    public ExpandableInspectionView(Context context) {
        this(context, null);
    }

    public ExpandableInspectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_expandable_inspection, this, true);
        headerView = findViewById(R.id.veiHeaderTV);
        descriptionView = findViewById(R.id.veiDescription);
        if (attrs != null) {
            // The TypedArray is recycled once the header text is read, as the framework requires
            // for obtained arrays.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableInspectionView);
            headerView.setText(a.getString(R.styleable.ExpandableInspectionView_headerText));
            a.recycle();
        }
        ButterKnife.bind(this);
        collapse();
    }

    public String getDescription() {
        return descriptionView.getDescription();
    }

    public void setDescription(String description) {
        descriptionView.setDescription(description);
    }

    /** The description category this block edits: the number in its tag, or null without one. */
    public Integer getDescriptionCategory() {
        // The tag is read through toString, so a tag of "3" or the Integer 3 both give 3, while
        // "three" or no tag at all gives null.
        Object tag = getTag();
        if (tag == null) {
            return null;
        }
        try {
            return Integer.valueOf(tag.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        headerView.setActivated(true);
        descriptionView.setVisibility(VISIBLE);
    }

    public void collapse() {
        expanded = false;
        headerView.setActivated(false);
        descriptionView.setVisibility(GONE);
    }

    public void setExpandListener(ExpandListener listener) {
        this.expandListener = listener;
    }

    void onHeaderClicked() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
        // Fires after the flip in either direction, passing this view rather than the new state.
        if (expandListener != null) {
            expandListener.onExpandChanged(this);
        }
    }
}
