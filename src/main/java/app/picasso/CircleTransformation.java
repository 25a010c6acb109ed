/*
 * Crops a bitmap to its centred square and redraws it as a circle for Picasso, optionally over a
 * solid disc in the border colour that shows as a ring. The key returned to Picasso is built once
 * from the colour and border width, so transformations with equal settings share cached results.
 */
package app.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Transformation for Picasso which makes an image circle with a border.
 */
public class CircleTransformation implements Transformation {

    private final int color;
    private final int borderWidth;
    private String cacheKey;

    public CircleTransformation(final int color, final int borderWidth) {
        this.color = color;
        this.borderWidth = borderWidth;
        cacheKey = "circle(color=" + color + ", size=" + borderWidth + ")";
    }

    @Override
    public Bitmap transform(final Bitmap bitmap) {
        // For a 300 by 200 bitmap, size is 200 and the crop starts at x 50, y 0, taking the middle
        // of the longer side.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());

        final Bitmap squaredBitmap = Bitmap.createBitmap(bitmap,
                (bitmap.getWidth() - size) / 2,
                (bitmap.getHeight() - size) / 2,
                size,
                size);

        // Bitmap.createBitmap can return the source itself when the crop covers all of it, so the
        // input is recycled only when a separate copy was made.
        if (squaredBitmap != bitmap) {
            bitmap.recycle();
        }

        Bitmap.Config config = bitmap.getConfig();
        if (config == null) {
            // Handle the case when the input bitmap has an unknown config.
            config = Bitmap.Config.ARGB_8888;
        }

        final Bitmap resultBitmap = Bitmap.createBitmap(size, size, config);
        final Canvas canvas = new Canvas(resultBitmap);
        final Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // The border disc fills the full radius and the image is drawn over it with radius r minus
        // borderWidth; for size 200 and width 4, r is 100 and the image radius is 96.
        final float r = size / 2f;

        // Borderline
        if (borderWidth > 0) {
            final Paint borderPaint = new Paint();
            borderPaint.setColor(color);
            borderPaint.setAntiAlias(true);
            canvas.drawCircle(r, r, r, borderPaint);
        }

        // Image
        canvas.drawCircle(r, r, r - borderWidth, paint);

        // The shader needed the cropped bitmap only while drawing, so it is released here.
        squaredBitmap.recycle();

        return resultBitmap;
    }

    @Override
    public String key() {
        return cacheKey;
    }
}
