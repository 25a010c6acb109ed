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
import org.peltaren.ui.measure.utils.MeasureMapUtils
import org.peltaren.ui.measure.utils.nearmap.NearmapSurveyController
import org.peltaren.ui.measure.utils.snapshot.MapSnapshotter
import org.peltaren.ui.measure.view.MeasureMapView
import y4.g_2

class MeasureMapPresenter :
    MapControl,
    GoogleMap.d_2,
    GoogleMap.f_2 {

    private val markers = mutableListOf<Marker>()

    private var googleMap: GoogleMap? = null
    private var mapView: CommonMapView? = null
    private var defaultPinIcon: Bitmap? = null
    private var nearMapManager: NearmapSurveyController? = null
    private var mapReadyCallback: MeasureMapView.MapReadyCallback? = null
    private var zoomChangeListener: g_2<Float>? = null

    override fun createView(container: ViewGroup) {
        // Repeated calls are ignored, so only one map view is ever added to a container.
        if (mapView != null) return
        val context: Context = container.context
        val mv = CommonMapView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            a { configureGoogleMap(it) }
        }
        container.addView(mv)
        // The new view is driven through the same calls that onCreate and onResume make, with no
        // saved state, so it is usable before those lifecycle calls arrive.
        mv.b(null)
        mv.h()
        mapView = mv
    }

    override fun onCreate(savedState: Bundle?) {
        mapView?.b(savedState)
    }

    override fun onResume() {
        mapView?.h()
    }

    override fun onStop() {
        mapView?.k()
    }

    override fun onStart() {
        mapView?.j()
    }

    /**
     * All references are cleared so that later calls on this presenter do nothing.
     */
    override fun onDestroy() {
        nearMapManager?.reset()
        mapView?.c()
        googleMap?.K(null)
        googleMap?.X(null)
        googleMap?.M(null)
        googleMap?.j()

        mapReadyCallback = null
        zoomChangeListener = null
        nearMapManager = null
        mapView = null
        googleMap = null
    }

    override fun onPause() {
        mapView?.g()
    }

    override fun setBackgroundMapLayerVisible(enabled: Boolean) {
        googleMap?.r()?.u(enabled)
    }

    override fun showHybrid() {
        googleMap?.F(4)
    }

    override fun showSatellite() {
        googleMap?.F(2)
    }

    override fun getView(): View? =
        mapView

    override fun zoomBy(change: Float) {
        googleMap?.w(CameraUpdateFactory.g(change))
    }

    override fun zoomTo(zoom: Float) {
        googleMap?.w(CameraUpdateFactory.k(zoom))
    }

    override fun rotateBy(change: Float) {
        // The current position is copied and only the bearing is offset by change. Without a map
        // this does nothing.
        googleMap?.k()?.let { position ->
            googleMap?.w(
                CameraUpdateFactory.a(
                    CameraPosition.Builder()
                        .c(position.i)
                        .e(position.q)
                        .d(position.s)
                        .a(position.Y + change)
                        .b()
                )
            )
        }
    }

    override fun setOnZoomChangedListener(onChanged: g_2<Float>?) {
        zoomChangeListener = onChanged
    }

    override fun setControlsEnabled(isEnabled: Boolean) {
        googleMap?.r()?.k(isEnabled)
        // The second setting is forced off whatever isEnabled is.
        googleMap?.r()?.s(false)
    }

    override fun setPinIcon(icon: Bitmap?) {
        defaultPinIcon = icon
    }

    override fun getPinIcon(): Bitmap? =
        defaultPinIcon

    override fun animateTo(latitude: Double, longitude: Double, zoom: Float) {
        googleMap?.g(CameraUpdateFactory.e(LatLng(latitude, longitude), zoom))
    }

    override fun isNearMapAvailable(): Boolean =
        nearMapManager?.isMapReady() ?: false

    override fun maxZoom(): Float =
        googleMap?.n() ?: ZOOM_MAX

    override fun moveTo(latitude: Double, longitude: Double, zoom: Float) {
        googleMap?.w(CameraUpdateFactory.e(LatLng(latitude, longitude), zoom))
    }

    override fun takeScaledSnapshot(
        container: ViewGroup,
        snapshotWidth: Int,
        snapshotHeight: Int,
        onReady: g_2<Pair<Bitmap, Double>>,
        onProgress: g_2<Pair<Int, Int>>,
        onError: g_2<Throwable>
    ) {
        val gm = googleMap
        // Without a map there is nothing to capture, so the caller gets onError instead of a
        // silent no-op.
        if (gm == null) {
            onError.accept(InvalidParameterException("Google Map is not created"))
            return
        }
        val utils = MapSnapshotter(gm)
        // The scale is read when the snapshot is ready, from the current googleMap and container.
        // The handler is then cleared so onReady is delivered only once per capture.
        utils.setOnSnapshotReady {
            val metersPerPixel = MeasureMapUtils.metersPerPixel(googleMap, container)
            onReady.accept(Pair(it, metersPerPixel))
            utils.setOnSnapshotReady(null)
        }
        utils.capture(container, snapshotWidth, snapshotHeight)
    }

    override fun captureState(): MapState =
        googleMap?.k()?.let { position ->
            MapState(
                latitude = position.i.i,
                longitude = position.i.q,
                zoomLevel = position.q,
                bearing = position.Y,
                isBackgroundMapLayerVisible = googleMap?.r()?.j() ?: false,
                isHybridMap = googleMap?.n() == position.q,
                markers = markers.map { it.c() }
            )
        } ?: MapState()

    override fun restoreState(state: MapState) {
        // Existing pins are cleared first so the markers in the saved state are not added twice.
        clearPins()
        googleMap?.r()?.u(state.isBackgroundMapLayerVisible)
        val position = CameraPosition.u1()
            .c(LatLng(state.latitude, state.longitude))
            .e(if (state.isHybridMap) state.zoomLevel + 1 else state.zoomLevel)
            .a(state.bearing)
            .b()
        // Markers are restored only when a default pin icon is set; otherwise the saved markers
        // are dropped.
        defaultPinIcon?.let { pinIcon ->
            state.markers.forEach { addPin(it.i, it.q, pinIcon) }
        }
        googleMap?.w(CameraUpdateFactory.a(position))
    }

    override fun restoreStateAndWait(state: MapState, onDone: Runnable) {
        clearPins()
        googleMap?.r()?.u(state.isBackgroundMapLayerVisible)
        val position = CameraPosition.u1()
            .c(LatLng(state.latitude, state.longitude))
            .e(if (state.isHybridMap) state.zoomLevel + 1 else state.zoomLevel)
            .a(state.bearing)
            .b()

        // Shared guard so onDone runs exactly once, whichever comes first: this listener or the
        // 3000 ms fallback below.
        val done = AtomicBoolean(false)
        googleMap?.K {
            if (!done.get()) {
                done.set(true)
                googleMap?.K(this)
                onDone.run()
            }
        }
        defaultPinIcon?.let { pinIcon ->
            state.markers.forEach { addPin(it.i, it.q, pinIcon) }
        }
        googleMap?.w(CameraUpdateFactory.a(position))
        // Fallback so onDone still runs after 3000 ms if the listener never fires, for example
        // when the camera is already at the target.
        mapView?.postDelayed({
            if (!done.get()) {
                done.set(true)
                googleMap?.K(this)
                onDone.run()
            }
        }, 3000L)
    }

    override fun isMapCreated(): Boolean =
        googleMap != null

    override fun takeSnapshot(onDone: g_2<Bitmap>) {
        googleMap?.h0(onDone::accept)
    }

    override fun setNearMapManager(nearMapManager: NearmapSurveyController) {
        this.nearMapManager = nearMapManager
        // This may pass a null map if the manager is set before the map is ready.
        this.nearMapManager?.onMapReady(googleMap)
    }

    override fun J() {
        zoomChangeListener?.accept(currentZoom())
    }

    override fun k() {
        zoomChangeListener?.accept(currentZoom())
    }

    override fun setOnMapReadyCallback(onReady: MeasureMapView.MapReadyCallback) {
        mapReadyCallback = onReady
    }

    override fun currentZoom(): Float {
        // Without a map this reports ZOOM_MAX, the same fallback that maxZoom uses.
        return googleMap?.k()?.q ?: ZOOM_MAX
    }

    private fun configureGoogleMap(g: GoogleMap) {
        googleMap = g
        g.apply {
            A(false)
            y(false)
            with (r()) {
                t(false)
                o(false)
                l(false)
                n(false)
                s(false)
                u(true)
                p(true)
                q(true)
            }
            F(4)
        }
        // The callback runs only if it was registered before the map became ready. A later
        // registration is not replayed.
        mapReadyCallback?.onMapReady()
        googleMap?.K(this)
        googleMap?.M(this)
    }

    override fun addPin(latitude: Double, longitude: Double, icon: Bitmap) {
        googleMap?.c(
            MarkerOptions()
                .C2(LatLng(latitude, longitude))
                .x2(BitmapDescriptorFactory.d(icon))
        )?.also {
            markers.add(it)
        }
    }

    override fun addTappablePin(latitude: Double, longitude: Double, icon: Bitmap, onPinTap: g_2<LatLng>) {
        addPin(latitude, longitude, icon)
        // Each call installs a new tap handler, so the most recent onPinTap receives taps for
        // every pin.
        googleMap?.X {
            handlePinTap(onPinTap, it)
        }
    }

    private fun handlePinTap(onPinTap: g_2<LatLng>, marker: Marker): Boolean {
        onPinTap.accept(marker.c())
        // Returning true marks the tap as consumed.
        return true
    }

    override fun fitBounds(locations: List<LatLng>, padding: Int) {
        val container = mapView ?: return
        // Empty input or an unmeasured view would give no usable bounds, so nothing is moved.
        if (locations.isEmpty() || container.measuredWidth <= 0 || container.measuredHeight <= 0) return
        val boundsBuilder = LatLngBounds.u1()
        locations.forEach { boundsBuilder.b(it) }
        val width = container.measuredWidth - padding * 2
        val height = container.measuredHeight - padding * 2
        var safePadding = padding
        // When the padding would use up the whole view, it is dropped. For example, a width of 100
        // with a padding of 60 leaves -20, so the padding becomes 0.
        if (width <= 0 || height <= 0) {
            safePadding = 0
        }
        googleMap?.w(CameraUpdateFactory.c(boundsBuilder.a(), safePadding))
    }

    override fun clearPins() {
        markers.forEach { it.n() }
        markers.clear()

        // Remove marker tap listener since all markers are removed
        googleMap?.X(null)
    }

    companion object {
        private const val ZOOM_MAX = 21.0f
    }
}
