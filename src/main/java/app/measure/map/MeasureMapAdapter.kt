/*
 * Exposes a RasterMapView from the com.microsoft.maps SDK through the MapControl interface.
 * createView builds the view once and adds it to a container. Lifecycle, zoom, style, gesture and
 * pin calls are then forwarded to that view, and each does nothing while no view exists. Every pin
 * gets its own MapElementLayer, tracked in pinLayers so clearPins and captureState can find it
 * later. captureState and restoreState convert between the live map and a MapState, and onDestroy
 * tears the view down so a later createView can build a fresh one.
 */
package app.measure.map

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.core.util.Pair

import com.google.android.gms.maps.model.LatLng
import com.microsoft.maps.Geopoint
import com.microsoft.maps.Geoposition
import com.microsoft.maps.MapAnimationKind
import com.microsoft.maps.MapCameraChangedEventArgs
import com.microsoft.maps.MapElementLayer
import com.microsoft.maps.MapElementTappedEventArgs
import com.microsoft.maps.MapIcon
import com.microsoft.maps.MapImage
import com.microsoft.maps.MapRenderMode
import com.microsoft.maps.MapScene
import com.microsoft.maps.MapStyleSheets
import com.microsoft.maps.OnMapCameraChangedListener

import java.security.InvalidParameterException

import org.peltaren.ui.measure.map.RasterMapView
import org.peltaren.ui.measure.utils.nearmap.NearmapSurveyController
import org.peltaren.ui.measure.view.MeasureMapView

import io.reactivex.functions.Consumer

class MeasureMapAdapter : MapControl {

    companion object {
        /**
         * currentZoom reports this value when no view exists, and maxZoom always returns it.
         */
        private const val ZOOM_MAX = 21F
    }
    //region Private Fields

    /**
     * Map view; created on demand by [createMap].
     */
    private var mapView: RasterMapView? = null

    /**
     * Callbacks to track map readiness.
     */
    private var mapReadyCallback: MeasureMapView.MapReadyCallback? = null
    //endregion Private Fields

    /**
     * Pins presently pushed to the map.
     */
    private val pinLayers: ArrayList<MapElementLayer> = ArrayList()

    //region MapControl Implementation

    private var defaultPinIcon: Bitmap? = null
    /**
     * Receives the zoom level after each camera change. While it is null, camera changes are
     * ignored.
     */
    private var onMapChangedConsumer: Consumer<Float>? = null
    /**
     * Kept as a single instance so onDestroy can remove the same listener object it registered.
     */
    private val onMapChangedCallback: OnMapCameraChangedListener =
        OnMapCameraChangedListener { args -> onCameraChanged(args) }

    override fun takeScaledSnapshot(
        container: ViewGroup,
        w: Int,
        h: Int,
        onReady: Consumer<Pair<Bitmap, Double>>,
        onProgress: Consumer<Pair<Int, Int>>,
        onError: Consumer<Throwable>
    ) {
        // With no view there is nothing to capture, so the error consumer receives an
        // InvalidParameterException and onReady is never called.
        if (mapView == null) {
            onError.accept(InvalidParameterException("MapView is not created"))
            return
        }
        mapView?.captureSnapshot(w, h, onReady)
    }

    override fun takeSnapshot(onDone: Consumer<Bitmap>) {
        // Returns without calling onDone when no view exists.
        val map = mapView ?: return
        map.beginCaptureImage { bitmap -> onDone.accept(bitmap) }
    }

    private fun notifyPinTapped(
        onPinTap: Consumer<LatLng>,
        latitude: Double,
        longitude: Double,
        t: MapElementTappedEventArgs,
    ): Boolean {
        // Reports the coordinates captured when the pin was added, not a position taken from the
        // tap event.
        onPinTap.accept(LatLng(latitude, longitude))
        return true
    }

    /**
     * Runs the optional Runnable whatever the scene outcome, and skips it when it is null.
     */
    private fun runDoneCallback(r: Runnable?, success: Boolean) {
        r?.run()
    }


