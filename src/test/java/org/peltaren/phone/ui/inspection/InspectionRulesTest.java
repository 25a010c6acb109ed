/*
 * Checks three rules that need no screen: how InspectionSection.generateLabel hands out section
 * letters and how SectionComparator orders sections by them, how
 * DescriptionsViewModel.groupByCategory buckets descriptions, and that a DrawingState comes back
 * equal after a trip through DrawingStates' JSON. Each test builds its own inputs and shares no
 * state with the others.
 */
package org.peltaren.phone.ui.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.util.SparseArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.model.Description;
import org.peltaren.core.model.InspectionSection;
import org.peltaren.phone.ui.inspection.adapter.SectionComparator;
import org.peltaren.phone.ui.inspection.viewmodel.DescriptionsViewModel;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import drawing.DrawingState;
import drawing.DrawingStates;
import drawing.LabelState;

/** The rules the inspection screens rest on: section order, description counting, drawings. */
@RunWith(RobolectricTestRunner.class)
public class InspectionRulesTest {

    /**
     * Builds a bare section with only an id and a letter, the two fields the ordering and drawing
     * checks read.
     */
    private static InspectionSection section(long id, String letter) {
        InspectionSection s = new InspectionSection();
        s.setId(id);
        s.setLetter(letter);
        return s;
    }

    @Test
    public void sectionsFollowTheOrderTheirLabelsAreGivenOut() {
        // The expected labels give the sequence: empty starts at A, a letter steps to the next
        // one, Z wraps to "A 1", and a numbered label steps its letter and keeps its number.
        assertEquals("A", InspectionSection.generateLabel(""));
        assertEquals("C", InspectionSection.generateLabel("B"));
        assertEquals("A 1", InspectionSection.generateLabel("Z"));
        assertEquals("B 1", InspectionSection.generateLabel("A 1"));

        // Ids run against the expected order, so ordering by id would fail; the expected result
        // sorts first by the number after the letter (none, then 1, then 2) and then by letter, so
        // Z comes before "A 1".
        List<InspectionSection> sections = new ArrayList<>(Arrays.asList(
                section(5, "A 2"), section(4, "Z 1"), section(3, "A 1"), section(2, "Z"), section(1, "B"), section(0, "A")));
        sections.sort(new SectionComparator());
        StringBuilder order = new StringBuilder();
        for (InspectionSection s : sections) {
            order.append(s.getLetter()).append(',');
        }
        assertEquals("A,B,Z,A 1,Z 1,A 2,", order.toString());
    }

    @Test
    public void savedDescriptionsAreCountedByCategory() {
        List<Description> all = new ArrayList<>();
        // Category 2 occurs three times and 0 and 5 once each, so three groups are expected;
        // category 4 never occurs, so its lookup gives null rather than an empty list.
        int[] categories = {0, 2, 2, 5, 2};
        for (int category : categories) {
            Description d = new Description();
            d.setCategory(category);
            all.add(d);
        }
        SparseArray<ArrayList<Description>> groups = DescriptionsViewModel.groupByCategory(all);
        assertEquals(3, groups.size());
        assertEquals(3, groups.get(2).size());
        assertEquals(1, groups.get(0).size());
        assertNull(groups.get(4));
    }

    @Test
    public void aDrawingKeepsItsShapesAndLabelsThroughItsJson() {
        LabelState label = new LabelState();
        // Each field set on the label is one the round trip is expected to restore.
        label.setColor(0xFFFF0000);
        label.setInstrument(2);
        label.setSection(section(7, "C"));
        label.addPoint(new PointF(1, 2));
        label.addPoint(new PointF(30, 40));
        DrawingState state = new DrawingState();
        state.addLabel(label);

        String json = DrawingStates.toJson(state);
        DrawingState back = DrawingStates.parse(json);
        assertEquals(state, back);
        // The section is nested inside the label, so its letter is checked separately after
        // parsing.
        assertEquals("C", back.getLabels().get(0).getSection().getLetter());
        // The JSON of an empty drawing and text that is not JSON must both count as empty.
        assertTrue(DrawingStates.isEmpty(DrawingStates.toJson(new DrawingState())));
        assertTrue(DrawingStates.isEmpty("not json"));
        // a changed point is a changed drawing
        back.getLabels().get(0).getPoints().get(1).x = 31;
        // For this to pass, the parsed drawing cannot share point objects with the original, and
        // equality has to compare point coordinates.
        assertNotEquals(state, back);
    }
}
