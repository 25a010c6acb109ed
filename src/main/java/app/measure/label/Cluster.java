package app.measure.label;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels of a drawing that overlap one another where they stand: the main drawing shows only the
 * cluster's marker (a letter), and a zoomed drawing of the cluster's area shows its labels apart.
 * The bounds are in the drawing's own coordinates (image pixels of the measurement).
 */
public class Cluster {
    private final String label;
    private final RectF bounds = new RectF();
    private final List<RoofLabel> labels = new ArrayList<>();

    public Cluster(String label) {
        this.label = label;
    }

    /** The marker of this cluster (A, B, ...). */
    public String getLabel() {
        return label;
    }

    /** The area around the cluster's labels, in drawing coordinates. */
    public RectF getBounds() {
        return bounds;
    }

    /**
     * The live list. Adding through it leaves the bounds as they are.
     */
    public List<RoofLabel> getLabels() {
        return labels;
    }

    /**
     * Bounds start empty, so the first area is copied in and later ones widen it. An area of zero
     * width or height leaves them empty, so the next area replaces it.
     */
    void add(RoofLabel roofLabel, RectF sourceBounds) {
        labels.add(roofLabel);
        if (bounds.isEmpty()) {
            bounds.set(sourceBounds);
        } else {
            bounds.union(sourceBounds);
        }
    }

    @Override
    public String toString() {
        return label;
    }
}
