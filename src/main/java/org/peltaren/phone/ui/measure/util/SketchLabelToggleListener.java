/*
 * Connects chooser callbacks to sketch state. Selecting any item other than the labels item or the
 * empty id -1 is passed to the StepSelectionListener. Any level change sets label visibility on
 * the DrawManager, updates the labels item and records an analytics event. Each path returns early
 * when the collaborator it needs is null.
 */
package org.peltaren.phone.ui.measure.util;

import org.peltaren.phone.ui.view.chooser.ChooserItem;
import org.peltaren.phone.ui.view.chooser.ItemSelectedCallback;
import org.peltaren.phone.ui.view.chooser.LevelChangeCallback;
import org.peltaren.phone.ui.view.chooser.ScrollableChooser;
import org.peltaren.ui.measure.utils.DrawManager;
import org.peltaren.util.Analytics;

public class SketchLabelToggleListener implements ItemSelectedCallback, LevelChangeCallback {

    private DrawManager options;
    private ScrollableChooser chooser;
    private StepSelectionListener listener;

    public SketchLabelToggleListener(DrawManager options,
                                     ScrollableChooser chooser, StepSelectionListener listener) {
        this.options = options;
        this.chooser = chooser;
        this.listener = listener;
    }

    private void refreshLabelsItem() {
        if (options == null || chooser == null) {
            return;
        }

        // Found under VIEW_LABELS, the id that buildViewOptions and buildPitchLabelOptions give
        // the labels item.
        final ChooserItem labelsItem = chooser.getItemAt(SketchToolFactory.VIEW_LABELS);
        labelsItem.setSecondaryState(options.isLabelsVisible());
        chooser.removeItem(labelsItem);
    }

    private void logLabelsToggle() {
        if (options == null) {
            return;
        }

        // This reads the state after onLevelChanged has stored it, so level 1 logs the show event
        // and level 0 the hide event.
        final String action = options.isLabelsVisible() ? "View Show Labels" : "View Hide Labels";
        Analytics.getInstance().trackEvent(action, "Measurement Sketch");
    }

    @Override
    public void onItemSelected(int id) {
        if (listener == null) {
            return;
        }

        // The labels item is handled through level changes; -1 means no item
        switch (id) {
            case SketchToolFactory.VIEW_LABELS:
            case -1:
                break;

            default:
                listener.onItemChosen(id);
                break;
        }
    }

    @Override
    public void onLevelChanged(int id, int level) {
        if (options != null) {
            // The id is not checked. Level 1 means visible and any other level means hidden, which
            // matches the 0/1 levels the factory gives the labels item.
            options.setLabelsVisible(level == 1);
            refreshLabelsItem();
            logLabelsToggle();
        }
    }
}