    override fun currentZoom(): Float {
        val map = mapView
        // Converts the view's Double zoom to Float. With no view it falls back to ZOOM_MAX (21).
        return map?.zoomLevel?.toFloat() ?: ZOOM_MAX
    }

    override fun showHybrid() {
        val map = mapView
        map?.mapStyleSheet = MapStyleSheets.aerialWithOverlay()
    }


    override fun showSatellite() {
        val map = mapView
        map?.mapStyleSheet = MapStyleSheets.aerial()
    }

    /**
     * The listener is attached only to a view that already exists, so this call must come after
     * createView for zoom updates to arrive.
     */
    override fun setOnZoomChangedListener(onChanged: Consumer<Float>?) {
        this.onMapChangedConsumer = onChanged
        val map = mapView
        map?.addOnMapCameraChangedListener(onMapChangedCallback)
    }

    private fun onCameraChanged(args: MapCameraChangedEventArgs): Boolean {
        // Fires on every camera change, including pans and rotations that leave the zoom
        // unchanged.
        onMapChangedConsumer?.accept(currentZoom())
        return false
    }

    override fun rotateBy(rotation: Float) {
        val map = mapView
        map?.rotate(rotation)
    }

    override fun createView(container: ViewGroup): Unit {
        val map = mapView
        // A second call while a view exists returns without touching the container.
        if (map != null) {
            return
        }
        val context = container.context
        val mapView = RasterMapView(context, MapRenderMode.RASTER)
        mapView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mapView.credentialsKey = "YOUR_BING_MAPS_CREDENTIALS_KEY"
        mapView.mapStyleSheet = MapStyleSheets.aerial()
        // Tilt and all on-screen buttons are off, while zoom, pan and rotate gestures stay on.
        // setControlsEnabled later toggles the same gesture flags.
        mapView.userInterfaceOptions.isTiltButtonVisible = false
        mapView.userInterfaceOptions.isCompassButtonVisible = false
        mapView.userInterfaceOptions.isTiltGestureEnabled = false
        mapView.userInterfaceOptions.isZoomButtonsVisible = false
        mapView.userInterfaceOptions.isZoomGestureEnabled = true
        mapView.userInterfaceOptions.isPanGestureEnabled = true
        mapView.userInterfaceOptions.isRotateGestureEnabled = true
        container.addView(mapView)
        // onCreate receives no saved state, so earlier camera settings are not carried over here.
        // restoreState is the way to reapply them.
        mapView.onCreate(null)
        mapView.onResume();
        // The field is assigned before the ready callback, so the callback already sees the view
        // through getView and the other methods.
        this.mapView = mapView
        // Fires only if setOnMapReadyCallback ran before createView.
        mapReadyCallback?.onMapReady()
    }

    override fun isMapCreated(): Boolean {
        return mapView != null
    }




    /**
     * Lifecycle calls reach the view only while it exists, so they do nothing before createView or
     * after onDestroy.
     */
    override fun onStart() {
        val map = mapView
        map?.onStart()
    }

    override fun onStop() {
        val map = mapView
        map?.onStop()
    }

    override fun onResume() {
        val map = mapView
        map?.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val map = mapView
        map?.onCreate(savedInstanceState)
    }

    override fun onPause() {
        val map = mapView
        map?.onPause()
    }


    override fun getView(): View? {
        return mapView
    }


    override fun zoomBy(zoom: Float) {
        val map = mapView
        // Relative zoom: at level 15 with zoom 2, the target is 17. The sum is not clamped to
        // ZOOM_MAX here.
        map?.zoomTo((currentZoom() + zoom).toDouble())
    }

    override fun zoomTo(zoom: Float) {
        val map = mapView
        map?.zoomTo(zoom.toDouble())
    }

    override fun onDestroy() {
        mapReadyCallback = null

        val map = mapView
        // Removes every layer from the view, not only the pin layers.
        map?.layers?.clear()
        pinLayers.clear()
        val map1 = mapView
        // The listener is removed before onDestroy, so the destroyed view keeps no reference to
        // this adapter's callback.
        map1?.removeOnMapCameraChangedListener(onMapChangedCallback)
        map1?.onDestroy()
        (map1?.parent as? ViewGroup)?.removeView(map1)
        // Detaching the view and nulling the field lets a later createView insert a new view.
        mapView = null
    }

