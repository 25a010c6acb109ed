/*
 * Holds the drawing editor's settings and selection in one object that the editor's parts read and
 * change. The mode setters keep the touch tools consistent: subtracting and overhanging exclude
 * each other, and leaving the drawing mode ends both. They also tell registered listeners which
 * mode changed. The look setters clamp their ranges, and the selection setters send label,
 * accessory and plane-mark changes to the selected line or plane. The ground resolution is passed
 * on to the owned ParapetManager, which is built on the same MeasureData. saveState and
 * restoreState carry the settings through a Bundle.
 */
package org.peltaren.ui.measure.utils;

import android.content.res.Resources;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.peltaren.ui.measure.model.Accessory;
import org.peltaren.ui.measure.model.LabelType;
import org.peltaren.ui.measure.model.LineThickness;
import org.peltaren.ui.measure.model.MeasureMode;
import org.peltaren.ui.measure.model.MeasureUnit;
import org.peltaren.ui.measure.model.Roof;
import org.peltaren.ui.measure.model.RoofLine;
import org.peltaren.ui.measure.model.RoofLineAssignment;
import org.peltaren.ui.measure.model.RoofType2;

/**
 * The settings and the selection of the drawing editor, shared by the editor view, its tool
 * controllers and the drawing screen: what a touch does (mode, subtract, overhang, delete,
 * measure), the unit, snapping, the pitch to give new planes, the image scale (ground
 * resolution), how lines and labels are shown, the parapet selection, and the selected line or
 * plane that the label, accessory and plane-mark tools apply to. Listeners are told of each change
 * of mode.
 */
public class DrawManager {

    /** What changed in the editor's mode. */
    public enum MeasureSketchEvent {
        /**
         * Sent by setMode when the mode really changes.
         */
        DRAWING_MODE,
        /**
         * Sent by setSubtracting, also when setMode turns subtracting off.
         */
        SUBTRACT,
        /**
         * Sent by setOverhanging, also when setMode turns overhanging off.
         */
        OVERHANG,
        /**
         * Sent by setDeleteMode only; not sent when setSubtracting clears delete mode.
         */
        DELETE,
        /**
         * Sent by setMeasuring when the flag changes.
         */
        MEASURE,
        /**
         * Sent by selectLine, selectRoof and clearSelection, even when the selection is unchanged.
         */
        SELECTION
    }

    /** Told of the editor's mode changes. */
    public interface MeasureListener {
        void onSketchModeEvent(MeasureSketchEvent event);
    }

    /**
     * Label size in sp; the constructor multiplies it by the scaled density.
     */
    public static final float DEFAULT_LABEL_SIZE = 14f;
    /**
     * Bounds of the clamp in setLineThickness.
     */
    public static final float MIN_LINE_THICKNESS = 1f;
    public static final float MAX_LINE_THICKNESS = 10f;
    public static final float DEFAULT_LINE_THICKNESS = 3f;
    /**
     * Half of the 0..255 alpha range.
     */
    public static final int DEFAULT_OPACITY = 128;

    /**
     * Bundle keys used by saveState and restoreState.
     */
    private static final String KEY_MODE = "dm_mode";
    private static final String KEY_UNIT = "dm_unit";
    private static final String KEY_SNAP = "dm_snap";
    private static final String KEY_PITCH = "dm_pitch";
    private static final String KEY_RESOLUTION = "dm_resolution";
    private static final String KEY_SCALE = "dm_scale";
    private static final String KEY_LINE_WIDTH = "dm_line_width";
    private static final String KEY_THICKNESS = "dm_thickness";
    private static final String KEY_OPACITY = "dm_opacity";
    private static final String KEY_LABEL_SIZE = "dm_label_size";
    private static final String KEY_LABELS = "dm_labels";
    private static final String KEY_MOVE = "dm_move";
    private static final String KEY_MAP_SHORTCUT = "dm_map_shortcut";
    private static final String KEY_SUBTRACT = "dm_subtract";
    private static final String KEY_OVERHANG = "dm_overhang";
    private static final String KEY_VALIDATING = "dm_validating";
    private static final String KEY_COLOR = "dm_color";

    private final float defaultLabelSize;
    /**
     * Registered listeners in order of registration, each held at most once.
     */
    private final List<MeasureListener> listeners = new ArrayList<>();
    private boolean editable = true;
    /**
     * The drawing's data, owned here and shared with parapetManager.
     */
    private final MeasureData measureData = new MeasureData();
    private final ParapetManager parapetManager = new ParapetManager(measureData);

