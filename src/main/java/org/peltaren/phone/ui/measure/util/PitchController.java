/*
 * Handles the pitch chooser. Selecting item 18 moves to step five. Deselecting while at step five
 * returns to step three and clears the bounds of item 18. Other selections go to a
 * StepSelectionListener. Level changes switch the dormer flag on the DrawManager and log it.
 * Option changes set the detection mode on the pitch view and notify a listener. reset clears the
 * dormer flag and drops every view and listener reference. Nothing here sets those references
 * again, so afterwards only the DrawManager calls still take effect.
 */
package org.peltaren.phone.ui.measure.util;

import org.peltaren.phone.ui.measure.view.MeasureStepView;
import org.peltaren.phone.ui.view.chooser.ChooserItem;
import org.peltaren.phone.ui.view.chooser.ItemSelectedCallback;
import org.peltaren.phone.ui.view.chooser.LevelChangeCallback;
import org.peltaren.phone.ui.view.chooser.OptionCallback;
import org.peltaren.phone.ui.view.chooser.ScrollableChooser;
import org.peltaren.ui.measure.utils.DrawManager;
import org.peltaren.ui.measure.view.DetectionMode;
import org.peltaren.ui.measure.view.PitchDetectView;
import org.peltaren.util.Analytics;

public class PitchController implements
    ItemSelectedCallback, LevelChangeCallback, Resettable, OptionCallback {

  private DrawManager measurement;
  private StepSelectionListener stepListener;
  private ChooserItem dormerItem;
  private MeasureStepView stepView;
  private MeasureStepView.StepListener stepViewListener;
  private PitchDetectView pitchView;
  private DetectionModeListener detectionListener;

  PitchController(DrawManager measurement,
      MeasureStepView stepView, MeasureStepView.StepListener stepViewListener,
      PitchDetectView pitchView, ScrollableChooser chooser,
      StepSelectionListener stepListener,
      DetectionModeListener detectionListener) {
    this.measurement = measurement;
    this.stepListener = stepListener;
    this.stepView = stepView;
    this.stepViewListener = stepViewListener;
    this.pitchView = pitchView;
    this.detectionListener = detectionListener;
    // The chooser must be non-null here. Item 18 is looked up once and kept for the clearing done
    // in onItemSelected.
    dormerItem = chooser.getItemAt(18);
  }

  private void logDormer() {
    if (measurement == null) {
      return;
    }

    String msg = "Dormer Off";

    if (measurement.isDormerActive()) {
      msg = "Dormer Active";
    }

    Analytics.getInstance().logEvent("Tools", "Measurement Pitch", msg);
  }

  @Override
  public void onItemSelected(int selectedItem) {
    // The view is preferred; the listener is told of step five only when no view was given.
    if (selectedItem == 18) {
      if (stepView != null) {
        stepView.setStep(MeasureTypeConstants.FIVE);
      }
      else if (stepViewListener != null) {
        stepViewListener.onStepSelected(MeasureTypeConstants.FIVE);
      }
    }
    else if (selectedItem == -1 && stepView != null
        && stepView.getStep() == MeasureTypeConstants.FIVE) {
      // leaving the dormer step: go back and clear the dormer item and its children
      stepView.setStep(MeasureTypeConstants.THREE);
      if (dormerItem != null) {
        dormerItem.setUpperBound(-1);

        for (ChooserItem item : dormerItem.getChildren()) {
          item.setUpperBound(-1);
        }
      }
    }
    else {
      // This branch is also reached by -1 when the view is not at step five, so the listener can
      // receive -1.
      if (stepListener != null) {
        stepListener.onItemChosen(selectedItem);
      }
    }
  }

  @Override
  public void reset() {
    if (measurement != null) {
      measurement.setDormerActive(false);
    }
    stepView = null;
    stepViewListener = null;
    pitchView = null;
    stepListener = null;
    detectionListener = null;
  }

  @Override
  public void onLevelChanged(int itemId, int chosenLevel) {
    if (measurement != null) {
      // Level 1 turns the dormer on and any other level turns it off.
      measurement.setDormerActive(chosenLevel == 1);
      logDormer();
    }
  }

  @Override
  public void onOptionChanged(int itemId, int selectedOption) {
    // After reset pitchView is null, so option changes are ignored and the listener is not called.
    if (pitchView != null) {
      DetectionMode mode = DetectionMode.fromValue(selectedOption);
      pitchView.setDetectionMode(mode);
      if (detectionListener != null) {
        detectionListener.onDetectionModeChanged(mode);
      }
    }
  }
}
