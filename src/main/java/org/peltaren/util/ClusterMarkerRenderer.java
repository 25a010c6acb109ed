/*
 * Renders customer map markers with clustering that depends on zoom and on-screen overlap. Below a
 * set maximum zoom, a multi-item cluster is drawn as one marker only if some two of its items
 * project within one marker-bitmap height of each other. Icons come from a renderer listener when
 * one is set, otherwise from drawable ids given at construction, with a separate icon for selected
 * items. Each item keeps the Marker it was rendered with, so changing its selection swaps the icon
 * in place. Callers push the zoom level and projection in through setters.
 */
package org.peltaren.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.DrawableRes;

import com.lordaria.utils.DisplayUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.AppResources;
import org.peltaren.core.model.Customer2;
import org.peltaren.ui.measure.utils.MeasureUtils2;

public class ClusterMarkerRenderer extends DefaultClusterRenderer<ClusterMarkerRenderer.ClusterMarkerItem> {

	@DrawableRes
	private int markerIcon;
	@DrawableRes
	private int selectedMarkerIcon;
	@DrawableRes
	private int clusterMarkerIcon2;

	private Projection projection;

	private float maxZoomLevel = Float.MAX_VALUE;
	/**
	 * Float.MIN_VALUE is the smallest positive float, so with the maximum at Float.MAX_VALUE the
	 * zoom test lets clusters form until both are set.
	 */
	private float currentZoomLevel = Float.MIN_VALUE;

	/**
	 * Read once per renderer from the MAP_MARKER drawable, whatever markerIcon is; it is the
	 * overlap threshold in screen pixels.
	 */
	private int markerHeight = ((BitmapDrawable) DisplayUtils.getDrawable(AppResources.DrawableIds.MAP_MARKER)).getBitmap().getHeight();

	private ClusterRendererListener rendererListener;

	public ClusterMarkerRenderer(Context context, GoogleMap map, ClusterManager<ClusterMarkerItem> clusterManager) {
		super(context, map, clusterManager);
	}

	public ClusterMarkerRenderer(Context context, GoogleMap map, ClusterManager<ClusterMarkerItem> clusterManager, @DrawableRes int markerIcon, @DrawableRes int selectedMarkerIcon, @DrawableRes int clusterMarkerIcon) {
		this(context, map, clusterManager);
		this.markerIcon = markerIcon;
		this.selectedMarkerIcon = selectedMarkerIcon;
		this.clusterMarkerIcon2 = clusterMarkerIcon;
	}

	private BitmapDescriptor createMarkerIcon(ClusterMarkerItem marker) {
		if (rendererListener != null) {
			return rendererListener.getItemIcon(marker);
		}

		// Used only without a listener; a zero id from the three-argument constructor is passed
		// straight to fromResource.
		return (marker.selected) ? BitmapDescriptorFactory.fromResource(selectedMarkerIcon) : BitmapDescriptorFactory.fromResource(markerIcon);
	}

	@Override
	protected void onBeforeClusterRendered(final Cluster<ClusterMarkerItem> cluster, final MarkerOptions markerOptions) {
		super.onBeforeClusterRendered(cluster, markerOptions);

		// A listener takes over cluster styling entirely; otherwise the cluster icon is applied
		// only when a non-zero id was given.
		if (rendererListener != null) {
			rendererListener.configureClusterMarker(cluster, markerOptions);
		} else if (clusterMarkerIcon2 != 0) {
			markerOptions.icon(BitmapDescriptorFactory.fromResource(clusterMarkerIcon2));
		}
	}

