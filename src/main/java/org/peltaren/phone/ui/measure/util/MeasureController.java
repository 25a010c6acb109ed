/*
 * Keeps a scrollable tool chooser in step with the current measurement mode and tab. Each change
 * to either rebuilds the chooser's titles, item list, chosen item and callback objects, and
 * switches the drawing manager's measure mode to match. updateChooser is the central path: it
 * resets the old callbacks, then rebuilds at once when the chooser is hidden or not yet measured,
 * or plays the hide animation and rebuilds when it ends. attach has to run first, since the
 * chooser-driven methods return early on a null chooser and updateChooser also uses the drawing
 * manager. A stored preference records whether the chooser has been shown before.
 */
package org.peltaren.phone.ui.measure.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.View;

import com.lordaria.utils.Prefs;
import com.lordaria.utils.DisplayUtils;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import undo.UndoHistory;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.measure.view.MeasureStepView;
import org.peltaren.phone.ui.view.chooser.ChooserItem;
import org.peltaren.phone.ui.view.chooser.ScrollableChooser;
import org.peltaren.ui.measure.model.MeasureMode;
import org.peltaren.ui.measure.utils.DrawManager;
import org.peltaren.ui.measure.view.DetectionMode;
import org.peltaren.ui.measure.view.MeasureEditorView;
import org.peltaren.ui.measure.view.MeasureViewState;
import org.peltaren.ui.measure.view.PitchDetectView;
import org.peltaren.util.Analytics;

/**
 * Implements StepSelectionListener so it can hand itself to SketchLabelToggleListener; chosen ids
 * arriving through onItemChosen are recorded and passed on to the outer listener.
 */
@SuppressLint("WrongConstant")
public class MeasureController implements StepSelectionListener {

    private MeasureStepView.PitchStepListener pitchStepListener;

    /**
     * Only stored here and read back through isStreetViewEnabled.
     */
    private boolean streetViewEnabled = true;

    /**
     * Preference flag set by show and applyVisibility once the chooser becomes visible; attach
     * reads it to decide whether to reset the view animation.
     */
    private static final String KEY_MEASURE_SHOW_ANIMATION = "key_measure_show_animation";

    /**
     * Default visible item count; refreshItems switches to -1 when a list is longer than this.
     */
    private static final int ITEMS_PER_SCREEN = 4;

    private UndoHistory<MeasureViewState> editorHolder;

    private ScrollableChooser chooser;
    private DrawManager measure;
    private MeasureEditorView editorView;
    private PitchDetectView pitchDetectView;
    private DetectionModeListener navigationCallback;
    private StepSelectionListener listener;
    private MeasureStepView.StepListener stepViewListener;
    private HalvesListener stepCallback;
    private MeasureStepView stepView;

    /**
     * Selects the item set and callbacks: 2 for levels, 3 and 5 for pitch, any other value for the
     * default set. The titles in getMeasurementTitle give 1 as "Sketch".
     */
    private int mode = 1;
    /**
     * Tab index 0, 1 or 2 ("Tools", "View", "More"); clearSelection sets -1, for which no items or
     * callbacks are built.
     */
    private int tab = 0;
    private LatLng location;

    private boolean showDetails = true;
    private boolean pitchFlag = false;

    /**
     * Mirrors the chooser's intended visibility; show and clearSelection keep it current, and
     * applyVisibility pushes it to the chooser.
     */
    private int containerVisibility = View.GONE;
    /**
     * With value 2, refreshItems keeps the fixed item count even for long lists.
     */
    private int layoutMode = 1;
    /**
     * Starts at 13, which getViewLabel reports as "Top View" through its default branch.
     */
    private int selectedType = 13;

