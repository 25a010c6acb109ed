package app.measure.map;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.model.CameraPosition2;

/**
 * Where a measure map looks and what it shows, to restore it later: the camera (centre, zoom,
 * bearing), whether scrolling the background map is on, whether the zoom is at the map's maximum
 * (restoring then asks for one level more), the pins, and whether to animate the move.
 */
public class MapState {
    private double latitude;
    private double longitude;
    private float zoom;
    private float bearing;
    private boolean backgroundMapLayerVisible;
    private boolean hybridMap;
    /**
     * Starts empty, so a state made with the no-argument constructor has no pins rather than null.
     */
    private List<LatLng> markers = new ArrayList<>();
    /**
     * The full constructor does not set this. It stays false until setAnimated.
     */
    private boolean animated;

    public MapState() {
    }

    public MapState(double latitude, double longitude, float zoom, float bearing,
                    boolean backgroundMapLayerVisible, boolean hybridMap, List<LatLng> markers) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoom = zoom;
        this.bearing = bearing;
        this.backgroundMapLayerVisible = backgroundMapLayerVisible;
        this.hybridMap = hybridMap;
        // This is a copy of the given list, with null becoming empty. Later changes to the
        // caller's list do not reach this state.
        this.markers = markers != null ? new ArrayList<>(markers) : new ArrayList<>();
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public boolean isBackgroundMapLayerVisible() {
        return backgroundMapLayerVisible;
    }

    public void setBackgroundMapLayerVisible(boolean backgroundMapLayerVisible) {
        this.backgroundMapLayerVisible = backgroundMapLayerVisible;
    }

    /** True when the zoom was at the map's maximum. */
    public boolean isHybridMap() {
        return hybridMap;
    }

    public void setHybridMap(boolean hybridMap) {
        this.hybridMap = hybridMap;
    }

    public List<LatLng> getMarkers() {
        // The live list. Changes made through it change this state.
        return markers;
    }

    public void setMarkers(List<LatLng> markers) {
        // Stored as given, without a copy, and may be null here.
        this.markers = markers;
    }

    public boolean isAnimated() {
        return animated;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /** The camera of this state as saved with a measurement (centre, zoom, bearing). */
    public CameraPosition2 getCameraPosition() {
        // A new position is built on each call. The bearing is set apart because the constructor
        // takes only the centre and zoom.
        CameraPosition2 position = new CameraPosition2(latitude, longitude, zoom);
        position.setBearing(bearing);
        return position;
    }
}
