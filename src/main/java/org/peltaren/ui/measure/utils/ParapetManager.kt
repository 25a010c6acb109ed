package org.peltaren.ui.measure.utils

import app.measure.listener.ParapetListener
import org.peltaren.ui.measure.model.LabelType
import org.peltaren.ui.measure.model.Roof
import org.peltaren.ui.measure.model.RoofLine
import org.peltaren.ui.measure.model.RoofLineAssignment

/**
 * Keeps parapet line selections, the roofs they may come from and the offset derived from those
 * roofs, and tells registered listeners about every change.
 */
class ParapetManager(private val uniqueLinesManager: MeasureData) {
    val parapetLines = ArrayList<RoofLineAssignment>()
    private val parapetListeners = ArrayList<ParapetListener>()

    // all chosen roofs to search for parapet offset
    val chosenParapetRoofs = ArrayList<Roof>()

    /** First step of a parapet: the wall lines chosen so far. */
    val firstSide: List<RoofLineAssignment> get() = parapetLines

    /** Second step of a parapet: the roofs the walls hold. */
    val secondSide: List<Roof> get() = chosenParapetRoofs
    /**
     * Stays -1.0 until setGroundResolution is called, so offsets recalculated before then come out
     * negative.
     */
    private var groundResolution = -1.0

    /*
        Mode when we choose parapet lines out of roof
        polygon rather than previously unused roofs
     */
    var isParapetLineChoosingActive = false
        set(value) {
            if (field != value) {
                field = value
                // Line choosing and polygon choosing are mutually exclusive; turning one on
                // switches the other off, which fires that mode's own notification first.
                if (value && isParapetPolyChoosingActive) {
                    isParapetPolyChoosingActive = false
                }

                notifyLineChoosingChanged()
            }
        }

    // mode when we can toggle polygons clicked as parapets
    var isParapetPolyChoosingActive = false
        set(value) {
            if (field != value) {
                field = value
                if (value && isParapetLineChoosingActive) {
                    isParapetLineChoosingActive = false
                }

                notifyPolyChoosingChanged()
            }
        }

    var parapetOffset = 0.0
        set(value) {
            if (field != value) {
                field = value
                notifyOffsetChanged()
            }
        }

    var parapetOriginalOffset = 0.0

    /**
     * With two or more lines parapetOffset is reset to 0.0 and the shared minimum lives in
     * parapetOriginalOffset, so the total is their sum, e.g. 0.0 + 1.25 = 1.25.
     */
    val parapetTotalOffset get() = if (parapetOriginalOffset != 0.0) parapetOffset + parapetOriginalOffset else parapetOffset

    private fun notifyLineChoosingChanged() {
        for (listener in parapetListeners) {
            listener.onLineChoosingChanged()
        }
    }

    private fun notifyPolyChoosingChanged() {
        for (listener in parapetListeners) {
            listener.onPolyChoosingChanged()
        }
    }

    private fun notifyLineSelected(line: RoofLine) {
        for (listener in parapetListeners) {
            listener.onLineSelected(line)
        }
    }

    private fun notifyLinesChanged() {
        for (listener in parapetListeners) {
            listener.onLinesChanged()
        }
    }

    private fun notifyOffsetChanged() {
        for (listener in parapetListeners) {
            listener.onOffsetChanged(parapetOffset)
        }
    }

    private fun notifyRoofsChanged() {
        for (listener in parapetListeners) {
            listener.onRoofsChanged(chosenParapetRoofs)
        }
    }