    private MeasureMode mode = MeasureMode.MEASUREMENT;
    private MeasureUnit unit = MeasureUnit.FEET;
    private LineThickness snapMode = LineThickness.TO_DOT;
    /**
     * UNSET_PITCH marks that no pitch has been chosen yet; see getPitchData.
     */
    private float pitch = MeasureUtils2.UNSET_PITCH;
    /**
     * -1 until the image scale is known.
     */
    private double groundResolution = -1;
    private float scale = 1f;
    private float lineWidth = 1f;
    private float lineThickness = DEFAULT_LINE_THICKNESS;
    private int opacity = DEFAULT_OPACITY;
    /**
     * Starts at defaultLabelSize.
     */
    private float labelSize;
    private boolean labelsVisible = true;
    private boolean moveEnabled;
    private boolean mapShortcut;
    private boolean subtracting;
    private boolean overhanging;
    private boolean measuring;
    private boolean deleteMode;
    private boolean validating;
    private boolean highlighting;
    private boolean dormerActive;
    /**
     * Null while no colour has been set; getColor then returns 0.
     */
    private Integer color;

    /**
     * Null when nothing is selected; selecting a line does not clear the plane, and selecting a
     * plane does not clear the line.
     */
    private RoofLineAssignment selectedLine;
    private Roof selectedRoof;

    public DrawManager(Resources resources) {
        // For example, a scaled density of 2.0 gives 28 px labels; without resources, 14 is used
        // as is.
        float density = resources != null ? resources.getDisplayMetrics().scaledDensity : 1f;
        defaultLabelSize = DEFAULT_LABEL_SIZE * density;
        labelSize = defaultLabelSize;
    }

    // region listeners
    public void addListener(MeasureListener listener) {
        // Null and duplicate registrations are ignored, so a listener is called once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Same as {@link #addListener}. */
    public void addMeasureListener(MeasureListener listener) {
        addListener(listener);
    }

    public void removeListener(MeasureListener listener) {
        listeners.remove(listener);
    }

    private void notifyEvent(MeasureSketchEvent event) {
        // A copy is walked, so a listener may add or remove listeners while being notified.
        for (MeasureListener listener : new ArrayList<>(listeners)) {
            listener.onSketchModeEvent(event);
        }
    }

    // endregion

    // region mode
    public MeasureMode getMode() {
        return mode;
    }

    public MeasureMode getMeasureMode() {
        return mode;
    }

    /**
     * Changing to a mode other than MEASUREMENT ends subtracting and overhanging (tools of the
     * drawing mode), and tells the listeners.
     */
    public void setMode(MeasureMode mode) {
        // A null or unchanged mode sends no event.
        if (mode == null || this.mode == mode) {
            return;
        }
        this.mode = mode;
        if (mode != MeasureMode.MEASUREMENT) {
            // If subtracting or overhanging was on, these setters send SUBTRACT and OVERHANG
            // before DRAWING_MODE goes out.
            setSubtracting(false);
            setOverhanging(false);
        }
        // Parapet polygon choosing is on exactly in PARAPET mode; line choosing is only turned off
        // here, never on.
        parapetManager.setParapetPolyChoosingActive(mode == MeasureMode.PARAPET);
        if (mode != MeasureMode.PARAPET) {
            parapetManager.setParapetLineChoosingActive(false);
        }
        notifyEvent(MeasureSketchEvent.DRAWING_MODE);
    }

    public void setMeasureMode(MeasureMode mode) {
        setMode(mode);
    }

    public boolean isSubtracting() {
        return subtracting;
    }

    public boolean isSubtractMode() {
        return subtracting;
    }

    /** Subtracting (drawing cut-outs inside a plane) and overhanging exclude each other. */
    public void setSubtracting(boolean subtracting) {
        if (this.subtracting == subtracting) {
            return;
        }
        this.subtracting = subtracting;
        // Only SUBTRACT is sent; overhanging and delete mode are cleared directly, without their
        // events. Turning subtracting off leaves both as they are.
        if (subtracting) {
            overhanging = false;
            deleteMode = false;
        }
        notifyEvent(MeasureSketchEvent.SUBTRACT);
    }

    public boolean isOverhanging() {
        return overhanging;
    }

    public void setOverhanging(boolean overhanging) {
        if (this.overhanging == overhanging) {
            return;
        }
        this.overhanging = overhanging;
        // Subtracting is cleared without a SUBTRACT event; delete mode is left as it is.
        if (overhanging) {
            subtracting = false;
        }
        notifyEvent(MeasureSketchEvent.OVERHANG);
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        if (this.deleteMode == deleteMode) {
            return;
        }
        this.deleteMode = deleteMode;
        notifyEvent(MeasureSketchEvent.DELETE);
    }

    /** Whether the drawing may be changed (false for a view-only drawing). */
    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        // No event is sent for this flag, and the same holds for validating, highlighting and
        // dormerActive.
        this.editable = editable;
    }

    public boolean isMeasuring() {
        return measuring;
    }

