/*
 * Holds a simulator drawing's state as plain fields with getters and setters, in the shape a JSON
 * reader fills by reflection. The parts list is never handed to a caller as null: the getter, the
 * setter and addPart all guard it. getProductIds collects the distinct product ids drawn across
 * those parts.
 */
package org.peltaren.ui.simulator.model;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The saved state of a simulator drawing: its parts, the chosen product, sizes and the plane type in use.
 */
public class Simulation {
    private boolean flag;
    private ProductSettings productSettings;
    /**
     * Set here and guarded again in getParts, because a JSON reader can still store null into the
     * field.
     */
    private ArrayList<Part> parts = new ArrayList<>();
    private PointF center;
    private PointF imageSize;
    private PointF screenSize;
    private float imageScale = 1f;
    private Calendar date;
    private String version;
    private PlaneType planeType = PlaneType.ROOF;

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public ProductSettings getProductSettings() {
        return productSettings;
    }

    public void setProductSettings(ProductSettings productSettings) {
        this.productSettings = productSettings;
    }

    public ArrayList<Part> getParts() {
        // Replaces a null list on first read, so callers such as addPart can add to the result
        // directly.
        if (parts == null) {
            parts = new ArrayList<>();
        }
        return parts;
    }

    public void setParts(ArrayList<Part> parts) {
        this.parts = parts != null ? parts : new ArrayList<Part>();
    }

    public void addPart(Part part) {
        getParts().add(part);
    }

    public PointF getCenter() {
        return center;
    }

    public void setCenter(PointF center) {
        this.center = center;
    }

    public PointF getImageSize() {
        return imageSize;
    }

    public void setImageSize(PointF imageSize) {
        this.imageSize = imageSize;
    }

    public PointF getScreenSize() {
        return screenSize;
    }

    public void setScreenSize(PointF screenSize) {
        this.screenSize = screenSize;
    }

    public float getImageScale() {
        return imageScale;
    }

    public void setImageScale(float imageScale) {
        this.imageScale = imageScale;
    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public PlaneType getPlaneType() {
        return planeType;
    }

    public void setPlaneType(PlaneType planeType) {
        this.planeType = planeType;
    }

    /** The ids of the products drawn on the parts, each once, in part order. */
    public ArrayList<Long> getProductIds() {
        ArrayList<Long> ids = new ArrayList<>();
        for (Part part : getParts()) {
            ProductSettings settings = part.getProductSettings();
            // Skips parts with no settings or with an id of zero or less, and contains keeps only
            // the first of each id. Example: parts with ids 5, 0, 5, 7 give [5, 7]. The
            // simulation's own productSettings is not looked at.
            if (settings != null && settings.getProductId() > 0 && !ids.contains(settings.getProductId())) {
                ids.add(settings.getProductId());
            }
        }
        return ids;
    }
}
