/*
 * Holds a map camera state (coordinates, zoom, tilt, bearing, plus an image size and a map source
 * code) that Gson maps by the serialized names and Android parcels field by field. The Parcel
 * constructor must read the fields in exactly the order writeToParcel writes them: latitude,
 * longitude, zoom, tilt, bearing, imageSize, mapSource. toCameraOptions turns the stored values
 * into a MapState for the map layer.
 */
package org.peltaren.core.model;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import androidx.annotation.Nullable;
import app.measure.map.MapState;

import com.google.gson.annotations.SerializedName;

public class CameraPosition2 implements Parcelable  {

    @SerializedName("latitude")
    private double latitude = 0;
    @SerializedName("longitude")
    private double longitude = 0;
    @SerializedName("zoom")
    private float zoom = 0;
    @SerializedName("tilt")
    private float tilt = 0;
    @SerializedName("bearing")
    private float bearing = 0;
    @SerializedName("imageSize")
    private PointF imageSize;
    @SerializedName("mapSource")
    private int mapSource;

    public static final Creator<CameraPosition2> CREATOR = new Creator<CameraPosition2>() {
        @Override
        public CameraPosition2 createFromParcel(Parcel source) {
            return new CameraPosition2(source);
        }

        @Override
        public CameraPosition2[] newArray(int size) {
            return new CameraPosition2[size];
        }
    };

    /**
     * True when any of latitude, longitude, zoom or bearing is non-zero; tilt is not checked, so a
     * camera with only tilt 30 returns false here, while isZero also returns false for it.
     */
    public boolean hasPosition() {
        return latitude != 0 || longitude != 0 || zoom != 0 || bearing != 0;
    }

    /**
     * Source-only retention, so these constants serve as lint hints for the int mapSource and are
     * not visible at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MapSourceType {
        int MAP_SOURCE_0 = 0;
        int MAP_SOURCE_1 = 1;
        int MAP_SOURCE_2 = 2;
    }

    public CameraPosition2() {
    }

    public float getBearing() {
        return bearing;
    }

    public PointF getImageSize() {
        return imageSize;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public @MapSourceType
    int getMapSource() {
        return mapSource;
    }

    public float getTilt() {
        return tilt;
    }

    public float getZoom() {
        return zoom;
    }

    /**
     * Unlike hasPosition this also requires tilt to be zero; imageSize and mapSource are not
     * checked.
     */
    public boolean isZero() {
        return latitude == 0 && longitude == 0 && zoom == 0 && tilt == 0 && bearing == 0;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setImageSize(PointF imageSize) {
        this.imageSize = imageSize;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMapSource(@MapSourceType int mapSource) {
        this.mapSource = mapSource;
    }

    public void setTilt(float tilt) {
        this.tilt = tilt;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "RoofCameraPosition{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", zoom=" + zoom +
                ", tilt=" + tilt +
                ", bearing=" + bearing +
                ", imageSize=" + imageSize +
                ", mapSource=" + mapSource +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format; any added field must be appended at the same position in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeFloat(this.zoom);
        dest.writeFloat(this.tilt);
        dest.writeFloat(this.bearing);
        dest.writeParcelable(this.imageSize, flags);
        dest.writeInt(this.mapSource);
    }

    public CameraPosition2(double latitude, double longitude, float zoom) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoom = zoom;
    }

    /**
     * Reads in the same order writeToParcel writes, passing PointF's class loader so the nested
     * parcelable can be rebuilt.
     */
    protected CameraPosition2(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.zoom = in.readFloat();
        this.tilt = in.readFloat();
        this.bearing = in.readFloat();
        this.imageSize = in.readParcelable(PointF.class.getClassLoader());
        this.mapSource = in.readInt();
    }

    /**
     * Copies latitude and longitude from location and sets zoom; tilt, bearing and mapSource keep
     * their defaults.
     */
    public CameraPosition2(@Nullable LatLng location, float zoom) {
        latitude = location.latitude;
        longitude = location.longitude;
        this.zoom = zoom;
    }

    /**
     * Copies only longitude, latitude, bearing and zoom; tilt, imageSize and mapSource are not
     * carried over, and the move is marked not animated.
     */
    public MapState toCameraOptions() {
        MapState options = new MapState();
        options.setLongitude(longitude);
        options.setLatitude(latitude);
        options.setBearing(bearing);
        options.setZoom(zoom);
        options.setAnimated(false);
        return options;
    }
}
