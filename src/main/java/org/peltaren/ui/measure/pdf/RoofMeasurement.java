/*
 * Holds a roof measurement, made up of its roof segments, address, page size and unit, and derives
 * report figures from it: areas by pitch, roof type and line label, accessory lengths, parapet
 * wall areas, and formatted lengths and areas. Instances come from the nested builder (whose
 * setRoofs prepares the segments), from clone, or from a Parcel. Most derived values are computed
 * on first request from roofs and groundResolution and then kept in fields, so they reflect the
 * data as it stood at that first call. getReport gathers these getters into one MeasureSummary.
 * collectSides and mergeLines turn the roofs' sides into per-line assignments for the label and
 * accessory totals.
 */
package org.peltaren.ui.measure.pdf;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.peltaren.core.AppResources;
import org.peltaren.ui.customer.sync.adapter.MeasurementTypeAdapter;
import org.peltaren.ui.measure.model.Accessory;
import org.peltaren.ui.measure.model.AreaLabel;
import org.peltaren.ui.measure.model.LabelType;
import org.peltaren.ui.measure.model.LengthItem;
import org.peltaren.ui.measure.model.MeasureUnit;
import org.peltaren.ui.measure.model.MeasureSummary;
import org.peltaren.ui.measure.model.Roof;
import org.peltaren.ui.measure.model.RoofLine;
import org.peltaren.ui.measure.model.RoofType2;
import org.peltaren.ui.measure.model.RoofLineAssignment;
import org.peltaren.ui.measure.utils.MeasureUtils2;
import org.peltaren.ui.measure.utils.RoofPaths;
import org.peltaren.ui.measure.utils.MeasureFormatter;
import org.peltaren.ui.simulator.util.MatrixUtils;
import org.peltaren.util.geocoding.GeocodingHelper;

/**
 * Parcelable so it can travel between Android components; only the scalar fields, the two cached
 * areas and the roofs are written, and the other derived fields are rebuilt on demand after
 * reading.
 */
public class RoofMeasurement implements Parcelable {
    /**
     * Range and step scanned by getAreaByPitch: 0 to 24 in steps of 0.5, which gives 49 pitch
     * values; 0.5 is exact in binary, so the float loop variable lands on each step without drift.
     */
    public static final float MIN_PITCH = 0.0f;
    public static final float MAX_PITCH = 24.0f;
    public static final float PITCH_STEP = 0.5f;
    public static final float STEEP_PITCH = 2.5f;
    public static final float SMALL_PITCH = 2.0f;
    /**
     * Index of the head of the working list in mergeLines.
     */
    public static final int ZERO_INDEX = 0;
    /**
     * Shown for lengths when the unit is neither FEET nor METERS.
     */
    private static final String DASH = "-";
    private String address;
    private String street;
    private String city;
    private String state;
    private String zip;
    private String name;
    private String phone;
    /**
     * Defaults to FEET; only formatArea and formatMeters branch on it, so computed sums do not
     * depend on the unit.
     */
    private MeasureUnit unit = MeasureUnit.FEET;
    /**
     * Passed to every MeasureUtils2 length and area call; transform divides it by the matrix
     * scale, and getReport leaves the summary empty when it is null or -1.
     */
    private Double groundResolution;
    private int pageWidth;
    private int pageHeight;
    /**
     * Exact View measure specs built by the builder's page size setters from the same width and
     * height.
     */
    private int widthMeasureSpec;
    private int heightMeasureSpec;
    /**
     * Cached area sums; zero or less means not yet computed, so a measurement whose sum is zero is
     * summed again on each call.
     */
    private float cachedSlopedArea = 0;
    private float cachedFlatArea = 0;
    /**
     * Lazily built by their getters and null until then; clone carries over only areaByLabel and
     * lengthByType.
     */
    private SortedMap<RoofType2, Double> areaByRoofType;
    private SortedMap<Float, Double> areaByPitch;
    private SparseArray<Double> lengthByType;
    /**
     * Set by transform and carried through clone, but not written to a Parcel, so it reads back as
     * false.
     */
    private boolean transformed = false;
    private List<Roof> roofs = new ArrayList<Roof>();
    /**
     * Union of the roof bounds, computed on the first getBounds call; the builder may preset it,
     * and resetBounds clears it so it is recomputed.
     */
    private RectF bounds = null;
    /**
     * Filled once from sidesOf by loadLineAssignments and searched by findAssignment.
     */
    private List<RoofLineAssignment> lineRoofs = new ArrayList<RoofLineAssignment>();
    private SparseArray<Double> areaByLabel;
    /**
     * Built once by getReport and then returned as is.
     */
    private MeasureSummary report = null;

    /**
     * Private, so instances come only from the builder, clone or the Parcel constructor.
     */
    private RoofMeasurement() {
    }

    /**
     * Line assignments for the roofs' own sides and their children's sides, without the extra
     * child parapet entries that collectSides adds when asked.
     */
    public static List<RoofLineAssignment> sidesOf(List<Roof> roofs) {
        return collectSides(roofs, false);
    }

