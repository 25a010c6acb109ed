/*
 * Picasso transformation that repaints a bitmap in place with one color, keeping each pixel's
 * alpha as the shape.
 */
package app.images;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.annotation.ColorInt;

import com.squareup.picasso.Transformation;

public class TintTransformation implements Transformation {

    private int color;

    public TintTransformation(@ColorInt int color) {
        this.color = color;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // The canvas draws onto the source itself, so the source must be a mutable bitmap; Canvas
        // throws IllegalStateException for an immutable one.
        Canvas canvas = new Canvas(source);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);

        return source;
    }

    @Override
    public String key() {
        // Picasso puts this key into the cache key, so each color is cached apart; opaque red
        // 0xFFFF0000 gives "app.images.TintTransformation color=-65536".
        return getClass().getName() + " color=" + color;
    }
}
