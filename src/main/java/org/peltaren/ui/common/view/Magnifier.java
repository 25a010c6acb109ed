package org.peltaren.ui.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loupe: shows, enlarged, the part of a source view around a touch point. It stays hidden until
 * a source shows something in it.
 */
public class Magnifier extends View {

    /**
     * Enlargement: each source pixel fills 2 x 2 loupe pixels.
     */
    private static final float ZOOM = 2f;
    private Bitmap snapshot;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect src = new Rect();
    private final Rect dst = new Rect();

    public Magnifier(Context context) {
        this(context, null);
    }

    public Magnifier(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /** Shows the part of the source around (x, y), in the source's coordinates. */
    public void magnify(View source, float x, float y) {
        if (source.getWidth() <= 0 || source.getHeight() <= 0 || getWidth() <= 0 && getVisibility() == VISIBLE) return;
        // The snapshot is reused while the source keeps its size, and made anew when the size
        // changes.
        if (snapshot == null || snapshot.getWidth() != source.getWidth() || snapshot.getHeight() != source.getHeight()) {
            snapshot = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        source.draw(new Canvas(snapshot));
        // Half the source area that fills the loupe at ZOOM. E.g. a 200 x 120 loupe shows 100 x 60
        // source pixels around the point: halfW 50, halfH 30.
        int halfW = (int) (Math.max(getWidth(), 1) / ZOOM / 2);
        int halfH = (int) (Math.max(getHeight(), 1) / ZOOM / 2);
        src.set((int) x - halfW, (int) y - halfH, (int) x + halfW, (int) y + halfH);
        setVisibility(VISIBLE);
        invalidate();
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (snapshot == null) return;
        // The src area is stretched over the whole loupe, which gives the zoom.
        dst.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(snapshot, src, dst, paint);
    }
}
