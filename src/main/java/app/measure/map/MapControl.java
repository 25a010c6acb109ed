/*
 * Contract through which the measure map view drives whichever map provider backs it, so the
 * view's code is the same for every provider. The host has the provider build its view inside a
 * container and then forwards its own lifecycle calls to it, from onCreate through onDestroy. All
 * map work goes through the same object: zoom, rotation and latitude/longitude camera moves, pins
 * with bitmap icons and optional tap callbacks, and snapshots. Results come back through RxJava
 * Consumer callbacks rather than return values.
 */
package app.measure.map;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import io.reactivex.functions.Consumer;

import org.peltaren.ui.measure.utils.nearmap.NearmapSurveyController;
import org.peltaren.ui.measure.view.MeasureMapView;

/**
 * One map provider behind the measure map view (Google: MeasureMapPresenter, Bing:
 * MeasureMapAdapter): creates its view in a container, follows the host's lifecycle, moves and
 * turns the camera, shows pins, captures snapshots with their scale, and saves and restores its
 * state.
 */
public interface MapControl {
    void createView(ViewGroup container);

    boolean isMapCreated();

    View getView();

    void onCreate(Bundle savedState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    /** Releases the map; later calls do nothing. */
    void onDestroy();

    void setOnMapReadyCallback(MeasureMapView.MapReadyCallback onReady);

    void setOnZoomChangedListener(Consumer<Float> onChanged);

    void showHybrid();

    void showSatellite();

    /** Whether the background map can be scrolled; a provider without the setting ignores it. */
    default void setBackgroundMapLayerVisible(boolean enabled) {
    }

    void setControlsEnabled(boolean isEnabled);

    /** Whether pinch zoom is on; a provider without a separate setting ignores it. */
    default void setZoomGestureEnabled2(boolean enabled) {
    }

    float currentZoom();

    float maxZoom();

    void zoomBy(float change);

    void zoomTo(float zoom);

    void rotateBy(float change);

    void moveTo(double latitude, double longitude, float zoom);

    void animateTo(double latitude, double longitude, float zoom);

    void fitBounds(List<LatLng> locations, int padding);

    void setPinIcon(Bitmap icon);

    Bitmap getPinIcon();

    void addPin(double latitude, double longitude, Bitmap icon);

    void addTappablePin(double latitude, double longitude, Bitmap icon, Consumer<LatLng> onPinTap);

    void clearPins();

    /**
     * The bitmap comes to onDone rather than as a return value, so a provider may finish the
     * capture after this call returns.
     */
    void takeSnapshot(Consumer<Bitmap> onDone);

    /** A snapshot scaled to width x height, with the meters per pixel of that snapshot. */
    void takeScaledSnapshot(ViewGroup container, int snapshotWidth, int snapshotHeight,
                            Consumer<Pair<Bitmap, Double>> onReady,
                            Consumer<Pair<Integer, Integer>> onProgress,
                            Consumer<Throwable> onError);

    /**
     * The returned MapState is the value that restoreState and restoreStateAndWait take back.
     */
    MapState captureState();

    void restoreState(MapState state);

    void restoreStateAndWait(MapState state, Runnable onDone);

    void setNearMapManager(NearmapSurveyController nearMapManager);

    boolean isNearMapAvailable();
}
