// Stand-in for maps-utils' ClusterManager (android-maps-utils, which needs the real Play services
// maps classes). Keeps the items, groups them on cluster() with a plain grid over the Web Mercator
// world (cells of 100 pixels at the camera's zoom, the group placed at its items' centre), has the
// renderer draw the groups, and routes marker taps to the cluster and item listeners.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps items in a list; cluster(), also run on each camera idle, buckets them into grid cells and
 * passes the groups to the renderer, which later maps a tapped marker back to its group or item.
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private static final double GRID_SIZE = 100.0;

    private final GoogleMap map;
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> itemClickListener;
    private boolean animation = true;

    /**
     * The context is ignored and no renderer is built, unlike the library, which makes a default
     * one; until setRenderer is called, cluster() draws nothing and marker taps return false.
     */
    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
    }

    public GoogleMap getMap() {
        return map;
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public DefaultClusterRenderer<T> getRenderer() {
        return renderer;
    }

    public void setAnimation(boolean animate) {
        animation = animate;
    }

    public boolean addItem(T item) {
        return items.add(item);
    }

    public boolean addItems(Collection<T> newItems) {
        return items.addAll(newItems);
    }

    public boolean removeItem(T item) {
        return items.remove(item);
    }

    public void clearItems() {
        items.clear();
    }

    public Collection<T> getItems() {
        return new ArrayList<>(items);
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    /** Groups the items at the camera's present zoom and has the renderer draw the groups. */
    public void cluster() {
        // This runs synchronously on the calling thread, whereas the library clusters in the
        // background.
        double scale = 256.0 * Math.pow(2, map.getCameraPosition().zoom);
        Map<Long, StaticCluster<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            LatLng p = item.getPosition();
            if (p == null) {
                continue;
            }
            double x = (p.longitude + 180.0) / 360.0 * scale;
            double sin = Math.sin(Math.toRadians(p.latitude));
            double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale;
            long key = ((long) Math.floor(x / GRID_SIZE) << 32) ^ (long) Math.floor(y / GRID_SIZE);
            StaticCluster<T> cluster = cells.get(key);
            if (cluster == null) {
                cluster = new StaticCluster<>();
                cells.put(key, cluster);
            }
            cluster.add(item);
        }
        if (renderer != null) {
            renderer.onClustersChanged(new ArrayList<Cluster<T>>(cells.values()));
        }
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (renderer == null) {
            return false;
        }
        Cluster<T> cluster = renderer.getCluster(marker);
        if (cluster != null) {
            return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
        }
        T item = renderer.getClusterItem(marker);
        return item != null && itemClickListener != null && itemClickListener.onClusterItemClick(item);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    /** A group of items, placed at the mean of their positions. */
    static final class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        private final List<T> members = new ArrayList<>();

        void add(T item) {
            members.add(item);
        }

        @Override
        public LatLng getPosition() {
            double lat = 0, lng = 0;
            for (T item : members) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            return new LatLng(lat / members.size(), lng / members.size());
        }

        @Override
        public Collection<T> getItems() {
            return members;
        }

        @Override
        public int getSize() {
            return members.size();
        }
    }
}
