package org.peltaren.ui.measure.utils.snapshot

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.maps.GoogleMap

/**
 * Takes a snapshot of the map at a given size: the map's container is laid out at that size for
 * the capture (so the map shows the same ground at a finer scale), the snapshot is handed on while
 * the container still has that size (its scale can be read then), and the container's size is put
 * back afterwards.
 */
class MapSnapshotter(private val googleMap: GoogleMap) {

    private var onSnapshotReady: ((Bitmap) -> Unit)? = null

    fun setOnSnapshotReady(listener: ((Bitmap) -> Unit)?) {
        onSnapshotReady = listener
    }

    fun capture(container: ViewGroup, width: Int, height: Int) {
        // The current size is kept so it can be put back after the capture.
        val oldWidth = container.width
        val oldHeight = container.height
        layOut(container, width, height)
        // The snapshot arrives later, so the size is put back in the callback and not after this
        // call.
        googleMap.snapshot { bitmap ->
            val scaled = if (bitmap.width != width || bitmap.height != height)
                Bitmap.createScaledBitmap(bitmap, width, height, true) else bitmap
            onSnapshotReady?.invoke(scaled)
            // Put back only after the listener ran, so it still reads the map at the capture size.
            layOut(container, oldWidth, oldHeight)
        }
    }

    private fun layOut(container: ViewGroup, width: Int, height: Int) {
        container.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        // The top-left corner stays where it is; only the size changes.
        container.layout(container.left, container.top, container.left + width, container.top + height)
    }
}
