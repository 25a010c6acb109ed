package org.peltaren.ui.measure.model;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import androidx.annotation.NonNull;

import org.peltaren.ui.measure.utils.MeasureUtils2;
import org.peltaren.ui.simulator.util.MatrixUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A roof polygon built one vertex at a time from connected sides. It can hold child polygons drawn
 * inside it; a roof with a non-null parent is such a child.
 */
public class Roof implements Parcelable {
    /**
     * The order of these sides are very important.
     * They must be in order of creation so that each lines start point is the end point of the line before it.
     * This means that the first line's start point is the first vertex of the polygon, and the last line's end may or may not be if completed.
     */
    @SerializedName("sides")
    private List<RoofLine> sides = new ArrayList<>();
    @SerializedName("child_polygons")
    private ArrayList<Roof> childPolygons = new ArrayList<>();
    /**
     * A pitch of -1 means no pitch has been set yet. hasPitch() treats any value above -1 as set,
     * so 0 counts as a pitch.
     */
    @SerializedName("pitch")
    private float pitch = -1;
    @SerializedName("vertices")
    private List<PointF> vertices = new ArrayList<>();
    @SerializedName("roofTypes")
    private List<RoofType2> roofTypes = new ArrayList<>();
    @SerializedName("isParapet")
    private boolean parapet = false;
    @SerializedName("baseline")
    private RoofLine baseline;
    /**
     * Not serialized. The parcel constructor restores it by calling setParent on each child. Other
     * deserialization paths must set it themselves.
     */
    private transient Roof parent;

    /**
     * A non-null parent gets this roof appended to its children, so don't also call addChild for
     * it.
     */
    public Roof(Roof parent) {
        this.parent = parent;
        if (parent != null) {
            parent.addChild(this);
        }
    }

    public Roof() {
    }

    /**
     * Checks if another line touches or crosses the siblings sides
     *
     * @param comparison the line to compare to all the sides of this roof
     * @return true if another lines overlaps or is within the given tolerance
     * of a side of this roof
     */
    private boolean overlapsSideLine(RoofLine comparison, int tolerance) {
        // Sides without both ends are skipped, so an open trailing side never counts as
        // overlapping.
        boolean overlaps = false;
        for (RoofLine side : sides) {
            if (!side.isComplete()) {
                continue;
            }
            overlaps = MeasureUtils2.segmentsIntersect(side, comparison, tolerance);
            if (overlaps) {
                break;
            }
        }

        return overlaps;
    }

    private boolean overlapsRoofSides(Roof comparison, int tolerance) {
        boolean overlaps = false;
        for (RoofLine side : comparison.getSides()) {
            if (!side.isComplete()) {
                continue;
            }

            overlaps = overlapsSideLine(side, tolerance);
            if (overlaps) {
                break;
            }
        }

        return overlaps;
    }

    /**
     * Status is checked in this order: an open polygon first, then labels and pitch. A pitch of
     * exactly 0 stands in for labels. When this roof is fully labeled and pitched, any pitched
     * child with unlabeled sides still downgrades the status to LABELS_EMPTY.
     */
    public RoofStatus getStatus() {
        RoofStatus status = RoofStatus.FULL;

        if (!isClosed()) {
            status = RoofStatus.POLYGON_NOT_COMPLETED;
        } else {

            boolean pitched = hasPitch();
            boolean hasLabels = allSidesClassified() || getPitch() == 0;

            if (!hasLabels && !pitched) {
                status = RoofStatus.PITCH_AND_LABELS_EMPTY;
            } else if (!hasLabels) {
                status = RoofStatus.LABELS_EMPTY;
            } else if (pitched) {
                for (Roof roof : childPolygons) {
                    if (
                            roof.hasPitch()
                                    && !roof.allSidesClassified()
                    ) {
                        status = RoofStatus.LABELS_EMPTY;
                        break;
                    }
                }
            } else {
                status = RoofStatus.PITCH_EMPTY;
            }
        }

        return status;
    }

