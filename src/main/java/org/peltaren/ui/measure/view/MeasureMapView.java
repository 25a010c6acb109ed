/*
 * Wraps a MapControl built as MeasureMapPresenter and forwards most calls straight to it.
 * initialize must come first: it marks the view created and registers a ready callback that sets
 * mapReady, applies the chosen map type and tells the MapReadyCallback. Only then does it let the
 * control create its map inside this view. The host passes lifecycle events through onResume and
 * onPause (or resume and pause) and ends with release, which clears the flags so that refreshMap
 * can create the map again. The map type and the imagery-placing mode are kept here so they can be
 * applied again once the map exists.
 */
package org.peltaren.ui.measure.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.util.Pair;

import app.measure.map.MapControl;
import app.measure.map.MapState;
import app.measure.map.MeasureMapPresenter;

import io.reactivex.functions.Consumer;

import org.peltaren.ui.measure.utils.nearmap.NearmapSurveyController;

/**
 * The map of the measure screens: hosts one map provider (Google maps, through
 * MeasureMapPresenter) and gives the screens what they need of it: moving the camera, a pin at
 * the searched address, the map type, gestures, the aerial imagery (Nearmap) overlay, the camera
 * state and a scaled snapshot to draw on.
 */
public class MeasureMapView extends FrameLayout {

    /** Told once the map exists and can be used. */
    public interface MapReadyCallback {
        void onMapReady();
    }

    public static final int MAP_TYPE_SATELLITE = 0;
    public static final int MAP_TYPE_HYBRID = 1;

    private final MapControl control = new MeasureMapPresenter();
    private MapReadyCallback mapReadyCallback;
    /**
     * Set only by the control's ready callback and cleared by release.
     */
    private boolean mapReady;
    /**
     * Keeps refreshMap from creating a second map; release clears it.
     */
    private boolean created;
    private boolean invalidateOnVisibility;
    private boolean nearmapAdjust;
    /**
     * Remembered even before the map exists, so the ready callback can apply it.
     */
    private int mapType = MAP_TYPE_HYBRID;

    public MeasureMapView(Context context) {
        super(context);
    }

    public MeasureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMapReadyCallback(MapReadyCallback callback) {
        this.mapReadyCallback = callback;
    }

    /** Creates the map in this view; the ready callback follows once the map is there. */
    public void initialize() {
        created = true;
        // Registered before createView, so the callback is already in place whenever the control
        // reports that the map is ready.
        control.setOnMapReadyCallback(() -> {
            mapReady = true;
            // Applies a type chosen before the map existed: setMapType(0) called early shows
            // satellite once the map is ready.
            applyMapType();
            if (mapReadyCallback != null) {
                mapReadyCallback.onMapReady();
            }
        });
        control.createView(this);
    }

    public boolean isMapReady() {
        // Both the flag and the control must agree; after release the cleared flag alone makes
        // this false.
        return mapReady && control.isMapCreated();
    }

    /** Redraws the map when the view is shown again. */
    public void setInvalidateOnVisibility(boolean invalidate) {
        this.invalidateOnVisibility = invalidate;
    }

    @Override
    protected void onVisibilityChanged(android.view.View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Redraws only when the host asked for it, and only on becoming visible, not on hiding.
        if (invalidateOnVisibility && visibility == VISIBLE) {
            refresh();
        }
    }

    public void setDefaultPinIcon(Bitmap icon) {
        control.setPinIcon(icon);
    }

    public void setZoomChangedCallback(Consumer<Float> callback) {
        control.setOnZoomChangedListener(callback);
    }

    public float getCurrentZoom() {
        return control.currentZoom();
    }

    public float getMaxZoom() {
        return control.maxZoom();
    }

    public void zoomTo(float zoom) {
        control.zoomTo(zoom);
    }

    public void moveCamera(double latitude, double longitude, float zoom) {
        control.moveTo(latitude, longitude, zoom);
    }

