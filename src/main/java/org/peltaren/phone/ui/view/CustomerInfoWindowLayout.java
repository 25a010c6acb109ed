/*
 * Draws a white, dark-blue-outlined bubble with a downward pointer behind a RelativeLayout that
 * shows a customer's name, address and status icon. getPath rebuilds the outline from the measured
 * size on every onDraw, and the children are drawn over it. setCustomer fills or clears the
 * content, setCollapseMode hides the detail views, and setTitle reduces the bubble to a centered
 * title.
 */
package org.peltaren.phone.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.peltaren.core.model.Customer2;
import org.peltaren.phone.R;
import org.peltaren.phone.util.ItemLabels;

public class CustomerInfoWindowLayout extends RelativeLayout {
    /**
     * Used both as the stroke width and as the inset of the path's edges from the measured bounds,
     * so the outline sits inside the view.
     */
    private static final int INSET = 3;

    @BindView(R.id.vciw_title)
    TextView titleView;
    @BindView(R.id.vciw_description)
    TextView descriptionView;
    @BindView(R.id.vciw_status)
    ImageView statusView;
    @BindView(R.id.vciw_show)
    View arrowView;

    private Paint fillPaint;
    private Paint strokePaint;

    public CustomerInfoWindowLayout(Context context) {
        super(context);

        initView();
    }

    public CustomerInfoWindowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initView();
    }

    public CustomerInfoWindowLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        initView();
    }

    // region ############################## INITIALIZATION ########################################
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_customer_info_window, this, true);
        ButterKnife.bind(this);

        // A ViewGroup skips onDraw unless this flag is cleared; without it the bubble would never
        // be painted.
        setWillNotDraw(false);
        setClipToOutline(false);
        setClipChildren(false);
        setClipToPadding(false);

        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setColor(getResources().getColor(R.color.blue_dark));
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStrokeWidth(INSET);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Traces the bubble clockwise from the top-left corner. Example: a 200 x 100 measured size
     * with size16 at 16 px gives edges at x 3..197 and y 3..81. The pointer base then runs from x
     * 106 to 90 at y 81, and its tip sits at (101.2, 112), below the measured bottom. Each corner
     * is a cubic whose first control point equals its start point, bending over cornerSize pixels.
     */
    private Path getPath() {
        final int triangleSize = getResources().getDimensionPixelOffset(R.dimen.size16);
        final int cornerSize = getResources().getDimensionPixelSize(R.dimen.size16);
        final float triangleOrigin = getMeasuredWidth() * 0.53F;

        final int height = getMeasuredHeight() - INSET;
        final int width = getMeasuredWidth() - INSET;

        final Path path = new Path();

        path.moveTo(cornerSize, INSET);
        path.lineTo(width - cornerSize, INSET);
        path.cubicTo(width - cornerSize, INSET, width, INSET, width, cornerSize);
        path.lineTo(width, height - triangleSize - cornerSize);

        path.cubicTo(width, height - triangleSize - cornerSize,
            width, height - triangleSize, width - cornerSize, height - triangleSize);
        path.lineTo(triangleOrigin, height - triangleSize);

        path.lineTo(triangleOrigin - triangleSize * 0.3f, height + 15);

        path.lineTo(triangleOrigin - triangleSize, height - triangleSize);
        path.lineTo(cornerSize, height - triangleSize);
        path.cubicTo(cornerSize, height - triangleSize,
            INSET, height - triangleSize, INSET, height - triangleSize - cornerSize);

        path.lineTo(INSET, cornerSize);
        path.cubicTo(INSET, cornerSize, INSET, INSET, cornerSize, INSET);

        path.close();

        return path;
    }
    // endregion

    // region ################################### VIEW OVERRIDES ###################################
    @Override
    protected void onDraw(Canvas canvas) {
        // The fill is drawn first and the stroke over it. super.onDraw and then the children draw
        // afterwards, so they appear above the bubble.
        canvas.drawPath(getPath(), fillPaint);
        canvas.drawPath(getPath(), strokePaint);

        super.onDraw(canvas);
    }
    // endregion

    // region ##################################### PUBLIC API #####################################
    public void setCustomer(@Nullable Customer2 customer) {
        // A null customer clears both texts and hides description, status and arrow, leaving only
        // the title view.
        if (customer == null) {
            titleView.setText(null);
            descriptionView.setText(null);

            descriptionView.setVisibility(GONE);
            statusView.setVisibility(GONE);
            arrowView.setVisibility(GONE);

        } else {
            descriptionView.setVisibility(VISIBLE);
            statusView.setVisibility(VISIBLE);
            arrowView.setVisibility(VISIBLE);

            titleView.setText(customer.getFullName());

            statusView.setImageResource(ItemLabels.getStatusIcon(customer.getWorkStatus(), customer.isLost()));

            descriptionView.setText(customer.getFullAddress());
        }
    }

    /**
     * Only status and description are toggled; the arrow keeps whatever visibility setCustomer
     * last gave it.
     */
    public void setCollapseMode(boolean collapse) {
        if (collapse) {
            statusView.setVisibility(GONE);
            descriptionView.setVisibility(GONE);

        } else {
            statusView.setVisibility(VISIBLE);
            descriptionView.setVisibility(VISIBLE);
        }
    }

    /**
     * Clears any customer content first so only the title remains. The centered gravity set here
     * is not undone by a later setCustomer call.
     */
    public void setTitle(String title) {

        setCustomer(null);

        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }
    // endregion
}