    /**
     * Builds one assignment per distinct side, merging the roofs that share a side into one
     * containing-roofs list, then sorts the result with RoofLineComparator. Child sides are
     * attributed to their parent roof. With includeChildSides, each parapet side of a child is
     * also added with the child as its roof, so the dedupe step adds the child to that side's
     * list. Distinct means unequal under RoofLine's equals and hashCode, since sides are keyed in
     * a HashMap.
     */
    public static List<RoofLineAssignment> collectSides(List<Roof> roofs, boolean includeChildSides) {
        List<RoofLineAssignment> sideRoofs = new ArrayList<RoofLineAssignment>();
        for (Roof roof : roofs) {
            for (RoofLine side : roof.getSides()) {
                sideRoofs.add(new RoofLineAssignment(side, roof));
                for (Roof child : roof.getChildren()) {
                    for (RoofLine side2 : child.getSides()) {
                        sideRoofs.add(new RoofLineAssignment(side2, roof));
                    }
                }
            }

            if (includeChildSides) {
                // Add parapet sides of the children
                for (Roof child : roof.getChildren()) {
                    for (RoofLine side2 : child.getSides()) {
                        if (side2.isParapet()) {
                            sideRoofs.add(new RoofLineAssignment(side2, child));
                        }
                    }
                }
            }
        }

        // Dedupe
        Map<RoofLine, RoofLineAssignment> uniqueSides = new HashMap<RoofLine, RoofLineAssignment>();
        // For a side already seen, roofs from the later assignment are appended to the first
        // assignment's list when not already present, so a side found on roof A and again on roof
        // B ends up listing B after A's entries.
        for (RoofLineAssignment assignment : sideRoofs) {
            RoofLine side = assignment.getLine();
            if (!uniqueSides.containsKey(side)) {
                uniqueSides.put(side, assignment);
            } else {
                // Set the duplicate roofs
                RoofLineAssignment dupeAssignment = uniqueSides.get(side);
                if (dupeAssignment != null) {
                    List<Roof> dupeRoofs = dupeAssignment.getContainingRoofs();
                    if (dupeRoofs == null) {
                        dupeRoofs = new ArrayList<Roof>();
                        dupeAssignment.setContainingRoofs(dupeRoofs);
                    }
                    for (Roof roof : assignment.getContainingRoofs()) {
                        if (!dupeRoofs.contains(roof)) {
                            dupeRoofs.add(roof);
                        }
                    }
                    // The entry is rebuilt from the merged list; removing first makes the stored
                    // key the current side object, because put on an existing key keeps the
                    // earlier key.
                    uniqueSides.remove(side);
                    uniqueSides.put(side, new RoofLineAssignment(side, dupeAssignment.getContainingRoofs()));
                }
            }
        }

        // Sort
        List<RoofLineAssignment> roofAssignments = new ArrayList<RoofLineAssignment>();
        // HashMap iteration order is arbitrary, so only the sort below gives callers a defined
        // order.
        for (RoofLine side : uniqueSides.keySet()) {
            roofAssignments.add(uniqueSides.get(side));
        }
        Collections.sort(roofAssignments, new RoofLineAssignment.RoofLineComparator());
        return roofAssignments;
    }

    /**
     * Maps the sides of the roofs and of their children to the roof they are measured with.
     *
     * @param roofs
     * @return A map of line and the roof the line belongs to.
     */
    private HashMap<RoofLine, Roof> linesToRoofs(List<Roof> roofs) {
        // Later roofs in the list win: when a line appears again its entry is replaced, so the
        // last roof owning a line is the one stored.
        HashMap<RoofLine, Roof> lineRoofs = new HashMap<RoofLine, Roof>();
        for (Roof roof : roofs) {
            // Parent
            for (RoofLine side : roof.getSides()) {
                // On first sight the key is a new RoofLine built from the side; on a repeat,
                // remove-then-put makes the side itself the key, since put alone would keep the
                // earlier key object.
                if (!lineRoofs.containsKey(side)) {
                    lineRoofs.put(new RoofLine(side), roof);
                } else {
                    lineRoofs.remove(side);
                    lineRoofs.put(side, roof);
                }
            }

            // Children
            for (Roof child : roof.getChildren()) {
                for (RoofLine side : child.getSides()) {
                    Roof childOrParent;
                    // Sides of an unpitched child are measured against the parent roof instead.
                    if (child.hasPitch()) {
                        childOrParent = child;
                    } else {
                        childOrParent = roof;
                    }

                    if (!lineRoofs.containsKey(side)) {
                        lineRoofs.put(side, childOrParent);
                    } else {
                        lineRoofs.remove(side);
                        lineRoofs.put(side, childOrParent);
                    }
                }
            }
        }
        return lineRoofs;
    }

