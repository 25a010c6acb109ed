/*
 * Builds report totals with RoofMeasurementBuilder from a fixed two-plane gable. It checks areas
 * by pitch, by roof type and by line label, and line lengths by accessory. The same roofs without
 * a ground resolution must give an empty report.
 */
package org.peltaren.ui.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.util.SparseArray;

import java.util.Arrays;
import java.util.List;
import java.util.SortedMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.ui.measure.model.Accessory;
import org.peltaren.ui.measure.model.LabelType;
import org.peltaren.ui.measure.model.MeasureUnit;
import org.peltaren.ui.measure.model.Roof;
import org.peltaren.ui.measure.model.RoofType2;
import org.peltaren.ui.measure.pdf.RoofMeasurement;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The report's totals: areas by pitch and mark, line lengths by type and accessory. */
@RunWith(RobolectricTestRunner.class)

public class MeasureReportRulesTest {

    /** A gable roof: two 20 m x 5 m planes (0.1 m/px) meeting at a shared ridge. */
    static List<Roof> gable() {
        // Both planes are 200 x 50 px, or 20 m x 5 m at 0.1 m per pixel. The labels make sides 0
        // and 2 the long edges, so the front's side 2 and the back's side 0 lie on the same y = 50
        // line and both are labelled RIDGE.
        Roof front = MeasureRulesTest.plane(0, 0, 200, 0, 200, 50, 0, 50);
        Roof back = MeasureRulesTest.plane(0, 50, 200, 50, 200, 100, 0, 100);
        front.getSides().get(0).setLabel(LabelType.EAVE);
        // Only the front eave carries a gutter, so the accessory total is a single 20 m eave.
        front.getSides().get(0).addType(Accessory.GUTTER);
        front.getSides().get(1).setLabel(LabelType.RAKE);
        front.getSides().get(2).setLabel(LabelType.RIDGE);
        front.getSides().get(3).setLabel(LabelType.RAKE);
        back.getSides().get(0).setLabel(LabelType.RIDGE);
        back.getSides().get(1).setLabel(LabelType.RAKE);
        back.getSides().get(2).setLabel(LabelType.EAVE);
        back.getSides().get(3).setLabel(LabelType.RAKE);
        front.setPitch(6f);
        back.setPitch(6f);
        // updateBaseline runs after pitch and labels are set, in the same order as the drawing
        // flow.
        front.updateBaseline();
        back.updateBaseline();
        // Only the back plane is marked LOW_SLOPE, so that type's area is one plane's.
        back.toggleRoofType(RoofType2.LOW_SLOPE);
        return Arrays.asList(front, back);
    }

    @Test
    public void reportTotalsCountSharedLinesOnce() {
        RoofMeasurement report = new RoofMeasurement.RoofMeasurementBuilder()
                .setRoofs(gable()).setGroundResolution(0.1).setUnit(MeasureUnit.FEET).build();

        // One plane is 100 m² in plan times sqrt(180)/12 for pitch 6, about 111.8. Both planes
        // share pitch 6, so the pitch map holds a single key.
        double planeArea = 100.0 * Math.sqrt(180) / 12;
        assertEquals(2, report.getRoofCount());
        assertEquals(2 * planeArea, report.getSlopedArea(), 0.01);
        assertEquals(0.0, report.getFlatArea(), 0.0);

        SortedMap<Float, Double> byPitch = report.getAreaByPitch();
        assertEquals(1, byPitch.size());
        assertEquals(2 * planeArea, byPitch.get(6f), 0.01);
        assertEquals(planeArea, report.getAreaOfType(RoofType2.LOW_SLOPE), 0.01);
        assertEquals(planeArea, report.getAreaByRoofType().get(RoofType2.LOW_SLOPE), 0.01);

        SparseArray<Double> byLabel = report.getAreaByLabel();
        // Two 20 m eaves; the shared 20 m ridge once; four rakes of 5 m run, 5.59 m along the slope.
        assertEquals(40.0, byLabel.get(LabelType.EAVE.getCode()), 0.01);
        assertEquals(20.0, byLabel.get(LabelType.RIDGE.getCode()), 0.01);
        assertEquals(4 * Math.sqrt(31.25), byLabel.get(LabelType.RAKE.getCode()), 0.01);
        // No side is a valley, so that code has no entry at all rather than a zero.
        assertNull(byLabel.get(LabelType.VALLEY.getCode()));

        SparseArray<Double> byAccessory = report.getLengthByType();
        assertEquals(20.0, byAccessory.get(Accessory.GUTTER.getCode()), 0.01);
    }

    @Test
    public void reportWithoutScaleIsEmpty() {
        // No ground resolution is set here, and the report then holds no slopes and no areas by
        // pitch.
        RoofMeasurement report = new RoofMeasurement.RoofMeasurementBuilder()
                .setRoofs(gable()).setUnit(MeasureUnit.FEET).build();

        assertEquals(0, report.getReport().getTotalSlopes());
        assertTrue(report.getReport().getAreaByPitch().isEmpty());
    }
}
