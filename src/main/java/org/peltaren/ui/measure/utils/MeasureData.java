package org.peltaren.ui.measure.utils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.peltaren.ui.measure.model.Roof;
import org.peltaren.ui.measure.model.RoofLine;
import org.peltaren.ui.measure.model.RoofLineAssignment;
import org.peltaren.ui.measure.pdf.RoofMeasurement;

/**
 * The distinct lines of a drawing, each with the roofs it belongs to (a side shared by two planes
 * is one line), rebuilt from the planes whenever they change.
 */
public class MeasureData {
    /**
     * Keyed by line, so a side shared by two planes is kept once. A repeated line replaces the
     * earlier value but keeps its first position in the order.
     */
    private final Map<RoofLine, RoofLineAssignment> uniqueLines = new LinkedHashMap<>();

    public Map<RoofLine, RoofLineAssignment> getUniqueLines() {
        return uniqueLines;
    }

    /** Rebuilds the lines from the planes (and the parapet sides of their children). */
    public void update(List<Roof> roofs) {
        uniqueLines.clear();
        for (RoofLineAssignment assignment : RoofMeasurement.collectSides(roofs, true)) {
            uniqueLines.put(assignment.getLine(), assignment);
        }
    }

    /** The line equal to the given one (same ends, either way round), or null. */
    public RoofLineAssignment find(RoofLine line) {
        return uniqueLines.get(line);
    }
}
