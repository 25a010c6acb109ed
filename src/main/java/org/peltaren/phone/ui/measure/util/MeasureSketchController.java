/*
 * Ties a ScrollableChooser toolbar to a DrawManager sketch, a MeasureEditorView and an UndoHistory
 * of MeasureViewState. Chooser callbacks (selection, seek bar, options, double tap) switch sketch
 * tools, step the parapet offset and move through history. History, sketch and parapet-manager
 * callbacks write the current state back into the chooser items' checked, secondary and title
 * values. The constructor binds items, registers listeners and syncs once; reset() unregisters and
 * nulls the references, after which most handlers return early on a null sketch.
 */
package org.peltaren.phone.ui.measure.util;

import androidx.annotation.NonNull;

import com.lordaria.utils.DisplayUtils;

import java.util.List;

import app.measure.listener.ParapetListener;
import undo.UndoHistory;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.view.chooser.ChooserItem;
import org.peltaren.phone.ui.view.chooser.DoubleTapCallback;
import org.peltaren.phone.ui.view.chooser.ItemSelectedCallback;
import org.peltaren.phone.ui.view.chooser.OptionCallback;
import org.peltaren.phone.ui.view.chooser.ScrollableChooser;
import org.peltaren.phone.ui.view.chooser.SeekBarCallback;
import org.peltaren.ui.measure.model.MeasureMode;
import org.peltaren.ui.measure.model.MeasureUnit;
import org.peltaren.ui.measure.model.RoofLine;
import org.peltaren.ui.measure.model.Roof;
import org.peltaren.ui.measure.utils.DrawManager;
import org.peltaren.ui.measure.utils.MeasureUtils2;
import org.peltaren.ui.measure.utils.MeasureFormatter;
import org.peltaren.ui.measure.utils.ParapetManager;
import org.peltaren.ui.measure.view.MeasureEditorView;
import org.peltaren.ui.measure.view.MeasureViewState;
import org.peltaren.util.Analytics;

/**
 * One object is registered with the chooser, the history, the sketch and the sketch's parapet
 * manager; the constructor adds these registrations and reset() removes them.
 */