    /**
     * Marks this roof as a parapet. A parapet roof gets a pitch of 0.
     */
    public void setParapet(boolean isParapet) {
        this.parapet = isParapet;
        // A parapet is forced to pitch 0. setPitch then ignores later values until the flag is
        // cleared. Clearing the flag leaves the pitch at 0.
        if (isParapet) {
            pitch = 0f;
        }
    }

    public PointF snapToSides(PointF point) {
        if (!isClosed()) {
            return null;
        }
        // The search uses no distance limit, so on a closed roof some side point is always
        // considered. Null is returned only when the point already lies on that nearest point.
        PointF nearestSidePoint = MeasureUtils2.nearestPointOnSides(sides, point, Integer.MAX_VALUE);

        return !point.equals(nearestSidePoint) ? nearestSidePoint : null;
    }

    public void setParent(Roof roof) {
        this.parent = roof;
    }

    /**
     * Find a roofline object that these points reference
     *
     * @return the roof line or null if not found in this roof
     */
    public RoofLine findSideByEnds(PointF touchDown, PointF pointUp) {
        // A side matches if both given points touch its endpoints, in either order, or if the line
        // they form lies within it.
        RoofLine verifiedSide = new RoofLine(touchDown, pointUp);
        for (RoofLine side : sides) {
            if (
                    (side.touchesEndpoint(touchDown) && side.touchesEndpoint(pointUp))
                            || verifiedSide.isWithin(side)) {
                return side;
            }
        }
        return null;
    }

    /**
     * Sets the pitch
     * Has no effect if this roof is a parapet
     *
     * @param pitch The new pitch
     */
    public void setPitch(float pitch) {
        // Parapet roofs keep their pitch at 0; see setParapet.
        if (parapet) {
            return;
        }

        this.pitch = pitch;
    }

    // Returns the first side marked as a parapet, or null
    public RoofLine findEaveSide() {
        for (RoofLine side : sides) {
            if (side.isParapet()) {
                return side;
            }
        }
        return null;
    }

    /**
     * The list is stored as given, not copied, and vertices are not rebuilt here. Call
     * rebuildVertices afterwards if the sides changed.
     */
    public void setSides(List<RoofLine> sides) {
        this.sides = sides;
    }

    /**
     * Finds the side of a parapet roof that is neither a parapet side nor a moved parapet side.
     *
     * @return that side, or null if there is none or this roof is not a parapet
     */
    public RoofLine findParapetEdge() {
        if (parapet) {
            for (RoofLine side : sides) {
                if (!side.isParapet() && !side.isMovedParapet()) {
                    return side;
                }
            }
        }

        return null;
    }

    public void setRoofTypes(List<RoofType2> types) {
        // The contents are copied into the existing list, so a caller's list is never shared.
        this.roofTypes.clear();
        this.roofTypes.addAll(types);
    }

    public Roof getParent() {
        return parent;
    }

    /**
     * Connects the last vertex to the first, either by adding a closing side or by ending the open last side there.
     *
     * @return true if the polygon was closed by this call
     */
    public boolean closePolygon() {
        boolean polygonClosed = false;
        // At least two sides are needed, so a single line can never be closed into a polygon.
        if (!isClosed() && hasMultipleSides()) {
            RoofLine first = sides.get(0);
            RoofLine last = sides.get(sides.size() - 1);

            // If the last side is complete, a new side is added from its end back to the first
            // vertex. Otherwise the dangling last side is ended there, so no extra side appears.
            if (last.isComplete()) {
                RoofLine left = new RoofLine(last.getEnd(), first.getStart());
                // Sides of child polygons are labeled NONE_SUBTRACTED, matching addVertex and
                // appendPoint.
                if (parent != null) {
                    left.setLabel(LabelType.NONE_SUBTRACTED);
                }
                sides.add(left);
            } else {
                last.setEnd(first.getStart());
            }

            rebuildVertices();
            polygonClosed = true;
        }

        return polygonClosed;
    }


    public float getPitch() {
        return pitch;
    }

