/*
 * Draws a repeating pattern bitmap into a masked area of a canvas, using state that effects write
 * into it: a shader transform, a color matrix, a paint alpha, an optional camera tilt and a shadow
 * gradient rising from the bottom. Effects change this state through setters or by editing the
 * objects returned by getTransform and getColorMatrix. reset() puts every setting back to neutral
 * so effects can be applied again from scratch. draw() clips to the mask, tilts, fills with the
 * pattern paint, then refreshes the gradient paint, which getGradientPaint exposes for the caller
 * to draw. Bounds start empty, so centers, height and gradient geometry only mean something after
 * setBounds.
 */
package org.peltaren.ui.simulator.model;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

public class SceneRenderer {
    private static final int CAMERA_DEPTH = -10;
    private static final float SCALE = 0.98f;
    private static final int ALPHA_MAX = 255;

    private Paint gradientPaint;
    private Paint patternPaint = new Paint();

    private BitmapShader patternShader;
    private ColorMatrix colorMatrix = new ColorMatrix();
    private Matrix transform = new Matrix();
    private RectF bounds = new RectF();

    /**
     * Null means no gradient; otherwise each non-transparent color is redrawn with shadowAlpha.
     */
    private int[] gradientColors;
    private int shadowAlpha = ALPHA_MAX;
    private int alpha = ALPHA_MAX;
    private float gradientRadius;

    private Camera camera = new Camera();

    private int cameraRotationX = 0;
    private int cameraRotationY = 0;

    /**
     * The matrix whose scale ZoomEffect cancels, held by reference.
     */
    private Matrix baseMatrix;

    public SceneRenderer(Matrix matrix) {
        baseMatrix = matrix;
        patternPaint.setAntiAlias(true);
        patternPaint.setColor(Color.TRANSPARENT);
    }

    /**
     * Rebuilds the gradient shader only when colors are set and the radius is non-zero; otherwise
     * it drops the paint, so getGradientPaint returns null. The gradient runs upward from the
     * bottom edge by gradientRadius and clamps beyond that: with a bottom of 500 and a radius of
     * 100 it spans y 500 to 400.
     */
    private void updateGradient() {
        if (gradientColors != null && gradientRadius != 0f) {
            if (gradientPaint == null) {
                gradientPaint = new Paint();
                gradientPaint.setAntiAlias(false);
            }

            // A fresh array keeps the stored colors unchanged. Slots for transparent colors keep
            // the default 0, which equals Color.TRANSPARENT.
            int[] colors = new int[gradientColors.length];
            for (int i = 0, n = colors.length; i < n; i++) {
                int color = gradientColors[i];
                if (color != Color.TRANSPARENT) {
                    int red = Color.red(color);
                    int green = Color.green(color);
                    int blue = Color.blue(color);
                    // Each shadow color keeps its RGB and takes shadowAlpha as its alpha.
                    int alpha = shadowAlpha;
                    colors[i] = Color.argb(alpha, red, green, blue);
                }
            }

            gradientPaint.setShader(new LinearGradient(bounds.left, bounds.bottom, bounds.left, bounds.bottom - gradientRadius, colors, null, Shader.TileMode.CLAMP));
        } else {
            gradientPaint = null;
        }
    }

    /**
     * Does nothing when both rotations are zero. Otherwise it rotates a 3D camera, wraps the
     * camera matrix in translations so the turn happens around the pivot from getCameraPivotX and
     * getCameraPivotY, and concatenates the result onto the canvas.
     */
    private void applyCameraTilt(Canvas canvas) {
        if (cameraRotationY == 0 && cameraRotationX == 0) {
            return;
        }

        float pivotX = getCameraPivotX();
        float pivotY = getCameraPivotY();

        // save and restore keep the rotation from building up on the shared Camera across draws.
        camera.save();
        camera.setLocation(camera.getLocationX(), camera.getLocationY(), CAMERA_DEPTH);

        Matrix cameraMatrix = new Matrix();
        camera.rotate(cameraRotationX, cameraRotationY, 0);
        camera.getMatrix(cameraMatrix);

        // The pre-translate moves the pivot to the origin before the rotation, and the
        // post-translate moves it back.
        cameraMatrix.preTranslate(-pivotX, -pivotY);
        cameraMatrix.postTranslate(pivotX, pivotY);
        camera.restore();

        canvas.concat(cameraMatrix);
    }

