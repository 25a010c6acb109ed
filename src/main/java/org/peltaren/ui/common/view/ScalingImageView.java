/*
 * Shows a bitmap that the user can pan by dragging and zoom by pinching, and maps roof geometry
 * from view coordinates into bitmap coordinates. Two matrices are kept. imageMatrix scales the
 * bitmap to cover the view and is set when the bitmap or the size changes. viewMatrix holds the
 * centering offset plus every later pan and zoom. Drawing and coordinate conversion use their
 * product, with image scaling applied first. Zoom changes are clamped to the scale limits and
 * reported to an optional listener.
 */
package org.peltaren.ui.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.peltaren.ui.measure.model.Layer;
import org.peltaren.ui.measure.model.MeasureProject;
import org.peltaren.ui.measure.model.Roof;
import org.peltaren.ui.measure.model.RoofLine;
import org.peltaren.ui.measure.utils.MeasureUtils2;
import org.peltaren.ui.simulator.util.MatrixUtils;

public class ScalingImageView extends View implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Receives the view matrix scale after each applied zoom, including pinch zooms.
     */
    public interface ScaleListener {
        void onScaleChanged(float currentScale);
    }

    private ScaleListener scaleListener;

    private Bitmap imageBitmap;

    private Matrix imageMatrix = new Matrix();

    private Matrix viewMatrix = new Matrix();

    private Matrix drawMatrix = new Matrix();

    private GestureDetector gestureDetector;

    private ScaleGestureDetector scaleDetector;

    /**
     * Both limits start at 1, so the clamp in applyScale holds the scale at 1 until setScaleLimits
     * widens the range.
     */
    private float minScale = 1f;

    private float maxScale = 1f;

    public ScalingImageView(Context context) {
        super(context);
        initDetectors();
    }

    public ScalingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDetectors();
    }

    public ScalingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDetectors();
    }

    private void initDetectors() {

        gestureDetector = new GestureDetector(getContext(),
                new GestureDetector.SimpleOnGestureListener() {

                    // Returning true on down makes onTouchEvent claim the gesture, so the later
                    // move events arrive and scrolls are reported.
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                            float distanceX, float distanceY) {
                        // The distances are previous position minus current position, so they are
                        // negated to move the image with the finger.
                        viewMatrix.postTranslate(-distanceX, -distanceY);
                        invalidate();
                        return true;
                    }
                });

        scaleDetector = new ScaleGestureDetector(getContext(), this);

        setWillNotDraw(false); // allows onDraw() to be called
    }

    /**
     * Both matrices are reset first, so any pan and zoom is lost. With no bitmap or no size they
     * stay identity, which lets onMeasure retry later. Example: a 2000x1000 bitmap in a 1000x1000
     * view gives ratios of 1 and 2, and the smaller one wins. The image is then drawn at 2000x1000
     * and shifted by -500 horizontally, covering the view with equal overflow on each side.
     */
    private void fitImageToView() {
        viewMatrix.reset();
        imageMatrix.reset();

        if (imageBitmap == null || getMeasuredHeight() == 0 || getMeasuredWidth() == 0) {
            return;
        }

        // find the minimum scale to fit to the view
        float imageToBestFitScale = Math.min((float)imageBitmap.getHeight()
                / getMeasuredHeight(), (float)imageBitmap.getWidth()
                / getMeasuredWidth());

        float scaledImageWidth = imageBitmap.getWidth() / imageToBestFitScale;
        float scaledImageHeight = imageBitmap.getHeight() / imageToBestFitScale;

        imageMatrix.setScale(1 / imageToBestFitScale, 1 / imageToBestFitScale);

        // translate the image so that it is centered in the view
        viewMatrix.preTranslate(
                (getMeasuredWidth() - scaledImageWidth) / 2f,
                (getMeasuredHeight() - scaledImageHeight) / 2f);

        invalidate();
    }

    /**
     * If the resulting scale would fall outside the limits, the factor is replaced by the limit
     * divided by the current scale m, so the product lands on the limit. For example, with m at 2
     * and a maximum of 3, a factor of 2 becomes 1.5. Scaling about a focus point keeps that point
     * fixed on screen.
     */
    private void applyScale(float scale, Float focusX, Float focusY) {
        float m = MatrixUtils.getScale(viewMatrix);
        float scaleFactor = MatrixUtils.getResultingScale(viewMatrix, scale);
        if (scaleFactor < minScale) {
            scale = minScale / m;
        } else if (scaleFactor > maxScale) {
            scale = maxScale / m;
        }

        if (focusX != null && focusY != null) {
            viewMatrix.postScale(scale, scale, focusX, focusY);
        } else {
            viewMatrix.postScale(scale, scale);
        }

        if (scaleListener != null) {
            scaleListener.onScaleChanged(MatrixUtils.getScale(viewMatrix));
        }
        invalidate();
    }

    private PointF getCenter() {
        return new PointF(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f);
    }

    /**
     * Gets the matrix that should be used by any clients to draw the bitmap to
     * the view.
     */
    private Matrix getDrawMatrix() {
        // Reuses one matrix instance and overwrites it on each call; transformLayers copies the
        // result before inverting it.
        drawMatrix.reset();
        drawMatrix.preConcat(imageMatrix);
        drawMatrix.postConcat(viewMatrix);
        return drawMatrix;
    }

    /**
     * Turns an absolute target scale into a relative factor for applyScale, pivoting on the view
     * centre. A target of 2 at a current scale of 1.5 gives a factor of about 1.33.
     */
    private void setScale(float scale) {
        float m = MatrixUtils.getScale(viewMatrix);
        float scaleFactor = scale/m;
        PointF center = getCenter();
        applyScale(scaleFactor, center.x, center.y);
    }

    /**
     * Replaces the project's roofs with the roofs of all layers, in layer order. Each roof is
     * first passed the inverse of the draw matrix, which maps view coordinates to bitmap
     * coordinates. The overlap is read from the old first roof before the list is swapped, then
     * used to recompute the resolution from the new first roof.
     */
    public void transformLayers(MeasureProject originalState, List<Layer> layers) {
        if (originalState == null) {
            return;
        }

        List<Roof> roofs = originalState.getRoofs();

        Double overlap = null;
        if (roofs.size() > 0) {
            Roof firstRoof = roofs.get(0);
            RoofLine firstSide = firstRoof.getSides().size() > 0 ? firstRoof.getSides().get(0) : null;
            if (firstSide != null) {
                overlap = firstSide.getOverlapWith(firstRoof, originalState.getResolution());
            }
        }

        Matrix matrix = new Matrix();
        matrix.preConcat(getDrawMatrix());

        Matrix inverseMatrix = new Matrix();
        matrix.invert(inverseMatrix);

        List<Roof> newRoofs = new ArrayList<>();
        for (Layer layer : layers) {
            for (Roof roofLayer : layer.getRoofs()) {
                roofLayer.transform(inverseMatrix);
                newRoofs.add(roofLayer);
            }
        }

        originalState.setRoofs(newRoofs);

        // Non-null overlap means the old project had a first roof with a first side; resolution is
        // recomputed only when the new list has one too.
        if (overlap != null && !newRoofs.isEmpty() && newRoofs.get(0).getSides().size() > 0) {
            Roof roofFromLayers = newRoofs.get(0);
            originalState.setResolution(MeasureUtils2.pixelsPerUnitOnRoof(roofFromLayers.getSides().get(0), roofFromLayers, overlap));
        }
    }

    /**
     * Zoom the image by the specified amount, centered on the view.
     */
    public void zoomBy(float change) {
        float currentScale = MatrixUtils.getScale(viewMatrix);
        // The change is added, not multiplied: at scale 1.5, zoomBy(0.5) targets 2.0, subject to
        // the limits.
        float newScale = currentScale + change;

        zoomTo(newScale);
    }

    public void zoomTo(float scaleValue) {
        setScale(scaleValue);

        invalidate();
    }

    public float getCurrentScale() {
        return MatrixUtils.getScale(viewMatrix);
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    /**
     * Returns the inverse of the image scaling matrix.
     */
    public Matrix getImageToViewMatrix() {
        // Maps points from the fitted image size back to bitmap pixels, since imageMatrix maps
        // bitmap pixels to the fitted size.
        Matrix inverseImageMatrix = new Matrix();
        imageMatrix.invert(inverseImageMatrix);
        return inverseImageMatrix;
    }

    public float getScale() {
        return MatrixUtils.getScale(viewMatrix);
    }

    /**
     * Gets the matrix that maps points from screen space to image space.
     */
    public Matrix getTransformationMatrix() {
        // Leaves out imageMatrix, so results are in fitted image space, not bitmap pixels; compose
        // with getImageToViewMatrix to reach pixels.
        Matrix inverse = new Matrix();
        viewMatrix.invert(inverse);
        return inverse;
    }

    /**
     * Sets the allowed range of scaling for the view.
     */
    public void setScaleLimits(float min, float max) {
        // The limits take effect on the next zoom; the current scale is not re-clamped here.
        minScale = min;
        maxScale = max;
        invalidate();
    }

    public void panBy(float xComponent, float yComponent) {
        viewMatrix.postTranslate(xComponent, yComponent);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // After concatenating, drawing at the origin puts bitmap pixel (0,0) wherever the two
        // matrices map it.
        canvas.concat(getDrawMatrix());

        if (imageBitmap != null) {
            canvas.drawBitmap(imageBitmap, 0, 0, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Refits only while imageMatrix is still identity, such as when setImageBitmap ran before
        // the view had a size.
        if (imageBitmap != null && imageMatrix.isIdentity()) {
            fitImageToView();
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        applyScale(detector.getScaleFactor(), detector.getFocusX(),
                detector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // do nothing
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first. The gesture detector's result decides whether
        // the event is consumed, and onDown makes it true for each gesture.
        scaleDetector.onTouchEvent(event);
        return gestureDetector.onTouchEvent(event);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageBitmap = bitmap;
        fitImageToView();
    }

    public void setOnScaleListener(ScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }
}
