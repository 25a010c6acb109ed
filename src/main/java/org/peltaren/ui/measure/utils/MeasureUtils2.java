package org.peltaren.ui.measure.utils;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;
import android.util.Pair;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.microsoft.maps.Geopoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.peltaren.ui.measure.map.RasterMapView;
import org.peltaren.ui.measure.model.LabelType;
import org.peltaren.ui.measure.model.Roof;
import org.peltaren.ui.measure.model.RoofLine;

public class MeasureUtils2 {

    private static final float SNAP_OFFSET = 0.15F;
    private static final long BYTES_PER_MEGABYTE = (long) Math.pow(2, 20);
    public static final int INCHES_PER_FOOT = 12;
    public static final double INCHES = 0.0254;
    public static final double METERS_PER_FOOT = 0.3048;
    public static final float UNSET_PITCH = -1.0F;
    public static final float ZERO = 0.0F;
    public static final float HALF = 0.5F;
    public static final double INCHES_TO_METERS = 39.3701;
    /**
     * This is π/2 to four decimals, used as the right angle nearestParallelLine measures from.
     */
    private static final double HALF_PI = 1.5708;
    public static final double INVALID_LENGTH = -1.0F;
    public static final double UNIT_VALUE = 1.0F;
    public static final double TOLERANCE = 0.01D;
    public static final float DEFAULT_SPACING = 24;
    // quadrant index by [y < 0][x < 0], used for the winding number
    private static final int[][] QUADRANTS = {{0, 1}, {3, 2}};

    /**
     * The union of the bounding boxes of the roofs.
     * @param roofs roofs
     * @return union RectF
     */
    public static RectF unionBounds(List<Roof> roofs) {
        // An empty list returns these starting values unchanged, so left exceeds right.
        float maxX = Float.MIN_VALUE;
        float maxY = Float.MIN_VALUE;
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        for (Roof roof : roofs) {
            roof.rebuildVertices();
            RectF rect = MeasureUtils2.roofBounds(roof);
            maxX = Math.max(maxX, rect.right);
            maxY = Math.max(maxY, rect.bottom);
            minX = Math.min(minX, rect.left);
            minY = Math.min(minY, rect.top);
        }
        return new RectF(minX, minY, maxX, maxY);
    }

    /**
     * Gets dot product of two vectors.
     */
    public static float dotProduct(PointF v1, PointF v2) {
        return v1.x * v2.x + v1.y * v2.y;
    }

    /**
     * Gets the bounding box of a roof.
     * @param roof a roof
     * @return the bounding box as a RectF
     */
    public static RectF roofBounds(Roof roof) {
        return verticesBounds(roof.getVertices());
    }

    /**
     * Bounding box of vertices.
     * @return the bounding box as a RectF
     */
    public static RectF verticesBounds(List<PointF> vertices) {
        // An empty list returns these starting values unchanged, so left exceeds right.
        float maxX = Float.MIN_VALUE;
        float maxY = Float.MIN_VALUE;
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        for (PointF vertex : vertices) {
            maxX = Math.max(maxX, vertex.x);
            maxY = Math.max(maxY, vertex.y);
            minX = Math.min(minX, vertex.x);
            minY = Math.min(minY, vertex.y);
        }
        return new RectF(minX, minY, maxX, maxY);
    }

    /**
     * The height offset of a non-eave line caused by the roof's pitch.
     * @param roofLine the line
     * @param targetRoof the roof for whom to calculate the offset
     * @return pitched offset in pixels
     */
    private static double pitchedOffset(RoofLine roofLine, Roof targetRoof) {
        RoofLine baseline = targetRoof.getBaseline();
        float pitch = targetRoof.getPitch();
        LabelType label = roofLine.getLabel();
        // Eave, ridge and unlabeled lines, a roof without a baseline and an unset pitch all add no
        // rise, so their length stays planar.
        if (baseline == null || label == LabelType.EAVE || label == LabelType.RIDGE
                    || label == LabelType.NONE || pitch == MeasureUtils2.UNSET_PITCH) {
            return 0D;
        }

        // endpoints on the perpendicular through the baseline's center
        List<PointF> offsets = offsetEndpoints(baseline, 0.3F);

        PointF center = new PointF(baseline.getCenterX(), baseline.getCenterY());
        RoofLine eave1 = new RoofLine(center, offsets.get(0));
        RoofLine eave2 = new RoofLine(center, offsets.get(1));

        return projectedSpan(eave1, eave2, center,
                    MeasureUtils2.pitchToDegrees(pitch), roofLine);
    }

    /**
     * The length for a line, accounting for the roof's pitch.
     * @param roofLine the line
     * @param targetRoof the roof for whom to calculate the length
     * @param metersPerPixel imagery resolution
     */
    public static double lengthInMeters(RoofLine roofLine, Roof targetRoof, double metersPerPixel) {
        return slopedLength(roofLine, targetRoof) * metersPerPixel;
    }

    /**
     * Gets the length of a line treated as flashing, in meters, reduced by the snap offset.
     * @param roofLine the line
     * @param targetRoof the roof for whom to calculate the length
     * @param metersPerPixel imagery resolution
     */
    public static double flashingLength(RoofLine roofLine, Roof targetRoof, double metersPerPixel) {
        // The copy keeps the caller's label. FLASHING is not among the labels pitchedOffset skips,
        // so the rise counts.
        RoofLine flashing = new RoofLine(roofLine);
        flashing.setLabel(LabelType.FLASHING);
        // SNAP_OFFSET is subtracted after conversion, so it is in meters: 3.00 m becomes 2.85 m,
        // and lines under 0.15 m come out negative.
        return lengthInMeters(flashing, targetRoof, metersPerPixel) - SNAP_OFFSET;
    }

    /** An area as text with at most two decimals: 1234.5 gives "1234.5", 12 gives "12". */
    public static String formatArea(float area) {
        java.math.BigDecimal value = java.math.BigDecimal.valueOf(Math.round(area * 100.0) / 100.0)
                .stripTrailingZeros();
        return value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString();
    }

    /**
     * Format a pitch value in user form.
     * @param pitch as a float
     * @return pitch as a string
     */
    public static String formatPitch(float pitch) {
        int decimal = (int) pitch;

        // Whole values drop the fraction: 6.0 gives "6" and 6.5 gives "6.5".
        String formattedPitch = (Float.compare(pitch, decimal) == 0)
                    ? String.valueOf(decimal)
                    : String.valueOf(pitch);
        return formattedPitch;
    }

    /**
     * Gets the foot of the perpendicular from a point to a line.
     * @param line the line
     * @param x x coordinate
     * @param y y coordinate
     * @param roundDot whether to round the dot's coordinates
     * @return the perpendicular foot
     */
    static PointF perpendicularFootAt(RoofLine line, float x, float y,
                boolean roundDot) {
        RoofLine perpendicular = perpendicularLineThrough(line, x, y);
        return intersection(line, perpendicular, roundDot);
    }

    /**
     * Gets the perpendicular foot for a point to intersect the line.
     * @param dot the point
     * @param line the line
     * @return Gets the foot
     */
    public static PointF perpendicularFoot(RoofLine line, PointF dot) {
        return perpendicularFootAt(line, dot.x, dot.y, true);
    }

    /**
     * Truncates a double value.
     * @param value double value
     * @param remainPlaces number of decimal places
     * @return truncated value
     */
    public static double truncate(double value, int remainPlaces) {
        // Negative places throw here, while roundToPlacesChecked returns the value unchanged.
        if (remainPlaces < 0) {
            throw new IllegalArgumentException();
        }

        double factor = Math.pow(10, remainPlaces);
        // The int cast drops digits toward zero, so 1.239 becomes 1.23 and −1.239 becomes −1.23. A
        // value·factor beyond the int range saturates.
        return (double) ((int) (value * factor)) / factor;
    }

    /**
     * Round a double value.
     * @param value double value
     * @param remainingPlaces number of decimal places
     * @return rounded value
     */
    public static double roundToPlaces(double value, int remainingPlaces) {
        return MeasureUtils2.roundToPlacesChecked(value, remainingPlaces, false);
    }

