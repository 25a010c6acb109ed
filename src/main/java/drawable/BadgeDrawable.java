/*
 * Wraps a DrawerArrowDrawable and paints a count badge over it, passing bounds, size and alpha on
 * to the icon. The badge text is kept in a field and rebuilt only by update, so callers need
 * setCount then update to keep the digits and the shown-or-hidden test in step.
 */
package drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

/**
 * The toolbar's navigation icon: the drawer's hamburger with a red dot holding a count in its top
 * corner. The dot is drawn only while the count is above zero.
 */
public class BadgeDrawable extends Drawable {

    private final DrawerArrowDrawable icon;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int count;
    private String text = "";

    public BadgeDrawable(Context context) {
        icon = new DrawerArrowDrawable(context);
        density = context.getResources().getDisplayMetrics().density;
        badgePaint.setColor(0xFFE53935);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(9 * density);
        textPaint.setFakeBoldText(true);
    }

    /**
     * Changes only whether the dot shows. The digits stay as they were until update runs: after
     * update at 3, setCount(5) alone still draws "3".
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    /** Applies the count set last and redraws. */
    public void update() {
        // Counts over 99 are capped, so 150 becomes "99+". Zero and negative counts get text too,
        // but draw hides their dot.
        text = count > 99 ? "99+" : String.valueOf(count);
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        icon.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return icon.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return icon.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        icon.draw(canvas);
        if (count <= 0) return;
        Rect bounds = getBounds();
        // Insetting the centre by one radius from the right and top edges makes the dot touch both
        // edges of the bounds.
        float radius = 7 * density;
        float cx = bounds.right - radius;
        float cy = bounds.top + radius;
        canvas.drawCircle(cx, cy, radius, badgePaint);
        // Ascent is negative, so subtracting half of descent plus ascent lowers the baseline and
        // centres the digits on cy.
        canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        icon.setAlpha(alpha);
        badgePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        icon.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
