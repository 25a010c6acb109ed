/*
 * Static builders that turn the current DrawManager state into lists of ChooserItem for each
 * sketch step: drawing tools, edge labels with their accessories, pitch tools, view choices and
 * snap/unit/move settings. Every item is keyed by one of the int constants below, or by the id of
 * a LabelType, Accessory or DetectionMode. Callbacks such as SketchLabelToggleListener switch on
 * these ids, so they must stay stable. Level items read their starting level from the DrawManager,
 * so the chooser opens showing the current mode. List order is the order items are added.
 */
package org.peltaren.phone.ui.measure.util;

import android.annotation.SuppressLint;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.lordaria.utils.DisplayUtils;
import com.google.android.gms.maps.model.LatLng;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.network.ApiService2;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.view.chooser.ChooserItem;
import org.peltaren.phone.util.ItemLabels;
import org.peltaren.ui.measure.model.Accessory;
import org.peltaren.ui.measure.model.LabelType;
import org.peltaren.ui.measure.model.LineThickness;
import org.peltaren.ui.measure.model.MeasureUnit;
import org.peltaren.ui.measure.utils.DrawManager;
import org.peltaren.ui.measure.view.DetectionMode;

public final class SketchToolFactory {
    /**
     * Item ids passed to the ChooserItem factories. VIEW_GROUP and PITCH_TOOL are also passed as
     * the fourth argument of ofWithRange for the view items and the pitch children.
     */
    static final int PITCH_HALVES = 23;
    static final int VIEW_GROUP = 24;
    static final int SNAP_TO = 25;
    static final int UNITS = 26;
    static final int MOVE = 27;
    public final static int UNDO = 0;
    public final static int REDO = 1;
    public final static int LINE = 2;
    static final int INDEX_FIRST = 0;
    static final int INDEX_SECOND = 1;
    static final int INDEX_THIRD = 2;
    static final int DELETE = 3;
    static final int FILL = 4;
    static final int SUBTRACT = 5;
    static final int SCALE_VERIFY = 6;
    static final int PARAPET = 7;
    static final int OVERHANG = 8;
    static final int OVERHANG_ADD = 9;
    static final int OVERHANG_REMOVE = 10;
    static final int PARAPET_OFFSET = 11;
    static final int SPACER = 12;
    public final static int VIEW_TOP = 13;
    public final static int VIEW_BIRDS = 14;
    public final static int VIEW_STREET = 15;
    static final int VIEW_LABELS = 16;
    static final int MEASURE_LINE = 17;
    public final static int PITCH_TOOL = 18;
    private static final int PITCH_DORMER = 19;
    static final int SECOND_STORY = 20;
    static final int LOW_SLOPE = 21;
    static final int ICE_PITCH = 22;

    /**
     * With source retention these markers have no runtime effect, and they declare no values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SketchToolId {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface PitchToolId {
    }

    /**
     * Builds the children under a parent item. First come the disabled outside action, a hidden
     * spacer sized to size65 and the disabled inside action. After them comes a two-level parapet
     * offset item starting at level 0. The parent is then unchecked, given these children and
     * appended to items. Its only caller is addParapetTool.
     */
    private static void addOverhangTools(DrawManager sketchView, List<ChooserItem> items,
                                         ChooserItem item) {
        final List<ChooserItem> children = new ArrayList<>();
        final ChooserItem addItem = ChooserItem.ofWithIcon(OVERHANG_ADD,
                DisplayUtils.getString(R.string.sketch_tools_outside), R.drawable.sel_sketch_overhang_plus);
        addItem.setDisabled(true);
        children.add(addItem);
        // Invisible spacer between the outside and inside actions
        final ChooserItem spacer = ChooserItem.of(SPACER, "");
        spacer.setTextSize(Color.BLACK);
        spacer.setHidden(true);
        spacer.setIconSize(DisplayUtils.getDimensionPixelSize(R.dimen.size65));
        children.add(spacer);
        final ChooserItem removeItem = ChooserItem.ofWithIcon(OVERHANG_REMOVE,
                DisplayUtils.getString(R.string.sketch_tools_inside), R.drawable.sel_sketch_overhang_minus);
        removeItem.setDisabled(true);
        children.add(removeItem);
        // The offset item has two levels, 0 and 1, and starts at level 0.
        final List<Integer> options = new ArrayList<>();
        options.add(0);
        options.add(1);
        final ChooserItem parapetOffset;
        // FEET picks the feet/inches text and icon. Any other unit, such as METERS, falls to the
        // meter/cm pair.
        if (sketchView.getUnit() == MeasureUnit.FEET) {
            parapetOffset = ChooserItem.ofWithLevels(PARAPET_OFFSET,
                    DisplayUtils.getString(R.string.sketch_tools_parapet_offset_feet), R.drawable.list_sketch_feet_inches, options, 0);
        } else {
            parapetOffset = ChooserItem.ofWithLevels(PARAPET_OFFSET,
                    DisplayUtils.getString(R.string.sketch_tools_parapet_offset_meter), R.drawable.list_sketch_meter_cm, options, 0);
        }
        children.add(parapetOffset);
        item.setCheckedState(false);
        item.setChildren(children);
        items.add(item);
    }