    // parapet offset should be re-evaluated every time we work with parapet lines
    private fun recalculateOffsets() {
        for (line in parapetLines) {
            // A line keeps a parapet roof it already has; otherwise the first containing roof
            // flagged as parapet is taken, and the result may still be null.
            var holdingRoof = line.parapetRoof
            if (holdingRoof == null) {
                holdingRoof = line.containingRoofs.find { it.isParapet }
            }
            line.parapetRoof = holdingRoof
        }

        when (parapetLines.size) {
            1 -> {
                // A single line uses its own roof's parapet edge length directly; a line without a
                // parapet roof or edge gives 0.0.
                parapetOffset = parapetLines[0].parapetRoof?.findParapetEdge()?.length ?: 0.0
                parapetOriginalOffset = 0.0
            }

            else -> {
                // each line holds offset of its parapet roof
                for (uniqueLine in parapetLines) {
                    uniqueLine.originalOffset = uniqueLine.parapetRoof?.findParapetEdge()?.length ?: 0.0
                }

                // offset itself set to 0.0, get minimum out of line offsets
                parapetOffset = 0.0
                // minOfOrNull only returns null when there are no lines, so clearing every line
                // recalculates to 0.0.
                parapetOriginalOffset = parapetLines.minOfOrNull { it.originalOffset } ?: 0.0
            }
        }

        // Edge lengths are scaled by ground resolution and rounded to 4 places, e.g. 12.5 * 0.1 =
        // 1.25.
        parapetOffset = MeasureUtils2.roundToPlaces(parapetOffset * groundResolution, 4)
        parapetOriginalOffset = MeasureUtils2.roundToPlaces(parapetOriginalOffset * groundResolution, 4)
    }

    fun restoreState(state: ParapetData) {
        // reset fires its own notifications before the restored values are applied, so listeners
        // briefly see an empty state.
        reset()

        // Restored lines are added as they are, without recalculateOffsets, so the saved offsets
        // are kept unchanged.
        state.parapetLines?.let { parapetLines.addAll(it) }

        parapetOffset = state.parapetOffset
        parapetOriginalOffset = state.parapetOriginalOffset
        // Poly mode is set before line mode, so if both were saved as true, line mode ends up the
        // only active one.
        isParapetPolyChoosingActive = state.isParapetPolyChoosingActive
        isParapetLineChoosingActive = state.isParapetLineChoosingActive

        chosenParapetRoofs.clear()
        state.parapetRoofs?.let { chosenParapetRoofs.addAll(it) }

        notifyLineChoosingChanged()
        notifyPolyChoosingChanged()
        notifyRoofsChanged()
        notifyOffsetChanged()
    }

    fun setGroundResolution(groundResolution: Double) {
        this.groundResolution = groundResolution
    }

    fun addLine(uniqueLine: RoofLineAssignment, notify: Boolean = true) {
        // Lines can only be added once at least one parapet roof is chosen; a line shared by
        // several roofs also needs one of them flagged.
        if (chosenParapetRoofs.isEmpty()) return
        if (uniqueLine.hasMultipleRoofs() && !uniqueLine.containsFlaggedRoof()) return

        uniqueLine.applyLabelType(LabelType.NONE)
        uniqueLine.clearAccessories()

        // clear any attached roof, if something, choose one of eligible roofs
        uniqueLine.chosenRoof = uniqueLine.containingRoofs.find { chosenParapetRoofs.contains(it) }

        // A line that is already stored is not added again.
        if (!parapetLines.contains(uniqueLine))
            parapetLines.add(uniqueLine)
        recalculateOffsets()

        if (notify)
            notifyLineSelected(uniqueLine.line)
    }

    fun addListener(listener: ParapetListener) {
        if (!parapetListeners.contains(listener))
            parapetListeners.add(listener)
    }

    fun clearParapetLines() {
        for (unique in uniqueLinesManager.uniqueLines.values) {
            unique.chosenRoof = null
            unique.parapetRoof = null
            unique.originalOffset = 0.0
        }
        for (unique in parapetLines) {
            unique.parapetRoof = null
            unique.chosenRoof = null
            unique.originalOffset = 0.0 // all unique lines for parapets here get assigned offset of their holding roof, clear it
        }

        parapetLines.clear()
        notifyLinesChanged()
        notifyOffsetChanged()
    }

    fun reset() {
        clearParapetLines()
        chosenParapetRoofs.clear()
        parapetOriginalOffset = 0.0
        parapetOffset = 0.0
        isParapetPolyChoosingActive = false
        isParapetLineChoosingActive = false
        notifyRoofsChanged()
        notifyOffsetChanged()
    }