    /**
     * Round a double value if it has more decimal places than requested.
     * @param value double value
     * @param remainingPlaces number of decimal places
     * @param shouldTruncateRemaining not used
     * @return rounded value
     */
    public static double roundToPlacesChecked(double value, int remainingPlaces,
                boolean shouldTruncateRemaining) {
        if (remainingPlaces < 0) {
            return value;
        }

        // Values with few enough digits pass through untouched. At 2 places, 2.3456 becomes
        // 234.56, which rounds half up to 235 and gives 2.35.
        if (MeasureUtils2.decimalPlaces(value) <= remainingPlaces) {
            return value;
        }

        double factor = Math.pow(10, remainingPlaces);
        return Math.round(value * factor) / factor;
    }

    /**
     * Rounds the coordinates of a point in place.
     * @param dot the point
     */
    public static void roundCoordinates(PointF dot) {
        if (dot != null) {
            // Values are rounded through double and narrowed back to float. Coordinates with two
            // or fewer decimals are left as they are.
            if (MeasureUtils2.decimalPlacesFloat(dot.x) > 2) {
                dot.x = (float) MeasureUtils2.roundToPlaces(dot.x, 2);
            }
            if (MeasureUtils2.decimalPlacesFloat(dot.y) > 2) {
                dot.y = (float) MeasureUtils2.roundToPlaces(dot.y, 2);
            }
        }
    }

    /**
     * Calculate the intersection of parallel and overhang lines.
     * @param overhangLine overhang line
     * @param intersectionWith line to intersect
     * @param parallelLine line parallel to overhang line
     * @param chosenVertex selected vertex
     * @return calculated overhang intersection
     */
    static PointF overhangIntersection(RoofLine overhangLine,
                RoofLine intersectionWith, RoofLine parallelLine, PointF chosenVertex) {
        // The overhang line runs parallel to parallelLine, so intersecting them would give null,
        // and the foot from the chosen vertex is used instead.
        if (overhangLine.equals(intersectionWith)) {
            return MeasureUtils2.perpendicularFoot(parallelLine, chosenVertex);
        } else {
            return MeasureUtils2.intersectLines(parallelLine, intersectionWith);
        }
    }

    /**
     * Perpendicular foot of a point on the segment, or one of the segment's endpoints
     * if the foot lies outside it.
     * @param point another point
     * @param roofLine specified roof line
     * @return the point on the roof line
     */
    public static PointF closestPointOnLine(RoofLine roofLine, PointF point) {
        if (roofLine == null || point == null || roofLine.isComplete() == false) {
            return null;
        }
        // The foot is left unrounded so the segment test sees its exact position.
        PointF closestPoint = perpendicularFootAt(roofLine, point.x, point.y, false);
        if (closestPoint != null && isPointOnSegment(roofLine, closestPoint)) {
            return closestPoint;
        }
        if (pointDistance(point, roofLine.getStart())
                    < pointDistance(point, roofLine.getEnd())) {
            closestPoint = roofLine.getStart();
        } else {
            closestPoint = roofLine.getEnd();
        }
        return closestPoint;
    }

    /**
     * Orders vertices from the leftmost one along one side to the rightmost one
     * and back along the other side.
     */
    public static List<PointF> sortConvexHull(List<PointF> vertices) {
        PointF minX = new PointF(Float.MAX_VALUE, MeasureUtils2.ZERO);
        PointF maxX = new PointF(Float.MIN_VALUE, MeasureUtils2.ZERO);

        List<PointF> topVertices = new ArrayList<>();
        List<PointF> bottomVertices = new ArrayList<>();

        for (PointF vertex : vertices) {
            // Strict comparisons keep the first vertex found at each extreme x. set copies
            // coordinates, so the two ends of the hull are new points while the vertices between
            // them are the caller's objects.
            if (vertex.x < minX.x) {
                minX.set(vertex);
            }
            if (vertex.x > maxX.x) {
                maxX.set(vertex);
            }
        }
        for (PointF vertex : vertices) {
            // PointF.equals compares coordinates, so any vertex with the same coordinates as an
            // extreme is left out.
            if (!vertex.equals(minX) && !vertex.equals(maxX)) {
                if (isLeftOfLine(minX, maxX, vertex)) {
                    topVertices.add(vertex);
                } else {
                    bottomVertices.add(vertex);
                }
            }
        }

        // Sorting one side ascending and the other descending makes the list walk from minX along
        // one side to maxX and back, which is a ring without self-crossing for convex input.
        Collections.sort(topVertices, new PointXComparator(true));
        Collections.sort(bottomVertices, new PointXComparator(false));

        List<PointF> hull = new ArrayList<>();
        hull.add(minX);
        hull.addAll(topVertices);
        hull.add(maxX);
        hull.addAll(bottomVertices);
        return hull;
    }

    /**
     * Gets the line whose angle to the given line is closest to a right angle.
     */
    static RoofLine nearestParallelLine(RoofLine overhangLine, List<RoofLine> parallelLines) {
        if (parallelLines == null) {
            return null;
        }

        TreeMap<Double, RoofLine> candidates = new TreeMap<>();
        for (RoofLine line : parallelLines) {
            if (line.equals(overhangLine)) {
                continue;
            }
            double angle = MeasureUtils2.angleBetweenLines(line, overhangLine);
            // The key is the distance from a right angle. angleBetweenVectors returns 0..π, so
            // reversing a line leaves the key unchanged. Equal keys overwrite each other, keeping
            // the later line. A zero-length line gives NaN, which Double ordering sorts last.
            candidates.put(Math.abs(MeasureUtils2.HALF_PI - angle), line);
        }

        // No candidates, from an empty list or one holding only the overhang line, gives null.
        Map.Entry<Double, RoofLine> entry = candidates.firstEntry();
        return (entry != null) ? entry.getValue() : null;
    }

    /**
     * Gets the closest point on sides to a point.
     * @param point the point
     * @param sides target lines as RoofLine objects
     * @param maxDist maximum distance to consider (to exclude pointless calculations) in pixels
     * @return the closest point or null if none
     */
    @Nullable
    public static PointF nearestPointOnSides(Collection<RoofLine> sides, PointF point, int maxDist) {
        double minDist = Integer.MAX_VALUE;
        RoofLine side = null;
        for (RoofLine curSide : sides) {
            double dist = curSide.distanceToPoint(point);
            // The comparisons are strict, so a side exactly maxDist away is ignored and ties keep
            // the earlier side.
            if (dist < maxDist && dist < minDist) {
                minDist = dist;
                side = curSide;
            }
        }
        PointF res = null;
        if (side != null) {
            res = MeasureUtils2.closestPointOnSegment(
                        point, side.getStart(), side.getEnd());
        }
        return res;
    }

    /**
     * Decimal places count.
     * @param value value
     * @return decimal places count
     */
    private static int decimalPlaces(double value) {
        if (Double.isInfinite(value)) {
            return Integer.MAX_VALUE;
        }

        // This counts characters after '.' in the decimal text, so 3.0 counts 1 and NaN, which has
        // no '.', counts 0.
        String text = String.valueOf(value);
        int result = 0;
        int comma = text.indexOf(".");
        if (comma < 0) {
            return result;
        }

        if (comma + 1 < text.length()) {
            result = text.substring(comma + 1).length();
        }
        return result;
    }

    /**
     * Decimal places count.
     * @param value value
     * @return decimal places count
     */
    private static int decimalPlacesFloat(float value) {
        if (Float.isInfinite(value)) {
            return Integer.MAX_VALUE;
        }

        String text = String.valueOf(value);
        int result = 0;
        int comma = text.indexOf(".");
        if (comma < 0) {
            return result;
        }

        if (comma + 1 < text.length()) {
            result = text.substring(comma + 1).length();
        }
        return result;
    }

    /**
     * Creates an offset parallel line a certain distance (in pixels) from a line.
     * @param sourceLine the source line
     * @param x the x-coordinate of the reference point
     * @param y the y-coordinate of the reference point
     * @param distance the offset distance in pixels
     * @return the offset line
     */
    public static RoofLine offsetLine(RoofLine sourceLine, float x, float y, double distance) {
        RoofLine offset = MeasureUtils2.extendLine(sourceLine, x, y, distance);
        // Projecting the source endpoints onto the parallel line gives the offset line the same
        // span as the source, on the side away from (x, y).
        PointF offsetStart = MeasureUtils2.perpendicularFoot(offset, sourceLine.getStart());
        PointF offsetEnd = MeasureUtils2.perpendicularFoot(offset, sourceLine.getEnd());
        return new RoofLine(offsetStart, offsetEnd);
    }