    // Scales the bitmap down and back up to soften the pattern
    private Bitmap softenBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // Example: a 1000x500 bitmap goes to 980x490 and back to 1000x500, with filtering off.
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (w * SCALE), (int) (h * SCALE), false);
        return Bitmap.createScaledBitmap(bitmap, w, h, false);
    }

    /**
     * Y rotation pivots on the right edge when positive, the left edge when negative, and the
     * center when zero; getCameraPivotY does the same with top for positive and bottom for
     * negative.
     */
    private float getCameraPivotX() {
        float pivotX = getCenterX();
        if (cameraRotationY > 0) {
            pivotX = bounds.right;
        } else if (cameraRotationY < 0) {
            pivotX = bounds.left;
        }

        return pivotX;
    }

    private float getCameraPivotY() {
        float pivotY = getCenterY();
        if (cameraRotationX > 0) {
            pivotY = bounds.top;
        } else if (cameraRotationX < 0) {
            pivotY = bounds.bottom;
        }

        return pivotY;
    }

    /**
     * Stores the matrix by reference; effects pass back the same object that getTransform
     * returned.
     */
    public void setTransform(Matrix matrix) {
        transform = matrix;
    }

    /**
     * The shader's local matrix is refreshed from transform on every draw, so transform edits
     * since the last draw show up now. The clip is set before the camera tilt, so the mask stays
     * untilted while the pattern inside it tilts, and canvas.restore removes both.
     */
    public void draw(Canvas canvas, Path mask) {
        if (patternShader != null && patternPaint != null) {
            patternShader.setLocalMatrix(transform);
            patternPaint.setShader(patternShader);
        }

        canvas.save();
        canvas.clipPath(mask);
        applyCameraTilt(canvas);

        patternPaint.setAlpha(alpha);
        patternPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // drawPaint fills the whole clipped area with the tiled pattern, filtered by the color
        // matrix and faded by alpha.
        canvas.drawPaint(patternPaint);

        // Rebuilds the gradient after drawing, which picks up any radius set since the last
        // update; the gradient itself is not drawn here.
        updateGradient();
        canvas.restore();
    }

    public int getAlpha() {
        return alpha;
    }

    public Matrix getBaseMatrix() {
        return baseMatrix;
    }

    public Camera getCamera() {
        return camera;
    }

    public float getCenterX() {
        return bounds.centerX();
    }

    public float getCenterY() {
        return bounds.centerY();
    }

    public ColorMatrix getColorMatrix() {
        return colorMatrix;
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    public Paint getGradientPaint() {
        return gradientPaint;
    }

    public float getHeight() {
        return bounds.height();
    }

    public BitmapShader getPatternShader() {
        return patternShader;
    }

    public Matrix getTransform() {
        return transform;
    }

    /**
     * Restores neutral values in place: transform and colorMatrix are reset rather than replaced,
     * so references that effects hold stay valid. Pattern, bounds and base matrix are kept. This
     * is needed before effects are applied again, because rotation, tilt and zoom build onto the
     * existing transform.
     */
    public void reset() {
        alpha = ALPHA_MAX;
        transform.reset();
        colorMatrix.reset();
        gradientColors = null;
        shadowAlpha = ALPHA_MAX;
        gradientRadius = 0f;
        cameraRotationX = 0;
        cameraRotationY = 0;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setBaseMatrix(Matrix baseMatrix) {
        this.baseMatrix = baseMatrix;
    }

    /**
     * A non-null bitmap is softened and tiled in both directions; null also clears the shader from
     * the paint.
     */
    public void setPattern(Bitmap bitmap) {
        if (bitmap != null) {
            patternShader = new BitmapShader(softenBitmap(bitmap), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        } else {
            patternShader = null;
            patternPaint.setShader(null);
        }
    }

    /**
     * Bounds are held by reference, and the gradient is rebuilt because it starts at the bottom
     * edge.
     */
    public void setBounds(RectF bounds) {
        this.bounds = bounds;
        updateGradient();
    }

    public void setCameraRotationX(int degrees) {
        cameraRotationX = degrees;
    }

    public void setCameraRotationY(int degrees) {
        cameraRotationY = degrees;
    }

    public void setShadowAlpha(int alpha) {
        shadowAlpha = alpha;
        updateGradient();
    }

    public void setGradientColors(int[] colors) {
        gradientColors = colors;
        updateGradient();
    }

    /**
     * Unlike the other gradient setters, this one does not rebuild the shader; the new radius
     * applies at the next draw, setBounds, setShadowAlpha or setGradientColors.
     */
    public void setGradientRadius(float radius) {
        gradientRadius = radius;
    }
}
