package org.peltaren.ui.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.lordaria.utils.ErrorLogger;

import io.reactivex.functions.Consumer;

/**
 * Shows a photo that the user turns by an angle (in degrees); the result is the photo rotated by
 * that angle. Each angle change is reported to the listener.
 */
public class RotateImageView extends AppCompatImageView {

    private Bitmap image;
    private int angle;
    private Consumer<Integer> onRotationAngleChanged;

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A new photo starts at angle 0. The listener is not told of this reset.
     */
    public void setImage(Bitmap image) {
        this.image = image;
        angle = 0;
        setImageBitmap(image);
        setRotation(0);
    }

    public void setAngle(int angle) {
        this.angle = angle;
        // Only the view is turned for display. The bitmap is turned only in getResultBitmap.
        setRotation(angle);
        if (onRotationAngleChanged != null) {
            try {
                // A listener error is logged and does not undo the new angle.
                onRotationAngleChanged.accept(angle);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    public int getAngle() {
        return angle;
    }

    public void setOnRotationAngleChanged(Consumer<Integer> listener) {
        this.onRotationAngleChanged = listener;
    }

    /** The photo rotated by the current angle, or null without a photo. */
    public Bitmap getResultBitmap() {
        if (image == null) return null;
        // Any multiple of 360, negative ones too, returns the photo itself, not a copy.
        if (angle % 360 == 0) return image;
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Filtered rotation. E.g. a 400 x 300 photo at 90 degrees gives a 300 x 400 bitmap.
        return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
    }
}