    /**
     * Determines if a point near the line lies to the left or right of the center.
     * @param line the line to check
     * @param pointLeft whether to look to the left of the center
     * @param points the set of points to consider
     * @param fromPoint the center point
     * @param maxDist the maximum distance in pixels from the line
     * @return whether there is such a point
     */
    public static boolean hasPointLeftOf(RoofLine line, boolean pointLeft,
                Collection<PointF> points, PointF fromPoint, float maxDist) {
        return MeasureUtils2.findPointLeftOf(line, pointLeft, points, fromPoint, maxDist) != null;
    }

    /**
     * Determines if a point near the line lies above or below the center.
     * @param line the line to check
     * @param pointAbove whether to look above the center
     * @param points the set of points to consider
     * @param atPoint the center point
     * @param maxDist the maximum distance in pixels from the line
     * @return whether there is such a point
     */
    public static boolean hasPointAbove(RoofLine line, boolean pointAbove,
                Collection<PointF> points, PointF atPoint, float maxDist) {
        return MeasureUtils2.findPointAbove(line, pointAbove, points, atPoint, maxDist) != null;
    }

    /**
     * Finds a point near the line to the left or right of the center.
     * @param side the line to check
     * @param pointLeft whether to look to the left of the center
     * @param points the set of points to consider
     * @param atPoint the center point
     * @param maxDist the maximum distance in pixels from the line
     * @return a copy of the point or null if none
     */
    public static PointF findPointLeftOf(RoofLine side, boolean pointLeft,
                Collection<PointF> points, PointF atPoint, float maxDist) {
        // The first match in iteration order is returned, and a point exactly at atPoint.x
        // qualifies for both directions.
        for (PointF point : points) {
            if ((side.distanceToLine(point) <= maxDist)
                        && ((pointLeft && Float.compare(point.x, atPoint.x) <= 0) || (!pointLeft
                        && Float.compare(point.x, atPoint.x) >= 0))) {
                return new PointF(point.x, point.y);
            }
        }
        return null;
    }

    /**
     * Finds a point near the line above or below the center.
     * @param line the line to check
     * @param pointAbove whether to look above the center
     * @param points the set of points to consider
     * @param atPoint the center point
     * @param maxDist the maximum distance in pixels from the line
     * @return a copy of the point or null if none
     */
    public static PointF findPointAbove(RoofLine line, boolean pointAbove,
                Collection<PointF> points, PointF atPoint, float maxDist) {
        // Above means y ≤ atPoint.y, and a point exactly on that y qualifies for both directions.
        for (PointF point : points) {
            if ((line.distanceToLine(point) <= maxDist)
                        && ((pointAbove && Float.compare(point.y, atPoint.y) <= 0) || (!pointAbove
                        && Float.compare(point.y, atPoint.y) >= 0))) {
                return new PointF(point.x, point.y);
            }
        }
        return null;
    }

    /**
     * Moves a point towards another point by a distance in pixels.
     * @param pointToOffset the point to move
     * @param lineEndPoint the point to move towards
     * @param offsetInPixels the distance in pixels
     * @return the moved point
     */
    public static PointF offsetPointTowards(PointF pointToOffset, PointF lineEndPoint, float offsetInPixels) {
        // Linear interpolation by ratio = offset / distance: (0,0) towards (10,0) by 2 gives
        // (2,0). Offsets beyond the distance overshoot past lineEndPoint and negative ones move
        // away. Coincident points divide by zero.
        double ratio = offsetInPixels / pointDistance(pointToOffset, lineEndPoint);
        double remainder = 1.0 - ratio;
        return new PointF((float) (pointToOffset.x * remainder + lineEndPoint.x * ratio),
                (float) (remainder * pointToOffset.y + ratio * lineEndPoint.y));
    }

    /**
     * Perpendicular line through a point.
     * @param roofLine line to draw from
     * @param x x coordinate
     * @param y y coordinate
     * @return new line through a point
     */
    public static RoofLine perpendicularLineThrough(RoofLine roofLine, float x, float y) {
        // calc line coefficients
        PointF direction = new PointF(roofLine.getEnd().x
                    - roofLine.getStart().x, roofLine.getEnd().y
                    - roofLine.getStart().y);
        RoofLine.LineEquation lineEqutaion = RoofLine.LineEquation.fromDirection(direction, x, y);
        // The second endpoint is the equation's point at x = 0, or at x = 1 when (x, y) already
        // sits at x = 0, so the two endpoints differ. Solving for y divides by coeffB.
        float req_x = 0F;
        float req_y = (-lineEqutaion.coeffC) / lineEqutaion.coeffB;

        if (x == 0F) {
            req_x = 1F;
            req_y = (-lineEqutaion.coeffC - lineEqutaion.coeffA) / lineEqutaion.coeffB;
        }

        return new RoofLine(x, y, req_x, req_y);
    }

    /**
     * Builds a line parallel to the source line, moved beyond it away from a point.
     * @param line source line
     * @param x x coordinate of the point
     * @param y y coordinate of the point
     * @param length extra distance in pixels
     * @return the parallel line
     */
    public static RoofLine extendLine(RoofLine line, float x, float y, double length) {
        // calculate perpendicular foot from point (x, y)
        PointF foot = MeasureUtils2.perpendicularFootAt(line, x, y, true);

        // extend foot point
        PointF direction = new PointF(foot.x - x, foot.y - y);
        double currentLength = distance(x, y, foot.x, foot.y);
        // The point-to-foot vector is scaled so the new point lands length beyond the line on the
        // far side. A point 10 px away with length 5 gives coefficient 1.5, 15 px from the point.
        // The point must lie off the line, since currentLength 0 makes the coefficient non-finite.
        double lenAgjustedCoef = (length + currentLength) / currentLength;

        direction.x *= lenAgjustedCoef;
        direction.y *= lenAgjustedCoef;

        PointF extendedFoot = new PointF(x + direction.x, y + direction.y);

        // parallel line through extended foot point
        RoofLine.LineEquation lineEqutaion = new RoofLine.LineEquation(line);
        RoofLine.LineEquation perpendicularLineEqutaion = new RoofLine.LineEquation();

        // coefficients for parallel line
        perpendicularLineEqutaion.coeffA = lineEqutaion.coeffA;
        // Keeping the same A and B keeps the line parallel. C is then solved so that extendedFoot
        // satisfies A·x + B·y + C = 0.
        perpendicularLineEqutaion.coeffB = lineEqutaion.coeffB;

        // coefficient C for parallel line
        perpendicularLineEqutaion.coeffC = (-lineEqutaion.coeffA)
                    * extendedFoot.x - lineEqutaion.coeffB * extendedFoot.y;

        // parallel line through its axis intercepts
        RoofLine perpendicularLine = new RoofLine();
        // The endpoints are the y- and x-intercepts, which fix only the line's position, and
        // offsetLine trims it to the source's span. Lines through the origin or parallel to an
        // axis have coinciding or infinite intercepts.
        perpendicularLine
                    .setStart(
                        new PointF(MeasureUtils2.ZERO, -perpendicularLineEqutaion.coeffC
                        / perpendicularLineEqutaion.coeffB));
        perpendicularLine
                    .setEnd(
                        new PointF(-perpendicularLineEqutaion.coeffC
                        / perpendicularLineEqutaion.coeffA, MeasureUtils2.ZERO));

        return perpendicularLine;
    }

    /**
     * Angle to pitch conversion.
     * @param angle angle in degrees
     * @return pitch as rise per 12 units of run
     */
    public static float angleToPitch(double angle) {
        // This inverts pitchToDegrees, so 26.57° gives 6.
        double radians = angle / (180 / Math.PI);
        return (float) (Math.tan(radians) * 12);
    }

    /**
     * Return intersection point of two lines.
     * @param roofLine1 the first polygon side
     * @param roofLine2 another polygon side
     * @return intersection of 2 lines
     */
    public static PointF intersectLines(RoofLine roofLine1,
        RoofLine roofLine2) {
        return MeasureUtils2.intersection(roofLine1, roofLine2, true);
    }

