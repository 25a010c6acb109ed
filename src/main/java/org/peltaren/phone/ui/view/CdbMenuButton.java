/*
 * Menu button view made of an icon, a title and a notification badge, configured from layout
 * attributes. Construction inflates the layout, binds the three views, then reads the attributes.
 * Binding must come first because the attribute values are written into the bound views. A click
 * reports an analytics event built from the three tracking attributes before normal click handling
 * runs.
 */
package org.peltaren.phone.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordaria.utils.AndroidUtils;

import java.util.Arrays;
import java.util.List;

import org.peltaren.phone.R;
import org.peltaren.util.Analytics;
import org.peltaren.util.view.IntArrays;

public class CdbMenuButton extends ConstraintLayout {

    @BindView(R.id.vcb_notification)
    TextView notificationView;
    @BindView(R.id.vcb_icon)
    ImageView iconView;
    @BindView(R.id.vcb_main_data)
    TextView titleView;

    /**
     * The tracking values stay null unless the layout sets them; performClick passes them on as
     * they are.
     */
    private String trackAction;
    private String trackCategory;
    private String trackData;
    /**
     * The order here is not the lookup order: applyAttributes sorts this array and finds each
     * index by its value.
     */
    private int[] styleAttributes = new int[]{
            R.attr.src,
            R.attr.text,
            R.attr.notificationCount,
            android.R.attr.backgroundTint,
            R.attr.trackCategory,
            R.attr.trackAction,
            R.attr.trackData
    };

    public CdbMenuButton(Context context) {
        super(context);
        init(context, null);
    }

    public CdbMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CdbMenuButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs == null) return;

        // obtainStyledAttributes needs the attribute ids in ascending order, and the TypedArray
        // follows the order of the requested array. Each position is therefore looked up in the
        // sorted list rather than hard-coded.
        Arrays.sort(styleAttributes);
        final List<Integer> array = IntArrays.toList(styleAttributes);
        final TypedArray attr = getContext().obtainStyledAttributes(attrs, styleAttributes);

        if (attr.hasValue(array.indexOf(R.attr.src))) {
            final Drawable src = attr.getDrawable(array.indexOf(R.attr.src));
            iconView.setImageDrawable(src);
        }
        if (attr.hasValue(array.indexOf(R.attr.text))) {
            titleView.setText(attr.getString(array.indexOf(R.attr.text)));
        }
        if (attr.hasValue(array.indexOf(R.attr.notificationCount))) {
            final int notifyCount = attr.getInteger(array.indexOf(R.attr.notificationCount), 0);
            setNotificationsCount(notifyCount);
        }
        if (attr.hasValue(array.indexOf(android.R.attr.backgroundTint))) {
            final int color = attr.getColor(array.indexOf(android.R.attr.backgroundTint), 0);

            // A colour of 0, which is also the fallback when no colour can be read, leaves the
            // background unchanged.
            if (color != 0) {
                final ColorStateList colorStateList = ColorStateList.valueOf(color);

                // On API 21 the tint is replaced by a state-list background. The pressed state
                // uses the colour with alpha 150 of 255, and every other state uses the plain
                // colour.
                if (AndroidUtils.getSdkInt() == 21) {
                    final StateListDrawable stateListDrawable = new StateListDrawable();
                    stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(ColorUtils.setAlphaComponent(color, 150)));
                    stateListDrawable.addState(new int[]{}, new ColorDrawable(color));
                    setBackground(stateListDrawable);
                } else ViewCompat.setBackgroundTintList(this, colorStateList);
            }
        }

        if (attr.hasValue(array.indexOf(R.attr.trackAction)))
            trackAction = attr.getString(array.indexOf(R.attr.trackAction));
        if (attr.hasValue(array.indexOf(R.attr.trackCategory)))
            trackCategory = attr.getString(array.indexOf(R.attr.trackCategory));
        if (attr.hasValue(array.indexOf(R.attr.trackData)))
            trackData = attr.getString(array.indexOf(R.attr.trackData));

        // Recycling happens only on this path; the early return for null attrs never obtained an
        // array.
        attr.recycle();
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_cdb_button, this, true);
        ButterKnife.bind(this);
        applyAttributes(attrs);
    }

    @Override
    public boolean performClick() {
        // Tracking runs on every performClick, before the click listeners, even when all three
        // values are null.
        Analytics.getInstance().trackEvent(trackAction, trackCategory, trackData);
        return super.performClick();
    }

    public void setNotificationsCount(final int count) {
        // A positive count is shown as text, so 5 shows "5". Zero or a negative count hides the
        // badge and frees its space.
        if (count > 0) {
            notificationView.setText(String.valueOf(count));
            notificationView.setVisibility(View.VISIBLE);
        } else {
            notificationView.setVisibility(View.GONE);
        }
    }
}
