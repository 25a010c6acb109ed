/*
 * Bitmap helpers that trim fully transparent borders and draw one bitmap over another, either
 * centered or at a given offset. overlayCentered computes the offset and delegates to overlayAt,
 * which draws both onto a new bitmap sized like the bottom one.
 */
package org.peltaren.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import androidx.annotation.Nullable;

import org.peltaren.core.util.ImageUtils;

public final class BitmapUtils {
    /**
     * Scans every pixel for the bounding box of pixels with nonzero alpha. In a 10x10 bitmap whose
     * only visible pixels are (2,3) and (5,7), the result is the 4x5 region starting at (2,3). An
     * all-transparent input returns null and is left untouched. Otherwise the source is recycled
     * whenever a new bitmap was made, so callers must use only the returned one.
     */
    public static Bitmap cropTransparent(Bitmap srcBitmap) {
        int minimumX = srcBitmap.getWidth();
        int minimumY = srcBitmap.getHeight();
        int maximumX = -1;
        int maximumY = -1;

        for (int y = 0; y < srcBitmap.getHeight(); y++) {
            for (int x = 0; x < srcBitmap.getWidth(); x++) {
                int alpha = (srcBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) // pixel is not 100% transparent
                {
                    if (x < minimumX)
                        minimumX = x;
                    if (x > maximumX)
                        maximumX = x;
                    if (y < minimumY)
                        minimumY = y;
                    if (y > maximumY)
                        maximumY = y;
                }
            }
        }
        if ((maximumX < minimumX) || (maximumY < minimumY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        Bitmap bmpCropped = Bitmap.createBitmap(srcBitmap, minimumX, minimumY, (maximumX - minimumX) + 1, (maximumY - minimumY) + 1);
        if (bmpCropped != srcBitmap)
            srcBitmap.recycle();
        return bmpCropped;
    }

    /**
     * Offsets use integer halving: a 30x20 top over a 100x80 bottom lands at (35, 30). A top
     * larger than the bottom gets negative offsets and is clipped by the canvas.
     */
    public static Bitmap overlayCentered(Bitmap bottomBitmap, Bitmap topBitmap) {
        int bottomWidth = bottomBitmap.getWidth();
        int bottomHeight = bottomBitmap.getHeight();

        int topWidth = topBitmap.getWidth();
        int topHeight = topBitmap.getHeight();

        int centerHorizontal = bottomWidth / 2;
        int centerVertical = bottomHeight / 2;

        centerHorizontal -= topWidth / 2;
        centerVertical -= topHeight / 2;

        return overlayAt(bottomBitmap, topBitmap, centerHorizontal, centerVertical);
    }

    /**
     * Returns bottom itself when either input is null or allocation fails, so callers cannot
     * assume a new bitmap; neither input is recycled.
     */
    public static Bitmap overlayAt(@Nullable Bitmap bottom, @Nullable Bitmap top, int x, int y) {
        if (bottom == null || top == null) {
            return bottom;
        }
        Bitmap.Config config = bottom.getConfig() != null ? bottom.getConfig() : Bitmap.Config.ARGB_8888;

        Bitmap bitmapResult = ImageUtils.createSafeBitmap(bottom.getWidth(), bottom.getHeight(), config);
        if (bitmapResult == null) {
            return bottom;
        }
        Canvas canvas = new Canvas(bitmapResult);

        canvas.drawBitmap(bottom, new Matrix(), null);
        canvas.drawBitmap(top, x, y, null);

        return bitmapResult;
    }
}
