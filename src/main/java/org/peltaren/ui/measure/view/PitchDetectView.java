/*
 * Lets the user lay one straight line over a roof picture and turns the line's slope into a roof
 * pitch. Presses place the two ends or drag them. Each release runs the pitch listener, which can
 * then read getCurrentPitch. That method passes the line, the current mode and the rounding choice
 * to pitchFromLine. Setting a mode clears the line, and in mode NONE the view ignores touches.
 */
package org.peltaren.ui.measure.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.StreetViewPanorama;

import org.peltaren.core.model.CameraPosition2;
import org.peltaren.ui.measure.model.Roof;
import org.peltaren.ui.measure.model.RoofLine;
import org.peltaren.ui.measure.pdf.RoofMeasurement;
import org.peltaren.ui.measure.utils.DrawManager;

/**
 * Finds a pitch from a picture of the roof (a photo or street view): the user lays a line along a
 * rake, a hip or the slope, and the pitch (rise per 12 of run) follows from the line's angle. Along
 * a hip the run is longer by the square root of two, so the same angle means a steeper pitch.
 */
public class PitchDetectView extends View {
    /**
     * Distance within which a press grabs an existing end instead of starting a new line; it is
     * scaled by density on each touch, so it is 72 pixels at density 3.
     */
    private static final float TOUCH_RADIUS_DP = 24f;

    private DetectionMode detectionMode = DetectionMode.NONE;
    private final PointF start = new PointF();
    private final PointF end = new PointF();
    private boolean hasStart;
    private boolean hasEnd;
    private PointF dragged;
    private boolean useHalves = true;
    private Runnable pitchChangeListener;
    private DrawManager drawManager;
    private CameraPosition2 addressLocation;
    private RoofLine targetBaseline;
    private Roof targetRoof;
    private StreetViewPanorama streetView;
    private ViewGroup streetViewContainer;
    private int offsetX;
    private int offsetY;
    private float magnifierScale = 1f;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PitchDetectView(Context context) {
        this(context, null);
    }

    public PitchDetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.YELLOW);
        linePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public DetectionMode getDetectionMode() {
        return detectionMode;
    }

    /** A new mode starts a new line. */
    public void setDetectionMode(DetectionMode mode) {
        // A null mode counts as NONE, and both ends are dropped so the next press starts a fresh
        // line.
        detectionMode = mode != null ? mode : DetectionMode.NONE;
        hasStart = false;
        hasEnd = false;
        invalidate();
    }

    public String getAnalyticsDetectionTitle() {
        switch (detectionMode) {
            case RAKE:
                return "Pitch Detect Rake";
            case HIP:
                return "Pitch Detect Hip";
            case SLOPE:
                return "Pitch Detect Slope";
            default:
                return "Pitch Detect";
        }
    }

    public void setStreetView(StreetViewPanorama panorama, ViewGroup container) {
        this.streetView = panorama;
        this.streetViewContainer = container;
    }

    public ViewGroup getStreetViewContainer() {
        return streetViewContainer;
    }

    public void setUseHalves(boolean useHalves) {
        this.useHalves = useHalves;
        // Only a finished line triggers a new notice, so the listener can read the pitch with the
        // new rounding.
        if (isDetectionComplete()) {
            notifyPitch();
        }
    }

    public void setDrawManager(DrawManager drawManager) {
        this.drawManager = drawManager;
    }

    public void setAddressLocation(CameraPosition2 location) {
        this.addressLocation = location;
    }

    public void setPitchChangeListener(Runnable listener) {
        this.pitchChangeListener = listener;
    }

    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public void setMagnifierScale(float scale) {
        magnifierScale = scale;
    }

    /** The roof line whose pitch is being found (the plane's eave or ridge). */
    public RoofLine getTargetBaseline() {
        return targetBaseline;
    }

    public void alignToRoofLine(Roof roof, RoofLine line) {
        targetRoof = roof;
        targetBaseline = line;
        invalidate();
    }

    /** Both ends of the line are placed. */
    public boolean isDetectionComplete() {
        // The equality check rules out a plain tap, since a press puts both ends on the same
        // point.
        return detectionMode != DetectionMode.NONE && hasStart && hasEnd && !start.equals(end.x, end.y);
    }

    /** The pitch from the line laid so far (rounded to halves or wholes, 0..24), or NaN. */
    public float getCurrentPitch() {
        if (!isDetectionComplete()) {
            return Float.NaN;
        }
        return pitchFromLine(start, end, detectionMode, useHalves);
    }

    /** The pitch shown by a line from a to b drawn along a roof edge of the given kind. */
    public static float pitchFromLine(PointF a, PointF b, DetectionMode mode, boolean halves) {
        // Absolute differences give the same result whichever end was placed first and whichever
        // way the line leans.
        double run = Math.abs(b.x - a.x);
        double rise = Math.abs(b.y - a.y);
        if (run == 0) {
            return RoofMeasurement.MAX_PITCH;
        }
        // Rise per 12 of run: a line from (0,0) to (120,50) gives 12*50/120 = 5.
        double pitch = 12.0 * rise / run;
        if (mode == DetectionMode.HIP) {
            // For a hip the 5 from above becomes about 7.07, since the plane reaches the same rise
            // over a run shorter by the square root of two.
            pitch *= Math.sqrt(2);
        }
        double step = halves ? RoofMeasurement.PITCH_STEP : 1.0;
        // Rounds to the nearest multiple of the step, so with wholes 7.07 becomes 7. The result is
        // then held between MIN_PITCH and MAX_PITCH, so a flat line gives 0 or MIN_PITCH,
        // whichever is larger.
        pitch = Math.round(pitch / step) * step;
        return (float) Math.max(RoofMeasurement.MIN_PITCH, Math.min(RoofMeasurement.MAX_PITCH, pitch));
    }

    private void notifyPitch() {
        if (pitchChangeListener != null) {
            pitchChangeListener.run();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the press, so the gesture goes to whatever lies beneath.
        if (detectionMode == DetectionMode.NONE) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        float radius = TOUCH_RADIUS_DP * getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Start is checked first, so when both ends lie within reach the start is grabbed.
                if (hasStart && Math.hypot(x - start.x, y - start.y) < radius) {
                    dragged = start;
                } else if (hasEnd && Math.hypot(x - end.x, y - end.y) < radius) {
                    dragged = end;
                } else {
                    // A press away from both ends starts a new line with both ends at the press
                    // and drags the end, so the first drag draws the line outward.
                    start.set(x, y);
                    end.set(x, y);
                    hasStart = true;
                    hasEnd = true;
                    dragged = end;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.set(x, y);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = null;
                // The listener is run on every release, including after a tap that leaves a
                // zero-length line, in which case getCurrentPitch gives NaN.
                notifyPitch();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasStart && hasEnd) {
            canvas.drawLine(start.x, start.y, end.x, end.y, linePaint);
            // Paint's default fill style makes these solid dots with a radius of twice the stroke,
            // which is 24 pixels at density 3.
            canvas.drawCircle(start.x, start.y, linePaint.getStrokeWidth() * 2, linePaint);
            canvas.drawCircle(end.x, end.y, linePaint.getStrokeWidth() * 2, linePaint);
        }
    }
}