    /**
     * Endpoints equal to touch1 are replaced by touch2 on both sides that share the vertex, and
     * recursively in every child. Vertices are then rebuilt from the new endpoints.
     */
    public void replaceVertex(PointF touch1, PointF touch2) {
        for (RoofLine side : sides) {
            if (side.hasStart() && side.getStart().equals(touch1)) {
                side.setStart(touch2);
            }
            if (side.hasEnd() && side.getEnd().equals(touch1)) {
                side.setEnd(touch2);
            }
        }

        for (Roof child : childPolygons) {
            child.replaceVertex(touch1, touch2);
        }

        rebuildVertices();
    }

    public int countPitchedChildren() {
        int count = 0;
        for (Roof child : childPolygons) {
            if (child.hasPitch()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Picks the first eave or ridge to act a baseline is present, otherwise null
     */
    public void updateBaseline() {
        // The baseline is cleared first, so a roof with no eave or ridge ends up with none. The
        // stored copy is detached from the side, so later edits to that side don't move the
        // baseline.
        baseline = null;

        for (RoofLine side : sides) {
            LabelType label = side.getLabel();
            if (label == LabelType.EAVE || label == LabelType.RIDGE) {
                baseline = new RoofLine(side);
                break;
            }
        }
    }

    public List<RoofType2> getRoofTypes() {
        return roofTypes;
    }

    public RoofLine findSideStartingAt(PointF touchDown) {
        for (RoofLine side : sides) {
            if (side.isComplete() && side.getStart().equals(touchDown)) {
                return side;
            }
        }

        return null;
    }

    public List<RoofLine> getSides() {
        return sides;
    }

    /**
     * Returns the sides of this roof plus all the sides of every recursive child.
     *
     * @return All sides of this roof and its children
     */
    public List<RoofLine> getAllSides() {
        // A new list is returned, but it holds the same RoofLine objects, so editing an element
        // edits the roof.
        List<RoofLine> sides = new ArrayList<>(getSides());
        for (Roof child : childPolygons) {
            sides.addAll(child.getAllSides());
        }
        return sides;
    }

    public Set<RoofLine> getExposedSides() {
        return getExposedSides(false);
    }

    /**
     * Only closed, pitched children are counted. A side found in two children lies between them
     * and is dropped; with addOverlaps it is kept once instead. The LinkedHashSet keeps first-seen
     * order.
     */
    public Set<RoofLine> getExposedSides(boolean addOverlaps) {
        Set<RoofLine> exposed = new LinkedHashSet<>();

        for (Roof poly : childPolygons) {
            if (poly.isPitchedAndClosed()) {
                List<RoofLine> sides = poly.getSides();

                for (RoofLine side : sides) {
                    // Any duplicates are interior lines that are hidden.
                    if (!exposed.add(side) && !addOverlaps) {
                        exposed.remove(side);
                    }
                }
            }
        }
        return exposed;
    }

    @NonNull
    public List<PointF> getVertices() {
        // Copies are returned, so callers can't move a vertex by editing a returned point. For a
        // closed roof the first vertex appears again at the end; see rebuildVertices.
        List<PointF> points = new ArrayList<>();
        for (PointF vertex : vertices) {
            PointF copy = new PointF(vertex.x, vertex.y);
            points.add(copy);
        }

        return points;
    }

    public boolean containsAllVerticesOf(Roof other) {
        boolean inside = true;
        // Exact point equality is used, not containment. The shared vertices of a child drawn on
        // the parent's corners pass, and points strictly inside do not.
        for (PointF otherVertex : other.vertices) {
            if (!vertices.contains(otherVertex)) {
                inside = false;
                break;
            }
        }
        return inside;
    }

    public boolean hasStartedSide() {
        return sides.size() > 0 && sides.get(0).isComplete();
    }

    public boolean hasChildren() {
        return !childPolygons.isEmpty();
    }

    /**
     * Checks if this roof has any child roofs that are closed and have a pitch
     * @return true if any of its polygon children is closed and has a pitch
     */
    public boolean hasExposedChild() {
        boolean exposed = false;

        if (!childPolygons.isEmpty()) {
            for (Roof child : childPolygons) {
                if (child.isPitchedAndClosed()) {
                    exposed = true;
                    break;
                }
            }
        }
        return exposed;
    }

    public void addChild(Roof child) {
        childPolygons.add(child);
    }

    /**
     * Checks if any of the other roofs touch or cross the verges of this one
     *
     * @param all       the other roofs on the screen
     * @param tolerance the radius near which the line may overlap for it to be counted
     * @return true if any other roof overlaps this one
     */
    public boolean overlapsAnyRoof(List<Roof> all, int tolerance) {
        boolean overlaps = false;
        for (Roof comparison : all) {
            // Roofs equal to this one or lying wholly inside it are skipped, so child polygons
            // don't count as overlapping their parent.
            if (equals(comparison) || containsRoof(comparison)) {
                continue;
            }

            overlaps = overlapsRoofSides(comparison, tolerance);
            if (overlaps) {
                break;
            }
        }

        return overlaps;
    }

    /**
     * Returns false without changes if the roof is closed or the point is already used. The only
     * allowed repeat is the first vertex, once at least three vertices exist, which is how the
     * polygon closes by tapping the start.
     */
    public boolean addVertex(PointF vertex) {
        if (isClosed()) {
            return false;
        }

        // Can't touch this (except for the start again)
        boolean validPoint = !vertices.contains(vertex) || (vertices.size() > 2 && vertices.get(0).equals(vertex));

        if (!validPoint) {
            return false;
        }

        // The first point makes a side with only a start. Each later point either ends that open
        // side or starts a new side at the previous end. For points A, B, C this gives A-B and
        // B-C.
        RoofLine lastLine;
        if (sides.size() == 0) {
            lastLine = new RoofLine(vertex);

            if (parent != null) {
                lastLine.setLabel(LabelType.NONE_SUBTRACTED);
            }
            sides.add(lastLine);
        } else {
            lastLine = sides.get(sides.size() - 1);

            // This mirrors validPoint: only the first vertex may be revisited.
            if (vertices.contains(vertex) && !vertices.get(0).equals(vertex)) {
                return false;
            }


            if (lastLine.isComplete()) {
                lastLine = new RoofLine(lastLine.getEnd());
                if (parent != null) {
                    lastLine.setLabel(LabelType.NONE_SUBTRACTED);
                }
                sides.add(lastLine);
            }

            lastLine.setEnd(vertex);
        }

        rebuildVertices();

        return true;
    }

    public boolean hasPitch() {
        return getPitch() > -1;
    }

    /**
     * Behaves the same as addVertex; the two must be kept in step.
     */
    public boolean appendPoint(PointF point) {
        if (isClosed()) {
            return false;
        }

        // Can't touch this (except for the start again)
        boolean validPoint = !vertices.contains(point) || (vertices.size() > 2 && vertices.get(0).equals(point));

        if (!validPoint) {
            return false;
        }

        RoofLine lastLine;
        if (sides.size() == 0) {
            lastLine = new RoofLine(point);

            if (parent != null) {
                lastLine.setLabel(LabelType.NONE_SUBTRACTED);
            }
            sides.add(lastLine);
        } else {
            lastLine = sides.get(sides.size() - 1);

            if (vertices.contains(point) && !vertices.get(0).equals(point)) {
                return false;
            }

            if (lastLine.isComplete()) {
                lastLine = new RoofLine(lastLine.getEnd());
                if (parent != null) {
                    lastLine.setLabel(LabelType.NONE_SUBTRACTED);
                }
                sides.add(lastLine);
            }

            lastLine.setEnd(point);
        }

        rebuildVertices();

        return true;

    }

    public boolean hasSideBetween(PointF touchDown, PointF pointUp) {
        boolean found = false;
        for (RoofLine side : sides) {
            found = side.touchesEndpoint(touchDown) && side.touchesEndpoint(pointUp);
            if (found) {
                break;
            }
        }
        return found;
    }

    public void toggleRoofType(RoofType2 type) {
        if (roofTypes.contains(type)) {
            int index = roofTypes.indexOf(type);
            roofTypes.remove(index);
        } else {
            roofTypes.add(type);
        }
    }


    /**
     * Only side endpoints are checked, not points along a side.
     */
    boolean touchesPoint(PointF point) {
        boolean touches = false;
        for (RoofLine side : sides) {
            if (side.touchesEndpoint(point)) {
                touches = true;
                break;
            }
        }
        return touches;
    }

    /**
     * For a roof to count as full, all sides must be labeled.
     *
     * @return true if all the roofs sides have labels
     */
    public boolean allSidesClassified() {
        // A side with no label still counts as classified if it is a parapet, a moved parapet or a
        // parapet source. An empty roof returns true.
        for (RoofLine side : sides) {
            if (!side.hasLabel()
                    && !side.isParapet()
                    && !side.isMovedParapet()
                    && !side.isParapetSource()
            ) {
                return false;
            }
        }

        return true;
    }

    public boolean hasEnoughSides() {
        // A single side counts only once its end is set, which means two points exist.
        return sides.size() > 1 || (sides.size() == 1 && sides.get(0).hasEnd());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Roof)) {
            return false;
        }

        Roof other = (Roof) o;

        // Each side here must have an equal side in the other roof, with the same label and at
        // least this side's accessory types. Pitch and baseline must also match. Sides the other
        // roof has beyond these are not compared.
        boolean sameSides = true;
        for (RoofLine side : sides) {
            RoofLine otherSide = other.findSide(side);
            sameSides = otherSide != null && otherSide.getLabel() == side.getLabel();
            if (sameSides) {
                for (Accessory type : side.getTypes()) {
                    sameSides = otherSide.getTypes().contains(type);
                    if (!sameSides) {
                        break;
                    }
                }
            }

            if (!sameSides) {
                break;
            }
        }

        return sameSides
                && pitch == other.getPitch()
                && (baseline == null && other.baseline == null || baseline != null && baseline.equals(other.baseline));
    }

    public void transform(Matrix matrix) {
        // The transformed sides are collected in a new list and swapped in afterwards, so the list
        // being iterated is never modified.
        List<RoofLine> transformedSides = new ArrayList<>();

        for (RoofLine side : sides) {
            transformedSides.add(MatrixUtils.transformSide(matrix, side));
        }

        for (Roof child : childPolygons) {
            child.transform(matrix);
        }

        sides.clear();
        sides.addAll(transformedSides);

        rebuildVertices();
        updateBaseline();
    }

    public boolean hasRoofTypes() {
        return roofTypes.size() > 0;
    }

    public boolean hasMultipleSides() {
        // Means two or more sides; the isEmpty check is already covered by the size test.
        return !sides.isEmpty() && sides.size() >= 2;
    }

    /**
     * Only the four corners of the rectangle are tested against the polygon.
     */
    public boolean intersectsBounds(RectF selection) {
        return containsPoint(selection.left, selection.top)
                || containsPoint(selection.right, selection.top)
                || containsPoint(selection.right, selection.bottom)
                || containsPoint(selection.left, selection.bottom);
    }

    /**
     * Determines if a vector can move the entire contents of this polygons sides.
     *
     * @param x the x vector to verify
     * @param y the y vector to verify
     * @return true if the polygon can move with that distance traveled
     */
    public boolean canTranslate(float x, float y) {
        // A top-level roof may always move. A child may move only if every moved side endpoint
        // stays strictly inside its parent.
        boolean canMove = parent == null;

        if (!canMove) {
            canMove = true;

            for (RoofLine side : sides) {
                RoofLine moved = new RoofLine(side);
                moved.move(x, y);

                // isInside returns false for points equal to parent vertices, so a child endpoint
                // can't be moved onto a parent corner.
                if (!parent.isInside(moved.getStart()) || !parent.isInside(moved.getEnd())) {
                    canMove = false;
                    break;
                }
            }
        }

        return canMove;
    }

    public boolean overlapsRoof(Roof otherRoof) {
        return overlapsRoofSides(otherRoof, Integer.MAX_VALUE);
    }

    public boolean canMoveVertex(PointF point, float x, float y) {
        // Only the matching vertex is tested against the parent. Top-level roofs always pass.
        boolean canMove = parent == null;

        if (!canMove) {
            canMove = true;

            for (PointF vert : vertices) {
                if (vert.equals(point)) {
                    PointF moved = new PointF(vert.x, vert.y);
                    moved.offset(x, y);

                    if (!parent.isInside(moved)) {
                        canMove = false;
                        break;
                    }
                }
            }
        }

        return canMove;
    }

    /**
     * A Roof is finalized once closed and either it has no parent and a pitch of 0,
     * or a pitch has been assigned and all sides are classified.
     * @return True if this roof is finalized.
     */
    public boolean isFinalized() {
        // A top-level roof with pitch 0 is finalized without labels. Otherwise a pitch and full
        // classification are both needed.
        return isClosed() && ((getPitch() == 0 && parent == null) || (hasPitch() && allSidesClassified()));
    }

    void clearVertices() {
        vertices.clear();
    }

    public boolean isClosed() {
        // Closed means the first side's start equals the last side's end. This requires at least
        // two sides.
        return hasMultipleSides()
                && sides.get(0).getStart().equals(
                sides.get(sides.size() - 1).getEnd()
        );
    }

    public boolean containsBounds(RectF selection) {
        return containsPoint(selection.left, selection.top)
                && containsPoint(selection.right, selection.top)
                && containsPoint(selection.right, selection.bottom)
                && containsPoint(selection.left, selection.bottom);
    }

    public boolean isParapet() {
        return parapet;
    }

    /**
     * Checks if the provided roof resides within this roof. Each of the vertices of the provided rood must be within this roof.
     * The vertices do not have to match.
     *
     * @param comparison The roof to compare to this one
     * @return true if this roof contains each vertex of the provided roof
     */
    public boolean containsRoof(Roof comparison) {
        // An empty comparison roof gives false, because the loop never sets inside.
        boolean inside = false;
        for (PointF vertex : comparison.getVertices()) {
            inside = isInside(vertex);
            if (!inside) {
                break;
            }
        }

        return inside;
    }

    public boolean containsPoint(float x, float y) {
        // Uses the vertex list, which for a closed roof repeats the first point at the end.
        return MeasureUtils2.isPointInPolygon(x, y, getVertices());
    }

    public void copyFrom(Roof roof) {
        // The other roof's lists and side objects are shared by reference, not copied. Later edits
        // to either roof show in both. The parapet flag is not copied.
        baseline = roof.getBaseline();
        sides = roof.getSides();
        pitch = roof.getPitch();
        roofTypes = roof.roofTypes;
        childPolygons = roof.childPolygons;

        rebuildVertices();
    }

    public PointF findNearestSnapPoint(PointF point, List<Roof> roofs) {
        if (!isClosed()) {
            return null;
        }

        List<RoofLine> neighbors = new ArrayList<>();

        neighbors.addAll(sides);

        // Sides shared with another roof in the list are passed over, so snapping only targets
        // this roof's own edges.
        double distance = Integer.MAX_VALUE;
        RoofLine nearestSide = null;
        for (RoofLine side : neighbors) {
            double tmp = side.distanceToPoint(point);

            if (tmp < distance && !side.isSharedWithOtherRoof(this, roofs)) {
                distance = tmp;
                nearestSide = side;
            }
        }

        PointF nearestPoint = nearestSide != null ? MeasureUtils2.closestPointOnLine(nearestSide, point) : null;

        return !point.equals(nearestPoint) ? nearestPoint : null;
    }

    public boolean isInside(PointF point) {
        if (!isClosed()) {
            return false;
        }

        List<PointF> vertices = getVertices();
        // Points equal to a vertex are excluded, so a corner never counts as inside.
        return MeasureUtils2.isPointInPolygon(point.x, point.y, vertices)
                && !vertices.contains(point);
    }

    public boolean hasParent() {
        return parent != null;
    }

    @Nullable
    public PointF findNearbyVertex(PointF point, int maxDistance) {
        PointF nearby = null;

        // The check is on sides, but the search runs over vertices. The result is a copy, and null
        // is returned if nothing is within maxDistance.
        if (sides == null || sides.isEmpty()) {
            return null;
        }

        double closestDistance = Integer.MAX_VALUE;
        for (PointF vertex : vertices) {
            double distance = MeasureUtils2.distance(point.x, point.y, vertex.x, vertex.y);
            if (distance < closestDistance && distance <= maxDistance) {
                closestDistance = distance;
                nearby = new PointF(vertex.x, vertex.y);
            }
        }

        return nearby;
    }

    public boolean isPitchedAndClosed() {
        // Only child roofs qualify, since a parent is required.
        return hasParent() && isClosed() && hasPitch();
    }

    /**
     * The shared PointF of each matching endpoint is offset in place. Coordinates are then rounded
     * so later equals() checks between shared vertices still match.
     */
    public void moveVertex(PointF snapPoint, float x, float y) {
        for (RoofLine side : sides) {
            if (side.hasStart() && side.getStart().equals(snapPoint)) {
                side.getStart().offset(x, y);
            }

            if (side.hasEnd() && side.getEnd().equals(snapPoint)) {
                side.getEnd().offset(x, y);
            }

            side.roundCoordinates();
        }

        rebuildVertices();
        updateBaseline();
    }

    public RoofLine getBaseline() {
        return baseline;
    }

    public void translate(float x, float y) {
        for (RoofLine side : sides) {
            side.move(x, y);
            side.roundCoordinates();
        }

        // Children move by the same vector, so they stay inside the parent.
        if (!childPolygons.isEmpty()) {
            for (Roof child : childPolygons) {
                child.translate(x, y);
            }
        }

        rebuildVertices();
        updateBaseline();
    }

    public RectF getBounds() {
        return MeasureUtils2.roofBounds(this);
    }

    public void copySideTypes(Roof roof) {
        for (RoofLine side : sides) {
            if (!side.isComplete()) {
                continue;
            }

            RoofLine mimic = roof.findSide(side);

            if (mimic != null) {
                side.setLabel(mimic.getLabel());
                side.setTypes(mimic.getTypes());
            }
        }

        updateBaseline();
    }

    /**
     * Returns the first side equal to the given one by RoofLine.equals.
     */
    private RoofLine findSide(RoofLine comparison) {
        RoofLine similarSide = null;
        for (RoofLine tmp : sides) {
            if (tmp.equals(comparison)) {
                similarSide = tmp;
                break;
            }
        }

        return similarSide;
    }

    public PointF getCenter() {
        return MeasureUtils2.getRoofCenter(this);
    }

    /**
     * Vertices are the distinct side endpoints in side order. When the roof is closed, the first
     * vertex is appended again, so a closed triangle A, B, C gives [A, B, C, A]. Point-in-polygon
     * tests rely on this.
     */
    public void rebuildVertices() {
        vertices.clear();

        for (RoofLine side : sides) {
            if (side.hasStart() && !vertices.contains(side.getStart())) {
                vertices.add(side.getStart());
            }

            if (side.hasEnd() && !vertices.contains(side.getEnd())) {
                vertices.add(side.getEnd());
            }
        }

        if (isClosed()) {
            vertices.add(sides.get(0).getStart());
        }
    }

    /**
     * The sides of the closed children without a pitch of their own (chimneys, skylights and other
     * cut-outs): the lines that need flashing around them.
     */
    public List<RoofLine> getFlashingLines() {
        List<RoofLine> lines = new ArrayList<>();
        for (Roof child : childPolygons) {
            if (child.isClosed() && !child.hasPitch() && !child.isParapet()) {
                lines.addAll(child.getSides());
            }
        }
        return lines;
    }

    public ArrayList<Roof> getChildren() {
        return childPolygons;
    }

    public void removeChild(Roof comparison) {
        childPolygons.remove(comparison);
    }

    /**
     * Reads must follow writeToParcel's order exactly: sides, children, pitch, parapet, baseline,
     * roof types.
     */
    protected Roof(Parcel in) {
        this.sides = in.createTypedArrayList(RoofLine.CREATOR);
        this.childPolygons = new ArrayList<>();
        in.readList(this.childPolygons, Roof.class.getClassLoader());
        this.pitch = in.readFloat();
        this.parapet = in.readInt() == 1;
        this.baseline = in.readParcelable(RoofLine.class.getClassLoader());
        this.roofTypes = new ArrayList<>();
        // Roof types are read with the Integer class loader.
        in.readList(this.roofTypes, Integer.class.getClassLoader());

        // Parents are transient, so they are relinked here after the children are read.
        if (childPolygons != null) {
            for (Roof child : childPolygons) {
                child.setParent(this);
            }
        }

        rebuildVertices();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.sides);
        dest.writeList(this.childPolygons);
        dest.writeFloat(this.pitch);
        dest.writeInt(this.parapet ? 1 : 0);
        dest.writeParcelable(this.baseline, flags);
        dest.writeList(this.roofTypes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void scale(float factor) {
        for (RoofLine side : sides) {
            side.scale(factor);
            side.roundCoordinates();
        }

        for (Roof child : childPolygons) {
            child.scale(factor);
        }

        rebuildVertices();
        updateBaseline();
    }

    public static final Creator<Roof> CREATOR = new Creator<Roof>() {
        @Override
        public Roof createFromParcel(Parcel source) {
            return new Roof(source);
        }

        @Override
        public Roof[] newArray(int size) {
            return new Roof[size];
        }
    };

    public Roof copy() {
        // Sides and baseline are copied as new RoofLine objects, so the copy can be edited on its
        // own. The ownership of roof-type values is unchanged.
        Roof roof = new Roof();
        roof.pitch = pitch;
        roof.parapet = parapet;

        for (RoofType2 type : roofTypes) {
            roof.toggleRoofType(type);
        }

        // The baseline is copied only when it has an end. updateBaseline below recomputes it from
        // the copied sides anyway.
        if (baseline != null && baseline.hasEnd() && this.baseline.hasEnd()) {
            roof.baseline = new RoofLine(baseline);
        }

        for (RoofLine side : sides) {
            roof.sides.add(new RoofLine(side));
        }

        // Children are rebuilt one level deep. Their parapet flag and their own children are not
        // carried over, and their vertices are not rebuilt here.
        for (Roof child : childPolygons) {
            Roof newChild = new Roof();
            newChild.setParent(roof);
            newChild.pitch = child.pitch;

            if (child.baseline != null) {
                newChild.baseline = new RoofLine(child.baseline);
            }

            for (RoofType2 type : child.roofTypes) {
                newChild.toggleRoofType(type);
            }

            for (RoofLine side : child.getSides()) {
                newChild.sides.add(new RoofLine(side));
            }

            roof.childPolygons.add(newChild);
        }

        roof.rebuildVertices();
        roof.updateBaseline();

        return roof;
    }

    public void setChildren(List<Roof> children) {
        this.childPolygons.clear();
        if (children != null) {
            this.childPolygons.addAll(children);
        }
    }

    /**
     * Returns the nearest side to the given point. If that side if further then the limit, must return null.
     *
     * @param point        the point to measure from
     * @param maxDistance the point at which the nearest side must be within
     * @return the side or null
     */
    @Nullable
    public RoofLine findNearestSide(PointF point, double maxDistance) {
        RoofLine nearestSide = null;
        // -1 marks that no side has been seen yet.
        double closestDistance = -1;

        for (RoofLine side : sides) {
            if (!side.isComplete()) {
                continue;
            }

            double distance = side.distanceToPoint(point);
            if (closestDistance < 0 || distance < closestDistance) {
                closestDistance = distance;
                nearestSide = side;
            }
        }

        // With no complete sides the result is null. Otherwise the nearest side is returned only
        // if it is within maxDistance, inclusive.
        return nearestSide != null && nearestSide.distanceToPoint(point) > maxDistance
                ? null
                : nearestSide;
    }
}