    override fun setOnMapReadyCallback(onReady: MeasureMapView.MapReadyCallback) {
        mapReadyCallback = onReady
    }


    /**
     * Adds the supplied pin to the map.
     * @param latitude Latitude in degrees
     * @param longitude Longitude in degrees
     */
    override fun addPin(latitude: Double, longitude: Double, icon: Bitmap) {
        //Create custom layer and pushpin
        val pushpin = MapIcon()
        pushpin.image = MapImage(icon)
        pushpin.location = Geopoint(Geoposition(latitude, longitude))
        // One icon per layer is the layout captureState relies on to read pin positions back.
        val pushpinLayer = MapElementLayer()
        pushpinLayer.elements.add(pushpin)
        // The layer is tracked even when no view exists, but it reaches the map only if a view is
        // present at this moment.
        pinLayers.add(pushpinLayer)
        val map = mapView
        val mapLayers = map?.layers
        mapLayers?.add(pushpinLayer)
    }

    override fun addTappablePin(
        latitude: Double,
        longitude: Double,
        icon: Bitmap,
        onPinTap: Consumer<LatLng>
    ) {
        //Create custom layer and pushpin
        val pushpin = MapIcon()
        pushpin.image = MapImage(icon)
        pushpin.location = Geopoint(Geoposition(latitude, longitude))
        val pushpinLayer = MapElementLayer()
        pushpinLayer.elements.add(pushpin)
        // The listener captures this pin's own latitude and longitude, so each layer reports its
        // own pin.
        pushpinLayer.addOnMapElementTappedListener { t -> notifyPinTapped(onPinTap, latitude, longitude, t) }
        pinLayers.add(pushpinLayer)
        val map = mapView
        val mapLayers = map?.layers
        mapLayers?.add(pushpinLayer)
    }

    override fun clearPins() {
        // Only tracked pin layers are removed, and other layers on the map stay in place.
        for (layer in pinLayers) {
            val map = mapView
            val mapLayers = map?.layers
            mapLayers?.remove(layer)
        }
        pinLayers.clear()
    }

    override fun getPinIcon(): Bitmap? {
        return defaultPinIcon
    }

    private fun onSceneComplete(success: Boolean) {}

    override fun moveTo(latitude: Double, longitude: Double, desiredDefaultZoom: Float) {
        // Jumps without animation and with no completion callback, while animateTo uses the SDK
        // default animation.
        setScene(latitude, longitude, desiredDefaultZoom, MapAnimationKind.NONE, null)
    }

    override fun animateTo(latitude: Double, longitude: Double, desiredDefaultZoom: Float) {
        setScene(latitude, longitude, desiredDefaultZoom, MapAnimationKind.DEFAULT, null)
    }

    override fun fitBounds(locations: List<LatLng>, padding: Int) {
        // An empty list leaves the camera where it is.
        if (locations.isEmpty()) {
            return
        }

        val locationGeopoints = ArrayList<Geopoint>(locations.size)
        for (latLng in locations) {
            locationGeopoints.add(Geopoint(latLng.latitude, latLng.longitude))
        }
        val map = mapView
        map?.beginSetScene(
            MapScene.createFromLocationsAndMargin(locationGeopoints, padding),
            MapAnimationKind.DEFAULT,
            ::onSceneComplete
        )
    }

    override fun restoreState(state: MapState) {
        // Existing pins are cleared first, so the restored markers replace them instead of adding
        // to them.
        clearPins()

        var zoom = state.zoom

        if (state.isHybridMap) {
            // A hybrid map is restored one level deeper: a saved zoom of 16 is applied as 17.
            zoom += 1f
        }

        //Set state heading, pins, then position/zoom level
        val map = mapView
        map?.heading = state.bearing.toDouble()

        //Add pins
        for (pos in state.markers) {
            // Markers are drawn only when setPinIcon has supplied a default icon, and restored
            // pins are not tappable.
            defaultPinIcon?.let { addPin(pos.latitude, pos.longitude, it) }
        }
        moveTo(state.latitude, state.longitude, zoom)
    }