	@Override
	protected boolean shouldRenderAsCluster(Cluster<ClusterMarkerItem> cluster) {
		// Cluster only below the maximum zoom level
		boolean isShowAsCluster = currentZoomLevel >= maxZoomLevel ? false : cluster.getSize() > 1;
		// Keep the cluster only if at least 2 items overlap on screen
		if (isShowAsCluster && projection != null) {
			// Items are compared in screen pixels, so the same cluster can split or merge as the
			// camera moves.
			List<Point> points = new ArrayList<>();
			for (ClusterMarkerItem clusterItem : cluster.getItems()) {
				points.add(projection.toScreenLocation(clusterItem.getPosition()));
			}
			// Finds the smallest distance over all pairs; cluster size above 1 guarantees at least
			// one pair. E.g. points (0,0), (30,40) and (200,0) give a minimum of 50, which
			// clusters when markerHeight is 60.
			double minDistance = Double.MAX_VALUE;
			for (int counter = 0; counter < points.size() - 1; ++counter) {
				for (int counter2 = counter + 1; counter2 < points.size(); ++counter2) {
					Point point1 = points.get(counter);
					Point point2 = points.get(counter2);
					double distance = MeasureUtils2.distance(point1.x, point1.y, point2.x, point2.y);
					if (distance < minDistance) {
						minDistance = distance;
					}
				}
			}
			return minDistance <= markerHeight;
		}
		return isShowAsCluster;
	}


	@Override
	protected void onBeforeClusterItemRendered(ClusterMarkerItem item, MarkerOptions markerOptions) {
		super.onBeforeClusterItemRendered(item, markerOptions);
		try {
			// If building the icon throws, the marker keeps the icon set by the default renderer.
			markerOptions.icon(createMarkerIcon(item));
		} catch (Exception ignore) {
		}
	}

	@Override
	protected void onClusterItemRendered(ClusterMarkerItem clusterItem, Marker marker) {
		super.onClusterItemRendered(clusterItem, marker);
		// Kept so that setSelected can change the icon of the live marker.
		clusterItem.marker = marker;
	}

	public void setRendererListener(ClusterRendererListener clusterRendererListener) {
		this.rendererListener = clusterRendererListener;
	}

	public void setCurrentZoomLevel(float currentZoomLevel) {
		this.currentZoomLevel = currentZoomLevel;
	}

	public void setMaxZoomLevel(float maxZoomLevel) {
		this.maxZoomLevel = maxZoomLevel;
	}

	public void setProjection(Projection projection) {
		this.projection = projection;
	}

	public void refreshMarker(ClusterMarkerItem clusterItem) {
		// Only hides the info window of the item's current marker, if it has one.
		Marker marker = getMarker(clusterItem);
		if (marker != null) {
			marker.hideInfoWindow();
		}
	}

	public interface ClusterRendererListener {

		BitmapDescriptor getItemIcon(ClusterMarkerItem clusterMarkerItem);

		void configureClusterMarker(Cluster<ClusterMarkerItem> cluster, MarkerOptions markerOptions);
	}

	public static class ClusterMarkerItem implements ClusterItem {

		/**
		 * Used to build the icon again when selection changes after rendering.
		 */
		private final ClusterMarkerRenderer renderer;

		private LatLng position;
		private Customer2 customer;
		private Marker marker;
		private boolean selected = false;

		public ClusterMarkerItem(ClusterMarkerRenderer renderer) {
			this.renderer = renderer;
		}

		public ClusterMarkerItem(LatLng position, Customer2 customer, ClusterMarkerRenderer renderer) {
			this.position = position;
			this.renderer = renderer;
			this.customer = customer;
		}

		public Customer2 getCustomer() {
			return customer;
		}

		public Marker getMarker() {
			return marker;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setPosition(LatLng position) {
			this.position = position;
		}

		@Override
		public LatLng getPosition() {
			return position;
		}

		@Override
		public String getTitle() {
			return null;
		}

		@Override
		public String getSnippet() {
			return null;
		}

		public void setSelected(boolean isSelected) {
			this.selected = isSelected;
			if (marker != null) {
				try {
					// Before the item is rendered, only the flag changes, and the icon picks it up
					// at render time.
					marker.setIcon(renderer.createMarkerIcon(this));
				} catch (Exception ignore) {
				}
			}
		}

		public void hideMarker() {
			Marker localMarker = marker;
			if (localMarker != null) {
				localMarker.hideInfoWindow();
			}
		}
	}

}