    /**
     * Returns the calculated intersection point of 2 lines.
     * @param line1 the first line
     * @param line2 another line
     * @param roundIntersection whether to round the intersection point
     * @return intersection of 2 lines, or null if they are parallel
     */
    public static PointF intersection(RoofLine line1, RoofLine line2,
                boolean roundIntersection) {
        RoofLine.LineEquation lineEquation1 = new RoofLine.LineEquation(line1);
        RoofLine.LineEquation lineEquation2 = new RoofLine.LineEquation(line2);
        // Cramer's rule on A·x + B·y + C = 0. d is exactly 0 only for parallel lines, which return
        // null, and nearly parallel lines give very large coordinates.
        float d = lineEquation1.coeffA * lineEquation2.coeffB - lineEquation2.coeffA
                * lineEquation1.coeffB;

        PointF intersection = null;
        if (d != MeasureUtils2.ZERO) {
            intersection = new PointF();
            float d1 = lineEquation2.coeffB * lineEquation1.coeffC - lineEquation1.coeffB
                        * lineEquation2.coeffC;
            intersection.x = -(d1 / d);
            float d2 = lineEquation1.coeffA * lineEquation2.coeffC - lineEquation2.coeffA
                        * lineEquation1.coeffC;

            intersection.y = -(d2 / d);

            if (roundIntersection) {
                MeasureUtils2.roundCoordinates(intersection);
            }
        }
        return intersection;
    }

    /**
     * Polygon center of mass.
     * @param vertices polygon vertices
     * @return the center or null if there are no vertices
     */
    @Nullable
    public static PointF getPolygonCenter(Collection<PointF> vertices) {
        if (vertices == null || vertices.size() == 0) {
            return null;
        }
        List<PointF> points = new ArrayList<>();
        for (PointF vertex : vertices) {
            points.add(new PointF(vertex.x, vertex.y));
        }
        Iterator<PointF> iterator = points.iterator();
        // The first vertex is kept to close the polygon after the loop. A list that is already
        // closed just adds a zero-cross edge.
        PointF first = iterator.next();
        float signedArea = 0.0F;
        PointF previous = first;
        float sumX = 0.0F;
        float sumY = 0.0F;
        while (iterator.hasNext()) {
            PointF current = iterator.next();
            float cross = previous.x * current.y - current.x * previous.y;
            signedArea += cross;
            sumX += (previous.x + current.x) * cross;
            sumY += (previous.y + current.y) * cross;
            previous = current;
        }
        // close the polygon with the edge from the last vertex to the first one
        float closingCross = previous.x * first.y - first.x * previous.y;
        // Shoelace centroid: A = Σcross / 2 and C = Σ(pᵢ + pᵢ₊₁)·cross / (6A). For the unit square
        // (0,0),(1,0),(1,1),(0,1), Σcross = 2, A = 1 and Σ(x)·cross = 3, so x = 0.5. Collinear or
        // single points give A = 0 and non-finite coordinates.
        float factor = 1.0F / ((signedArea + closingCross) / 2.0F * 6.0F);
        return new PointF((sumX + (previous.x + first.x) * closingCross) * factor,
                (sumY + (previous.y + first.y) * closingCross) * factor);
    }

    /**
     * Center of the polygon formed by the endpoints of the sides.
     * @param sides roof sides
     * @return the center or null if there are no vertices
     */
    @Nullable
    public static PointF getSidesCenter(List<RoofLine> sides) {
        List<PointF> vertices = new ArrayList<>();
        for (RoofLine side : filterSides(sides)) {
            if (side.hasStart() && !vertices.contains(side.getStart())) {
                vertices.add(side.getStart());
            }
            if (side.hasEnd() && !vertices.contains(side.getEnd())) {
                vertices.add(side.getEnd());
            }
        }
        if (vertices.size() > 1) {
            // Distinct endpoints carry no order, and the centroid formula needs boundary order, so
            // they are walked around the hull first.
            vertices = sortConvexHull(vertices);
            // This repeats the first vertex to close the ring. getPolygonCenter's own closing edge
            // then has zero length and adds nothing.
            vertices.add(vertices.get(0));
        }
        return getPolygonCenter(vertices);
    }

    /**
     * Center of the roof's polygon.
     * @param roof the roof
     * @return the center or null if the roof has no vertices
     */
    @Nullable
    public static PointF getRoofCenter(Roof roof) {
        return getPolygonCenter(roof.getVertices());
    }

    /**
     * Checks whether two segments cross each other away from their endpoints.
     * @param first the first segment
     * @param second the second segment
     * @param allowedRadius radius around the endpoints where a crossing is ignored,
     *          or Integer.MAX_VALUE to skip this check
     * @return whether the segments cross
     */
    public static boolean segmentsIntersect(RoofLine first, RoofLine second, int allowedRadius) {
        PointF crossing = intersectLines(first, second);
        boolean result = false;
        if (crossing != null) {
            // A crossing at an endpoint of either line doesn't count, so segments that only share
            // a corner never intersect. Parallel lines have no crossing and give false.
            boolean onBoth = isPointOnSegment(first, crossing) && !first.touchesEndpoint(crossing)
                    && isPointOnSegment(second, crossing) && !second.touchesEndpoint(crossing);
            // With a radius, crossings within it of any endpoint of either line are also ignored,
            // and Integer.MAX_VALUE skips that check.
            if (onBoth && allowedRadius != Integer.MAX_VALUE) {
                if (first.findEndpointNear(crossing, allowedRadius) == null
                        && second.findEndpointNear(crossing, allowedRadius) == null) {
                    result = true;
                }
            } else {
                result = onBoth;
            }
        }
        return result;
    }

    /**
     * Checks whether two lines are equal or have nearly the same endpoints.
     * @param first the first line
     * @param second the second line
     * @return whether the lines match
     */
    public static boolean isSameLine(RoofLine first, RoofLine second) {
        boolean equals = first.equals(second);
        if (!equals && first.isComplete() && second.isComplete()) {
            double startToStart = pointDistance(first.getStart(), second.getStart());
            double startToEnd = pointDistance(first.getStart(), second.getEnd());
            double endToStart = pointDistance(first.getEnd(), second.getStart());
            double endToEnd = pointDistance(first.getEnd(), second.getEnd());
            // Direction is ignored. Each endpoint only needs to be within 0.1 px of either
            // endpoint of the other, so (0,0)-(10,0) matches (10.05,0)-(0,0).
            double minStart = Math.min(startToStart, startToEnd);
            double minEnd = Math.min(endToStart, endToEnd);
            equals = minStart <= 0.1 && minEnd <= 0.1;
        }
        return equals;
    }

    /**
     * Checks whether a point lies inside a polygon using the winding number.
     * @param x point x
     * @param y point y
     * @param points polygon vertices
     * @return whether the point is inside
     */
    public static boolean isPointInPolygon(float x, float y, List<PointF> points) {
        // Fewer than three vertices enclose nothing. The copy lets the closing vertex be appended
        // without touching the caller's list.
        if (points.size() < 3) {
            return false;
        }
        List<PointF> polygon = new ArrayList<>();
        for (PointF point : points) {
            polygon.add(new PointF(point.x, point.y));
        }
        if (!polygon.get(polygon.size() - 1).equals(polygon.get(0))) {
            polygon.add(polygon.get(0));
        }
        // The closing vertex is present by now, so size − 2 is the last distinct vertex. Starting
        // from it makes the first step cover the closing edge.
        PointF last = polygon.get(polygon.size() - 2);
        PointF previous = new PointF(last.x, last.y);
        previous.x -= x;
        previous.y -= y;
        int previousQuadrant = QUADRANTS[previous.y < 0.0F ? 1 : 0][previous.x < 0.0F ? 1 : 0];
        int winding = 0;
        // With y growing upward, quadrants 0 to 3 run counterclockwise. A one-quadrant step adds
        // nothing, and 3→0 (−3) or 0→3 (+3) crosses the +x axis. A square around the point yields
        // a single −3 step, so winding is 1.
        for (int i = 0; i < polygon.size() - 1; i++) {
            PointF current = new PointF(polygon.get(i).x - x, polygon.get(i).y - y);
            int quadrant = QUADRANTS[current.y < 0.0F ? 1 : 0][current.x < 0.0F ? 1 : 0];
            switch (quadrant - previousQuadrant) {
                case -3:
                    winding++;
                    break;
                // A two-quadrant jump skips a quadrant. A counterclockwise turn (cross ≥ 0) from 2
                // to 0 or from 3 to 1 passes through quadrant 3 and so crosses the +x axis.
                case -2:
                    if (previous.x * current.y >= previous.y * current.x) {
                        winding++;
                    }
                    break;
                // A clockwise turn (cross < 0) from 0 to 2 or from 1 to 3 passes through quadrant
                // 3 and crosses the +x axis the other way.
                case 2:
                    if (!(previous.x * current.y >= previous.y * current.x)) {
                        winding--;
                    }
                    break;
                case 3:
                    winding--;
                    break;
                default:
                    break;
            }
            previous = current;
            previousQuadrant = quadrant;
        }
        // Nonzero winding accepts either orientation, and it accepts points inside
        // self-overlapping loops.
        return winding != 0;
    }