    override fun restoreStateAndWait(state: MapState, onDone: Runnable) {

        // Follows the same steps as restoreState, but the final scene goes through setScene with
        // onDone, so the caller learns when the camera is applied.
        clearPins()

        var zoom = state.zoom

        if (state.isHybridMap) {
            zoom += 1f
        }

        //Set state heading, pins, then position/zoom level
        val map = mapView
        map?.heading = state.bearing.toDouble()

        //Add pins
        for (pos in state.markers) {
            defaultPinIcon?.let { addPin(pos.latitude, pos.longitude, it) }
        }
        setScene(state.latitude, state.longitude, zoom, MapAnimationKind.NONE, onDone)

    }

    override fun setControlsEnabled(enabled: Boolean) {
        val map = mapView
        map?.userInterfaceOptions?.isPanGestureEnabled = enabled
        map?.userInterfaceOptions?.isZoomGestureEnabled = enabled
        map?.userInterfaceOptions?.isRotateGestureEnabled = enabled
        // Tilt stays disabled whatever the value of enabled.
        map?.userInterfaceOptions?.isTiltGestureEnabled = false
    }

    override fun setZoomGestureEnabled2(enabled: Boolean) {
        val map = mapView
        map?.userInterfaceOptions?.isZoomGestureEnabled = enabled
    }

    //endregion MapControl Implementation


    fun setScene(
        latitude: Double,
        longitude: Double,
        desiredDefaultZoom: Float,
        animationKind: MapAnimationKind,
        onDone: Runnable?
    ) {
        // When no view exists, no scene is started and onDone never runs.
        mapView?.beginSetScene(
            MapScene.createFromLocationAndZoomLevel(
                Geopoint(Geoposition(latitude, longitude)),
                desiredDefaultZoom.toDouble()
            ),
            animationKind
        ) {
            runDoneCallback(onDone, it)
        }
    }

    override fun captureState(): MapState {
        // Returns a default MapState() when there is no view or the view has no center.
        return (mapView
            ?.let {
                val center = it.center
                val heading = mapView?.heading
                if (center != null) {
                    val list = ArrayList<LatLng>()
                    // Each pin layer holds a single icon
                    for (layer in pinLayers) {
                        // Reads only the first element of each pin layer and counts it only if it
                        // is a MapIcon with a location.
                        val item = layer.elements.firstOrNull()
                        if (item is MapIcon && item.location != null) {
                            val latitude = item.location.position.latitude
                            val longitude = item.location.position.longitude
                            list.add(LatLng(latitude, longitude))
                        }
                    }

                    val lat = center.position.latitude
                    val lng = center.position.longitude

                    val zoom = currentZoom()
                    val heading = mapView?.heading?.toFloat() ?: 0.0f

                    val gesturesEnabled =
                        mapView?.userInterfaceOptions?.isZoomGestureEnabled ?: false
                    // Stored negated, so a map that cannot zoom in further passes true.
                    val canZoomIn = mapView?.canZoomIn() ?: true

                    // Returns from captureState itself, from inside let. The arguments are
                    // latitude, longitude, zoom, heading, the zoom-gesture flag, the negated
                    // canZoomIn and the pin list.
                    return MapState(lat, lng, zoom, heading, gesturesEnabled, !canZoomIn, list)
                }
                // Reached only when center is null, and the elvis below turns it into MapState().
                null
            }
            ?: MapState())
    }

    override fun setPinIcon(icon: Bitmap?) {
        defaultPinIcon = icon;
    }

    override fun setNearMapManager(nearMapManager: NearmapSurveyController) {

    }

    override fun isNearMapAvailable(): Boolean {
        // Always reports false.
        return false
    }

    override fun maxZoom(): Float {
        // The same fixed ceiling of 21 that currentZoom reports when no view exists.
        return ZOOM_MAX
    }
}