public class MeasureSketchController implements ItemSelectedCallback,
        UndoHistory.UndoHistoryListener<MeasureViewState>,
        Resettable,
        SeekBarCallback,
        OptionCallback,
        DoubleTapCallback,
        ParapetListener,
        DrawManager.MeasureListener {

    private UndoHistory<MeasureViewState> history;
    private ScrollableChooser chooser;
    private DrawManager sketch;
    private MeasureEditorView editor;
    private ChooserItem scaleItem;
    private ChooserItem gridItem;
    private ChooserItem measureItem;
    private ChooserItem scaleVerifyItem;
    private ChooserItem subtractItem;
    private ChooserItem measureSubtractItem;
    private ChooserItem alignItem;
    private ChooserItem overhangItem;
    private ChooserItem parapetItem;
    /**
     * Picks the larger (true) or smaller (false) step in stepParapet; option 11 toggles it, and
     * showParapetItems shows it as selected level 1 or 0.
     */
    private boolean parapetInchStep = true;

    MeasureSketchController(UndoHistory<MeasureViewState> history,
                            ScrollableChooser chooser,
                            DrawManager sketch,
                            MeasureEditorView editor) {
        this.history = history;
        this.chooser = chooser;
        this.sketch = sketch;
        this.editor = editor;
        // Fields must be assigned first because bindItems reads chooser and sketch; the final
        // onHistoryChanged call syncs the items once without waiting for a history change.
        bindItems();
        chooser.setDoubleTapCallback(this);
        history.addListener(this);
        onHistoryChanged(history);
    }

    private void bindItems() {
        // Items are taken by their fixed positions in the chooser
        scaleItem = chooser.getItemAt(0);
        gridItem = chooser.getItemAt(1);
        scaleVerifyItem = chooser.getItemAt(6);
        subtractItem = chooser.getItemAt(5);
        measureItem = chooser.getItemAt(3);
        // Child 3 is looked up under the subtract item's id, so subtractItem has to be bound
        // before this line.
        measureSubtractItem = chooser.getChildItem(subtractItem.getItemId(), 3);
        alignItem = chooser.getItemAt(4);
        overhangItem = chooser.getItemAt(8);
        parapetItem = chooser.getItemAt(7);
        // Their checked state is later driven by history.canUndo and canRedo in updateScaleItems.
        scaleItem.setDisabled(true);
        gridItem.setDisabled(true);
        sketch.getParapetManager().addListener(this);
        sketch.addListener(this);
    }

    private void releaseHistory() {
        if (history != null) {
            history.removeListener(this);
            history = null;
        }
    }

    private void clearDoubleTap() {
        if (chooser != null) {
            chooser.setDoubleTapCallback(null);
        }
    }

    private void releaseSketch() {
        if (sketch == null) {
            return;
        }

        // Listeners are removed before the tool flags are reset; measuring, scale verify and
        // subtracting are switched off, while parapet mode is left as it is.
        sketch.getParapetManager().removeListener(this);
        sketch.removeListener(this);

        if (sketch.isMeasuring()) {
            sketch.setMeasuring(false);
        }

        if (sketch.getMode() == MeasureMode.SCALE_VERIFY) {
            sketch.setMode(MeasureMode.MEASUREMENT);
        }

        if (sketch.isSubtracting()) {
            sketch.setSubtracting(false);
        }

        // A null sketch is what the handlers test to detect a released controller.
        sketch = null;
    }

    @Override
    public void onHistoryChanged(UndoHistory<MeasureViewState> history) {
        if (sketch == null) {
            return;
        }

        // The chosen id is read once, so both blocks below compare against the selection as it was
        // on entry; id 5 tracks subtracting and id 7 tracks PARAPET mode, e.g. subtracting with
        // item 3 chosen selects 5 without a callback.
        int choseItemId = chooser.getChosenItem();

        if (sketch.isSubtracting() && choseItemId != 5) {
            chooser.selectItem(5, false);
        } else if (!sketch.isSubtracting() && choseItemId == 5) {
            chooser.resetSelection();
        }

        if (sketch.getMode() == MeasureMode.PARAPET
                && choseItemId != 7) {
            chooser.selectItem(7, false);
        } else if (sketch.getMode() != MeasureMode.PARAPET
                && choseItemId == 7) {
            chooser.resetSelection();
        }

        updateScaleItems();
        updateScaleVerifyItem();
        updateMeasureItems();
        updateOverhangItem();
        updateAlignItem();
        updateSubtractItem();
        updateSubtractItems();
    }

    private void updateAlignItem() {
        alignItem.setCheckedState(editor.isAligned());
        chooser.removeItem(alignItem);
    }

    private void updateOverhangItem() {
        if (sketch == null || overhangItem == null) {
            return;
        }

        boolean overhangState = sketch.isOverhanging();
        overhangItem.setSecondaryState(overhangState);

        chooser.removeItem(overhangItem);
    }

    private void updateSubtractItems() {
        if (sketch == null) {
            return;
        }

        if (parapetItem != null) {
            // Checked only when not subtracting, the editor can align, and the sketch can subtract
            // a side.
            parapetItem.setCheckedState(!sketch.isSubtracting()
                    && editor.canAlign()
                    && sketch.canSubtractSide());
            chooser.removeItem(parapetItem);
        }
    }

    private void updateScaleVerifyItem() {
        if (sketch != null && scaleVerifyItem != null) {
            boolean scaleEnabled = sketch.getMode() == MeasureMode.SCALE_VERIFY;
            // Checked state follows the editor's permission; the secondary state shows whether
            // SCALE_VERIFY is the active mode.
            scaleVerifyItem.setCheckedState(editor.isScaleVerifyAllowed());
            scaleVerifyItem.setSecondaryState(scaleEnabled);
            chooser.removeItem(scaleVerifyItem);
        }
    }

    private void updateSubtractItem() {
        if (sketch == null) {
            return;
        }
        boolean subtractState = sketch.isSubtracting();
        subtractItem.setCheckedState(editor.canAlign());

        // While subtracting, the slider mirrors the sketch opacity and the measure items are
        // refreshed; otherwise a still-chosen subtract item is deselected.
        if (subtractState) {
            subtractItem.setValue(sketch.getOpacity());
            updateMeasureItems();
        } else if (chooser.getChosenItem() == subtractItem.getItemId()) {
            chooser.resetSelection();
        }

        chooser.removeItem(scaleVerifyItem);
        chooser.removeItem(subtractItem);
    }

    private void updateMeasureItems() {
        if (sketch == null) {
            return;
        }
        // The item is enabled when the editor has an active shape or a selection; which item
        // receives it depends on subtracting: the child under the subtract item, or the top-level
        // measure item.
        boolean measureItemState = editor.hasActiveShape() || editor.hasSelection();

        if (sketch.isSubtracting()) {
            measureSubtractItem.setCheckedState(measureItemState);
            measureSubtractItem.setSecondaryState(sketch.isMeasuring());
            chooser.removeItem(subtractItem);
        } else {
            measureItem.setCheckedState(measureItemState);
            measureItem.setSecondaryState(sketch.isMeasuring());
            chooser.removeItem(measureItem);
        }
    }

    private void updateScaleItems() {
        if (chooser == null || scaleItem == null || gridItem == null) {
            return;
        }
        // Checked state follows undo and redo availability.
        scaleItem.setCheckedState(history.canUndo());
        gridItem.setCheckedState(history.canRedo());
        chooser.removeItem(scaleItem);
        chooser.removeItem(gridItem);
    }

    @Override
    public void onLinesChanged() {
        updateParapetItems();
    }

    @Override
    public void onPolyChoosingChanged() {
        updateParapetItems();
    }

    @Override
    public void onLineChoosingChanged() {
        updateParapetItems();
        showParapetItems();
    }

    @Override
    public void onItemSelected(int itemId) {
        if (sketch == null) {
            return;
        }

        // 0: undo, 1: redo, 4: clear selection, 7: parapet mode
        switch (itemId) {
        case 0:
            // The editor takes the state reported by history, and only then is the step committed.
            editor.setCurrentState(history.getUndoState());
            history.commitUndoStep();
            return;
        case 1:
            editor.setCurrentState(history.getNextState());
            history.commitUndoStep();
            return;
        case 4:
            editor.clearSelection();
            return;
        case 7:
            sketch.setMode(MeasureMode.PARAPET);
            sketch.getParapetManager().setParapetPolyChoosingActive(true);
            showParapetItems();
            break;
        default:
            if (sketch.getMode() == MeasureMode.PARAPET) {
                sketch.setMode(MeasureMode.MEASUREMENT);
                sketch.getParapetManager().setParapetPolyChoosingActive(false);
                showParapetItems();
            }
            break;
        }

        // Ids 3, 5, 6 and 8 each flip their own tool, and any other id turns that tool off, so
        // this method leaves at most one of measuring, subtracting, scale verify and overhang
        // switched on.
        if (itemId == 3) {
            sketch.setMeasuring(!sketch.isMeasuring());
        } else if (sketch.isMeasuring()) {
            sketch.setMeasuring(false);
        }

        if (itemId == 5) {
            sketch.setSubtracting(!sketch.isSubtracting());
        } else if (sketch.isSubtracting()) {
            sketch.setSubtracting(false);
        }

        // Read after the steps above; selecting 6 in PARAPET mode first drops to MEASUREMENT in
        // the default branch, then switches to SCALE_VERIFY here.
        final boolean scaleMode = sketch.getMode() == MeasureMode.SCALE_VERIFY;

        if (itemId == 6) {
            sketch.setMode(scaleMode ? MeasureMode.MEASUREMENT : MeasureMode.SCALE_VERIFY);
        } else if (scaleMode) {
            sketch.setMode(MeasureMode.MEASUREMENT);
        }

        if (itemId == 8) {
            sketch.setOverhanging(!sketch.isOverhanging());
        } else if (sketch.isOverhanging()) {
            sketch.setOverhanging(false);
        }
    }

    private void updateParapetItems() {
        if (sketch == null) {
            return;
        }

        if (chooser == null || parapetItem == null) {
            return;
        }
        // Children 9 and 10 are the stepping options; both need at least one parapet line, and
        // child 10 also needs a total offset above zero.
        boolean parapetItemState = !sketch.getParapetManager().getParapetLines().isEmpty();

        ChooserItem item = parapetItem.getChildById(10);
        ChooserItem item2 = parapetItem.getChildById(9);
        item.setCheckedState(parapetItemState && sketch.getParapetManager().getParapetTotalOffset() > 0.0);
        item2.setCheckedState(parapetItemState);
        chooser.removeItem(parapetItem);
    }

    private void stepParapet(boolean increase) {
        // METERS steps by 1.0 or 0.01, FEET by 0.3048 (one foot in metres) or 0.0254 (one inch);
        // any other unit steps by 0, which still reaches adjustParapet and pushes history.
        double defaultOffset = 0;
        double metersInFeet = 0.3048;
        double metersInInch = 0.0254;
        double stepOffset;

        switch (sketch.getUnit()) {
        case METERS:
            stepOffset = parapetInchStep ? 1.0 : 0.01;
            break;
        case FEET:
            stepOffset = parapetInchStep ? metersInFeet : metersInInch;
            break;
        default:
            stepOffset = defaultOffset;
            break;
        }

        // The step is negated when increase is true, e.g. FEET with parapetInchStep set and
        // increase true passes -0.3048.
        adjustParapet(increase ? stepOffset * -1.0 : stepOffset);
    }

    private void adjustParapet(double offset) {
        // parapetManager is null only when sketch is null, and the condition tests sketch first,
        // so it is dereferenced only with a live sketch.
        ParapetManager parapetManager = sketch != null ? sketch.getParapetManager() : null;

        if (sketch != null
                && sketch.getMode() == MeasureMode.PARAPET
                && !parapetManager.getParapetLines().isEmpty()) {
            // Stepping the offset ends polygon choosing.
            if (parapetManager.isParapetPolyChoosingActive()) {
                parapetManager.setParapetPolyChoosingActive(false);
            }

            // The total offset never goes below 0.01
            if (parapetManager.getParapetTotalOffset() + offset < 0.01) {
                // Example: total 0.005 and offset -0.0254 sum below 0.01, so offset becomes
                // -0.005, the negated current total.
                offset = -parapetManager.getParapetTotalOffset();
            }

            // The editor applies the offset, and its new state is pushed to history before the
            // manager's stored offset grows by the same amount.
            editor.applyParapetOffset(offset);
            history.push(editor.getCurrentState());
            parapetManager.setParapetOffset(parapetManager.getParapetOffset() + offset);

            ChooserItem valueItem = parapetItem.getChildById(12);
            String value = MeasureFormatter.formatLength(parapetManager.getParapetTotalOffset(), sketch.getUnit(), true);
            valueItem.setTitle(value);

            chooser.removeItem(parapetItem);
            // The push changed history, so undo/redo availability and the stepping children are
            // refreshed.
            updateScaleItems();
            updateParapetItems();
        }
    }

    @Override
    public void reset() {
        // Sketch, history and double-tap registrations are released before the references are
        // nulled.
        releaseSketch();
        releaseHistory();
        clearDoubleTap();
        editor = null;
        chooser = null;
        scaleItem = null;
        gridItem = null;
        scaleVerifyItem = null;
        measureItem = null;
        overhangItem = null;
        parapetItem = null;
    }

    @Override
    public void onProgressChanged(int itemId, float value) {
        if (sketch == null) {
            return;
        }

        // Id 5 sets opacity, truncating the float to an int; id 2 sets line thickness; each change
        // is logged.
        switch (itemId) {
        case 5:
            sketch.setOpacity((int) value);
            logOpacity();
            break;
        case 2:
            sketch.setLineThickness(value);
            logLineThickness();
            break;
        default:
            break;
        }
    }

    @Override
    public void onOptionChanged(int itemId, int value) {
        if (sketch == null) {
            return;
        }

        // Option 5 toggles measuring only while subtracting; option 7 carries the parapet child id
        // as value: 11 toggles the step size, 9 steps with increase false, 10 with increase true.
        if (itemId == 5 && sketch.isSubtracting()) {
            sketch.setMeasuring(!sketch.isMeasuring());
        } else if (itemId == 7) {
            switch (value) {
            case 11:
                parapetInchStep = !parapetInchStep;
                break;
            case 9:
                stepParapet(false);
                break;
            case 10:
                stepParapet(true);
                break;
            default:
                break;
            }
        }
    }

    private void logLineThickness() {
        if (sketch == null) {
            return;
        }
        // Percent of the maximum, truncated, e.g. thickness 3 of max 12 gives 25.
        int percent = (int) (sketch.getLineThickness() / sketch.getMaxLineThickness() * 100.0F);
        Analytics.getInstance().trackEvent("Sketch",
                "Measurement Sketch",
                "Set Line Thickness " + percent + "%");
    }

    private void logOpacity() {
        if (sketch == null) {
            return;
        }
        // Opacity is scaled from 0–255 and truncated, e.g. 128 gives 50.
        int percent = (int) (sketch.getOpacity() / 255f * 100);
        Analytics.getInstance().trackEvent("Tools",
                "Measurement Sketch",
                "Set Polygons Opacity" + percent + "%");
    }

    private void showParapetItems() {
        // Only fills the parapet children while the sketch is in PARAPET mode.
        if (sketch == null || sketch.getMode() != MeasureMode.PARAPET) {
            return;
        }
        // Child 11 shows the step unit and the current step choice; child 12 shows the formatted
        // total offset.
        ChooserItem item = parapetItem.getChildById(11);
        MeasureUnit unit = sketch.getUnit();

        if (unit == MeasureUnit.FEET) {
            item.setTitle(DisplayUtils.getString(R.string.sketch_tools_parapet_offset_feet));
            item.setIconRes(R.drawable.list_sketch_feet_inches);
        } else {
            item.setTitle(DisplayUtils.getString(R.string.sketch_tools_parapet_offset_meter));
            item.setIconRes(R.drawable.list_sketch_meter_cm);
        }

        item.setSelectedLevel(parapetInchStep ? 1 : 0);

        item = parapetItem.getChildById(12);
        ParapetManager parapetManager = sketch.getParapetManager();
        String value = MeasureFormatter.formatLength(parapetManager.getParapetTotalOffset(), unit, true);
        item.setTitle(value);

        boolean parapetItemState = !parapetManager.getParapetLines().isEmpty();

        ChooserItem item2 = parapetItem.getChildById(10);
        ChooserItem item3 = parapetItem.getChildById(9);
        // Same enabling rules as updateParapetItems: both need lines, and child 10 also needs a
        // positive total.
        item2.setCheckedState(parapetItemState && parapetManager.getParapetTotalOffset() > 0.0);
        item3.setCheckedState(parapetItemState);

        chooser.removeItem(parapetItem);
    }

    @Override
    public void onItemDoubleTap(int itemId) {
        if (sketch == null) {
            return;
        }

        // Double tap on child 12 applies the negated total offset, after
        // MeasureUtils2.roundToPlaces with 4 places; nothing happens when that value is 0.
        if (itemId == 12) {
            ParapetManager parapetManager = sketch.getParapetManager();
            double offset = -parapetManager.getParapetTotalOffset();
            offset = MeasureUtils2.roundToPlaces(offset, 4);

            if (offset != 0) {
                editor.applyParapetOffset(offset);
                history.push(editor.getCurrentState());
                double originalOffset = parapetManager.getParapetOriginalOffset();

                // The manager's offset is then set to the negated original offset, or to 0 when
                // there is none.
                if (originalOffset != 0) {
                    parapetManager.setParapetOffset(-originalOffset);
                } else {
                    parapetManager.setParapetOffset(0);
                }

                showParapetItems();
            }

        }
    }

    @Override
    public void onRoofsChanged(List<Roof> shapes) {
        updateParapetItems();
    }

    @Override
    public void onOffsetChanged(double scale) {
    }

    @Override
    public void onSketchModeEvent(@NonNull DrawManager.MeasureSketchEvent event) {
        switch (event) {
        case DRAWING_MODE:
            // Item 7 stays chosen only while the sketch is in PARAPET mode.
            if (sketch.getMode() != MeasureMode.PARAPET
                    && chooser.getChosenItem() == 7) {
                chooser.resetSelection();
            }
            updateScaleVerifyItem();
            break;
        case SUBTRACT:
            updateSubtractItems();
            updateSubtractItem();
            updateMeasureItems();
            updateOverhangItem();
            updateAlignItem();
            break;
        case OVERHANG:
            // If the sketch stopped overhanging while the item still shows its secondary state,
            // the chooser choice is set to -1 before the item is refreshed.
            if (overhangItem != null
                    && !sketch.isOverhanging()
                    && overhangItem.getSecondaryState()) {
                chooser.setChosenItem(-1);
            }
            updateOverhangItem();
            break;
        case DELETE:
            updateMeasureItems();
            updateOverhangItem();
            break;
        default:
            break;
        }
    }

    @Override
    public void onLineSelected(RoofLine line) {
        // A selected line refreshes both the enabled states and the shown values of the parapet
        // children.
        updateParapetItems();
        showParapetItems();
    }
}
