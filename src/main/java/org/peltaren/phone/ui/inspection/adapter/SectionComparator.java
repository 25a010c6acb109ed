/*
 * Sorts inspection sections by the number after the label's first space, then by the text before
 * that space, then by id, so "Z" (round 0) sorts before "A 1" (round 1), and "A 1" before "B 1".
 */
package org.peltaren.phone.ui.inspection.adapter;

import java.util.Comparator;

import org.peltaren.core.model.InspectionSection;

/**
 * Orders sections by their label in the order labels are given out (A..Z, then "A 1".."Z 1",
 * "A 2", ...), then by id.
 */
public class SectionComparator implements Comparator<InspectionSection> {

    /**
     * The number after the first space. It is 0 when there is no space or when that part is not an
     * integer, so "B" and "B x" both count as round 0.
     */
    private static int round(String label) {
        int space = label.indexOf(' ');
        if (space < 0) {
            return 0;
        }
        try {
            return Integer.parseInt(label.substring(space + 1).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String letter(String label) {
        int space = label.indexOf(' ');
        return space < 0 ? label : label.substring(0, space);
    }

    @Override
    public int compare(InspectionSection a, InspectionSection b) {
        // A null letter is read as an empty label: it is round 0 and sorts before "A".
        String la = a.getLetter() != null ? a.getLetter() : "";
        String lb = b.getLetter() != null ? b.getLetter() : "";
        int byRound = Integer.compare(round(la), round(lb));
        if (byRound != 0) {
            return byRound;
        }
        int byLetter = letter(la).compareTo(letter(lb));
        return byLetter != 0 ? byLetter : Long.compare(a.getId(), b.getId());
    }
}