    /**
     * Starts from linesToRoofs and removes lines that coincide with or overlap a longer one, so
     * each stretch of roof edge is counted once in getLengthByType. Lines are handled in groups:
     * the head of the working list plus every line identical to it, within it or containing it. In
     * a group the longest line survives unless an identical parapet line replaces it, and parapet
     * lines with another label are folded into a span whose length is recorded on the survivor.
     */
    private Map<RoofLine, Roof> mergeLines(List<Roof> roofs) {
        HashMap<RoofLine, Roof> lineRoofMap = linesToRoofs(roofs);

        List<RoofLine> removeLineAssignments = new ArrayList<RoofLine>();
        List<RoofLine> lines = new ArrayList<RoofLine>(lineRoofMap.keySet());
        List<Pair<RoofLine, Double>> sameLines = new ArrayList<Pair<RoofLine, Double>>();
        // The loop always takes the head, and every pass removes at least one line from the
        // working list, so it ends.
        Collections.sort(lines, new RoofLine.LengthComparator());
        while (lines.size() > 0) {
            RoofLine line = lines.get(ZERO_INDEX);
            sameLines.clear();

            // Collect lines that coincide with or contain the first line
            for (int i = 1; i < lines.size(); i++) {
                RoofLine line2 = lines.get(i);
                if (MeasureUtils2.isSameLine(line2, line) ||
                    line.isWithin(line2) ||
                    line2.isWithin(line)) {
                    sameLines.add(new Pair<RoofLine, Double>(line2,
                                                               MeasureUtils2.pointDistance(line2.getStart(),
                                                                                  line2.getEnd())));
                }
            }
            // The head joins its own group only when it has partners; a lone line is just dropped
            // from the working list and stays in the result.
            if (sameLines.size() > 0) {
                sameLines.add(new Pair<RoofLine, Double>(line,
                                                           MeasureUtils2.pointDistance(line.getStart(),
                                                                              line.getEnd())));

                // Find the longest line
                Pair<RoofLine, Double> longestLine2 = Collections.max(sameLines,
                                                                         new RoofLine.PairLengthComparator());
                // exclude the longest line
                sameLines.remove(longestLine2);

                PointF startPoint = null;
                PointF endPoint = null;
                for (Pair<RoofLine, Double> line2Pair : sameLines) {
                    // If recurring lines
                    if (MeasureUtils2.isSameLine(line2Pair.first,
                                           longestLine2.first)) {
                        // Of two identical lines one is removed; a parapet line is kept over a
                        // non-parapet survivor and then serves as the survivor for the rest of the
                        // group.
                        if (line2Pair.first.isParapet() &&
                            !longestLine2.first.isParapet()) {
                            // Prefer parapet divider lines
                            removeLineAssignments.add(longestLine2.first);
                            longestLine2 = line2Pair;
                        } else {
                            removeLineAssignments.add(line2Pair.first);
                        }
                    }
                    // Else not a recurring line in the same plane
                    else {
                        // Overlapping but distinct lines: a parapet line with the survivor's label
                        // is dropped, a parapet line with another label widens the span held in
                        // startPoint and endPoint and stays in the result, and any other line is
                        // dropped.
                        if (line2Pair.first.isParapet() && line2Pair.first.getLabel() ==
                                                   longestLine2.first.getLabel()) {
                            // Drop parapet lines with the same label type
                            removeLineAssignments.add(line2Pair.first);
                        } else if (line2Pair.first.isParapet()) {
                            // merge parapet lines
                            PointF startPoint2 = MeasureUtils2.minCorner(line2Pair.first.getStart(),
                                                                                       line2Pair.first.getEnd());
                            PointF endPoint2 = MeasureUtils2.maxCorner(line2Pair.first.getStart(),
                                                                                   line2Pair.first.getEnd());
                            // The first such parapet sets the span; each later one extends it
                            // through minCorner and maxCorner against the running corners.
                            if (startPoint != null) {
                                startPoint2 = MeasureUtils2.minCorner(
                                    startPoint2,
                                    startPoint);
                            }
                            if (endPoint != null) {
                                endPoint2 = MeasureUtils2.maxCorner(endPoint2,
                                                                                    endPoint);
                            }
                            startPoint = startPoint2;
                            endPoint = endPoint2;
                        } else {
                            // Don't merge non-parapet lines
                            removeLineAssignments.add(line2Pair.first);
                        }
                    }
                    // Every resolved line leaves the working list, including lines kept in the
                    // result, so none is grouped twice.
                    lines.remove(line2Pair.first);
                }

                // Recompute parapet wall lines here
                if (startPoint != null && endPoint != null) {
                    if (MeasureUtils2.pointDistance(startPoint, endPoint) <
                        longestLine2.second) {
                        RoofLine newLine = new RoofLine(startPoint,
                                                                          endPoint);
                        newLine.setLabel(longestLine2.first.getLabel());
                        newLine.setTypes(longestLine2.first.getTypes());
                        double length = MeasureUtils2.lengthInMeters(newLine,
                                                                            lineRoofMap.get(longestLine2.first),
                                                                            groundResolution);
                        longestLine2.first.setCommonSidesLength(length);
                    } else {
                        removeLineAssignments.add(longestLine2.first);
                    }
                }
            } else {
                lines.remove(0);
            }
        }

        // Remove the lines that were merged into others
        for (RoofLine line2 : removeLineAssignments) {
            // Removing through keySet drops the whole map entry; a line listed twice or not
            // present is simply ignored.
            lineRoofMap.keySet().remove(line2);
        }
        return lineRoofMap;
    }

    /**
     * Drops duplicate roofs, copies the valid ones without their invalid children
     * and moves them so that their bounds start at the origin.
     *
     * @param roofs A list of roof segments
     * @return The prepared copies of the roofs.
     */
    private List<Roof> prepareRoofs(List<Roof> roofs) {
        // Keeps the first of any roofs that are equal under Roof.equals, comparing each roof with
        // those already kept.
        List<Roof> mergedRoofs = new ArrayList<Roof>();
        for (Roof roof : roofs) {
            boolean unique = true;
            for (Roof r : mergedRoofs) {
                if (r.equals(roof)) {
                    unique = false;
                    break;
                }
            }
            if (unique) {
                mergedRoofs.add(roof);
            }
        }

        List<Roof> finalRoofs = new ArrayList<Roof>();
        for (Roof mergedRoof : mergedRoofs) {
            Roof parent = mergedRoof;
            // Open roofs are dropped entirely; for a closed roof the child removal and translation
            // below act on the result of copy().
            if (parent.isClosed()) {
                parent = mergedRoof.copy();
                // The index advances only when nothing was removed, because removal shifts the
                // next child into the current slot.
                for (int i = 0; i < parent.getChildren().size(); ) {
                    if (!parent.getChildren().get(i).isClosed()) {
                        parent.getChildren().remove(i);
                    } else {
                        i++;
                    }
                }
                finalRoofs.add(parent);
            }
        }

        // Make roof bounding rect origin (0,0)
        RectF bounds = MeasureUtils2.unionBounds(finalRoofs);
        for (Roof finalRoof : finalRoofs) {
            finalRoof.translate(-bounds.left, -bounds.top);
        }

        return finalRoofs;
    }

    private void loadLineAssignments() {
        // Runs only while the list is empty, so repeated calls never add entries twice; the local
        // list shadows the field.
        if (lineRoofs.isEmpty()) {
            List<RoofLineAssignment> lineRoofs = sidesOf(roofs);
            this.lineRoofs.addAll(lineRoofs);
        }
    }

    /**
     * Adds the roof's whole surface area to each of its roof types; a roof of area 50 with two
     * types adds 50 to both entries, so the map total can exceed the roof area.
     */
    private void addRoofTypeAreas(Roof roof) {
        if (roof.hasRoofTypes()) {
            for (RoofType2 roofType2 : roof.getRoofTypes()) {
                Double currentArea = areaByRoofType.get(roofType2);
                double planarArea = MeasureUtils2.roofSurfaceArea(roof, groundResolution);
                Double newArea = currentArea == null ? planarArea : currentArea + planarArea;
                areaByRoofType.put(roofType2, newArea);
            }
        }
    }