    /**
     * Builds a value item whose slider range and current value are the DrawManager's minimum,
     * maximum and present line thickness, so the slider opens at the live setting. It serves both
     * LINE in the sketch tools and MEASURE_LINE in the edge tools.
     */
    private static void addLineTool(int itemId, DrawManager sketchView, List<ChooserItem> items) {
        final ChooserItem item = ChooserItem.ofWithValue(itemId, DisplayUtils.getString(R.string.sketch_tools_line),
                R.drawable.sel_sketch_line, DisplayUtils.getString(R.string.sketch_tools_thickness),
                sketchView.getThicknessMin(), sketchView.getThicknessMax(), sketchView.getThickness());
        item.setTextColorRes(R.drawable.bg_line_thickness_bar);
        items.add(item);
    }

    private static void addParapetTool(DrawManager sketchView, List<ChooserItem> items) {
        addOverhangTools(sketchView, items, ChooserItem.ofWithIcon(PARAPET,
                DisplayUtils.getString(R.string.sketch_tools_parapet), R.drawable.sel_sketch_parapet));
    }

    /**
     * Builds the subtract item with an opacity slider from 0 to 255, the full alpha range,
     * starting at the DrawManager's current opacity. It has one disabled delete child, which
     * shares the DELETE id with the top-level delete item made in buildSketchTools.
     */
    private static void addSubtractTools(DrawManager sketchView, List<ChooserItem> items) {
        final List<ChooserItem> children = new ArrayList<>();
        final ChooserItem deleteItem = ChooserItem.ofWithIcon(DELETE,
                DisplayUtils.getString(R.string.sketch_tools_del), R.drawable.sel_sketch_delete_subtract);
        deleteItem.setDisabled(true);
        children.add(deleteItem);
        final ChooserItem item = ChooserItem.ofWithValue(SUBTRACT,
                DisplayUtils.getString(R.string.sketch_tools_subtract), R.drawable.sel_sketch_subtract,
                DisplayUtils.getString(R.string.sketch_tools_opacity), 0.0F, 255.0F, sketchView.getOpacity());
        item.setChildren(children);
        items.add(item);
    }

    /**
     * The item id is the LabelType id, and its title and icon come from ItemLabels. Its children
     * are that type's accessories, and the item is marked highlighted.
     */
    private static ChooserItem createEdgeItem(LabelType type) {
        ChooserItem item = ChooserItem.ofWithIcon(type.getId(),
                ItemLabels.getLabelTitle(type), ItemLabels.getLabelIcon(type));
        item.setChildren(buildComponentItems(type));
        item.setHighlighted(true);
        return item;
    }

    /**
     * The measure line comes first, followed by seven edge types in fixed order. A caller that
     * addresses items by position depends on this order.
     */
    static List<ChooserItem> buildEdgeTools(DrawManager sketchView) {
        final List<ChooserItem> items = new ArrayList<>();
        addLineTool(MEASURE_LINE, sketchView, items);
        items.add(createEdgeItem(LabelType.RIDGE));
        items.add(createEdgeItem(LabelType.HIP));
        items.add(createEdgeItem(LabelType.VALLEY));
        items.add(createEdgeItem(LabelType.RAKE));
        items.add(createEdgeItem(LabelType.EAVE));
        items.add(createEdgeItem(LabelType.FLASHING));
        items.add(createEdgeItem(LabelType.STEP_FLASHING));
        return items;
    }

    private static ChooserItem createComponentItem(Accessory type) {
        return ChooserItem.ofWithIcon(type.getId(),
                ItemLabels.getAccessoryTitle(type), ItemLabels.getAccessoryIcon(type));
    }

