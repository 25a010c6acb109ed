/*
 * Holds one estimate image's name, its camera position and an embedded customer measurement, and
 * derives a display description from them; getTitle returns that description while getLabel
 * returns the name.
 */
package org.peltaren.core.model;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.TypeConverters;

import org.peltaren.core.database.DatabaseConverters;

@TypeConverters(DatabaseConverters.class)
public class EstimateImage {
    @ColumnInfo(name = "name")
    private String name;

    /**
     * Room flattens the measurement's columns into this image's row rather than storing a
     * reference to a separate row.
     */
    @Embedded
    private CustomerMeasure customerMeasurement;

    public EstimateImage() {
        //no-op
    }

    public String getName() {
        return this.name;
    }

    public CameraPosition2 getCameraPosition() {
        return cameraPosition;
    }

    public void setName(String name) {
        this.name = name;
    }

    @ColumnInfo(name = "camera_position")
    private CameraPosition2 cameraPosition;

    public CustomerMeasure getCustomerMeasurement() {
        return customerMeasurement;
    }

    public void setCameraPosition(CameraPosition2 cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    /**
     * Joins two parts: the camera test picks the prefix and a non-empty PDF path picks the suffix,
     * so a valid camera with no measurement gives "Map Snapshot No Report Generated".
     */
    public String getDescription() {
        return (hasValidCamera() ? "Map Snapshot " : "Image Drawing ") + (customerMeasurement != null && !TextUtils.isEmpty(customerMeasurement.getPdfPath()) ? "Has Report" : "No Report Generated");
    }

    /**
     * Both coordinates must be non-zero, so a position at latitude 0 and longitude 5 counts as no
     * camera.
     */
    private boolean hasValidCamera() {
        return cameraPosition != null && cameraPosition.getLatitude() != 0D && cameraPosition.getLongitude() != 0D;
    }

    public void setCustomerMeasurement(CustomerMeasure customerMeasurement) {
        this.customerMeasurement = customerMeasurement;
    }

    /** The label lists show: the measurement's name. */
    public String getLabel() {
        return getName();
    }

    public String getTitle() {
        return getDescription();
    }
}
