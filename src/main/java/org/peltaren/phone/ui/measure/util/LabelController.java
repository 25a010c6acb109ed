/*
 * Applies chooser choices to the DrawManager: selecting an item sets the roof type, and a level
 * change turns labels on or off. After a label change it copies the label state onto chooser item
 * 16 and logs it. reset puts the roof type back to NONE.
 */
package org.peltaren.phone.ui.measure.util;

import org.peltaren.phone.ui.view.chooser.ChooserItem;
import org.peltaren.phone.ui.view.chooser.ItemSelectedCallback;
import org.peltaren.phone.ui.view.chooser.LevelChangeCallback;
import org.peltaren.phone.ui.view.chooser.ScrollableChooser;
import org.peltaren.ui.measure.model.RoofType2;
import org.peltaren.ui.measure.utils.DrawManager;
import org.peltaren.util.Analytics;

public class LabelController implements ItemSelectedCallback, LevelChangeCallback, Resettable {

  private DrawManager measurement;
  private ScrollableChooser chooser;

  LabelController(DrawManager measurement, ScrollableChooser chooser) {
    this.measurement = measurement;
    this.chooser = chooser;
  }

  private void updateLabels() {
    if (measurement == null || chooser == null) {
      return;
    }

    // Item 16 gets the current label state as its secondary state and is then removed from the
    // chooser.
    ChooserItem item = chooser.getItemAt(16);
    item.setSecondaryState(measurement.areLabelsShown());
    chooser.removeItem(item);
  }

  private void logLabels() {
    if (measurement == null) {
      return;
    }

    String labelMessage =
        (measurement.areLabelsShown()) ? "Show Labels" : "Hide Labels";

    Analytics.getInstance().logEvent("View", "Measure Pitch", labelMessage);
  }

  @Override
  public void onItemSelected(int selected) {

    // Ids other than 20, 21 and 22 fall through to NONE, which clears any roof type.
    RoofType2 roofType = RoofType2.NONE;
    switch(selected) {
      case 20:
        roofType = RoofType2.SECOND_STORY;
        break;
      case 21:
        roofType = RoofType2.LOW_SLOPE;
        break;
      case 22:
        roofType = RoofType2.ICE_WATER;
        break;
      default:
        break;
    }

    if (measurement != null) {
      measurement.setRoofType(roofType);
    }
  }

  @Override
  public void reset() {
    if (measurement != null) {
      measurement.setRoofType(RoofType2.NONE);
    }
  }

  @Override
  public void onLevelChanged(int item, int level) {
    if (measurement != null) {
      // Level 1 shows labels. The chooser item and the log are updated afterwards, so both read
      // the new state.
      measurement.setShowLabels(level == 1);
      updateLabels();
      logLabels();
    }
  }
}
