/*
 * Puts a Google Map behind the MapControl interface for measuring. It builds a CommonMapView,
 * passes lifecycle calls on to it, sets up the GoogleMap once it arrives, and offers camera moves,
 * pins, snapshots and saving and restoring the map state. The GoogleMap reference stays null until
 * getMapAsync delivers it, so most calls do nothing before then. Pins made through addPin are kept
 * in a list, which lets clearPins and captureState reach them. onDestroy detaches the listeners
 * and drops every reference.
 */
package app.measure.map

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import java.security.InvalidParameterException
import java.util.concurrent.atomic.AtomicBoolean
import org.peltaren.ui.common.view.CommonMapView
import org.peltaren.ui.measure.utils.MeasureUtils2
import org.peltaren.ui.measure.utils.nearmap.NearmapSurveyController
import org.peltaren.ui.measure.utils.snapshot.MapSnapshotter
import org.peltaren.ui.measure.view.MeasureMapView
import io.reactivex.functions.Consumer

class MeasureMapPresenter :
    MapControl,
    GoogleMap.OnCameraIdleListener,
    GoogleMap.OnCameraMoveListener {

    /**
     * Markers created by addPin, in the order they were added; captureState reads their positions
     * and clearPins removes them.
     */
    private val markers = mutableListOf<Marker>()

    /**
     * Set only in configureGoogleMap, from the async map callback, and nulled again in onDestroy.
     */
    private var googleMap: GoogleMap? = null
    private var mapView: CommonMapView? = null
    /**
     * Icon that restoreState uses to redraw saved markers; while it is null, saved markers are not
     * redrawn.
     */
    private var defaultPinIcon: Bitmap? = null
    private var nearMapManager: NearmapSurveyController? = null
    private var mapReadyCallback: MeasureMapView.MapReadyCallback? = null
    /**
     * Receives the current zoom on every camera move and every camera idle event.
     */
    private var zoomChangeListener: Consumer<Float>? = null

    override fun createView(container: ViewGroup) {
        // Does nothing while a view already exists; after onDestroy nulls mapView, a new view can
        // be built.
        if (mapView != null) return
        val context: Context = container.context
        val mv = CommonMapView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // The map arrives later through this callback, so googleMap is still null when
            // createView returns.
            getMapAsync { configureGoogleMap(it) }
        }
        container.addView(mv)
        // The view is created with no saved state and resumed at once, so it shows without waiting
        // for the host's lifecycle calls.
        mv.onCreate(null)
        mv.onResume()
        mapView = mv
    }

    override fun onCreate(savedState: Bundle?) {
        mapView?.onCreate(savedState)
    }

    override fun onResume() {
        mapView?.onResume()
    }

    override fun onStop() {
        mapView?.onStop()
    }

    override fun onStart() {
        mapView?.onStart()
    }

    override fun onDestroy() {
        // The Nearmap controller is reset before the view is destroyed. The listeners are detached
        // so the map no longer calls back into this presenter.
        nearMapManager?.reset()
        mapView?.onDestroy()
        googleMap?.setOnCameraIdleListener(null)
        googleMap?.setOnMarkerClickListener(null)
        googleMap?.setOnCameraMoveListener(null)
        googleMap?.clear()

        mapReadyCallback = null
        zoomChangeListener = null
        nearMapManager = null
        mapView = null
        googleMap = null
    }

    override fun onPause() {
        mapView?.onPause()
    }

    /**
     * Only toggles scroll gestures; captureState reads this same flag back.
     */
    override fun setBackgroundMapLayerVisible(enabled: Boolean) {
        googleMap?.uiSettings?.isScrollGesturesEnabled = enabled
    }

    override fun showHybrid() {
        googleMap?.mapType = GoogleMap.MAP_TYPE_HYBRID
    }

    override fun showSatellite() {
        googleMap?.mapType = GoogleMap.MAP_TYPE_SATELLITE
    }

    override fun getView(): View? =
        mapView

    override fun zoomBy(change: Float) {
        googleMap?.moveCamera(CameraUpdateFactory.zoomBy(change))
    }

    override fun zoomTo(zoom: Float) {
        googleMap?.moveCamera(CameraUpdateFactory.zoomTo(zoom))
    }

    override fun rotateBy(change: Float) {
        // Keeps the target, zoom and tilt and adds the change to the bearing: for example, a
        // bearing of 30 with a change of 15 gives 45.
        googleMap?.cameraPosition?.let { position ->
            googleMap?.moveCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition.Builder()
                        .target(position.target)
                        .zoom(position.zoom)
                        .tilt(position.tilt)
                        .bearing(position.bearing + change)
                        .build()
                )
            )
        }
    }

    override fun setOnZoomChangedListener(onChanged: Consumer<Float>?) {
        zoomChangeListener = onChanged
    }

    override fun setControlsEnabled(isEnabled: Boolean) {
        googleMap?.uiSettings?.setAllGesturesEnabled(isEnabled)
        // Tilt is turned off again after all gestures are enabled, matching configureGoogleMap.
        googleMap?.uiSettings?.isTiltGesturesEnabled = false
    }

    override fun setPinIcon(icon: Bitmap?) {
        defaultPinIcon = icon
    }

    override fun getPinIcon(): Bitmap? =
        defaultPinIcon

    override fun animateTo(latitude: Double, longitude: Double, zoom: Float) {
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), zoom))
    }

    override fun isNearMapAvailable(): Boolean =
        nearMapManager?.isMapReady() ?: false

    override fun maxZoom(): Float =
        googleMap?.maxZoomLevel ?: ZOOM_MAX

    override fun moveTo(latitude: Double, longitude: Double, zoom: Float) {
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), zoom))
    }

    override fun takeScaledSnapshot(
        container: ViewGroup,
        snapshotWidth: Int,
        snapshotHeight: Int,
        onReady: Consumer<Pair<Bitmap, Double>>,
        onProgress: Consumer<Pair<Int, Int>>,
        onError: Consumer<Throwable>
    ) {
        // With no map, the failure goes to onError and no capture starts.
        val gm = googleMap
        if (gm == null) {
            onError.accept(InvalidParameterException("Google Map is not created"))
            return
        }
        val utils = MapSnapshotter(gm)
        // The meters-per-pixel scale is computed when the bitmap is ready, from the map and
        // container at that moment. The listener is then cleared, so onReady fires once per
        // capture.
        utils.setOnSnapshotReady {
            val metersPerPixel = MeasureUtils2.googleMapScale(googleMap, container)
            onReady.accept(Pair(it, metersPerPixel))
            utils.setOnSnapshotReady(null)
        }
        utils.capture(container, snapshotWidth, snapshotHeight)
    }

    /**
     * Falls back to a default MapState when there is no map or camera position. The sixth value is
     * true only when the zoom equals the map's maximum zoom exactly.
     */
    override fun captureState(): MapState =
        googleMap?.cameraPosition?.let { position ->
            MapState(
                position.target.latitude,
                position.target.longitude,
                position.zoom,
                position.bearing,
                googleMap?.uiSettings?.isScrollGesturesEnabled ?: false,
                googleMap?.maxZoomLevel == position.zoom,
                markers.map { it.position }
            )
        } ?: MapState()

    override fun restoreState(state: MapState) {
        // Existing pins are cleared first so that restored markers are not duplicated.
        clearPins()
        googleMap?.uiSettings?.isScrollGesturesEnabled = state.isBackgroundMapLayerVisible
        // When isHybridMap is set, the saved zoom is raised by one: a saved 19 becomes 20.
        val position = CameraPosition.builder()
            .target(LatLng(state.latitude, state.longitude))
            .zoom(if (state.isHybridMap) state.zoom + 1 else state.zoom)
            .bearing(state.bearing)
            .build()
        // Pins are added before the camera moves, and only if a default icon has been set.
        defaultPinIcon?.let { pinIcon ->
            state.markers.forEach { addPin(it.latitude, it.longitude, pinIcon) }
        }
        googleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(position))
    }

    override fun restoreStateAndWait(state: MapState, onDone: Runnable) {
        clearPins()
        googleMap?.uiSettings?.isScrollGesturesEnabled = state.isBackgroundMapLayerVisible
        val position = CameraPosition.builder()
            .target(LatLng(state.latitude, state.longitude))
            .zoom(if (state.isHybridMap) state.zoom + 1 else state.zoom)
            .bearing(state.bearing)
            .build()

        // Ensures onDone runs only once, whether the camera-idle event or the 3000 ms timeout
        // comes first.
        val done = AtomicBoolean(false)
        googleMap?.setOnCameraIdleListener {
            if (!done.get()) {
                done.set(true)
                // Puts this presenter back as the idle listener so that zoom notifications resume.
                googleMap?.setOnCameraIdleListener(this)
                onDone.run()
            }
        }
        defaultPinIcon?.let { pinIcon ->
            state.markers.forEach { addPin(it.latitude, it.longitude, pinIcon) }
        }
        googleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(position))
        // Fallback in case no idle event arrives. If mapView is null, no timeout is posted.
        mapView?.postDelayed({
            if (!done.get()) {
                done.set(true)
                googleMap?.setOnCameraIdleListener(this)
                onDone.run()
            }
        }, 3000L)
    }

    override fun isMapCreated(): Boolean =
        googleMap != null

    override fun takeSnapshot(onDone: Consumer<Bitmap>) {
        googleMap?.snapshot { onDone.accept(it) }
    }

    override fun setNearMapManager(nearMapManager: NearmapSurveyController) {
        this.nearMapManager = nearMapManager
        // googleMap may still be null here; configureGoogleMap calls onMapReady again with the
        // real map once it arrives.
        this.nearMapManager?.onMapReady(googleMap)
    }

    override fun onCameraIdle() {
        zoomChangeListener?.accept(currentZoom())
    }

    override fun onCameraMove() {
        zoomChangeListener?.accept(currentZoom())
    }

    override fun setOnMapReadyCallback(onReady: MeasureMapView.MapReadyCallback) {
        mapReadyCallback = onReady
    }

    override fun currentZoom(): Float {
        // Returns ZOOM_MAX when there is no map.
        return googleMap?.cameraPosition?.zoom ?: ZOOM_MAX
    }

    /**
     * Order matters here: the map is stored and configured, then the Nearmap controller and the
     * ready callback are told, and only then are the camera listeners attached.
     */
    private fun configureGoogleMap(g: GoogleMap) {
        googleMap = g
        g.apply {
            isBuildingsEnabled = false
            isIndoorEnabled = false
            with (uiSettings) {
                isCompassEnabled = false
                isMapToolbarEnabled = false
                isIndoorLevelPickerEnabled = false
                isMyLocationButtonEnabled = false
                isTiltGesturesEnabled = false
                isScrollGesturesEnabled = true
                isZoomGesturesEnabled = true
                isRotateGesturesEnabled = true
            }
            // The map always starts in hybrid mode.
            mapType = GoogleMap.MAP_TYPE_HYBRID
        }
        nearMapManager?.onMapReady(g)
        mapReadyCallback?.onMapReady()
        googleMap?.setOnCameraIdleListener(this)
        googleMap?.setOnCameraMoveListener(this)
    }

    override fun addPin(latitude: Double, longitude: Double, icon: Bitmap) {
        // addMarker is skipped without a map, and only a marker that is actually created goes into
        // the list.
        googleMap?.addMarker(
            MarkerOptions()
                .position(LatLng(latitude, longitude))
                .icon(BitmapDescriptorFactory.fromBitmap(icon))
        )?.also {
            markers.add(it)
        }
    }

    override fun addTappablePin(latitude: Double, longitude: Double, icon: Bitmap, onPinTap: Consumer<LatLng>) {
        addPin(latitude, longitude, icon)
        // The map has a single click listener, so each call replaces the last one. The newest
        // onPinTap then handles taps on every marker, including those added by plain addPin.
        googleMap?.setOnMarkerClickListener {
            handlePinTap(onPinTap, it)
        }
    }

    private fun handlePinTap(onPinTap: Consumer<LatLng>, marker: Marker): Boolean {
        onPinTap.accept(marker.position)
        // Returning true consumes the click, so the map's default marker handling does not run.
        return true
    }

    override fun fitBounds(locations: List<LatLng>, padding: Int) {
        val container = mapView ?: return
        // Skipped when there is no view, no locations, or the view has not been measured yet.
        if (locations.isEmpty() || container.measuredWidth <= 0 || container.measuredHeight <= 0) return
        val boundsBuilder = LatLngBounds.builder()
        locations.forEach { boundsBuilder.include(it) }
        // Checks whether the padding fits on both sides. With a 1080x600 view and padding 320, the
        // height comes out as -40, so the padding falls back to 0.
        val width = container.measuredWidth - padding * 2
        val height = container.measuredHeight - padding * 2
        var safePadding = padding
        if (width <= 0 || height <= 0) {
            safePadding = 0
        }
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), safePadding))
    }

    override fun clearPins() {
        // Each tracked marker is removed from the map before the list is emptied.
        markers.forEach { it.remove() }
        markers.clear()

        // Remove marker tap listener since all markers are removed
        googleMap?.setOnMarkerClickListener(null)
    }

    companion object {
        /**
         * Fallback for maxZoom and currentZoom when no map exists.
         */
        private const val ZOOM_MAX = 21.0f
    }
}