    /**
     * The lint suppression covers the switch not listing every LabelType. Every type ends with
     * ICE_AND_WATER. For example, EAVE yields gutter, gutter top, drip edge and ice and water
     * (four items), while HIP, VALLEY and FLASHING fall to the empty default and get only ice and
     * water.
     */
    @SuppressLint("SwitchIntDef")
    private static List<ChooserItem> buildComponentItems(LabelType type) {
        final List<ChooserItem> items = new ArrayList<>();
        switch (type) {
            case STEP_FLASHING:
                items.add(createComponentItem(Accessory.CAP));
                break;
            case EAVE:
                items.add(createComponentItem(Accessory.GUTTER));
                items.add(createComponentItem(Accessory.GUTTER_TOP));
                items.add(createComponentItem(Accessory.DRIP_EDGE));
                break;
            case RAKE:
                items.add(createComponentItem(Accessory.DRIP_EDGE));
                break;
            case RIDGE:
                items.add(createComponentItem(Accessory.RIDGE_VENT));
                break;
            default:
        }
        items.add(createComponentItem(Accessory.ICE_AND_WATER));
        return items;
    }

    /**
     * Builds three level items. Pitch halves takes level 1 when the flag is true and 0 otherwise.
     * Snap-to offers three modes and units offers feet and meters, each starting at the
     * DrawManager's current value. The starting level is a mode id, so it must be one of the ids
     * in its option list.
     */
    static List<ChooserItem> buildPitchOptions(DrawManager sketchView, boolean pitchHalves) {
        final List<ChooserItem> items = new ArrayList<>();
        final List<Integer> options = new ArrayList<>();
        options.add(0);
        options.add(1);
        items.add(ChooserItem.ofWithLevels(PITCH_HALVES,
                DisplayUtils.getString(R.string.sketch_pitch_halves),
                R.drawable.sel_ic_labels, options, pitchHalves ? 1 : 0));

        final List<Integer> snapOptions = new ArrayList<>();
        snapOptions.add(LineThickness.TO_DOT.getId());
        snapOptions.add(LineThickness.TO_LINE.getId());
        snapOptions.add(LineThickness.NONE.getId());
        items.add(ChooserItem.ofWithLevels(SNAP_TO,
                DisplayUtils.getString(R.string.sketch_more_snap),
                R.drawable.sel_snap_to, snapOptions, sketchView.getSnapMode().getId()));

        final List<Integer> unitOptions = new ArrayList<>();
        unitOptions.add(MeasureUnit.FEET.getId());
        unitOptions.add(MeasureUnit.METERS.getId());
        items.add(ChooserItem.ofWithLevels(UNITS,
                DisplayUtils.getString(R.string.sketch_more_unit),
                R.drawable.sel_measure_untis, unitOptions, sketchView.getUnit().getId()));

        return items;
    }

