package app.measure.listener;

import java.util.List;

import org.peltaren.ui.measure.model.Roof;
import org.peltaren.ui.measure.model.RoofLine;

/**
 * Told of the changes in the parapet selection (ParapetManager): which choosing mode is on, the
 * chosen lines and roofs, and the parapet offset. Each listener takes the events it needs.
 */
public interface ParapetListener {
    /** Line choosing was switched on or off. */
    default void onLineChoosingChanged() {
    }

    /** Roof (polygon) choosing was switched on or off. */
    default void onPolyChoosingChanged() {
    }

    /** A line was added to the parapet lines. */
    default void onLineSelected(RoofLine line) {
    }

    /** The parapet lines changed (cleared, removed, or several added). */
    default void onLinesChanged() {
    }

    /** The parapet offset (meters) changed. */
    default void onOffsetChanged(double offset) {
    }

    /** The roofs chosen as parapets changed. */
    default void onRoofsChanged(List<Roof> roofs) {
    }
}
