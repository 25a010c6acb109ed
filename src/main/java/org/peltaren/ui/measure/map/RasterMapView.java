/*
 * Shows the map and produces a fixed-size snapshot of it, together with the ground distance each
 * snapshot pixel covers, so that drawings over the image can be measured. zoomTo and rotate move
 * the camera. captureSnapshot reads the scale first, then scales and centres the captured image
 * into the requested size.
 */
package org.peltaren.ui.measure.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import androidx.core.util.Pair;

import com.microsoft.maps.MapAnimationKind;
import com.microsoft.maps.MapRenderMode;
import com.microsoft.maps.MapScene;
import com.microsoft.maps.MapView;

import io.reactivex.functions.Consumer;

import org.peltaren.ui.measure.utils.MeasureUtils2;

/**
 * The Bing map view of the measure screens: zooms and turns the camera, and captures the map as a
 * bitmap of a given size together with its scale (meters per pixel of that bitmap).
 */
public class RasterMapView extends MapView {

    public RasterMapView(Context context, MapRenderMode renderMode) {
        super(context, renderMode);
    }

    /** Keeps the centre and heading, sets the zoom level. */
    public void zoomTo(double zoomLevel) {
        // No animation, so the new zoom applies at once.
        beginSetScene(MapScene.createFromLocationAndZoomLevel(getCenter(), zoomLevel),
                MapAnimationKind.NONE, null);
    }

    /** Turns the map by the given degrees. */
    public void rotate(float degrees) {
        // The angle is added to the current heading, not set as an absolute value.
        setHeading(getHeading() + degrees);
    }

    /**
     * Captures the map scaled to width x height; the scale of the map (meters per view pixel) is
     * divided by the same factor, so it holds for the bitmap. An unmeasured map gives no bitmap.
     */
    public void captureSnapshot(int width, int height, Consumer<Pair<Bitmap, Double>> onReady) {
        // The scale is read when the capture is requested, before the image arrives.
        final double metersPerPixel = MeasureUtils2.bingMapScale(this);
        beginCaptureImage(image -> {
            try {
                if (image == null || getMeasuredWidth() <= 0 || getMeasuredHeight() <= 0) {
                    onReady.accept(new Pair<>(null, metersPerPixel));
                    return;
                }
                // One factor for both axes keeps the aspect ratio, and the image is centred. For
                // example, a 1080x1920 image into 540x540 gives min(0.5, 0.28125) = 0.28125. The
                // picture becomes 303.75x540, offset 118.125 px from the left, and 0.3 m per view
                // pixel becomes 0.3 / 0.28125 ≈ 1.07 m per bitmap pixel.
                float scale = Math.min(width / (float) image.getWidth(), height / (float) image.getHeight());
                Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                matrix.postTranslate((width - image.getWidth() * scale) / 2f,
                        (height - image.getHeight() * scale) / 2f);
                canvas.drawBitmap(image, matrix, null);
                onReady.accept(new Pair<>(result, metersPerPixel / scale));
            } catch (Exception e) {
                // Consumer.accept may throw a checked exception, which the capture callback
                // cannot, so it is rethrown unchecked.
                throw new RuntimeException(e);
            }
        });
    }
}
