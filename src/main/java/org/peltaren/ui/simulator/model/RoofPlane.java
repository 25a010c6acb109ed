/*
 * Models a polygon on a roof image as a list of PointF vertices, with selected and finalized
 * flags, a plane type, and nested planes held as subtracted areas, all serialized by Gson under
 * the SerializedName keys. Vertices are added only while the plane is not finalized and only when
 * no equal point exists; they can be swapped in place and are mapped through a Matrix by
 * transform(), which also recurses into the subtracted planes. Geometry queries go to
 * MeasureUtils2, and copy() builds a deep copy down through every subtracted plane.
 */
package org.peltaren.ui.simulator.model;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.peltaren.ui.measure.utils.MeasureUtils2;
import org.peltaren.ui.simulator.util.MatrixUtils;

import java.util.ArrayList;
import java.util.List;

public class RoofPlane {
    public static final String SELECTED_KEY = "isSelected";
    public static final String FINALIZED_KEY = "isFinalized";
    public static final String VERTICES_KEY = "realVertices";
    public static final String SUBTRACTED_PLANES_KEY = "subtractedPlanes";
    public static final String PLANE_TYPE_KEY = "planeType";

    @SerializedName(SELECTED_KEY)
    private boolean selected;

    @SerializedName(FINALIZED_KEY)
    private boolean finalized;

    /**
     * Starts as ROOF and keeps that when a plane is built in code or when the stored data has no
     * type.
     */
    @SerializedName(PLANE_TYPE_KEY)
    private PlaneType planeType = PlaneType.ROOF;

    @SerializedName(VERTICES_KEY)
    private List<PointF> vertices = new ArrayList<>();

    @SerializedName(SUBTRACTED_PLANES_KEY)
    private List<RoofPlane> subtractedPlanes = new ArrayList<>();

    /**
     * A finalized plane ignores new vertices. Duplicates are found with PointF equality on x and
     * y, so adding the same point twice stores it once.
     */
    public void addVertex(PointF vertex) {
        if (isFinalized()) {
            return;
        }

        if (!vertices.contains(vertex)) {
            vertices.add(vertex);
        }
    }

    /**
     * Copies the entries into the existing list, so earlier references from getVertices see the
     * new contents; null empties the list.
     */
    public void setVertices(List<PointF> vertices) {
        this.vertices.clear();
        if (vertices != null) {
            this.vertices.addAll(vertices);
        }
    }

    public void addSubtracted(RoofPlane plane) {
        this.subtractedPlanes.add(plane);
    }

    /**
     * Stores the given list itself rather than copying it.
     */
    public void setSubtractedPlanes(List<RoofPlane> subtractedPlanes) {
        this.subtractedPlanes = subtractedPlanes;
    }

    /**
     * At least three vertices are needed to enclose an area.
     */
    public boolean isValidPolygon() {
        return vertices.size() > 2;
    }

    /**
     * Returns a copy of the closest vertex that lies no farther than maxDistance (inclusive), or
     * null when none qualifies or the list is empty. Ties keep the first vertex found, because the
     * check is strictly less than. Example: distances of 12, 5 and 5 with maxDistance 10 return
     * the first vertex at 5.
     */
    @Nullable
    public PointF findNearestVertex(PointF point, int maxDistance) {
        PointF result = null;

        if (vertices != null && !vertices.isEmpty()) {
            double distance;
            // The large starting value makes the first in-range vertex the initial best.
            double minDistance = Integer.MAX_VALUE;

            for (PointF vertex : vertices) {
                distance = MeasureUtils2.distance(point.x, point.y, vertex.x, vertex.y);
                if (distance < minDistance && distance <= maxDistance) {
                    result = new PointF(vertex.x, vertex.y);
                    minDistance = distance;
                }
            }
        }

        return result;
    }

    public RectF getBoundingBox() {
        return MeasureUtils2.verticesBounds(vertices);
    }

    public PointF getCentroid() {
        return MeasureUtils2.getPolygonCenter(vertices);
    }

    /**
     * Deep copy: each vertex becomes a new PointF and each subtracted plane is copied recursively,
     * so edits to the copy leave this plane untouched.
     */
    public RoofPlane copy() {
        RoofPlane copy = new RoofPlane();
        copy.selected = this.selected;
        copy.finalized = this.finalized;
        copy.planeType = this.planeType;

        for (PointF vertex : this.vertices) {
            copy.vertices.add(new PointF(vertex.x, vertex.y));
        }

        for (RoofPlane plane : this.subtractedPlanes) {
            RoofPlane planeCopy = plane.copy();
            copy.subtractedPlanes.add(planeCopy);
        }

        return copy;
    }

    public PlaneType getPlaneType() {
        return planeType;
    }

    public List<RoofPlane> getSubtractedPlanes() {
        return subtractedPlanes;
    }

    /**
     * Returns the live list; callers that change it skip addVertex's finalized and duplicate
     * checks.
     */
    public List<PointF> getVertices() {
        return vertices;
    }

    public boolean isFinalized() {
        return finalized;
    }

    public boolean containsPoint(PointF point) {
        return MeasureUtils2.isPointInPolygon(point.x, point.y, vertices);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setFinalized(boolean finalized) {
        this.finalized = finalized;
    }

    public void setPlaneType(PlaneType planeType) {
        this.planeType = planeType;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Replaces the first vertex equal to oldVertex and keeps its position in the polygon; when
     * nothing matches, the list is unchanged.
     */
    public void replaceVertex(PointF oldVertex, PointF newVertex) {
        int index = vertices.indexOf(oldVertex);
        if (index >= 0 && index < vertices.size()) {
            vertices.set(index, newVertex);
        }
    }

    /**
     * Maps each vertex through the matrix, then swaps the results into the same list object before
     * recursing into the subtracted planes.
     */
    public void transform(Matrix matrix) {
        // A plane with no vertices of its own returns here, so its subtracted planes are not
        // transformed either.
        if (vertices.isEmpty()) {
            return;
        }

        List<PointF> vertices = new ArrayList<>();
        for (PointF vertex : this.vertices) {
            vertices.add(MatrixUtils.mapPoint(vertex.x, vertex.y, matrix));
        }

        this.vertices.clear();
        this.vertices.addAll(vertices);

        if (subtractedPlanes != null && !subtractedPlanes.isEmpty()) {
            for (RoofPlane plane : subtractedPlanes) {
                plane.transform(matrix);
            }
        }
    }
}