    /**
     * Area of a polygon scaled by the resolution.
     * @param vertices polygon vertices, closed
     * @param resolution resolution
     * @return area
     */
    public static double polygonArea(List<PointF> vertices, double resolution) {
        float sum1 = MeasureUtils2.ZERO;
        float sum2 = MeasureUtils2.ZERO;
        PointF p1;
        PointF p2;
        // The loop doesn't wrap around, so the list must repeat its first vertex at the end. A 10
        // px square closed with five points at resolution 0.5 gives 25.
        for (int i = 0; i < vertices.size() - 1; i++) {
            p1 = vertices.get(i);
            p2 = vertices.get(i + 1);
            p1 = new PointF(p1.x, p1.y);
            p2 = new PointF(p2.x, p2.y);
            p1.x *= resolution;
            p1.y *= resolution;
            p2.x *= resolution;
            p2.y *= resolution;
            sum1 += p1.x * p2.y;
            sum2 += p2.x * p1.y;
        }
        return Math.abs(sum1 - sum2) * 0.5;
    }

    /**
     * Distance between two rectangles, zero if they overlap.
     * @param first the first rectangle
     * @param second the second rectangle
     * @return the distance
     */
    public static double rectDistance(RectF first, RectF second) {
        boolean secondLeft = second.right < first.left;
        boolean secondRight = first.right < second.left;
        boolean secondAbove = second.bottom < first.top;
        boolean secondBelow = first.bottom < second.top;
        double result = 0.0;
        // Diagonal placements are checked first and use the distance between the nearest corners.
        // Otherwise the result is the gap along one axis, and overlapping or touching rectangles
        // give 0. For first (0,0,10,10) and second (13,14,20,20), corners (10,10) and (13,14) are
        // 5 apart.
        if (secondBelow && secondLeft) {
            result = distance(first.left, first.bottom, second.right, second.top);
        } else if (secondLeft && secondAbove) {
            result = distance(first.left, first.top, second.right, second.bottom);
        } else if (secondAbove && secondRight) {
            result = distance(first.right, first.top, second.left, second.bottom);
        } else if (secondRight && secondBelow) {
            result = distance(first.right, first.bottom, second.left, second.top);
        } else if (secondLeft) {
            result = first.left - second.right;
        } else if (secondRight) {
            result = first.right - second.left;
        } else if (secondAbove) {
            result = first.top - second.bottom;
        } else if (secondBelow) {
            result = first.bottom - second.top;
        }
        return Math.abs(result);
    }

    /**
     * Distance between dots.
     * @param x1 first dot's x value
     * @param y1 first dot's y value
     * @param x2 second dot's x value
     * @param y2 second dot's y value
     * @return distance in pixels
     */
    public static double distance(float x1, float y1, float x2, float y2) {
        return Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
    }

    /**
     * Checks whether a provided point lie on a line segment.
     * @param line - line segment
     * @param point - point on that line
     * @return true if point lie on line segment
     */
    public static boolean isPointOnSegment(RoofLine line, PointF point) {
        boolean result = isPointOnLine(line, point);
        if (result == true) {
            // The vectors to the two endpoints point opposite ways (dot ≤ 0) only between them.
            // For (0,0)-(10,0), point (4,0) gives −24 and (12,0) gives 24. An endpoint gives 0 and
            // counts as on the segment.
            PointF segment1 = new PointF(line.getStart().x - point.x,
                        line.getStart().y - point.y);
            PointF segment2 = new PointF(line.getEnd().x - point.x,
                        line.getEnd().y - point.y);
            // If this dot is on segment, result should be <=0
            result = (segment1.x * segment2.x + segment1.y * segment2.y) <= 0;
        }
        return result;
    }

    /**
     * Find a point on a line closest to a specified point.
     * @param point point to check
     * @param segmentPoint1 line start point
     * @param segmentPoint2 line end point
     * @return closest point
     */
    private static PointF closestPointOnSegment(PointF point, PointF segmentPoint1,
                PointF segmentPoint2) {
        if (point == null || segmentPoint1 == null || segmentPoint2 == null) {
            return null;
        }
        PointF segment = new PointF(segmentPoint2.x - segmentPoint1.x,
                    segmentPoint2.y - segmentPoint1.y);
        PointF p = new PointF(point.x - segmentPoint1.x, point.y
                    - segmentPoint1.y);
        // t = p·s / s·s is the projection's fraction along the segment. t ≤ 0 returns the start
        // object and t ≥ 1 the end object itself. For (0,0)-(10,0) and point (3,4), t = 30/100
        // gives (3,0). A zero-length segment has p·s = 0 and returns the start.
        float p_dot_le2 = dotProduct(p, segment);
        float e2_dot_le2 = dotProduct(segment, segment);
        PointF closestPoint = null;
        if (p_dot_le2 <= MeasureUtils2.ZERO) {
            closestPoint = segmentPoint1;
        } else if (e2_dot_le2 <= p_dot_le2) {
            closestPoint = segmentPoint2;
        } else {
            float px = segmentPoint1.x + p_dot_le2 / e2_dot_le2 * segment.x;
            float py = segmentPoint1.y + p_dot_le2 / e2_dot_le2 * segment.y;
            closestPoint = new PointF(px, py);
        }
        return closestPoint;
    }

    /**
     * Finds a distance between two points.
     * @param point1 the first point
     * @param point2 the second point
     * @return the distance in pixels
     */
    public static double pointDistance(PointF point1, PointF point2) {
        if (point1 == null || point2 == null) {
            return Double.NaN;
        }
        return MeasureUtils2.distance(point1.x, point1.y, point2.x, point2.y);
    }

    /**
     * Gets the distance in meters between lat/lng coordinates.
     * @param start start position
     * @param end end position
     * @return the distance in meters
     */
    public static float distanceMeters(LatLng start, LatLng end) {
        float[] distances = new float[1];
        Location.distanceBetween(start.latitude, start.longitude, end.latitude,
                    end.longitude, distances);
        return distances[0];
    }

    /** The distance in meters between two map points (same as {@link #distanceMeters}). */
    public static float distanceBetween(LatLng start, LatLng end) {
        return distanceMeters(start, end);
    }

    /**
     * Rotates a point of a line around the line's other endpoint.
     * @param anchorLine the line whose other endpoint is the rotation center
     * @param point the point to rotate
     * @param rotateBy the rotation angle in radians
     * @return the rotated point
     */
    public static PointF rotatePoint(RoofLine anchorLine, PointF point, double rotateBy) {

        // An incomplete line returns the same instance, not a copy.
        if (anchorLine.isComplete() == false) {
            return point;
        }

        // The pivot is the endpoint that isn't the point. When the point matches neither endpoint,
        // the start is the pivot.
        PointF anchorPoint = anchorLine.getStart().equals(point) ? anchorLine.getEnd() : anchorLine.getStart();

        PointF movingPointVector = new PointF(point.x - anchorPoint.x, point.y - anchorPoint.y);

        // This is the standard rotation, so (1,0) around (0,0) by π/2 gives ≈ (0,1).
        float newMovingPoint_X = (float) (movingPointVector.x * Math.cos(rotateBy) - movingPointVector.y * Math.sin(rotateBy));
        float newMovingPoint_Y = (float) (movingPointVector.y * Math.cos(rotateBy) + movingPointVector.x * Math.sin(rotateBy));

        float myNewPosition_X = anchorPoint.x + newMovingPoint_X;
        float myNewPosition_Y = anchorPoint.y + newMovingPoint_Y;

        return new PointF(myNewPosition_X, myNewPosition_Y);
    }

