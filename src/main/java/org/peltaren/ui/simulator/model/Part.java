package org.peltaren.ui.simulator.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One covered area of a simulation: its plane (with the planes cut out of it) and the product drawn on it.
 */
public class Part {
    private RoofPlane plane;
    private ProductSettings productSettings;

    /**
     * Gson skips transient fields. Shape keeps nothing of its own and reads and writes through
     * plane.
     */
    private final transient Shape shape = new Shape();

    public RoofPlane getPlane() {
        return plane;
    }

    public void setPlane(RoofPlane plane) {
        this.plane = plane;
    }

    /** The older model's name of the plane. Planes of its shape read before it are kept. */
    public RoofPlane getRoofPlane() {
        return plane;
    }

    public void setRoofPlane(RoofPlane roofPlane) {
        // If the new plane has an empty cut-out list and the current plane has a list, the current
        // list is copied over. This keeps planes set through Shape before this call. A null list
        // on the new plane is left as it is.
        if (plane != null && roofPlane != null && roofPlane.getSubtractedPlanes() != null
                && roofPlane.getSubtractedPlanes().isEmpty() && plane.getSubtractedPlanes() != null) {
            roofPlane.setSubtractedPlanes(new ArrayList<>(plane.getSubtractedPlanes()));
        }
        this.plane = roofPlane;
    }

    public ProductSettings getProductSettings() {
        return productSettings;
    }

    public void setProductSettings(ProductSettings productSettings) {
        this.productSettings = productSettings;
    }

    public ProductSettings getProduct() {
        return productSettings;
    }

    public Shape getShape() {
        return shape;
    }

    /**
     * The copy gets its own Shape, which reads through the copied plane.
     */
    public Part copy() {
        Part copy = new Part();
        copy.plane = plane != null ? plane.copy() : null;
        copy.productSettings = productSettings != null ? productSettings.copy() : null;
        return copy;
    }

    /** The older model's shape: the planes cut out of the part's plane. */
    public class Shape {
        public List<RoofPlane> getPlanes() {
            // With no plane, every call returns a new empty list, so adding to that list changes
            // nothing.
            return plane != null ? plane.getSubtractedPlanes() : new ArrayList<RoofPlane>();
        }

        public void setPlanes(List<RoofPlane> planes) {
            if (plane == null) {
                // Setting shape planes creates a plane when there is none. The given list is
                // copied, not kept.
                plane = new RoofPlane();
            }
            plane.setSubtractedPlanes(new ArrayList<>(planes));
        }
    }
}
