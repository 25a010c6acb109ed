/*
 * Bridges the label-type chooser to the DrawManager. Item selection picks a label type, the seek
 * bar sets line thickness, and option changes set the active accessories. Each handler does
 * nothing without a DrawManager. reset returns to no label type and clears the selection.
 */
package org.peltaren.phone.ui.measure.util;

import java.util.ArrayList;
import java.util.List;

import org.peltaren.phone.ui.view.chooser.ChooserItem;
import org.peltaren.phone.ui.view.chooser.ItemSelectedCallback;
import org.peltaren.phone.ui.view.chooser.OptionCallback;
import org.peltaren.phone.ui.view.chooser.ScrollableChooser;
import org.peltaren.phone.ui.view.chooser.SeekBarCallback;
import org.peltaren.ui.measure.model.Accessory;
import org.peltaren.ui.measure.model.LabelType;
import org.peltaren.ui.measure.utils.DrawManager;
import org.peltaren.util.Analytics;

public class LineThicknessController
    implements ItemSelectedCallback, OptionCallback, SeekBarCallback, Resettable {

  private DrawManager measurement;
  private ScrollableChooser chooser;

  LineThicknessController(DrawManager measurement, ScrollableChooser chooser) {
    this.measurement = measurement;
    this.chooser = chooser;
  }

  private void logThickness() {
    if (measurement == null) {
      return;
    }
    // current thickness as a percentage of the maximum
    int percent = (int) ((measurement.getLineThickness() / measurement.getMaxLineThickness()) * 100);
    // The int cast drops the fraction, so a positive percentage rounds down.
    String message = "Set Line Thickness " + percent + "%";
    Analytics.getInstance().logEvent("Tools", "Measurement Label", message);
  }

  @Override
  public void onItemSelected(int itemId) {
    if (measurement == null) {
      return;
    }

    // Item 17 stands for no label type. Every other id is used directly as a LabelType value, and
    // the selection is cleared in both branches.
    if (itemId == 17) {
      measurement.setLabelType(LabelType.NONE);
      measurement.clearSelection();
    }
    else {
      measurement.clearSelection();
      measurement.setLabelType(LabelType.fromValue(itemId));
    }
  }

  @Override
  public void reset() {
    if (measurement == null) {
      return;
    }

    measurement.setLabelType(LabelType.NONE);
    measurement.clearSelection();
  }

  @Override
  public void onProgressChanged(int itemId, float progress) {
    if (measurement == null) {
      return;
    }

    // Progress is stored unchanged as the line thickness and then logged against the maximum.
    measurement.setLineThickness(progress);
    logThickness();
  }

  @Override
  public void onOptionChanged(int itemId, int selectedOption) {
    if (measurement == null) {
      return;
    }

    ChooserItem item = chooser.getItemAt(itemId);
    // Option changes for an item that is not the currently chosen one are ignored.
    if (item == null || chooser.getChosenItem() != itemId) {
      return;
    }

    List<Integer> caps = item.getSelectedOptions();
    List activeCaps = new ArrayList<>();

    // Null entries are skipped and each remaining id becomes an Accessory, so an empty selection
    // sets an empty list.
    for (Integer capId : caps) {
      if (capId != null) {
        activeCaps.add(Accessory.fromValue(capId));
      }
    }

    measurement.setAccessories(activeCaps);
  }
}