    /**
     * The list holds four items, or five when the user is logged in. In that case the pitch item
     * comes first and every later position shifts by one.
     */
    static List<ChooserItem> buildPitchTools(LatLng defaultLocation, boolean isStreetvStepEnter,
                                             int maxLevel, boolean isPitchToolFirst) {
        final List<ChooserItem> items = new ArrayList<>();

        final List<ChooserItem> pitchTools = new ArrayList<>();
        // The rake, hip and slope children use their DetectionMode ids and pass PITCH_TOOL and -1
        // to ofWithRange, where the view items pass VIEW_GROUP and maxLevel.
        pitchTools.add(ChooserItem.ofWithRange(DetectionMode.RAKE.getId(),
                DisplayUtils.getString(R.string.pitch_tool_rake), R.drawable.sel_pitch_tool_rake, PITCH_TOOL, -1));
        pitchTools.add(ChooserItem.ofWithRange(DetectionMode.HIP.getId(),
                DisplayUtils.getString(R.string.pitch_tool_hip), R.drawable.sel_pitch_tool_hip, PITCH_TOOL, -1));
        pitchTools.add(ChooserItem.ofWithRange(DetectionMode.SLOPE.getId(),
                DisplayUtils.getString(R.string.pitch_tool_slope), R.drawable.sel_pitch_tool_slope, PITCH_TOOL, -1));

        if (ApiService2.isLoggedIn()) {
            ChooserItem pitchItem = ChooserItem.ofWithChildren(PITCH_TOOL,
                    DisplayUtils.getString(R.string.sketch_pitch_tool), R.drawable.sel_measure_pitch_tool, pitchTools);
            // The pitch item starts checked only when both flags are true.
            pitchItem.setCheckedState(isPitchToolFirst && isStreetvStepEnter);
            items.add(pitchItem);
        }
        items.add(ChooserItem.ofWithRange(VIEW_TOP,
                DisplayUtils.getString(R.string.sketch_view_top), R.drawable.sel_top_view, VIEW_GROUP, maxLevel));
        final ChooserItem streetViewItem = ChooserItem.ofWithRange(VIEW_STREET,
                DisplayUtils.getString(R.string.sketch_view_street), R.drawable.sel_street_view, VIEW_GROUP, maxLevel);
        // Street view starts checked only when there is a location and the street step was
        // entered. Birds-eye needs only a location, so with a location but no entry, only
        // birds-eye starts checked.
        streetViewItem.setCheckedState(defaultLocation != null && isStreetvStepEnter);
        items.add(streetViewItem);
        final ChooserItem birdsEyeItem = ChooserItem.ofWithRange(VIEW_BIRDS,
                DisplayUtils.getString(R.string.sketch_view_birds), R.drawable.sel_bird_eye, VIEW_GROUP, maxLevel);
        birdsEyeItem.setCheckedState(defaultLocation != null);
        items.add(birdsEyeItem);

        final List<Integer> dormerOptions = new ArrayList<>();
        dormerOptions.add(0);
        dormerOptions.add(1);
        // The dormer item has levels 0 and 1 and always starts at 0.
        items.add(ChooserItem.ofWithLevels(PITCH_DORMER,
                DisplayUtils.getString(R.string.sketch_pitch_dormer), R.drawable.sel_measure_pitch_dormer, dormerOptions, 0));
        return items;
    }

    /**
     * The labels item starts at level 1 when labels are visible and 0 when hidden. Changing its
     * level reaches SketchLabelToggleListener.onLevelChanged. Second story, low slope and ice
     * pitch are plain icon items.
     */
    static List<ChooserItem> buildPitchLabelOptions(DrawManager sketchView) {
        final List<ChooserItem> items = new ArrayList<>();
        final List<Integer> options = new ArrayList<>();
        options.add(0);
        options.add(1);
        items.add(ChooserItem.ofWithLevels(VIEW_LABELS,
                DisplayUtils.getString(R.string.sketch_view_labels),
                R.drawable.sel_ic_labels, options, sketchView.isLabelsVisible() ? 1 : 0));
        items.add(ChooserItem.ofWithIcon(SECOND_STORY,
                DisplayUtils.getString(R.string.sketch_pitch_second_story), R.drawable.sel_measure_pitch_second_story));
        items.add(ChooserItem.ofWithIcon(LOW_SLOPE,
                DisplayUtils.getString(R.string.sketch_pitch_low_slope), R.drawable.sel_measure_pitch_low_slope));
        items.add(ChooserItem.ofWithIcon(ICE_PITCH,
                DisplayUtils.getString(R.string.sketch_pitch_ice), R.drawable.sel_measure_pitch_ice_water));
        return items;
    }

    /**
     * The DrawManager is dereferenced for all three starting levels, hence the non-null
     * requirement. Snap and units match buildPitchOptions. Move starts at 1 when moving is enabled
     * and 0 otherwise.
     */
    static List<ChooserItem> buildSnapUnitMoveOptions(@NonNull DrawManager sketchView) {
        final List<ChooserItem> items = new ArrayList<>();

        final List<Integer> snapOptions = new ArrayList<>();
        snapOptions.add(LineThickness.TO_DOT.getId());
        snapOptions.add(LineThickness.TO_LINE.getId());
        snapOptions.add(LineThickness.NONE.getId());
        items.add(ChooserItem.ofWithLevels(SNAP_TO,
                DisplayUtils.getString(R.string.sketch_more_snap),
                R.drawable.sel_snap_to, snapOptions, sketchView.getSnapMode().getId()));

        final List<Integer> unitOptions = new ArrayList<>();
        unitOptions.add(MeasureUnit.FEET.getId());
        unitOptions.add(MeasureUnit.METERS.getId());
        items.add(ChooserItem.ofWithLevels(UNITS,
                DisplayUtils.getString(R.string.sketch_more_unit),
                R.drawable.sel_measure_untis, unitOptions, sketchView.getUnit().getId()));

        final List<Integer> moveOptions = new ArrayList<>();
        moveOptions.add(0);
        moveOptions.add(1);
        items.add(ChooserItem.ofWithLevels(MOVE,
                DisplayUtils.getString(R.string.sketch_more_move),
                R.drawable.list_sketch_more_move, moveOptions, sketchView.isMoveEnabled() ? 1 : 0));

        return items;
    }