    /**
     * Gets the angle between two vectors.
     * @param start1 vector 1 start point
     * @param end1 vector 1 end point
     * @param start2 vector 2 start point
     * @param end2 vector 2 end point
     * @return the angle in radians
     */
    public static double angleBetweenVectors(PointF start1, PointF end1,
                PointF start2, PointF end2) {
        PointF v1 = new PointF(end1.x - start1.x, end1.y - start1.y);
        PointF v2 = new PointF(end2.x - start2.x, end2.y - start2.y);

        final double scalar = v1.x * v2.x + v1.y * v2.y;
        final double v1_length = Math.sqrt(v1.x * v1.x + v1.y * v1.y);
        final double v2_length = Math.sqrt(v2.x * v2.x + v2.y * v2.y);
        // acos of the normalized dot product gives 0..π whatever the turn direction, and a
        // zero-length vector gives NaN.
        return Math.acos(scalar / (v1_length * v2_length));
    }

    /**
     * Gets the angle between two lines.
     * @param line1 line 1
     * @param line2 line 2
     * @return the angle between the lines in radians
     */
    public static double angleBetweenLines(RoofLine line1, RoofLine line2) {
        return MeasureUtils2.angleBetweenVectors(line1.getStart(), line1.getEnd(),
                    line2.getStart(), line2.getEnd());
    }

    /**
     * Converts squares to square meters.
     * @param value value in squares
     * @return the converted value
     */
    public static double squaresToSquareMeters(double value) {
        // One square is 100 ft², about 9.29 m².
        return MeasureUtils2.squareFeetToSquareMeters(value * 100.0);
    }

    /**
     * Converts square meters to squares, rounded to two decimal places.
     * @param value value in square meters
     * @return the converted value
     */
    public static double squaresFromMetersRounded(double value) {
        return MeasureUtils2.squaresFromMeters(value, true);
    }

    /**
     * Keeps the distinct sides that touch at least one and fewer than four other sides.
     * @param sides roof's sides
     * @return filtered sides
     */
    public static List<RoofLine> filterSides(List<RoofLine> sides) {
        List<RoofLine> uniqueSides = new ArrayList<>();
        HashMap<RoofLine, Integer> touchCounts = new HashMap<>();
        for (RoofLine side : sides) {
            if (!uniqueSides.contains(side)) {
                uniqueSides.add(side);
            }
        }
        for (int i = 0; i < uniqueSides.size(); i++) {
            RoofLine side = uniqueSides.get(i);
            if (!touchCounts.containsKey(side)) {
                for (int j = 0; j < uniqueSides.size(); j++) {
                    RoofLine other = uniqueSides.get(j);
                    // Touches are counted once per other side that shares an endpoint. Sides
                    // touching none never enter the map and are dropped.
                    if (!side.equals(other) && (side.touchesEndpoint(other.getStart()) || side.touchesEndpoint(other.getEnd()))) {
                        Integer count = touchCounts.get(side);
                        if (count == null) {
                            count = 0;
                        }
                        touchCounts.put(side, count + 1);
                    }
                }
            }
        }
        uniqueSides.clear();
        // The result follows HashMap order, not input order.
        for (RoofLine side : touchCounts.keySet()) {
            Integer count = touchCounts.get(side);
            if (count != null && count < 4) {
                uniqueSides.add(side);
            }
        }
        return uniqueSides;
    }

    /**
     * Area of the roof's polygon scaled by the resolution.
     * @param roof roof
     * @param resolution resolution
     * @return area
     */
    private static double roofPolygonArea(Roof roof, double resolution) {
        float sum1 = MeasureUtils2.ZERO;
        float sum2 = MeasureUtils2.ZERO;
        PointF p1;
        PointF p2;
        List<PointF> vertices = roof.getVertices();
        int len = roof.getVertices().size();
        // Like polygonArea, this relies on the roof's vertex list ending on its first vertex.
        for (int i = 0; i < len - 1; i++) {
            p1 = vertices.get(i);
            p2 = vertices.get(i + 1);
            p1 = new PointF(p1.x, p1.y);
            p2 = new PointF(p2.x, p2.y);
            p1.x *= resolution;
            p1.y *= resolution;
            p2.x *= resolution;
            p2.y *= resolution;
            sum1 += p1.x * p2.y;
            sum2 += p2.x * p1.y;
        }
        return Math.abs(sum1 - sum2) * 0.5;
    }

    /**
     * Converts pitch to degrees.
     * @param pitch in roof.
     * @return degrees.
     */
    public static double pitchToDegrees(float pitch) {
        // Pitch is rise per 12 of run, so 6 gives atan(0.5) ≈ 26.57°.
        return (180 / Math.PI) * Math.atan(pitch / 12f);
    }

    /**
     * Converts square meters to squares.
     * @param value value in square meters
     * @param round   whether to round the result
     * @return the converted value
     */
    public static double squaresFromMeters(double value, boolean round) {
        // 100 m² is 1076.39 ft², or 10.7639 squares, and 10.76 when rounded.
        double result = MeasureUtils2.squareFeetToSquares(MeasureUtils2.squareMetersToSquareFeet(value));
        if (round) {
            result = MeasureUtils2.roundToPlacesChecked(result, 2, true);
        }

        return result;
    }

    /**
     * Difference of the pitched heights at the two ends of a line.
     * @param pitchedLine1 first line from the center
     * @param pitchedLine2 second line from the center
     * @param center reference point
     * @param pitch angle in degrees
     * @param roofLine the line
     * @return the difference in height
     */
    private static double projectedSpan(RoofLine pitchedLine1, RoofLine pitchedLine2, PointF center,
                                       double pitch, RoofLine roofLine) {

        // Each endpoint's height is its distance from the center along the perpendicular times
        // tan(pitch), and the result is the rise between the two ends. With pitch 6 (26.57°, tan
        // 0.5) and ends 20 px and 60 px out, the heights are 10 and 30, so the span is 20.
        PointF start = new PointF(roofLine.getStart().x, roofLine.getStart().y);
        PointF end = new PointF(roofLine.getEnd().x, roofLine.getEnd().y);

        // locate the start point and calc the projected distance
        PointF startPoint_1 = MeasureUtils2.closestPointOnSegment(start, pitchedLine1.getStart(), pitchedLine1.getEnd());
        PointF startPoint_2 = MeasureUtils2.closestPointOnSegment(start, pitchedLine2.getStart(), pitchedLine2.getEnd());
        double startPointDistance_1 = MeasureUtils2.pointDistance(center, startPoint_1);
        double startPointDistance_2 = MeasureUtils2.pointDistance(center, startPoint_2);

        // closestPointOnSegment clamps a point lying behind a segment to its first point, which
        // here is the center, so one of the two distances is 0 and the max keeps the one on the
        // point's side.
        double start_ridge_dist = Math.max(startPointDistance_1, startPointDistance_2);

        double projected_span_start = Math.abs(start_ridge_dist*tangentDegrees(pitch));

        // locate the end point and calc the projected distance
        PointF endPoint_1 = MeasureUtils2.closestPointOnSegment(end, pitchedLine1.getStart(), pitchedLine1.getEnd());
        PointF endPoint_2 = MeasureUtils2.closestPointOnSegment(end, pitchedLine2.getStart(), pitchedLine2.getEnd());
        double endPointDistance_1 = MeasureUtils2.pointDistance(center, endPoint_1);
        double endPointDistance_2 = MeasureUtils2.pointDistance(center, endPoint_2);

        double end_ridge_dist = Math.max(endPointDistance_1, endPointDistance_2);
        double projected_span_end = Math.abs(end_ridge_dist * tangentDegrees(pitch));

        // return the difference between the start point projected distance and the end point projected distance
        return Math.abs(projected_span_start - projected_span_end);
    }

    /**
     * Tangent of an angle in degrees; Float.MAX_VALUE for a right angle.
     * @param angle angle in degrees
     * @return the tangent
     */
    private static double tangentDegrees(double angle) {
        // Above 45° the tangent is the reciprocal of the complement's tangent, and exactly 90°
        // returns Float.MAX_VALUE instead of dividing by tan(0). angle * 2π / 360 converts degrees
        // to radians.
        if (angle > 45.0) {
            if (angle == 90.0) {
                return Float.MAX_VALUE;
            }
            return 1.0 / Math.tan((90.0 - angle) * 2.0 * Math.PI / 360.0);
        }
        return Math.tan(angle * 2.0 * Math.PI / 360.0);
    }