    /** Restores a saved camera; onDone runs once the map has moved there. */
    public void moveTo(MapState state, Runnable onDone) {
        control.restoreStateAndWait(state, onDone);
    }

    /** The one pin of the searched address: earlier pins go. */
    public void setPin(double latitude, double longitude, Bitmap icon) {
        // Clearing first leaves at most one pin, so each new search replaces the previous pin.
        control.clearPins();
        control.addPin(latitude, longitude, icon);
    }

    /** Removes the pins. */
    public void clearOverlays() {
        control.clearPins();
    }

    /** 0: satellite imagery, 1: imagery with roads and names. */
    public void setMapType(int mapType) {
        this.mapType = mapType;
        // Applied at once; if the map is not ready yet, the ready callback applies it again.
        applyMapType();
    }

    public int getMapType() {
        return mapType;
    }

    private void applyMapType() {
        // Any value other than 0 falls through to hybrid: 5 shows hybrid while getMapType still
        // returns 5.
        if (mapType == MAP_TYPE_SATELLITE) {
            control.showSatellite();
        } else {
            control.showHybrid();
        }
    }

    public MapState getMapState() {
        return control.captureState();
    }

    /** A snapshot of width x height with its meters per pixel. */
    public void captureSnapshot(int width, int height, Consumer<Pair<Bitmap, Double>> onReady,
                                Consumer<Pair<Integer, Integer>> onProgress,
                                Consumer<Throwable> onError) {
        // Passes this view along with the size. onReady gets the bitmap paired with its meters per
        // pixel, onProgress gets a pair of integers, and onError gets the failure.
        control.takeScaledSnapshot(this, width, height, onReady, onProgress, onError);
    }

    public void takeSnapshot(int width, int height, Consumer<Pair<Bitmap, Double>> onReady,
                             Consumer<Pair<Integer, Integer>> onProgress,
                             Consumer<Throwable> onError) {
        captureSnapshot(width, height, onReady, onProgress, onError);
    }

    public void setGesturesEnabled(boolean enabled) {
        control.setControlsEnabled(enabled);
    }

    public void setZoomEnabled(boolean enabled) {
        control.setZoomGestureEnabled2(enabled);
    }

    /** While the aerial imagery is being placed, the map stays still. */
    public void setNearmapAdjust(boolean adjust) {
        this.nearmapAdjust = adjust;
        // The background map layer is hidden while the imagery is placed and shown again when
        // placing ends; gestures are left as they are.
        control.setBackgroundMapLayerVisible(!adjust);
    }

    public boolean isNearmapAdjust() {
        return nearmapAdjust;
    }

    public void attachNearMap(NearmapSurveyController controller) {
        control.setNearMapManager(controller);
    }

    public void attachSurveyController(NearmapSurveyController controller) {
        attachNearMap(controller);
    }

    /** Back to plain map use: no imagery placing, gestures on. */
    public void resetTool() {
        setNearmapAdjust(false);
        // Turns gestures back on, which setNearmapAdjust alone does not do.
        control.setControlsEnabled(true);
    }

    public void refresh() {
        invalidate();
        // The first child is invalidated as well; with no child, only this frame redraws.
        if (getChildCount() > 0) {
            getChildAt(0).invalidate();
        }
    }

    /** The import screen only sets its ready callback and refreshes: the map is created then. */
    public void refreshMap() {
        // Creates the map on first use, so a screen that never called initialize still gets one;
        // later calls only reapply the type and redraw.
        if (!created) {
            initialize();
        }
        applyMapType();
        refresh();
    }

    public void onResume() {
        control.onResume();
    }

    public void onPause() {
        control.onPause();
    }

    public void resume() {
        control.onResume();
    }

    public void pause() {
        control.onPause();
    }

    public void destroy() {
        release();
    }

    /**
     * The flags are cleared before the control is destroyed and the child views removed, so
     * isMapReady is false from here on and refreshMap will build a new map.
     */
    public void release() {
        mapReady = false;
        created = false;
        control.onDestroy();
        removeAllViews();
    }
}