    /**
     * Binds controllers for mode 2. One controller object fills several callback slots so item,
     * option and seek bar events reach the same state. Any other tab, such as -1, binds nothing.
     */
    private void bindLevelCallbacks() {
        switch (tab) {
            case 0:
                chooser.setCanClearSelection(true);
                LineThicknessController lineThickness = new LineThicknessController(measure, chooser);
                chooser.setCallback(lineThickness);
                chooser.setOptionCallback(lineThickness);
                chooser.setSeekBarCallback(lineThickness);

                break;
            case 1:
                final SketchLabelToggleListener toggle = new SketchLabelToggleListener(measure, chooser, this);
                chooser.setCallback(toggle);
                chooser.setItemLevelCallback(toggle);
                break;
            case 2:
                chooser.setItemLevelCallback(new SnapUnitController(measure));
                break;
        }
    }

    /**
     * Binds controllers for modes 3 and 5. The pitch controller takes the step view, listeners and
     * detect view given earlier through the setters, so those must be set before this runs or it
     * gets nulls.
     */
    private void bindPitchCallbacks() {
        switch (tab) {
            case 0: {
                PitchController pitch = new PitchController(measure, stepView, stepViewListener, pitchDetectView, chooser, listener, navigationCallback);
                chooser.setCallback(pitch);
                chooser.setItemLevelCallback(pitch);
                chooser.setOptionCallback(pitch);
                break;
            }
            case 1: {
                chooser.setCanClearSelection(true);
                LabelController label = new LabelController(measure, chooser);
                chooser.setCallback(label);
                chooser.setItemLevelCallback(label);
                break;
            }
            case 2: {
                chooser.setItemLevelCallback(new HalvesController(measure, stepCallback));
                break;
            }
        }
    }

    /**
     * Binds controllers for every mode other than 2, 3 and 5. Tab 0 gives the sketch controller
     * the undo history and editor view from attach.
     */
    private void bindSearchCallbacks() {
        switch (tab) {
            case 0: {
                chooser.setCanClearSelection(true);
                MeasureSketchController sketch = new MeasureSketchController(editorHolder, chooser, measure, editorView);
                chooser.setCallback(sketch);
                chooser.setSeekBarCallback(sketch);
                chooser.setOptionCallback(sketch);
                break;
            }
            case 1: {
                final SketchLabelToggleListener toggle = new SketchLabelToggleListener(measure, chooser, this);
                chooser.setCallback(toggle);
                chooser.setItemLevelCallback(toggle);
                break;
            }
            case 2: {
                chooser.setItemLevelCallback(new SnapUnitController(measure));
                break;
            }
        }
    }

    /**
     * Fills the chooser with the list for the current mode and tab, picks the visible count,
     * restores the chosen item and scrolls to it. A null list (unknown tab) is still passed to
     * setItems and skips the count test.
     */
    private void refreshItems() {
        if (chooser == null) {
            return;
        }

        List<ChooserItem> items = resolveItems();

        chooser.setItems(items);

        int defaultItemsPerScreen = ITEMS_PER_SCREEN;

        // Example: 6 items with layoutMode 1 gives -1; the same 6 items with layoutMode 2, or any
        // list of 4 or fewer, gives 4.
        if (items != null && items.size() > defaultItemsPerScreen && layoutMode != 2) {
            chooser.setItemsCountPerScreen(-1);
        } else {
            chooser.setItemsCountPerScreen(defaultItemsPerScreen);
        }

        // resolveChosenItem is evaluated once for the comparison and again for the set, so
        // setChosenItem is only called when the id differs.
        if (chooser.getChosenItem() != resolveChosenItem()) {
            chooser.setChosenItem(resolveChosenItem());
        }

        chooser.scrollToSelected();
    }