    /**
     * Length of a line in pixels, accounting for the roof's pitch.
     */
    public static double slopedLength(RoofLine line, Roof targetRoof) {
        // Planar length and rise form a right triangle, so a 40 px line with a 20 px rise measures
        // sqrt(40² + 20²) ≈ 44.72 px.
        double pitchedOffset = pitchedOffset(line, targetRoof);

        // A child roof with no pitch of its own is measured against its parent's baseline and
        // pitch, and the value computed above is discarded.
        if (targetRoof.hasParent() && !targetRoof.hasPitch()) {
            pitchedOffset = MeasureUtils2.pitchedOffset(line, targetRoof.getParent());
        }

        // find the length of the hypotenuse
        return Math.sqrt(Math.pow(pointDistance(line.getStart(), line.getEnd()), 2) + Math.pow(pitchedOffset, 2));
    }

    /**
     * Gets units (feet or meters) per pixel.
     * @param lengthPx the measured length in pixels
     * @param unitLength measured length in feet or meters
     * @return units per pixel, or INVALID_LENGTH if a length is zero
     */
    private static double scaleFactor(double lengthPx, double unitLength) {
        double scaleFactor = MeasureUtils2.INVALID_LENGTH;
        // A zero length on either side returns INVALID_LENGTH (−1). That can't be mistaken for a
        // real scale, since abs keeps real scales non-negative. 300 px for 15 m gives 0.05 m per
        // pixel.
        if (lengthPx != 0 && unitLength != 0) {
            scaleFactor = Math.abs(unitLength / lengthPx);
        }
        return scaleFactor;
    }

    /**
     * Gets the scale given a line of a specified pixel and unit length.
     * @param line a line
     * @param unitLength length measured in feet or meters
     * @return units per pixel
     */
    public static double pixelsPerUnit(RoofLine line, double unitLength) {
        return scaleFactor(pointDistance(line.getStart(), line.getEnd()), unitLength);
    }

    /**
     * Gets the scale of a provided length considering the roof pitch.
     * @param line a line
     * @param targetRoof the roof containing the line
     * @param unitLength length measured in feet or meters
     * @return units per pixel
     */
    public static double pixelsPerUnitOnRoof(RoofLine line, Roof targetRoof, double unitLength) {
        // The sloped length is used, so a pitched line calibrates against its true length rather
        // than its plan length.
        return scaleFactor(slopedLength(line, targetRoof), unitLength);
    }

    /**
     * Splits a length in inches into feet and inches.
     */
    public static Pair<Integer, Integer> toFeetAndInches(double value) {
        // The input is in inches, and both parts truncate toward zero: 75.9 gives 6 ft 3 in and
        // −75.9 gives −6 ft −3 in.
        int feet = (int) (value / MeasureUtils2.INCHES_PER_FOOT);
        int inches = (int) (value - feet * MeasureUtils2.INCHES_PER_FOOT);
        if (inches == MeasureUtils2.INCHES_PER_FOOT) {
            feet++;
            inches = 0;
        }
        return new Pair<>(feet, inches);
    }

    /**
     * Gets the first corner if it is not greater than the second in both coordinates,
     * otherwise the second corner.
     * @param corner1 a corner
     * @param corner2 another corner to compare
     * @return the chosen corner, or null if any corner is null
     */
    public static PointF minCorner(PointF corner1, PointF corner2) {
        PointF minCorner = null;
        if (corner1 != null && corner2 != null) {
            // When neither corner is below the other on both axes, corner2 wins: (1,5) against
            // (3,2) gives (3,2).
            minCorner = corner2;
            if (corner1.x <= corner2.x
                    && corner1.y <= corner2.y) {
                minCorner = corner1;
            }
        }
        return minCorner;
    }

    /**
     * Gets the first corner if it is not less than the second in both coordinates,
     * otherwise the second corner.
     * @param corner1 a corner
     * @param corner2 another corner to compare
     * @return the chosen corner, or null if any corner is null
     */
    public static PointF maxCorner(PointF corner1, PointF corner2) {
        PointF maxCorner = null;
        if (corner1 != null && corner2 != null) {
            maxCorner = corner2;
            if (corner1.x >= corner2.x
                    && corner1.y >= corner2.y) {
                maxCorner = corner1;
            }
        }
        return maxCorner;
    }

    /**
     * The surface area of the roof, accounting for its pitch and closed child roofs.
     * @param targetRoof the roof
     * @param metersPerPixel the imagery resolution in meters per pixel
     * @return the surface area in square meters
     */
    public static double roofSurfaceArea(Roof targetRoof, double metersPerPixel) {
        // Vertices are scaled by meters per pixel before the shoelace sum, so the area is already
        // in square meters.
        double areaPx = roofPolygonArea(targetRoof, (float) metersPerPixel);
        double factor;

        // The slope factor sqrt(pitch² + 12²) / 12 turns plan area into surface area, so pitch 6
        // gives sqrt(180) / 12 ≈ 1.118. A child roof with no pitch uses its parent's pitch, and a
        // top-level roof with none stays flat.
        if (targetRoof.hasParent() && !targetRoof.hasPitch()) {
            factor = Math.sqrt(Math.pow(targetRoof.getParent().getPitch(), 2)
                        + Math.pow(MeasureUtils2.INCHES_PER_FOOT, 2));
            factor /= MeasureUtils2.INCHES_PER_FOOT;
        } else if (!targetRoof.hasPitch()) {
            factor = MeasureUtils2.UNIT_VALUE;
        } else {
            factor = Math.sqrt(Math.pow(targetRoof.getPitch(), 2)
                        + Math.pow(MeasureUtils2.INCHES_PER_FOOT, 2));
            factor /= MeasureUtils2.INCHES_PER_FOOT;
        }

        double area = areaPx * factor;

        // Closed children are cut out using this roof's factor, not their own. Open children stay
        // in the area.
        if (!targetRoof.getChildren().isEmpty()) {
            factor = MeasureUtils2.UNIT_VALUE;
            if (targetRoof.hasPitch()) {
                factor = Math.sqrt(Math.pow(targetRoof.getPitch(), 2)
                            + Math.pow(MeasureUtils2.INCHES_PER_FOOT, 2))
                            / MeasureUtils2.INCHES_PER_FOOT;
            }
            for (Roof child : targetRoof.getChildren()) {
                if (child.isClosed()) {
                    double childArea = roofPolygonArea(child, (float) metersPerPixel);
                    area -= childArea * factor;
                }
            }
        }

        return area;
    }

    /**
     * Converts feet to meters.
     * @param value value in feet
     * @return the converted value
     */
    public static double feetToMeters(double value) {
        return value * MeasureUtils2.METERS_PER_FOOT;
    }

    /**
     * Converts square feet to square meters.
     * @param value value in square feet
     * @return the converted value
     **/
    public static double squareFeetToSquareMeters(double value) {
        return value / 10.7639;
    }

    /**
     * Converts square meters to square feet.
     * @param value value in square meters
     * @return the converted value
     */
    public static double squareMetersToSquareFeet(double value) {
        return value * 10.7639;
    }

    /**
     * Convert from square feet to squares.
     * @param value value
     * @return squares as a double
     */
    public static double squareFeetToSquares(double value) {
        return value / 100.0;
    }

    /**
     * Converts squares to square feet.
     * @param value value in squares
     * @return the converted value
     */
    public static double squaresToSquareFeet(double value) {
        return value * 100.0;
    }

    /**
     * Converts feet and inches into meters.
     * @param feet number of feet
     * @param inches number of inches
     * @return the converted value
     */
    public static double feetAndInchesToMeters(double feet, double inches) {
        // 5 ft 11 in gives 1.524 + 0.2794 = 1.8034 m.
        return feet * MeasureUtils2.METERS_PER_FOOT + inches * MeasureUtils2.INCHES;
    }