    /**
     * The order is undo, redo, overhang, line, delete, fill, subtract (with its delete child) and
     * parapet (with the overhang children), then scale verify. Undo, redo and fill start disabled.
     * Overhang, delete and scale verify start with secondary state false.
     */
    static List<ChooserItem> buildSketchTools(DrawManager sketchView) {
        final List<ChooserItem> items = new ArrayList<>();
        final ChooserItem undoItem = ChooserItem.ofWithIcon(UNDO,
                DisplayUtils.getString(R.string.sketch_tools_undo), R.drawable.sel_sketch_undo);
        undoItem.setDisabled(true);
        items.add(undoItem);
        // Redo is built as a checkable item with the flag true, unlike undo, which is a plain icon
        // item.
        final ChooserItem redoItem = ChooserItem.ofCheckable(REDO,
                DisplayUtils.getString(R.string.sketch_tools_redo), R.drawable.sel_sketch_undo, true);
        redoItem.setDisabled(true);
        items.add(redoItem);
        final ChooserItem overhang = ChooserItem.ofWithIcon(OVERHANG,
                DisplayUtils.getString(R.string.sketch_tools_overhang), R.drawable.sel_sketch_overhang);
        overhang.setSecondaryState(false);
        items.add(overhang);
        addLineTool(LINE, sketchView, items);
        final ChooserItem delete = ChooserItem.ofWithIcon(DELETE,
                DisplayUtils.getString(R.string.sketch_tools_delete), R.drawable.sel_sketch_delete);
        delete.setSecondaryState(false);
        items.add(delete);
        final ChooserItem fill = ChooserItem.ofWithIcon(FILL,
                DisplayUtils.getString(R.string.sketch_tools_fill), R.drawable.sel_sketch_tools_fill_poly);
        fill.setDisabled(true);
        items.add(fill);
        addSubtractTools(sketchView, items);
        // This must come after addSubtractTools, because each helper appends to items and the
        // order fixes where parapet appears.
        addParapetTool(sketchView, items);
        final ChooserItem scale = ChooserItem.ofWithIcon(SCALE_VERIFY,
                DisplayUtils.getString(R.string.sketch_tools_scale_verify), R.drawable.sel_sketch_scale_verify);
        scale.setSecondaryState(false);
        items.add(scale);

        return items;
    }

    /**
     * The labels item leads the list, followed by top, street and birds-eye, built the same way as
     * in buildPitchTools but without the pitch and dormer items.
     */
    static List<ChooserItem> buildViewOptions(LatLng defaultLocation, boolean isStreetvEntered,
                                              DrawManager sketchView, int maxLevel) {
        final List<ChooserItem> items = new ArrayList<>();

        final List<Integer> options = new ArrayList<>();
        options.add(0);
        options.add(1);
        final ChooserItem labels = ChooserItem.ofWithLevels(VIEW_LABELS,
                DisplayUtils.getString(R.string.sketch_view_labels),
                R.drawable.sel_ic_labels, options, sketchView.isLabelsVisible() ? 1 : 0);
        // Level and secondary state both mirror the current label visibility. The secondary state
        // is what SketchLabelToggleListener updates after a level change.
        labels.setSecondaryState(sketchView.isLabelsVisible());
        items.add(labels);
        items.add(ChooserItem.ofWithRange(VIEW_TOP,
                DisplayUtils.getString(R.string.sketch_view_top), R.drawable.sel_top_view, VIEW_GROUP, maxLevel));
        final ChooserItem streetViewItem = ChooserItem.ofWithRange(VIEW_STREET,
                DisplayUtils.getString(R.string.sketch_view_street), R.drawable.sel_street_view, VIEW_GROUP, maxLevel);
        streetViewItem.setCheckedState(defaultLocation != null && isStreetvEntered);
        items.add(streetViewItem);
        final ChooserItem birdsEyeItem = ChooserItem.ofWithRange(VIEW_BIRDS,
                DisplayUtils.getString(R.string.sketch_view_birds), R.drawable.sel_bird_eye, VIEW_GROUP, maxLevel);
        birdsEyeItem.setCheckedState(defaultLocation != null);
        items.add(birdsEyeItem);

        return items;
    }
}
