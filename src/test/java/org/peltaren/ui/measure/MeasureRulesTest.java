package org.peltaren.ui.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.ui.measure.model.LabelType;
import org.peltaren.ui.measure.model.MeasureUnit;
import org.peltaren.ui.measure.model.Roof;
import org.peltaren.ui.measure.model.RoofLine;
import org.peltaren.ui.measure.model.RoofLineAssignment;
import org.peltaren.ui.measure.utils.MeasureFormatter;
import org.peltaren.ui.measure.utils.MeasureUtils2;
import org.peltaren.ui.measure.utils.PoleOfInaccessibility;
import org.peltaren.ui.measure.view.DetectionMode;
import org.peltaren.ui.measure.view.PitchDetectView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The geometry and unit rules that the drawing screen and the report rest on. */
@RunWith(RobolectricTestRunner.class)

public class MeasureRulesTest {

    /** A closed plane through the given corners (pixels). */
    static Roof plane(float... xy) {
        Roof roof = new Roof();
        for (int i = 0; i < xy.length; i += 2) {
            assertTrue(roof.addVertex(new PointF(xy[i], xy[i + 1])));
        }
        assertTrue(roof.closePolygon());
        return roof;
    }

    @Test
    public void pitchedPlaneAreaAndLineLengths() {
        // 100 x 100 px at 0.1 m/px: a 10 m square plane, eave along the top side, pitch 6/12.
        Roof roof = plane(0, 0, 100, 0, 100, 100, 0, 100);
        assertTrue(roof.isClosed());
        RoofLine eave = roof.getSides().get(0);
        RoofLine rake = roof.getSides().get(1);
        eave.setLabel(LabelType.EAVE);
        rake.setLabel(LabelType.RAKE);
        roof.updateBaseline();

        // Unpitched: plan area.
        assertEquals(100.0, MeasureUtils2.roofSurfaceArea(roof, 0.1), 0.01);

        roof.setPitch(6f);
        // 6/12 pitch: plan area times sqrt(6² + 12²) / 12.
        assertEquals(100.0 * Math.sqrt(180) / 12, MeasureUtils2.roofSurfaceArea(roof, 0.1), 0.01);
        // The eave runs level: its length is its plan length.
        assertEquals(10.0, MeasureUtils2.lengthInMeters(eave, roof, 0.1), 0.001);
        // The rake climbs 5 m over its 10 m run.
        assertEquals(Math.sqrt(125), MeasureUtils2.lengthInMeters(rake, roof, 0.1), 0.01);

        // A closed chimney inside the plane is cut out of the area, at the plane's pitch.
        Roof chimney = new Roof(roof);
        chimney.addVertex(new PointF(40, 40));
        chimney.addVertex(new PointF(60, 40));
        chimney.addVertex(new PointF(60, 60));
        chimney.addVertex(new PointF(40, 60));
        chimney.closePolygon();
        assertEquals(96.0 * Math.sqrt(180) / 12, MeasureUtils2.roofSurfaceArea(roof, 0.1), 0.01);
        assertEquals(4, roof.getFlashingLines().size());
    }

    @Test
    public void unitsConvertAndFormat() {
        assertEquals(3.048, MeasureUtils2.feetToMeters(10), 1e-9);
        assertEquals(10.7639, MeasureUtils2.squaresFromMeters(100, false), 1e-4);
        assertEquals(10.76, MeasureUtils2.squaresFromMetersRounded(100), 1e-9);
        // 1.8 m is 5 ft 10.87 in; 0.3 m rounds to 12 in and carries into a whole foot.
        assertEquals(Integer.valueOf(5), MeasureUtils2.metersToFeetInches(1.8).first);
        assertEquals(Integer.valueOf(11), MeasureUtils2.metersToFeetInches(1.8).second);
        assertEquals(Integer.valueOf(1), MeasureUtils2.metersToFeetInches(0.3).first);
        assertEquals(Integer.valueOf(0), MeasureUtils2.metersToFeetInches(0.3).second);

        assertEquals("9' 10\"", MeasureFormatter.formatLength(3.0, MeasureUnit.FEET, true));
        assertEquals("3.00 m", MeasureFormatter.formatLength(3.0, MeasureUnit.METERS, true));
        assertEquals("1,234 sq ft", MeasureFormatter.formatArea(1234.4, MeasureUnit.FEET));
        assertEquals("114.6 m\u00B2", MeasureFormatter.formatArea(114.56, MeasureUnit.METERS));
        assertEquals("6.5/12", MeasureFormatter.format(MeasureUnit.FEET, 6.5f));
        assertEquals("26.6\u00B0", MeasureFormatter.format(MeasureUnit.METERS, 6f));
        assertEquals("6", MeasureUtils2.formatPitch(6f));
    }