    /**
     * Converts meters to feet and inches.
     * @param value value in meters
     * @return the converted value
     */
    public static Pair<Integer, Integer> metersToFeetInches(double value) {
        double feet = value / MeasureUtils2.METERS_PER_FOOT;
        double inches = (feet - (int) feet)
                    * MeasureUtils2.INCHES_PER_FOOT;
        // Inches are rounded and a full 12 carries into feet. 1.8 m is 5.906 ft, which is 10.87
        // in, giving (5, 11). 0.3 m is 0.984 ft, which is 11.81 in, rounding to 12 and giving (1,
        // 0). Negative values carry at −12.
        int inchesINT = (int) Math.round(inches);
        if (inchesINT == MeasureUtils2.INCHES_PER_FOOT) {
            ++feet;
            inchesINT = 0;
        } else if (inchesINT == -MeasureUtils2.INCHES_PER_FOOT) {
            --feet;
            inchesINT = 0;
        }
        return new Pair<>((int) feet, inchesINT);
    }

    /**
     * A value in eighths (1.3 gives 10.4 eighths), to be snapped with toNearestEighth.
     * @param value a value in whole units
     * @return the value counted in eighths
     */
    public static double toFractions(double value) {
        return value * 8.0;
    }

    /**
     * Back from eighths to whole units, snapped to the nearest eighth (10.4 eighths gives 1.25).
     * @param eighths a value counted in eighths
     * @return the value in whole units
     */
    public static double toNearestEighth(double eighths) {
        return Math.round(eighths) / 8.0;
    }

    /**
     * Converts meters to feet.
     * @param value value in meters
     * @return the converted value
     */
    public static double metersToFeet(double value) {
        return value / MeasureUtils2.METERS_PER_FOOT;
    }

    /**
     * To check pixel on line.
     * @param line line
     * @param point point
     * @return whether line or not
     */
    public static boolean isPointOnLine(RoofLine line, PointF point) {
        RoofLine.LineEquation eq = new RoofLine.LineEquation(line);
        // The residual is truncated to int, so any |A·x + B·y + C| below 1 counts as on the line.
        // The tolerance therefore scales with the coefficients.
        return (int) (eq.coeffA * point.x + eq.coeffB * point.y + eq.coeffC) == 0;
    }

    /**
     * To check on which side of a line a point lies.
     * @param lineStarts start point of line
     * @param lineEnds end point of line
     * @param nextPoint point to check
     * @return whether the cross product of the point and the line is negative
     */
    public static boolean isLeftOfLine(PointF lineStarts, PointF lineEnds, PointF nextPoint) {
        // This is the 2D cross product of (point − start) and (end − start). With start (0,0) and
        // end (10,0), point (5,3) gives −30 (true) and (5,−3) gives 30 (false). Collinear points
        // give 0 and count as not left.
        float val = (nextPoint.x - lineStarts.x) * (lineEnds.y - lineStarts.y) - (nextPoint.y - lineStarts.y)
                * (lineEnds.x - lineStarts.x);
        return val < 0;
    }

    /**
     * Converts bytes to megabytes.
     * @param bytes bytes
     * @return megabytes
     */
    public static long bytesToMegabytes(long bytes) {
        // The fraction is truncated, so 1,572,864 bytes gives 1.
        return (long) ((double) bytes / MeasureUtils2.BYTES_PER_MEGABYTE);
    }

    /**
     * Converts megabytes to bytes.
     * @param megabytes megabytes
     * @return bytes
     */
    public static long megabytesToBytes(int megabytes) {
        int mb = megabytes >= 0 ? megabytes : 0;
        // Negative input counts as 0. int times long is computed in long, so 4096 gives
        // 4,294,967,296 without int overflow.
        return mb * MeasureUtils2.BYTES_PER_MEGABYTE;
    }

    /**
     * Meters per pixel of the map, measured along its diagonal.
     * @param bingMap the map view
     * @return map scale, or INVALID_LENGTH if it can't be measured
     */
    public static double bingMapScale(RasterMapView bingMap) {
        if (bingMap == null) {
            return INVALID_LENGTH;
        }
        // The corners are the first and last pixel, (0,0) and (w − 1, h − 1).
        Point pointBottomRight = new Point(bingMap.getMeasuredWidth() - 1, bingMap.getMeasuredHeight() - 1);
        Point pointTopLeft = new Point(0, 0);
        Geopoint locationBottomRight = bingMap.getLocationFromOffset(pointTopLeft);
        Geopoint locationTopLeft = bingMap.getLocationFromOffset(pointBottomRight);
        // A corner that can't be mapped to a location gives INVALID_LENGTH. distanceBetween is
        // symmetric, so the order of the two geopoints doesn't change the result.
        if (locationBottomRight != null && locationTopLeft != null) {
            float[] distance = new float[1];
            Location.distanceBetween(locationBottomRight.getPosition().getLatitude(), locationBottomRight.getPosition().getLongitude(),
                    locationTopLeft.getPosition().getLatitude(), locationTopLeft.getPosition().getLongitude(), distance);
            RoofLine topLeftBottomRightLine = new RoofLine(pointTopLeft.x, pointTopLeft.y, pointBottomRight.x, pointBottomRight.y);
            return MeasureUtils2.pixelsPerUnit(topLeftBottomRightLine, distance[0]);
        }
        return INVALID_LENGTH;
    }

    /**
     * Meters per pixel of the map, measured from the top left corner to the center.
     * @param googleMap the map
     * @param mapContainer the view containing the map
     * @return map scale, or INVALID_LENGTH if it can't be measured
     */
    public static double googleMapScale(GoogleMap googleMap,
                View mapContainer) {
        if (googleMap == null || mapContainer == null) {
            return INVALID_LENGTH;
        }

        // The center is truncated to whole pixels, so 1080×1920 gives (540, 960).
        Point pointCenter = new Point(
                (int) (mapContainer.getMeasuredWidth() / 2.0F),
                (int) (mapContainer.getMeasuredHeight() / 2.0F));
        Point pointTopLeft = new Point(0, 0);
        LatLng latLngCenter = googleMap.getProjection().fromScreenLocation(pointCenter);
        LatLng latLngTopLeft = googleMap.getProjection().fromScreenLocation(pointTopLeft);
        float[] distance = new float[1];
        Location.distanceBetween(latLngTopLeft.latitude, latLngTopLeft.longitude,
                    latLngCenter.latitude, latLngCenter.longitude, distance);
        RoofLine topLeftCenterLine = new RoofLine(pointTopLeft.x, pointTopLeft.y,
                    pointCenter.x, pointCenter.y);
        return MeasureUtils2.pixelsPerUnit(topLeftCenterLine, distance[0]);
    }

    /**
     * Two points on the perpendicular through the line's center, one on each side.
     */
    private static List<PointF> offsetEndpoints(RoofLine line, float alpha) {
        PointF center = new PointF(line.getCenterX(), line.getCenterY());
        float dx = line.getStart().x - line.getEnd().x;
        float dy = line.getStart().y - line.getEnd().y;
        // (−dy, dx) and (dy, −dx) are the line's direction turned by ±90°, with the line's length.
        // Dividing by alpha stretches them, so alpha 0.3 on a 30 px line puts each point 100 px
        // from the center.
        PointF vector1 = new PointF(-dy, dx);
        PointF vector2 = new PointF(dy, -dx);
        vector1.x /= alpha;
        vector1.y /= alpha;
        vector2.x /= alpha;
        vector2.y /= alpha;
        List<PointF> result = new ArrayList<>();
        result.add(new PointF(center.x + vector1.x, center.y + vector1.y));
        result.add(new PointF(center.x + vector2.x, center.y + vector2.y));
        return result;
    }

    /**
     * Compare x points from Points.
     */
    public static class PointXComparator implements Comparator<PointF> {
        private boolean increasing;

        public PointXComparator(boolean increasing) {
            this.increasing = increasing;
        }

        @Override
        public int compare(PointF first, PointF second) {
            // Null sorts first when increasing and last when decreasing.
            if (first == null) {
                return increasing ? -1 : 1;
            } else if (second == null) {
                return increasing ? 1 : -1;
            }

            // Equal x compares as 0, and Collections.sort is stable, so such points keep their
            // input order.
            return (first.x < second.x ? (increasing ? -1 : 1)
                    : (first.x > second.x ? (increasing ? 1 : -1) : 0));
        }
    }
}