    /**
     * Adds the part of the line that overlaps the roof, as returned by getOverlapWith, to the
     * running total under the accessory's code; the first addition for a code starts from that
     * overlap alone.
     */
    private void addLength(SparseArray<Double> lengthByType, RoofLine line,
                                  Roof roof, Accessory type) {
        double newLength = line.getOverlapWith(roof, groundResolution);
        Double oldLength = lengthByType.get(type.getCode());
        if (oldLength != null) {
            newLength += oldLength;
        }
        lengthByType.put(type.getCode(), newLength);
    }

    /**
     * Turns each label total into report output: the PARAPET total becomes the summary's parapet
     * total, and every other label becomes an AreaLabel appended to the report's lines by type. It
     * needs report to be set, so it is called only from getReport.
     */
    private void addAreaLabels() {
        SparseArray<Double> areaByLabel = getAreaByLabel();
        for (int i = 0; i < areaByLabel.size(); i++) {
            LabelType type = LabelType.fromCode(areaByLabel.keyAt(i));
            if (type == LabelType.PARAPET) {
                report.setTotalParapets(areaByLabel.valueAt(i));
            } else {
                int id = MeasurementTypeAdapter.labelToInt(type);
                AreaLabel areaLabel = new AreaLabel();
                areaLabel.setId(id);
                areaLabel.setName(getLabelName(type));
                areaLabel.setValue(areaByLabel.valueAt(i));
                // Masking with 0xFFFFFF drops the alpha byte of the ARGB color, so a color of
                // 0xFF3366CC becomes the string #3366CC.
                areaLabel.setColor(String.format("#%06X",
                                               0xFFFFFF &
                                               RoofPaths.getLabelColor(AndroidUtils.getContext().getResources(),
                                                                              type)));
                report.getLinesByType().add(areaLabel);
            }
        }
    }

    /**
     * Appends one LengthItem per accessory code in getLengthByType, with its summed length and
     * localized name; like addAreaLabels, it writes into report and is called only from getReport.
     */
    private void addLengthItems() {
        SparseArray<Double> lengthByType = getLengthByType();
        for (int i = 0; i < lengthByType.size(); i++) {
            Accessory type = Accessory.fromCode(lengthByType.keyAt(i));
            int id = MeasurementTypeAdapter.subtypeToInt(type);

            LengthItem length = new LengthItem();
            length.setId(id);
            length.setLength(lengthByType.valueAt(i));
            length.setName(getAccessoryName(type));
            report.getLinesBySubtypes().add(length);
        }
    }

    /**
     * Linear search by RoofLine equals over the sidesOf assignments; returns null when no
     * assignment holds the line. These assignments lack the child parapet entries that
     * getAreaByLabel uses.
     */
    @Nullable
    public RoofLineAssignment findAssignment(RoofLine line) {
        if (lineRoofs.isEmpty()) {
            loadLineAssignments();
        }
        RoofLineAssignment roofAssignment = null;
        for (RoofLineAssignment roofAssignment2 : lineRoofs) {
            if (roofAssignment2.getLine().equals(line)) {
                roofAssignment = roofAssignment2;
                break;
            }
        }
        return roofAssignment;
    }

