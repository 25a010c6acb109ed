// Stand-in for the Bing Maps Android SDK (com.microsoft.maps, not served by any registry and a
// native renderer): a plain value or holder class with only the members the app calls.
package com.microsoft.maps;

/**
 * Holds the map's button and gesture switches, each on at start; this MapView draws no controls
 * and handles no gestures, so none of them has any effect.
 */
public class MapUserInterfaceOptions {
    private boolean tiltButtonVisible = true;
    private boolean compassButtonVisible = true;
    private boolean zoomButtonsVisible = true;
    private boolean tiltGestureEnabled = true;
    private boolean zoomGestureEnabled = true;
    private boolean panGestureEnabled = true;
    private boolean rotateGestureEnabled = true;

    public boolean isTiltButtonVisible() { return tiltButtonVisible; }
    public void setTiltButtonVisible(boolean value) { tiltButtonVisible = value; }
    public boolean isCompassButtonVisible() { return compassButtonVisible; }
    public void setCompassButtonVisible(boolean value) { compassButtonVisible = value; }
    public boolean isZoomButtonsVisible() { return zoomButtonsVisible; }
    public void setZoomButtonsVisible(boolean value) { zoomButtonsVisible = value; }
    public boolean isTiltGestureEnabled() { return tiltGestureEnabled; }
    public void setTiltGestureEnabled(boolean value) { tiltGestureEnabled = value; }
    public boolean isZoomGestureEnabled() { return zoomGestureEnabled; }
    public void setZoomGestureEnabled(boolean value) { zoomGestureEnabled = value; }
    public boolean isPanGestureEnabled() { return panGestureEnabled; }
    public void setPanGestureEnabled(boolean value) { panGestureEnabled = value; }
    public boolean isRotateGestureEnabled() { return rotateGestureEnabled; }
    public void setRotateGestureEnabled(boolean value) { rotateGestureEnabled = value; }
}
