/*
 * Applies chooser level changes for movement, unit and snap mode to the DrawManager and logs each
 * resulting state under the sketch label. The item id picks the setting: 27 is movement, 26 is
 * unit and 25 is snap; other ids are ignored. Each log method reads back from the DrawManager
 * after the setter runs, so it records the stored value.
 */
package org.peltaren.phone.ui.measure.util;

import androidx.annotation.NonNull;

import org.peltaren.ui.measure.model.LineThickness;
import org.peltaren.ui.measure.model.MeasureUnit;
import org.peltaren.ui.measure.utils.DrawManager;
import org.peltaren.util.Analytics;
import org.peltaren.phone.ui.view.chooser.LevelChangeCallback;

public class SnapUnitController implements LevelChangeCallback {

  private DrawManager measurement;

  SnapUnitController(@NonNull DrawManager measurement) {
    this.measurement = measurement;
  }

  private void logMovement() {
    if (measurement == null) {
      return;
    }

    String action = (measurement.canMove()) ?
                    "Movement Allowed" :
                    "Movement Disabled";

    Analytics.getInstance().logEvent("Can Move", "Measurement Sketch", action);
  }

  private void logSnap() {
    if (measurement == null) {
      return;
    }

    String snapState;

    // Any mode other than TO_LINE or NONE is logged as snap to dot.
    switch (measurement.getSnapMode()) {
    case TO_LINE:
      snapState = "Snap to Line";
      break;
    case NONE:
      snapState = "Snap Disabled";
      break;
    default:
      snapState = "Snap to Dot";
      break;
    }

    Analytics.getInstance().logEvent("More", "Measurement Sketch", snapState);
  }

  private void logUnits() {
    if (measurement == null) {
      return;
    }

    String unitState;

    // Only METERS is named; every other unit is logged as feet.
    switch (measurement.getUnit()) {
    case METERS:
      unitState = "Unit Meters";
      break;
    default:
      unitState = "Unit Feet";
      break;
    }

    Analytics.getInstance().logEvent("More", "Measurement Sketch", unitState);
  }

  @Override
  public void onLevelChanged(int itemId, int chosenLevel) {
    if (measurement == null) {
      return;
    }

    switch (itemId) {
    case 27:
      // Level 1 allows movement and any other level disables it.
      measurement.setCanMove(chosenLevel == 1);
      logMovement();
      break;
    case 26:
      measurement.setUnit(MeasureUnit.fromValue(chosenLevel));
      logUnits();
      break;
    case 25:
      measurement.setSnapMode(LineThickness.fromValue(chosenLevel));
      logSnap();
      break;
    }
  }
}