    /**
     * Sums by roof type across top-level roofs and every child, pitched or not, in the TreeMap's
     * natural key order; unlike getAreaOfType, parapet roofs are included. Built once and then
     * reused.
     */
    public SortedMap<RoofType2, Double> getAreaByRoofType() {
        if (areaByRoofType == null) {
            areaByRoofType = new TreeMap<RoofType2, Double>();
            for (Roof roof : roofs) {
                // Parent
                addRoofTypeAreas(roof);
                // Children
                for (Roof child : roof.getChildren()) {
                    addRoofTypeAreas(child);
                }
            }
        }
        return areaByRoofType;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Cached after the first call, so after transform it keeps the old value until resetBounds is
     * called.
     */
    public RectF getBounds() {
        if (bounds == null) {
            bounds = MeasureUtils2.unionBounds(roofs);
        }
        return bounds;
    }

    /**
     * Formats an area in the measurement's unit.
     *
     * @param area An area in square meters
     * @return A formatted area including unit
     */
    public String formatArea(double area) {
        // Areas stay in square meters and are converted only for display; for example, an area of
        // 10 shows as about 107.6 in FEET.
        if (unit == MeasureUnit.FEET) {
            double squareFeet = MeasureUtils2.squareMetersToSquareFeet(area);
            // show square feet if ft is specified
            return MeasureFormatter.formatArea(squareFeet, unit);
        } else {
            return MeasureFormatter.formatArea(area, unit);
        }
    }

    public String formatRoofArea(Roof roof) {
        return formatArea(MeasureUtils2.roofSurfaceArea(roof, groundResolution));
    }

    public String formatLength(double lineLength) {
        return formatMeters(lineLength, false);
    }

    /**
     * Formats a length in meters in the measurement's unit. In FEET, the value is split by
     * toFeetAndInches: whole feet print as 12', with truncateFeet any leftover inches round up to
     * the next foot so 12 ft 3 in prints as 13', and otherwise it prints as 12 ' 3''. In METERS,
     * truncateFeet rounds to the nearest whole meter, so 4.6 is shown as 5.
     */
    private String formatMeters(double lineLength, boolean truncateFeet) {
        String lengthStr = "";
        switch (unit) {
        case FEET:
            Pair<Integer, Integer> feetInches = MeasureUtils2.toFeetAndInches(lineLength);
            if (feetInches.second == 0) {
                lengthStr = String.format(Locale.getDefault(), "%d'", feetInches.first);
            } else if (truncateFeet) {
                lengthStr = String.format(Locale.getDefault(), "%d'", feetInches.first + 1);
            } else {
                lengthStr = String.format(Locale.getDefault(), "%d ' %d''",
                                          feetInches.first,
                                          feetInches.second);
            }
            break;
        case METERS:
            if (truncateFeet) {
                int rounded = (int) Math.round(lineLength);
                lengthStr = DisplayUtils.getFormattedString(AppResources.StringIds.length_meters_rounded, rounded);
            } else {
                lengthStr = DisplayUtils.getFormattedString(AppResources.StringIds.length_meters, lineLength);
            }
            break;
        default:
            lengthStr = DASH;
            break;
        }
        return lengthStr;
    }

    /**
     * Formats the part of the line that overlaps the roof; round selects the rounded feet or
     * meters form.
     */
    public String formatLineLength(RoofLine line, Roof roof, boolean round) {
        return formatMeters(line.getOverlapWith(roof, groundResolution), round);
    }

    /**
     * Uses the separate street, city, state and zip, joined by GeocodingHelper.joinUnique, when a
     * street is present, and otherwise falls back to the single address string, which is null if
     * never set.
     */
    public String getFullAddress() {

        if (TextUtils.isEmpty(street)) {
            return address;
        } else {
            return GeocodingHelper.joinUnique(this.street, this.city, this.state, this.zip);
        }
    }

    public Double getGroundResolution() {
        return groundResolution;
    }

    /**
     * Despite the map's name, each value is a sum of line lengths per label code, built once.
     * Flashing lines of the top-level roofs are summed first. Then every side from collectSides
     * with child parapets is added under its label as its maximum distance minus its common sides
     * length. For example, a rake of 6.0 with a common sides length of 0.5 adds 5.5 to RAKE, and
     * if it carries the FLASHING accessory it adds another 5.5 to FLASHING.
     */
    public SparseArray<Double> getAreaByLabel() {
        if (areaByLabel == null) {
            areaByLabel = new SparseArray<Double>();

            double flashingTotal = 0;
            for (Roof roof : roofs) {
                for (RoofLine flashing : roof.getFlashingLines()) {
                    flashingTotal += MeasureUtils2.flashingLength(flashing, roof, groundResolution);
                }
            }
            // FLASHING gets an entry here only when the total is positive, so a roof without
            // flashing lines has no FLASHING key unless a rake adds one below.
            if (flashingTotal > 0) {
                areaByLabel.put(LabelType.FLASHING.getCode(), flashingTotal);
            }

            List<RoofLineAssignment> sides = collectSides(roofs, true);

            // Aggregate area-under-line by line type
            for (RoofLineAssignment roofAssignment : sides) {
                RoofLine side = roofAssignment.getLine();
                LabelType typeId = side.getLabel();
                // Sides of a flagged roof count only when their assignment has a selected edge,
                // and then under PARAPET, whatever their own label.
                if (roofAssignment.containsFlaggedRoof()) {
                    // Handle parapets
                    if (!roofAssignment.hasSelectedEdge()) {
                        // skip non-parapet lines
                        continue;
                    }
                    // Use parapet area under the line
                    typeId = LabelType.PARAPET;
                }

                if (typeId == LabelType.NONE_SUBTRACTED) {
                    // collapse all NONE_SUBTRACTED types into NONE
                    typeId = LabelType.NONE;
                }

                Double length = areaByLabel.get(typeId.getCode());
                double planarArea = roofAssignment.getMaxDistance(groundResolution);
                planarArea -= side.getCommonSidesLength();

                Double newArea = length == null ? planarArea : length + planarArea;
                areaByLabel.put(typeId.getCode(), newArea);
                // Rake lines with flashing also count toward flashing
                if (typeId == LabelType.RAKE && roofAssignment.getLine().getTypes().contains(Accessory.FLASHING)) {
                    length = areaByLabel.get(LabelType.FLASHING.getCode());
                    if (length == null) {
                        length = 0.0;
                    }
                    length += planarArea;
                    areaByLabel.put(LabelType.FLASHING.getCode(), length);
                }
            }
        }
        return areaByLabel;
    }

    /**
     * Returns the localized name for a label; NONE and NONE_SUBTRACTED share one name, and any
     * value without a case yields an empty string.
     */
    public String getLabelName(LabelType lineType) {
        String label = "";
        switch (lineType) {
        case EAVE:
            label = DisplayUtils.getString(AppResources.StringIds.eave);
            break;
        case RAKE:
            label = DisplayUtils.getString(AppResources.StringIds.rake);
            break;
        case HIP:
            label = DisplayUtils.getString(AppResources.StringIds.hip);
            break;
        case VALLEY:
            label = DisplayUtils.getString(AppResources.StringIds.valley);
            break;
        case RIDGE:
            label = DisplayUtils.getString(AppResources.StringIds.ridge);
            break;
        case FLASHING:
            label = DisplayUtils.getString(AppResources.StringIds.flashing);
            break;
        case STEP_FLASHING:
            label = DisplayUtils.getString(AppResources.StringIds.step_flashing);
            break;
        case PARAPET:
            label = DisplayUtils.getString(AppResources.StringIds.parapet);
            break;
        case NONE:
        case NONE_SUBTRACTED:
            label = DisplayUtils.getString(AppResources.StringIds.none);
            break;
        }
        return label;
    }

    /**
     * Returns the localized accessory name; any accessory without a case yields an empty string.
     */
    public String getAccessoryName(Accessory type) {
        String label = "";
        switch (type) {
        case DRIP_EDGE:
            label = DisplayUtils.getString(AppResources.StringIds.drip_edge);
            break;
        case CAP:
            label = DisplayUtils.getString(AppResources.StringIds.cap);
            break;
        case GUTTER:
            label = DisplayUtils.getString(AppResources.StringIds.gutter);
            break;
        case ICE_AND_WATER:
            label = DisplayUtils.getString(AppResources.StringIds.ice_and_water);
            break;
        case FLASHING:
            label = DisplayUtils.getString(AppResources.StringIds.flashing);
            break;
        case STARTER:
            label = DisplayUtils.getString(AppResources.StringIds.starter);
            break;
        case GUTTER_TOP:
            label = DisplayUtils.getString(AppResources.StringIds.gutter_top);
            break;
        case RIDGE_VENT:
            label = DisplayUtils.getString(AppResources.StringIds.ridge_vent);
            break;
        }
        return label;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    int getHeightMeasureSpec() {
        return heightMeasureSpec;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    int getWidthMeasureSpec() {
        return widthMeasureSpec;
    }

    /**
     * Counts only top-level roofs flagged as parapets; children are not checked.
     */
    public int getParapetCount() {
        int c = 0;
        for (Roof roof : roofs) {
            if (roof.isParapet()) {
                c++;
            }
        }
        return c;
    }

    /**
     * Groups parapet roof areas by wall height, recomputed on each call. A parapet roof's height
     * is the overlap length of its first side that is neither a parapet source nor a moved
     * parapet, rounded to two places, or 0 when no such side exists. Walls whose heights round to
     * the same value share one entry, and their areas add up.
     */
    public SortedMap<Double, Double> getParapetAreaByHeight() {
        SortedMap<Double, Double> heightMap = new TreeMap<Double, Double>();
        for (Roof roof : roofs) {
            double heightKey = 0;
            if (roof.isParapet()) {
                // Find wall segment height
                for (RoofLine side : roof.getSides()) {
                    if (!side.isParapetSource() && !side.isMovedParapet()) {
                        // Round this value
                        heightKey = MeasureUtils2.roundToPlaces(
                            side.getOverlapWith(roof, groundResolution),
                            2);
                        break;
                    }
                }

                // Add wall segment height and area
                Double heightArea = heightMap.get(heightKey);
                if (heightArea == null) {
                    heightArea = 0.0;
                }
                heightArea += MeasureUtils2.roofSurfaceArea(roof, groundResolution);
                heightMap.put(heightKey, heightArea);
            }
        }
        return heightMap;
    }

    /**
     * Scans each pitch step from MIN_PITCH to MAX_PITCH and keeps only pitches with a positive
     * area. Because sumAreaAtPitch matches pitches exactly, a roof pitched 3.5 falls under the 3.5
     * key, while one pitched 3.25 or above 24 appears under no key. The sorted map is built once
     * and reused.
     */
    public SortedMap<Float, Double> getAreaByPitch() {
        if (areaByPitch == null) {
            areaByPitch = new TreeMap<Float, Double>();
            for (float i = MIN_PITCH; i <= MAX_PITCH; i += PITCH_STEP) {
                double areaSum = sumAreaAtPitch(i);
                if (areaSum > 0) {
                    areaByPitch.put(i, areaSum);
                }
            }
        }
        return areaByPitch;
    }

    /**
     * Sums the surface areas of non-parapet top-level roofs and their children whose pitch equals
     * the given value exactly under Float.compare; a parapet roof's children are skipped along
     * with it. The sum is kept in a float and widened on return.
     */
    private double sumAreaAtPitch(float pitch) {
        List<Roof> roofs2 = new ArrayList<Roof>();
        for (Roof roof : roofs) {
            // Don't include pitch and height calculations for parapets.
            if (roof.isParapet()) {
                continue;
            }
            if (Float.compare(roof.getPitch(), pitch) == 0) {
                roofs2.add(roof);
            }
            for (Roof child : roof.getChildren()) {
                if (Float.compare(child.getPitch(), pitch) == 0) {
                    roofs2.add(child);
                }
            }
        }

        float sumPitchArea = 0;
        for (Roof f : roofs2) {
            sumPitchArea += MeasureUtils2.roofSurfaceArea(f, groundResolution);
        }
        return sumPitchArea;
    }

    public List<Roof> getRoofs() {
        return roofs;
    }

    /**
     * Built on the first call and returned unchanged afterwards. The slope count, sloped area and
     * flat area are set first, then the label and length lists are appended and the per-pitch,
     * per-type and parapet maps copied in, and computeSquares runs last, once all of these are in
     * place.
     */
    public MeasureSummary getReport() {
        if (report == null) {
            report = new MeasureSummary();
            // A missing or -1 resolution leaves the summary empty.
            if (groundResolution != null && groundResolution != -1.0) {
                // Summary report
                report.setTotalSlopes(getRoofCount());
                report.setTotalArea(getSlopedArea());
                report.setFlatArea(getFlatArea());

                addAreaLabels();

                addLengthItems();
                report.getAreaByPitch().putAll(getAreaByPitch());
                report.getAreaByType().putAll(getAreaByRoofType());
                report.getParapetWalls().putAll(getParapetAreaByHeight());

                report.computeSquares();
            }
        }
        return report;
    }

    public String getName() {
        return name;
    }

    /**
     * Counts pitched non-parapet top-level roofs plus their pitched children; children of
     * unpitched or parapet roofs are not counted. For example, two pitched roofs with three
     * pitched children in all give 5.
     */
    public int getRoofCount() {
        int roofCount = 0;
        for (Roof roof : roofs) {
            if (!roof.isParapet() && roof.hasPitch()) {
                roofCount++;
                roofCount += roof.countPitchedChildren();
            }
        }
        return roofCount;
    }

    public String getAddress() {
        return address;
    }

    public String getState() {
        return state;
    }

    public String getStreet() {
        return street;
    }

    /**
     * Despite its name, sums the surface area of top-level parapet roofs plus their pitched
     * children, and caches the result under the zero-or-less sentinel. Non-parapet roofs are left
     * to getSlopedArea, so the two sums never share a top-level roof.
     */
    public float getFlatArea() {
        if (cachedFlatArea <= 0) {
            for (Roof roof : roofs) {
                if (!roof.isParapet()) {
                    continue;
                }
                cachedFlatArea += MeasureUtils2.roofSurfaceArea(roof, groundResolution);
                for (Roof child : roof.getChildren()) {
                    if (child.hasPitch()) {
                        cachedFlatArea += MeasureUtils2.roofSurfaceArea(child, groundResolution);
                    }
                }
            }
        }
        return cachedFlatArea;
    }

    /** The total length of the lines (meters), every line type together. */
    public double getLength() {
        // Every label entry counts, including PARAPET and FLASHING.
        double total = 0;
        SparseArray<Double> byLabel = getAreaByLabel();
        for (int i = 0; i < byLabel.size(); i++) {
            total += byLabel.valueAt(i);
        }
        return MeasureUtils2.roundToPlaces(total, 2);
    }

    /** The roof area (sloped and flat) in squares of 100 sq ft, rounded to two places. */
    public double getSquares() {
        return MeasureUtils2.squaresFromMetersRounded(getSlopedArea() + getFlatArea());
    }

    public boolean isEmpty() {
        return roofs.isEmpty();
    }

    /**
     * Sums non-parapet top-level roofs plus their pitched children, narrowing to float after each
     * addition, and caches the result.
     */
    public float getSlopedArea() {
        if (cachedSlopedArea <= 0) {
            for (Roof roof : roofs) {
                if (roof.isParapet()) {
                    continue;
                }

                cachedSlopedArea = (float) (cachedSlopedArea +
                                              MeasureUtils2.roofSurfaceArea(roof, groundResolution));
                for (Roof child : roof.getChildren()) {
                    if (child.hasPitch()) {
                        cachedSlopedArea =
                            (float) (cachedSlopedArea + MeasureUtils2.roofSurfaceArea(
                                child,
                                groundResolution));
                    }
                }
            }
        }
        return cachedSlopedArea;
    }

    /**
     * Recomputed on each call; unlike getAreaByRoofType, it leaves out parapet roofs and unpitched
     * children, so the two can differ for the same type.
     */
    public float getAreaOfType(RoofType2 roofType) {
        float area = 0f;
        for (Roof roof : roofs) {
            if (roof.isParapet()) {
                continue;
            }

            if (roof.hasRoofTypes() && roof.getRoofTypes().contains(roofType)) {
                area += MeasureUtils2.roofSurfaceArea(roof, groundResolution);
            }
            for (Roof child : roof.getChildren()) {
                if (child.hasPitch() && child.hasRoofTypes() && child.getRoofTypes().contains(roofType)) {
                    area += MeasureUtils2.roofSurfaceArea(
                        child,
                        groundResolution);
                }
            }
        }
        return area;
    }

    /**
     * Sums accessory lengths once over the lines left by mergeLines; a line with two accessories
     * adds its overlap to both, each measured against the roof that linesToRoofs assigned to that
     * line. The mergeLines call also records common sides lengths on lines as it runs.
     */
    public SparseArray<Double> getLengthByType() {
        if (lengthByType == null) {
            lengthByType = new SparseArray<Double>();
            Map<RoofLine, Roof> lineRoofs = mergeLines(roofs);
            for (RoofLine line : lineRoofs.keySet()) {
                Roof roof = lineRoofs.get(line);
                for (Accessory accessory : line.getTypes()) {
                    addLength(lengthByType,
                                                             line,
                                                             roof,
                                                             accessory);
                }
            }
        }
        return lengthByType;
    }

    public MeasureUnit getUnit() {
        return unit;
    }

    public String getZip() {
        return zip;
    }

    /**
     * Applies the matrix to every roof and divides groundResolution by the matrix scale; for a
     * scale of 2, a resolution of 0.1 becomes 0.05. Cached areas, maps, bounds and the report keep
     * the values they already had, so call this before reading them, or use resetBounds for the
     * bounds.
     */
    public void transform(Matrix matrix) {
        float scale = MatrixUtils.getScale(matrix);
        if (groundResolution != null) {
            groundResolution /= scale;
        }

        for (Roof roof : roofs) {
            if (matrix != null) {
                roof.transform(matrix);
            }
        }
        transformed = true;
    }

    /**
     * True as soon as any child of any roof has a pitch; children of parapet roofs count too.
     */
    public boolean hasMeasuredChildren() {
        for (Roof roof : roofs) {
            for (Roof child : roof.getChildren()) {
                if (child.hasPitch()) {
                    return true;
                }
            }
        }
        return false;
    }

    @NonNull
    @Override
    public RoofMeasurement clone() {
        // Copies the scalar fields and cached areas, copies each roof with copy(), and copies
        // areaByLabel, lengthByType and bounds into new containers. areaByRoofType, areaByPitch,
        // lineRoofs and report are not carried over, so the clone rebuilds them on demand from its
        // own roofs.
        RoofMeasurement clone = new RoofMeasurement();
        clone.unit = unit;
        clone.groundResolution = groundResolution;
        clone.address = address;
        clone.street = street;
        clone.city = city;
        clone.state = state;
        clone.zip = zip;
        clone.name = name;
        clone.phone = phone;
        clone.pageWidth = pageWidth;
        clone.pageHeight = pageHeight;
        clone.widthMeasureSpec = widthMeasureSpec;
        clone.heightMeasureSpec = heightMeasureSpec;
        clone.cachedSlopedArea = cachedSlopedArea;
        clone.cachedFlatArea = cachedFlatArea;
        clone.transformed = transformed;

        // Deep-copy roofs
        for (Roof roof : roofs) {
            clone.roofs.add(roof.copy());
        }

        if (areaByLabel != null) {
            clone.areaByLabel = new SparseArray<Double>();
            for (int i = 0; i < areaByLabel.size(); i++) {
                clone.areaByLabel.put(areaByLabel.keyAt(i),
                                      areaByLabel.valueAt(i));
            }
        }

        if (lengthByType != null) {
            clone.lengthByType = new SparseArray<Double>();
            for (int i = 0; i < lengthByType.size(); i++) {
                clone.lengthByType.put(lengthByType.keyAt(i),
                                       lengthByType.valueAt(i));
            }
        }

        if (bounds != null) {
            clone.bounds = new RectF();
            clone.bounds.set(bounds);
        }
        return clone;
    }

    public boolean isTransformed() {
        return transformed;
    }

    public String getCity() {
        return city;
    }

    public void resetBounds() {
        bounds = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order field for field;
        // writeValue lets a null groundResolution survive, and bounds, transformed and the lazily
        // built maps are not written.
        dest.writeInt(this.unit.getCode());
        dest.writeValue(this.groundResolution);
        dest.writeString(this.address);
        dest.writeString(this.street);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.zip);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeInt(this.pageWidth);
        dest.writeInt(this.pageHeight);
        dest.writeInt(this.widthMeasureSpec);
        dest.writeInt(this.heightMeasureSpec);
        dest.writeFloat(this.cachedSlopedArea);
        dest.writeFloat(this.cachedFlatArea);
        dest.writeTypedList(this.roofs);
    }

    /**
     * Reads the fields in the order writeToParcel writes them; bounds and the derived maps stay
     * null and are recomputed from the read roofs, while the two cached areas come back as
     * written.
     */
    protected RoofMeasurement(Parcel in) {
        this.unit = MeasureUnit.fromCode(in.readInt());
        this.groundResolution = (Double) in.readValue(Double.class.getClassLoader());
        this.address = in.readString();
        this.street = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.zip = in.readString();
        this.name = in.readString();
        this.phone = in.readString();
        this.pageWidth = in.readInt();
        this.pageHeight = in.readInt();
        this.widthMeasureSpec = in.readInt();
        this.heightMeasureSpec = in.readInt();
        this.cachedSlopedArea = in.readFloat();
        this.cachedFlatArea = in.readFloat();
        this.roofs = new ArrayList<Roof>();
        in.readTypedList(roofs, Roof.CREATOR);
    }

    /**
     * Required by Parcelable; rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<RoofMeasurement> CREATOR = new Parcelable
        .Creator<RoofMeasurement>() {
        @Override
        public RoofMeasurement createFromParcel(Parcel source) {
            return new RoofMeasurement(source);
        }

        @Override
        public RoofMeasurement[] newArray(int size) {
            return new RoofMeasurement[size];
        }
    };

    /**
     * Sets fields directly on a single instance; build returns that same instance, so setters
     * called after build still change it.
     */
    public static class RoofMeasurementBuilder {
        private RoofMeasurement measurement;

        public RoofMeasurementBuilder() {
            measurement = new RoofMeasurement();
        }

        public RoofMeasurement build() {
            return measurement;
        }

        public RoofMeasurementBuilder setAddress(String address) {
            measurement.address = address;
            return this;
        }

        public RoofMeasurementBuilder setCity(String city) {
            measurement.city = city;
            return this;
        }

        public RoofMeasurementBuilder setPhone(String phone) {
            measurement.phone = phone;
            return this;
        }

        /**
         * Stores the rect itself as the cached bounds; getBounds then returns it without computing
         * a union.
         */
        public RoofMeasurementBuilder setBounds(RectF bounds) {
            measurement.bounds = bounds;
            return this;
        }

        public RoofMeasurementBuilder setGroundResolution(Double groundResolution) {
            measurement.groundResolution = groundResolution;
            return this;
        }

        /**
         * Copies locality, admin area and postal code, and builds the street from the feature name
         * and thoroughfare joined with a space, skipping empty parts, so 12 and Oak St give 12 Oak
         * St. A null address leaves everything unchanged. When both parts are empty the street is
         * an empty string, so getFullAddress falls back to the address field.
         */
        public RoofMeasurementBuilder fromGeocodedAddress(Address geocoderAddress) {
            if (geocoderAddress != null) {
                setCity(geocoderAddress.getLocality());
                setState(geocoderAddress.getAdminArea());
                setZip(geocoderAddress.getPostalCode());
                List<String> streetParts = new ArrayList<String>();
                if (!TextUtils.isEmpty(geocoderAddress.getFeatureName())) {
                    streetParts.add(geocoderAddress.getFeatureName());
                }
                if (!TextUtils.isEmpty(geocoderAddress.getThoroughfare())) {
                    streetParts.add(geocoderAddress.getThoroughfare());
                }
                setStreet(TextUtils.join(" ", streetParts));
            }
            return this;
        }

        /**
         * Also stores an EXACTLY measure spec of the same size for getHeightMeasureSpec.
         */
        public RoofMeasurementBuilder setPageHeight(int pageHeight) {
            measurement.pageHeight = pageHeight;
            measurement.heightMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(pageHeight, View.MeasureSpec.EXACTLY);
            return this;
        }

        /**
         * Also stores an EXACTLY measure spec of the same size for getWidthMeasureSpec.
         */
        public RoofMeasurementBuilder setPageWidth(int pageWidth) {
            measurement.pageWidth = pageWidth;
            measurement.widthMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(pageWidth, View.MeasureSpec.EXACTLY);
            return this;
        }

        /**
         * Stores the prepared roofs rather than the given list: duplicates removed, open roofs and
         * open children dropped, and everything translated so the union bounds start at the
         * origin. Bounds set earlier with setBounds are left as they were.
         */
        public RoofMeasurementBuilder setRoofs(List<Roof> roofs) {
            measurement.roofs = measurement.prepareRoofs(roofs);
            return this;
        }

        public RoofMeasurementBuilder setName(String name) {
            measurement.name = name;
            return this;
        }

        public RoofMeasurementBuilder setState(String state) {
            measurement.state = state;
            return this;
        }

        public RoofMeasurementBuilder setStreet(String street) {
            measurement.street = street;
            return this;
        }

        /**
         * Only the format methods read the unit, so changing it changes how values are shown, not
         * the computed sums.
         */
        public RoofMeasurementBuilder setUnit(MeasureUnit unit2) {
            measurement.unit = unit2;
            return this;
        }

        public RoofMeasurementBuilder setZip(String zip) {
            measurement.zip = zip;
            return this;
        }

    }
}