    public void setMeasuring(boolean measuring) {
        if (this.measuring == measuring) {
            return;
        }
        this.measuring = measuring;
        notifyEvent(MeasureSketchEvent.MEASURE);
    }

    public boolean isValidating() {
        return validating;
    }

    public void setValidating(boolean validating) {
        this.validating = validating;
    }

    public boolean isHighlighting() {
        return highlighting;
    }

    public void setHighlighting(boolean highlighting) {
        this.highlighting = highlighting;
    }

    public boolean isDormerActive() {
        return dormerActive;
    }

    public void setDormerActive(boolean dormerActive) {
        this.dormerActive = dormerActive;
    }
    // endregion

    // region units, scale, pitch
    public MeasureUnit getUnit() {
        return unit;
    }

    public MeasureUnit getUnits() {
        return unit;
    }

    public void setUnit(MeasureUnit unit) {
        // A null unit keeps the current one; setSnapMode treats null the same way.
        if (unit != null) {
            this.unit = unit;
        }
    }

    public void setMeasureUnit(MeasureUnit unit) {
        setUnit(unit);
    }

    public LineThickness getSnapMode() {
        return snapMode;
    }

    public void setSnapMode(LineThickness snapMode) {
        if (snapMode != null) {
            this.snapMode = snapMode;
        }
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    /** True while no pitch is set: the pitch tools then come first. */
    public boolean getPitchData() {
        // An exact float comparison: any pitch other than UNSET_PITCH counts as set.
        return pitch == MeasureUtils2.UNSET_PITCH;
    }

    /** Meters per pixel of the drawing's image; -1 while the scale is not known. */
    public double getGroundResolution() {
        return groundResolution;
    }

    public void setGroundResolution(double groundResolution) {
        this.groundResolution = groundResolution;
        // Keeps parapetManager at the same resolution; restoreState goes through this setter for
        // that reason.
        parapetManager.setGroundResolution(groundResolution);
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public boolean isMapShortcut() {
        return mapShortcut;
    }

    public void setMapShortcut(boolean mapShortcut) {
        this.mapShortcut = mapShortcut;
    }
    // endregion

    // region look
    public float getLineThickness() {
        return lineThickness;
    }

    public void setLineThickness(float lineThickness) {
        // For example, 12 becomes 10 and 0.5 becomes 1.
        this.lineThickness = Math.max(MIN_LINE_THICKNESS, Math.min(MAX_LINE_THICKNESS, lineThickness));
    }

    public float getMaxLineThickness() {
        return MAX_LINE_THICKNESS;
    }

    public float getThickness() {
        return lineThickness;
    }

    public float getThicknessMin() {
        return MIN_LINE_THICKNESS;
    }

    public float getThicknessMax() {
        return MAX_LINE_THICKNESS;
    }

    /** The fill alpha of subtracted areas, 0..255. */
    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        // For example, 300 becomes 255 and -5 becomes 0.
        this.opacity = Math.max(0, Math.min(255, opacity));
    }

    public float getLabelSize() {
        return labelSize;
    }

    public void setLabelSize(float labelSize) {
        this.labelSize = labelSize;
    }

    public float getDefaultLabelSize() {
        return defaultLabelSize;
    }

    public boolean isLabelsVisible() {
        return labelsVisible;
    }

    public boolean areLabelsShown() {
        return labelsVisible;
    }

    public void setLabelsVisible(boolean labelsVisible) {
        this.labelsVisible = labelsVisible;
    }

    public void setShowLabels(boolean showLabels) {
        setLabelsVisible(showLabels);
    }

    public boolean isMoveEnabled() {
        return moveEnabled;
    }

    public boolean canMove() {
        return moveEnabled;
    }

    public void setCanMove(boolean canMove) {
        this.moveEnabled = canMove;
    }

    public boolean hasColor() {
        return color != null;
    }

    public int getColor() {
        // 0 is also returned when no colour is set; hasColor tells the two cases apart.
        return color != null ? color : 0;
    }

    public void setColor(int color) {
        this.color = color;
    }
    // endregion

    // region selection
    public MeasureData getMeasureData() {
        return measureData;
    }

    public ParapetManager getParapetManager() {
        return parapetManager;
    }

    public ParapetManager getParapet() {
        return parapetManager;
    }

    /** Selects the line (with the planes it belongs to) that the label tools apply to. */
    public void selectLine(RoofLineAssignment line) {
        // Replaces the selected line; the selected plane stays.
        selectedLine = line;
        notifyEvent(MeasureSketchEvent.SELECTION);
    }

    /** Selects the plane that the plane marks apply to. */
    public void selectRoof(Roof roof) {
        selectedRoof = roof;
        notifyEvent(MeasureSketchEvent.SELECTION);
    }

    public RoofLineAssignment getSelectedLine() {
        return selectedLine;
    }

    public Roof getSelectedRoof() {
        return selectedRoof;
    }

    public void clearSelection() {
        selectedLine = null;
        selectedRoof = null;
        notifyEvent(MeasureSketchEvent.SELECTION);
    }

    /** Gives the selected line this type (on every plane it belongs to). */
    public void setLabelType(LabelType type) {
        if (selectedLine != null && type != null) {
            // With no selected line, or a null type, nothing changes.
            selectedLine.applyLabelType(type);
        }
    }

    /** Gives the selected line these accessories (those its type allows). */
    public void setAccessories(List<Accessory> accessories) {
        if (selectedLine != null) {
            selectedLine.updateAccessories(accessories, false);
        }
    }

    /** Toggles a mark on the selected plane; NONE clears its marks. */
    public void setRoofType(RoofType2 type) {
        if (selectedRoof == null) {
            return;
        }
        // NONE replaces the plane's marks with an empty list. Any other mark is toggled, so giving
        // the same mark twice removes it again.
        if (type == RoofType2.NONE) {
            selectedRoof.setRoofTypes(new ArrayList<>());
        } else {
            selectedRoof.toggleRoofType(type);
        }
    }

    /** A side can be cut from the selected plane once it is closed. */
    public boolean canSubtractSide() {
        return selectedRoof != null && selectedRoof.isClosed();
    }
    // endregion

    // region state
    public Bundle saveState() {
        // Mode is saved by name, unit and snap mode by their numeric values. Delete mode,
        // measuring, highlighting, dormer state, editable and the selection are not saved.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MODE, mode.name());
        bundle.putInt(KEY_UNIT, unit.getValue());
        bundle.putInt(KEY_SNAP, snapMode.getValue());
        bundle.putFloat(KEY_PITCH, pitch);
        bundle.putDouble(KEY_RESOLUTION, groundResolution);
        bundle.putFloat(KEY_SCALE, scale);
        bundle.putFloat(KEY_LINE_WIDTH, lineWidth);
        bundle.putFloat(KEY_THICKNESS, lineThickness);
        bundle.putInt(KEY_OPACITY, opacity);
        bundle.putFloat(KEY_LABEL_SIZE, labelSize);
        bundle.putBoolean(KEY_LABELS, labelsVisible);
        bundle.putBoolean(KEY_MOVE, moveEnabled);
        bundle.putBoolean(KEY_MAP_SHORTCUT, mapShortcut);
        bundle.putBoolean(KEY_SUBTRACT, subtracting);
        bundle.putBoolean(KEY_OVERHANG, overhanging);
        bundle.putBoolean(KEY_VALIDATING, validating);
        // The colour is written only when set, so restoreState leaves an unset colour unset.
        if (color != null) {
            bundle.putInt(KEY_COLOR, color);
        }
        return bundle;
    }

    public void restoreState(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // A missing key keeps the current value.
        unit = MeasureUnit.fromValue(bundle.getInt(KEY_UNIT, unit.getValue()));
        snapMode = LineThickness.fromValue(bundle.getInt(KEY_SNAP, snapMode.getValue()));
        pitch = bundle.getFloat(KEY_PITCH, pitch);
        // Goes through the setter so parapetManager gets the restored resolution too.
        setGroundResolution(bundle.getDouble(KEY_RESOLUTION, groundResolution));
        scale = bundle.getFloat(KEY_SCALE, scale);
        lineWidth = bundle.getFloat(KEY_LINE_WIDTH, lineWidth);
        lineThickness = bundle.getFloat(KEY_THICKNESS, lineThickness);
        opacity = bundle.getInt(KEY_OPACITY, opacity);
        labelSize = bundle.getFloat(KEY_LABEL_SIZE, labelSize);
        labelsVisible = bundle.getBoolean(KEY_LABELS, labelsVisible);
        moveEnabled = bundle.getBoolean(KEY_MOVE, moveEnabled);
        mapShortcut = bundle.getBoolean(KEY_MAP_SHORTCUT, mapShortcut);
        String modeName = bundle.getString(KEY_MODE);
        if (modeName != null) {
            // setMode may clear subtracting and overhanging and send events, so the saved flags
            // are read after it and win. MeasureMode.valueOf throws IllegalArgumentException for a
            // name that matches no constant.
            setMode(MeasureMode.valueOf(modeName));
        }
        // Written directly, so no SUBTRACT or OVERHANG event is sent.
        subtracting = bundle.getBoolean(KEY_SUBTRACT, subtracting);
        overhanging = bundle.getBoolean(KEY_OVERHANG, overhanging);
        validating = bundle.getBoolean(KEY_VALIDATING, validating);
        // Without a saved colour, the current one stays.
        if (bundle.containsKey(KEY_COLOR)) {
            color = bundle.getInt(KEY_COLOR);
        }
    }
    // endregion
}