    /**
     * Stops scrolling, then plays the hide animator and rebuilds the chooser for the new mode or
     * tab when it ends.
     */
    private void animateHide() {
        chooser.stopScrolling();

        final ValueAnimator anim = chooser.getHideAnimator();
        // The hide animator is reused across calls, so earlier end listeners are dropped to stop
        // an older rebuild from running again.
        anim.removeAllListeners();
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (chooser == null) return;

                // Resets the outgoing callbacks a second time because the chooser may have
                // received new ones while the animation ran.
                clearCallbacks();

                chooser.setItemTitles(getMeasurementTitle(), getTabTitle());
                refreshItems();

                bindCallbacks();

                // The rebuilt chooser is set GONE before the show animator starts, so the new
                // content appears only through that animation.
                chooser.setVisibility(View.GONE);

                chooser.getShowAnimator().start();
            }
        });
        anim.start();
    }

    /**
     * Calls reset on each of the five chooser callback slots that implements Resettable, then
     * clears the items. The callback references are not removed; the bind methods overwrite only
     * the slots they use.
     */
    private void clearCallbacks() {
        if (chooser == null) return;

        if (chooser.getCallback() instanceof Resettable) {
            ((Resettable) chooser.getCallback()).reset();
        }

        if (chooser.getOptionCallback() instanceof Resettable) {
            ((Resettable) chooser.getOptionCallback()).reset();
        }

        if (chooser.getPreChangeListener() instanceof Resettable) {
            ((Resettable) chooser.getPreChangeListener()).reset();
        }

        if (chooser.getLevelsCallback() instanceof Resettable) {
            ((Resettable) chooser.getLevelsCallback()).reset();
        }

        if (chooser.getSeekBarCallback() instanceof Resettable) {
            ((Resettable) chooser.getSeekBarCallback()).reset();
        }

        chooser.clearItems();
    }

    /**
     * Picks the id to mark as chosen. Mode 3 never selects anything. Mode 5 falls to the default
     * branch, unlike in resolveItems. Example: mode 1, tab 0, manager in PARAPET gives 7.
     */
    @SuppressLint("SwitchIntDef")
    private int resolveChosenItem() {
        switch (mode) {
            case 2: {
                return getParapetItemId();
            }
            case 3: {
                return getNoSelection();
            }
            default: {
                return resolveParapetItem();
            }
        }
    }

    /**
     * Groups modes the same way as bindCallbacks, so every item list gets the matching
     * controllers.
     */
    @SuppressLint("SwitchIntDef")
    private List<ChooserItem> resolveItems() {
        switch (mode) {
            case 2: {
                return buildStateItems();
            }
            case 3:
            case 5: {
                return buildPitchItems();
            }
            default: {
                return buildDefaultItems();
            }
        }
    }

    /**
     * Only the view tab (1) carries a selection in level mode; other tabs give -1.
     */
    private int getParapetItemId() {
        if (tab == 1) {
            return selectedType;
        }

        return -1;
    }

    /**
     * Item lists for mode 2; any tab outside 0..2 gives null.
     */
    private List<ChooserItem> buildStateItems() {
        switch (tab) {
            case 0: {
                return SketchToolFactory.buildEdgeTools(measure);
            }
            case 1: {
                return SketchToolFactory.buildViewOptions(location, showDetails, measure, selectedType);
            }
            case 2: {
                return SketchToolFactory.buildSnapUnitMoveOptions(measure);
            }
        }

        return null;
    }

    /**
     * Item lists for modes 3 and 5. Tab 0 also switches the detect view to SLOPE, but only while
     * its mode is NONE, so a mode already picked is kept.
     */
    private List<ChooserItem> buildPitchItems() {
        switch (tab) {
            case 0: {
                final DetectionMode detectionMode = DetectionMode.SLOPE;

                if (pitchDetectView != null) {
                    if (pitchDetectView.getDetectionMode() == DetectionMode.NONE) {
                        pitchDetectView.setDetectionMode(detectionMode);
                    } else {
                        pitchDetectView.getDetectionMode();
                    }
                }

                return SketchToolFactory.buildPitchTools(location, showDetails, selectedType, measure.getPitchData());
            }
            case 1: {
                return SketchToolFactory.buildPitchLabelOptions(measure);
            }
            case 2: {
                return SketchToolFactory.buildPitchOptions(measure, pitchFlag);
            }
        }

        return null;
    }

    /**
     * Selection for the default modes: the view tab shows selectedType, and other tabs show 7 only
     * while the manager is in PARAPET mode, otherwise -1.
     */
    private int resolveParapetItem() {
        if (tab == 1) {
            return selectedType;
        }

        if (measure != null && measure.getMeasureMode() == MeasureMode.PARAPET) {
            return 7;
        }

        return -1;
    }

    /**
     * Same as buildStateItems except tab 0, which offers the sketch tools instead of the edge
     * tools.
     */
    private List<ChooserItem> buildDefaultItems() {
        switch (tab) {
            case 0: {
                return SketchToolFactory.buildSketchTools(measure);
            }
            case 1: {
                return SketchToolFactory.buildViewOptions(location, showDetails, measure, selectedType);
            }
            case 2: {
                return SketchToolFactory.buildSnapUnitMoveOptions(measure);
            }
        }

        return null;
    }

    @SuppressLint("SwitchIntDef")
    private void bindCallbacks() {
        switch (mode) {
            case 2: {
                bindLevelCallbacks();
                break;
            }
            case 3:
            case 5: {
                bindPitchCallbacks();
                break;
            }
            default: {
                bindSearchCallbacks();
                break;
            }
        }
    }

    public void setContainerVisibility(int visibility) {
        this.containerVisibility = visibility;
    }

    /**
     * Rebuilds only when the tab changes or the chooser has no items. Example: calling it again
     * with tab 1 on a filled chooser skips the rebuild and only calls show.
     */
    public void setViewMode(int tab) {
        final boolean view = (this.tab != tab || (chooser != null && chooser.isEmpty()));

        this.tab = tab;

        if (view) {
            updateChooser();
        }

        show();
    }

    /**
     * Ends the analytics view event for the old type and starts one for the new type. Example: 13
     * to 15 ends "Top View" and starts "Street View".
     */
    public void setSelectedType(int selectedType, String pitchMode) {
        Analytics.getInstance().endViewEvent(getViewLabel(this.selectedType), pitchMode);
        Analytics.getInstance().startViewEvent(getViewLabel(selectedType), pitchMode);

        this.selectedType = selectedType;

        if (chooser == null) return;

        // Only the tabs that show the view options hold the item tied to the selected type
        if ((tab == 1 && (mode == 1 || mode == 2)) || (tab == 0 && (mode == 3 || mode == 5))) {
            List<ChooserItem> items = chooser.getItems();
            for (int i = 0; i < items.size(); i++) {
                ChooserItem item = items.get(i);
                // Items with both bounds and a lower bound of 24 get the new selected type as
                // their upper bound before being passed to removeItem.
                if (item.hasLowerAndUpperBound() && item.getLowerBound() == 24) {
                    item.setUpperBound(this.selectedType);
                    chooser.removeItem(item);
                }
            }
        }
    }

    /**
     * Same rebuild rule as setViewMode, keyed on mode instead of tab.
     */
    public void setMode(int mode) {
        final boolean view = (this.mode != mode || (chooser != null && chooser.isEmpty()));

        this.mode = mode;

        if (view) {
            updateChooser();
        }

        show();
    }

    public void setNavigationCallback(DetectionModeListener navigationCallback) {
        this.navigationCallback = navigationCallback;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setPitchDetectView(PitchDetectView pitchDetectView) {
        this.pitchDetectView = pitchDetectView;
    }

    public void setStepCallback(HalvesListener stepCallback) {
        this.stepCallback = stepCallback;
    }

    public void setPitchFlag(boolean pitchFlag) {
        this.pitchFlag = pitchFlag;
    }

    public void setListener(StepSelectionListener listener) {
        this.listener = listener;
    }

    public void setStepViewListener(MeasureStepView.StepListener stepViewListener) {
        this.stepViewListener = stepViewListener;
    }

    /** The screen orientation the tools are laid out for (= {@link #setLayoutMode}). */
    public void setOrientation(int orientation) {
        setLayoutMode(orientation);
    }

    /** Same as {@link #setListener}. */
    public void setStepSelectionListener(StepSelectionListener listener) {
        setListener(listener);
    }

    /** Same as {@link #setStepCallback}. */
    public void setHalvesListener(HalvesListener listener) {
        setStepCallback(listener);
    }

    /** Same as {@link #setNavigationCallback}. */
    public void setDetectionModeListener(DetectionModeListener listener) {
        setNavigationCallback(listener);
    }

    /** Told of pitch step changes of the step view. */
    public void setPitchListener(MeasureStepView.PitchStepListener listener) {
        this.pitchStepListener = listener;
    }

    public MeasureStepView.PitchStepListener getPitchListener() {
        return pitchStepListener;
    }

    /** Builds the chooser for the current tab and applies the stored visibility. */
    public void initialize() {
        updateChooser();
        applyVisibility();
    }

    /** After a restore: shows the selected tool again. */
    public void restoreSelection() {
        // An id of -1 means nothing is chosen, so there is nothing to scroll to.
        if (chooser != null && selectedType != -1) {
            chooser.scrollToSelected();
        }
    }

    /** Whether the street view tools are offered (false once no panorama was found). */
    public void setStreetViewEnabled(boolean enabled) {
        this.streetViewEnabled = enabled;
    }

    public boolean isStreetViewEnabled() {
        return streetViewEnabled;
    }

    public void setStepView(MeasureStepView stepView) {
        this.stepView = stepView;
    }

    /**
     * Stores the flag and sets it as the checked state of the items at positions 15 and 18. If the
     * second item was active, its selection is cleared and the chooser scrolls to the selection
     * again after 1000 ms.
     */
    public void setShowDetails(final boolean showDetails) {
        this.showDetails = showDetails;

        final ChooserItem slopeItem = chooser.getItemAt(15);
        final ChooserItem settingsItem = chooser.getItemAt(18);

        if (slopeItem != null) {
            slopeItem.setCheckedState(showDetails);
            chooser.removeItem(slopeItem);
        }

        if (settingsItem != null) {
            boolean reset = settingsItem.isActive();

            settingsItem.setActiveState(false);
            settingsItem.setCheckedState(showDetails);

            if (reset) {
                chooser.setChosenItem(-1);
            }
            chooser.removeItem(settingsItem);

            if (reset) {
                chooser.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chooser.scrollToSelected();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Takes the drawing manager, undo history, chooser and editor view used by every later
     * rebuild. Until the preference flag is set, the chooser's view animation is reset.
     */
    public void attach(DrawManager renderer, UndoHistory<MeasureViewState> editorHolder, final ScrollableChooser chooser, MeasureEditorView editorView) {
        this.measure = renderer;
        this.editorHolder = editorHolder;
        this.chooser = chooser;
        this.editorView = editorView;

        boolean showAnimation = Prefs.getBoolean(KEY_MEASURE_SHOW_ANIMATION, false);
        if (!showAnimation) {
            this.chooser.resetViewAnimation();
        }
    }

    /**
     * Does nothing for an empty chooser, so containerVisibility stays as it was until items exist.
     */
    public void show() {
        if (chooser != null && !chooser.isEmpty()) {
            chooser.show();

            Prefs.putBoolean(KEY_MEASURE_SHOW_ANIMATION, true);

            containerVisibility = View.VISIBLE;
        }
    }

    /**
     * Drops only the callbacks' state and the items; mode, tab and selectedType are kept.
     */
    public void reset() {
        clearCallbacks();
    }

    /**
     * Any other tab, including -1 from clearSelection, falls back to "Tools".
     */
    public String getTabTitle() {
        switch (tab) {
            case 0:
                return "Tools";
            case 1:
                return "View";
            case 2:
                return "More";
        }

        return "Tools";
    }

    /**
     * A mode outside 0..5 leaves the title as "Measurement " with a trailing space.
     */
    public String getMeasurementTitle() {
        String title = "Measurement ";

        switch (mode) {
            case 0: {
                title += "Search";
                break;
            }
            case 1: {
                title += "Sketch";
                break;
            }
            case 2: {
                title += "Label";
                break;
            }
            case 3: {
                title += "Pitch";
                break;
            }
            case 4: {
                title += "Report";
                break;
            }
            case 5: {
                title += "Pitch Detect";
                break;
            }
        }

        return title;
    }

    public int getContainerVisibility() {
        return containerVisibility;
    }

    public int getViewMode() {
        return tab;
    }

    public int getSelectedType() {
        return selectedType;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Recorded before forwarding, so the listener already sees the new id through getSelectedType.
     */
    @Override
    public void onItemChosen(int id) {
        selectedType = id;

        if (listener != null) {
            listener.onItemChosen(id);
        }
    }

    /**
     * Setting the tab to -1 makes the next setViewMode with any real tab count as a change and
     * rebuild.
     */
    public void clearSelection() {
        if (chooser == null) return;

        tab = -1;
        chooser.hide();
        containerVisibility = View.GONE;
    }

    public boolean isShowDetails() {
        return showDetails;
    }

    /**
     * Sets the top padding and the manager's measure mode for the current mode, then rebuilds
     * immediately or through animateHide. Needs a non-null drawing manager once a chooser is
     * attached.
     */
    @SuppressLint("SwitchIntDef")
    public void updateChooser() {
        if (chooser == null) return;

        clearCallbacks();
        chooser.setCanClearSelection(false);

        int padding = 0;

        switch (mode) {
            case 2: {
                padding = DisplayUtils.getDimensionPixelSize(R.dimen.size4);
                measure.setMeasureMode(MeasureMode.LABEL);
                break;
            }
            case 3:
            case 5: {
                padding = DisplayUtils.getDimensionPixelSize(R.dimen.size4);
                measure.setMeasureMode(MeasureMode.PITCH);
                break;
            }
            default:
                padding = DisplayUtils.getDimensionPixelSize(R.dimen.size16);
                // PARAPET is kept in the default modes so resolveParapetItem can still report its
                // item.
                if (measure.getMeasureMode() != MeasureMode.PARAPET) {
                    measure.setMeasureMode(MeasureMode.MEASUREMENT);
                }
                break;
        }
        chooser.setPadding(0, padding, 0, 0);

        // With no visible, laid-out chooser there is nothing to animate, so the titles, items and
        // callbacks are swapped in place.
        if (chooser.getVisibility() != View.VISIBLE || chooser.getMeasuredHeight() <= 0) {
            chooser.setItemTitles(getMeasurementTitle(), getTabTitle());
            refreshItems();
            bindCallbacks();
        } else {
            animateHide();
        }
    }

    /**
     * Writes containerVisibility to the chooser only when it differs, and sets the preference flag
     * when it becomes visible.
     */
    public void applyVisibility() {
        if (chooser == null) return;

        if (containerVisibility != chooser.getVisibility()) {
            chooser.setVisibility(containerVisibility);

            if (containerVisibility == View.VISIBLE) {
                Prefs.putBoolean(KEY_MEASURE_SHOW_ANIMATION, true);
            }
        }
    }

    private int getNoSelection() {
        return -1;
    }

    /**
     * Maps a view type id to its analytics label; every id other than 14 and 15 counts as "Top
     * View".
     */
    public String getViewLabel(int id) {
        switch (id) {
            case 14:
                return "Bird View";
            case 15:
                return "Street View";
            default:
                return "Top View";
        }
    }

}