    fun saveState() =
        ParapetData().apply {
            parapetOffset = this@ParapetManager.parapetOffset
            parapetOriginalOffset = this@ParapetManager.parapetOriginalOffset
            isParapetPolyChoosingActive = this@ParapetManager.isParapetPolyChoosingActive
            isParapetLineChoosingActive = this@ParapetManager.isParapetLineChoosingActive

            for (roof in chosenParapetRoofs) this.addParapetRoof(roof)
            for (line in parapetLines) this.addParapetLine(line)
        }

    fun containsLine(line: RoofLine) =
        parapetLines.any { it.line == line }

    fun toggleRoof(roof: Roof) {
        if (chosenParapetRoofs.contains(roof)) {
            chosenParapetRoofs.remove(roof)

            // remove unique lines that were chosen from the current roof
            // we can remove parapet offset only in case when we are sure that no roofs are attached
            if (parapetLines.removeAll { it.chosenRoof == roof }) {
                recalculateOffsets()
                notifyLinesChanged()
            }
            if (chosenParapetRoofs.isEmpty()) {
                // Both parapetOffset and parapetOriginalOffset are zeroed here.
                parapetOffset = 0.0
                parapetOriginalOffset = 0.0
            }
            notifyOffsetChanged()
        } else {
            chosenParapetRoofs.add(roof)
        }

        notifyRoofsChanged()
    }

    fun restoreLineRoofs(restoredRoofs: List<Roof>, uniqueLines: Map<RoofLine, RoofLineAssignment>) {
        // backward references to roofs as restored are not the same objects, restore correct ones now
        if (parapetLines.isEmpty()) {
            return
        }

        for (assignment in parapetLines) {
            if (assignment.parapetRoof != null) {
                val refParapetRoof =
                    assignment.parapetRoof?.let { restoredRoofs.indexOf(it) }
                // indexOf relies on equals to match a restored roof to the stale reference and
                // returns -1 when there is no match, so that reference is kept.
                if (refParapetRoof != null && refParapetRoof >= 0 && refParapetRoof < restoredRoofs.size) {
                    assignment.parapetRoof = restoredRoofs[refParapetRoof]
                }
            }

            if (assignment.chosenRoof != null) {
                val refChosenRoof =
                    assignment.chosenRoof?.let { restoredRoofs.indexOf(it) }
                if (refChosenRoof != null && refChosenRoof >= 0 && refChosenRoof < restoredRoofs.size) {
                    assignment.chosenRoof = restoredRoofs[refChosenRoof]
                }
            }

            // The same roof references are copied into the manager's own assignment for this line,
            // so both objects point at the restored roofs.
            uniqueLines[assignment.line]?.let {
                it.parapetRoof = assignment.parapetRoof
                it.chosenRoof = assignment.chosenRoof
            }
        }
    }

    /**
     * The line's roofs and offset are cleared and the offsets of the remaining lines are
     * recalculated.
     */
    fun removeLine(uniqueLine: RoofLineAssignment) {
        uniqueLine.chosenRoof = null
        uniqueLine.parapetRoof = null
        uniqueLine.originalOffset = 0.0
        parapetLines.remove(uniqueLine)
        recalculateOffsets()
        notifyLinesChanged()
        notifyOffsetChanged()
    }

    fun removeListener(listener: ParapetListener) {
        parapetListeners.remove(listener)
    }

    fun selectAllRoofSides() {
        // when toggling roofs as parapets, light up all sides belonging to clicked roofs
        if (chosenParapetRoofs.isEmpty()) return

        for (roof in chosenParapetRoofs) {
            for (line in roof.sides) {
                uniqueLinesManager.find(line)?.let {
                    // Notification is held back per line; a single lines and offset notification
                    // is sent after the loop.
                    addLine(it, false)
                }
            }
        }

        notifyLinesChanged()
        notifyOffsetChanged()
    }
}
