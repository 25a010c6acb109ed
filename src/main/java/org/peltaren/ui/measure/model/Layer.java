package org.peltaren.ui.measure.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One drawing layer: its roof planes (also called its lines or polygons by the screens and the
 * file format), the plane being drawn, the planes' positions in the project's flat roof list, and
 * how the layer is shown (title, type, opacity, hidden, draw order).
 */
public class Layer {
    /**
     * The getters hand out these lists themselves, so a caller's change is a change to the layer.
     */
    private ArrayList<Roof> roofs = new ArrayList<>();
    private Roof roof;
    /**
     * These are positions in the project's roof list, not in roofs; nothing in this class updates
     * them when roofs changes.
     */
    private ArrayList<Integer> roofIndexes = new ArrayList<>();
    private String title;
    private LayerType type = LayerType.MAIN;
    private float opacity = 255f;
    private boolean hidden;
    private int drawOrder;

    public ArrayList<Roof> getRoofs() {
        return roofs;
    }

    public void setRoofs(List<Roof> roofs) {
        // An ArrayList is kept as given and shared with the caller; any other List is copied, and
        // a null list throws in the copy.
        this.roofs = roofs instanceof ArrayList ? (ArrayList<Roof>) roofs : new ArrayList<>(roofs);
    }

    /** The planes of this layer, as the view state names them. */
    public ArrayList<Roof> getLines() {
        return roofs;
    }

    public void setLines(ArrayList<Roof> lines) {
        // Unlike setRoofs this keeps the given list as is and accepts null, after which getRoofs
        // also returns null.
        this.roofs = lines;
    }

    /** The plane being drawn on this layer, if any. */
    public Roof getRoof() {
        return roof;
    }

    public void setRoof(Roof roof) {
        this.roof = roof;
    }

    public ArrayList<Integer> getRoofIndexes() {
        return roofIndexes;
    }

    public void setRoofIndexes(ArrayList<Integer> roofIndexes) {
        this.roofIndexes = roofIndexes;
    }

    /** The positions of this layer's planes in the project's roof list, as the file names them. */
    public ArrayList<Integer> getPolygons() {
        return roofIndexes;
    }

    public void setPolygons(ArrayList<Integer> polygons) {
        this.roofIndexes = polygons;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LayerType getType() {
        return type;
    }

    public void setType(LayerType type) {
        this.type = type;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getDrawOrder() {
        return drawOrder;
    }

    public void setDrawOrder(int drawOrder) {
        this.drawOrder = drawOrder;
    }
}