    @Test
    public void pointsSnapToTheNearestSide() {
        Roof roof = plane(0, 0, 100, 0, 100, 100, 0, 100);
        // A touch 3 px inside the left side lands on it.
        PointF snapped = MeasureUtils2.nearestPointOnSides(roof.getSides(), new PointF(3, 50), 10);
        assertNotNull(snapped);
        assertEquals(0f, snapped.x, 0.01f);
        assertEquals(50f, snapped.y, 0.01f);
        // A touch farther than the allowed distance does not snap.
        assertEquals(null, MeasureUtils2.nearestPointOnSides(roof.getSides(), new PointF(50, 50), 10));
    }

    @Test
    public void labelGoesToThePoleOfInaccessibility() {
        // An L-shaped plane (arms 100 px wide): the label goes to the point farthest from every
        // side, in the corner square, as far from the two outer walls as from the inner corner.
        Roof roof = plane(0, 0, 300, 0, 300, 100, 100, 100, 100, 300, 0, 300);
        PointF pole = PoleOfInaccessibility.findPoleOfInaccessibility(roof, 1.0);
        assertNotNull(pole);
        assertTrue(roof.containsPoint(pole.x, pole.y));
        // x = y = sqrt(2) * (100 - x), about 58.6 px from the sides (more than half an arm).
        double distance = Double.MAX_VALUE;
        for (RoofLine side : roof.getSides()) {
            distance = Math.min(distance, segmentDistance(pole, side.getStart(), side.getEnd()));
        }
        assertEquals(100 * Math.sqrt(2) / (1 + Math.sqrt(2)), distance, 1.0);
        assertEquals(pole.x, pole.y, 1.0f);
    }

    private static double segmentDistance(PointF p, PointF a, PointF b) {
        double dx = b.x - a.x, dy = b.y - a.y;
        double t = Math.max(0, Math.min(1, ((p.x - a.x) * dx + (p.y - a.y) * dy) / (dx * dx + dy * dy)));
        return Math.hypot(p.x - (a.x + t * dx), p.y - (a.y + t * dy));
    }

    @Test
    public void pitchFollowsTheAngleOfTheDetectionLine() {
        // A line rising 1 over 2 along a rake is a 6/12 pitch; along a hip the run is longer by
        // the square root of two, so the same line is 8.5/12 (rounded to halves) or 8/12.
        PointF a = new PointF(0, 100);
        PointF b = new PointF(200, 0);
        assertEquals(6f, PitchDetectView.pitchFromLine(a, b, DetectionMode.RAKE, true), 0f);
        assertEquals(8.5f, PitchDetectView.pitchFromLine(a, b, DetectionMode.HIP, true), 0f);
        assertEquals(8f, PitchDetectView.pitchFromLine(a, b, DetectionMode.HIP, false), 0f);
        // Steeper than 24/12 is kept at 24/12; a flat line is 0.
        assertEquals(24f, PitchDetectView.pitchFromLine(new PointF(0, 0), new PointF(10, 100), DetectionMode.SLOPE, true), 0f);
        assertEquals(0f, PitchDetectView.pitchFromLine(new PointF(0, 5), new PointF(100, 5), DetectionMode.SLOPE, true), 0f);
    }

    @Test
    public void lineAssignedWithNoRoofIsUnassigned() {
        RoofLine eave = plane(0, 0, 100, 0, 100, 100, 0, 100).getSides().get(0);
        RoofLineAssignment assignment = new RoofLineAssignment(eave, (Roof) null);
        assignment.applyLabelType(LabelType.EAVE);
        assertEquals(LabelType.EAVE, eave.getLabel());
        assertTrue(assignment.isUnassigned());
        assertEquals(0, assignment.copy().getContainingRoofs().size());
    }
}
