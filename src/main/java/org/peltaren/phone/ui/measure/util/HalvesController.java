/*
 * Routes chooser level changes for halves, unit and snap mode to the DrawManager or a
 * HalvesListener, then logs each new state to analytics. A chooser calls onLevelChanged with an
 * item id and a level, and the id picks the setting. The matching log method reads the value back
 * from the DrawManager after it is set, so the logged text reflects what the DrawManager holds.
 */
package org.peltaren.phone.ui.measure.util;

import org.peltaren.phone.ui.view.chooser.LevelChangeCallback;
import org.peltaren.ui.measure.model.LineThickness;
import org.peltaren.ui.measure.model.MeasureUnit;
import org.peltaren.ui.measure.utils.DrawManager;
import org.peltaren.util.Analytics;

public class HalvesController implements LevelChangeCallback {

  private DrawManager measurement;
  private HalvesListener halvesListener;

  HalvesController(DrawManager measurement, HalvesListener listener) {
    this.measurement = measurement;
    halvesListener = listener;
  }

  private void logHalves(boolean useHalves) {
    String halvesState = (useHalves) ? "Use Halves" : "Disable Halves";
    Analytics.getInstance().logEvent("More", "Measurement Pitch", halvesState);
  }

  private void logSnap() {
    if (measurement == null) {
      return;
    }

    String snapState;

    // Any snap mode other than TO_LINE and NONE is logged as snap to dot.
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

    Analytics.getInstance().logEvent("More", "Measurement Pitch", snapState);
  }

  private void logUnits() {
    if (measurement == null) {
      return;
    }

    String unitState;

    switch (measurement.getUnit()) {
      case METERS:
        unitState = "Unit Meters";
        break;
      default:
        unitState = "Unit Feet";
        break;
    }

    Analytics.getInstance().logEvent("More", "Measurement Pitch", unitState);
  }

  @Override
  public void onLevelChanged(int itemId, int chosenLevel) {
    // Without a DrawManager every event is dropped, including halves, which does not otherwise
    // touch it.
    if (measurement == null) {
      return;
    }

    switch (itemId) {
      case 23:
        if (halvesListener != null) {
          // Halves state is kept only by the listener; level 1 means on and any other level means
          // off.
          halvesListener.onHalvesChanged(chosenLevel == 1);
        }

        logHalves(chosenLevel == 1);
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
