/*
 * Drives the drawing editor through a full job, with one DrawManager shared by the editor and the
 * assertions. Corners are tapped in, the outline closes by snapping, and line labels are set in
 * LABEL mode. The report's lengths and area are then checked at 0.1 m per pixel. After each
 * finished step an UndoHistory takes a snapshot, so undo and redo are checked by swapping editor
 * states. A second test loads parapet roofs straight into the measure data and checks how the
 * parapet offset follows the chosen walls.
 */
package org.peltaren.ui.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.util.SparseArray;

import java.util.Arrays;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.ui.measure.model.LabelType;
import org.peltaren.ui.measure.model.MeasureMode;
import org.peltaren.ui.measure.model.MeasureUnit;
import org.peltaren.ui.measure.model.Roof;
import org.peltaren.ui.measure.model.RoofLine;
import org.peltaren.ui.measure.model.RoofStatus;
import org.peltaren.ui.measure.pdf.RoofMeasurement;
import org.peltaren.ui.measure.utils.DrawManager;
import org.peltaren.ui.measure.utils.ParapetManager;
import org.peltaren.ui.measure.view.MeasureEditorView;
import org.peltaren.ui.measure.view.MeasureViewState;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import undo.UndoHistory;

/**
 * Job: on the drawing editor, place the corners of a roof plane, close it, set its pitch and line
 * types; the lengths and area follow; undo and redo step back and forth; a second plane and a
 * parapet join it.
 */
@RunWith(RobolectricTestRunner.class)

public class MeasureDrawTest {

    @Test
    public void drawPlanesLabelPitchUndoRedo() {
        // The editor reads scale and unit from this manager, so both are set before any point is
        // added; at 0.1 m per pixel the 100 px and 50 px sides become 10 m and 5 m.
        DrawManager drawManager = new DrawManager(RuntimeEnvironment.getApplication().getResources());
        drawManager.setGroundResolution(0.1);
        drawManager.setUnit(MeasureUnit.METERS);
        MeasureEditorView editor = new MeasureEditorView(RuntimeEnvironment.getApplication());
        editor.setDrawManager(drawManager);
        UndoHistory<MeasureViewState> history = new UndoHistory<>(new GsonBuilder().create(),
                new TypeToken<MeasureViewState>() { }.getType());
        // The history is built from a Gson instance and the state's type token, then seeded with
        // the empty editor state before any push.
        history.initialize(editor.getCurrentState(), true);

        // Four corners of a 10 m x 5 m plane; a tap near the first corner snaps onto it and closes.
        assertEquals(RoofStatus.POLYGONS_EMPTY, editor.getStatus());
        assertTrue(editor.addPoint(new PointF(0, 0)));
        assertTrue(editor.addPoint(new PointF(100, 0)));
        assertTrue(editor.addPoint(new PointF(100, 50)));
        assertTrue(editor.addPoint(new PointF(0, 50)));
        assertEquals(RoofStatus.POLYGON_NOT_COMPLETED, editor.getStatus());
        // The open four-corner outline is pushed before the closing tap, so closing the plane is a
        // separate history entry.
        history.push(editor.getCurrentState());
        assertTrue(editor.addPoint(new PointF(1, 1)));
        history.push(editor.getCurrentState());
        assertEquals(1, editor.getLayers().get(0).getRoofs().size());
        Roof plane = editor.getLayers().get(0).getRoofs().get(0);
        assertTrue(plane.isClosed());
        assertEquals(RoofStatus.PITCH_AND_LABELS_EMPTY, editor.getStatus());

        // Pitch and line types.
        editor.setPitch(6f);
        drawManager.setMode(MeasureMode.LABEL);
        // A tap just inside a side picks that side: (50,1) the bottom, then the loop picks right,
        // top and left. The selected line takes the label type set next, so selection must come
        // first.
        assertNotNull(editor.selectLineAt(new PointF(50, 1)));
        drawManager.setLabelType(LabelType.EAVE);
        // Index 0 stays null because the bottom side was labelled above; the loop starts at 1.
        String[] types = {null, "RAKE", "RIDGE", "RAKE"};
        PointF[] taps = {null, new PointF(99, 25), new PointF(50, 49), new PointF(1, 25)};
        for (int i = 1; i < 4; i++) {
            editor.selectLineAt(taps[i]);
            drawManager.setLabelType(LabelType.valueOf(types[i]));
        }
        // Status is checked as FULL only after this call, with the pitch and all four labels
        // already set.
        plane.updateBaseline();
        assertEquals(RoofStatus.FULL, editor.getStatus());
        history.push(editor.getCurrentState());

        RoofMeasurement report = editor.buildMeasurement();
        SparseArray<Double> byType = report.getAreaByLabel();
        // The expected values treat pitch 6 as 6 rise per 12 run. Each rake runs 5 m and rises 2.5
        // m, giving sqrt(31.25) ≈ 5.59 m. The 50 m² plan area times sqrt(12²+6²)/12 ≈ 1.118 gives
        // about 55.9 m². Eave and ridge are level and keep their 10 m.
        assertEquals(10.0, byType.get(LabelType.EAVE.getCode()), 0.01);
        assertEquals(10.0, byType.get(LabelType.RIDGE.getCode()), 0.01);
        assertEquals(2 * Math.sqrt(31.25), byType.get(LabelType.RAKE.getCode()), 0.01);
        assertEquals(50 * Math.sqrt(180) / 12, editor.getTotalArea(), 0.01);

        // A second plane sharing the ridge, drawn from snapped corners.
        drawManager.setMode(MeasureMode.MEASUREMENT);
        // Each tap lands a pixel off a corner: (1,51) and (99,49) snap onto the first plane's top
        // corners, as the vertex asserts show, and (0,51) closes the outline on its own first
        // vertex.
        editor.addPoint(new PointF(1, 51));
        editor.addPoint(new PointF(99, 49));
        editor.addPoint(new PointF(100, 100));
        editor.addPoint(new PointF(0, 100));
        editor.addPoint(new PointF(0, 51));
        history.push(editor.getCurrentState());
        assertEquals(2, editor.getLayers().get(0).getRoofs().size());
        Roof second = editor.getLayers().get(0).getRoofs().get(1);
        assertEquals(new PointF(0, 50), second.getVertices().get(0));
        assertEquals(new PointF(100, 50), second.getVertices().get(1));

        // Undo steps back to one plane, redo brings the second one back.
        editor.setCurrentState(history.getUndoState());
        // getUndoState, applied above, gave the snapshot from before the last push, so only one
        // plane is back.
        assertEquals(1, editor.getLayers().get(0).getRoofs().size());
        assertTrue(history.canRedo());
        // getNextState reapplies the last pushed snapshot; after that there is nothing left to
        // redo.
        editor.setCurrentState(history.getNextState());
        assertEquals(2, editor.getLayers().get(0).getRoofs().size());
        assertFalse(history.canRedo());

        // A parapet: the second plane is chosen as a parapet (flat roof with walls).
        drawManager.setMode(MeasureMode.PARAPET);
        // (50,75) lies inside the second plane, which spans y 50 to 100.
        Roof chosen = editor.selectRoofAt(new PointF(50, 75));
        assertNotNull(chosen);
        drawManager.getParapetManager().toggleRoof(chosen);
        assertEquals(1, drawManager.getParapetManager().getChosenParapetRoofs().size());
        // Pushes made after the seeded initial state leave the history with changes.
        assertTrue(history.hasChanges());
    }

    @Test
    public void parapetOffsetFollowsTheWallsLeftChosen() {
        DrawManager drawManager = new DrawManager(RuntimeEnvironment.getApplication().getResources());
        drawManager.setGroundResolution(0.1);
        // Two parapet roofs with 20 m and 10 m edges.
        Roof wide = MeasureRulesTest.plane(0, 0, 200, 0, 200, 50, 0, 50);
        Roof narrow = MeasureRulesTest.plane(0, 100, 100, 100, 100, 150, 0, 150);
        wide.setParapet(true);
        narrow.setParapet(true);
        // find looks sides up in the measure data, so the roofs must be loaded here before any
        // addLine or removeLine.
        drawManager.getMeasureData().update(Arrays.asList(wide, narrow));
        ParapetManager parapets = drawManager.getParapetManager();
        parapets.toggleRoof(wide);
        parapets.toggleRoof(narrow);
        parapets.addLine(drawManager.getMeasureData().find(wide.getSides().get(1)), true);
        parapets.addLine(drawManager.getMeasureData().find(narrow.getSides().get(1)), true);
        // With both walls the total is 10; with only the wide roof's wall it is 20. So the total
        // is not a sum of the chosen walls' offsets.
        assertEquals(10.0, parapets.getParapetTotalOffset(), 0.001);

        // Taking the narrow roof's wall off leaves the wide roof's offset.
        parapets.removeLine(drawManager.getMeasureData().find(narrow.getSides().get(1)));
        assertEquals(20.0, parapets.getParapetTotalOffset(), 0.001);
    }
}
