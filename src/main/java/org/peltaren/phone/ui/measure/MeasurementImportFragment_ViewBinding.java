/*
 * Wires the import fragment's map, image, editor, progress, button and radio-group views from the
 * inflated layout into its fields, on top of the bindings the base class sets up. The constructor
 * must run on the UI thread, and every lookup is required, so a layout lacking any of these ids or
 * holding the wrong view type fails at once. unbind may be called once; it nulls these fields and
 * then hands over to the base class.
 */
package org.peltaren.phone.ui.measure;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.measure.view.AerialProgressBar;
import org.peltaren.phone.ui.measure.view.ConstraintRadioGroup;
import org.peltaren.ui.common.view.ScalingImageView;
import org.peltaren.ui.measure.view.MeasureEditorView;
import org.peltaren.ui.measure.view.MeasureMapView;
import org.peltaren.ui.measure.view.nearmap.NearMapButtonsContainer;

public class MeasurementImportFragment_ViewBinding extends MeasurementBaseFragment_ViewBinding {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private MeasurementImportFragment fragment;

  @UiThread
  public MeasurementImportFragment_ViewBinding(MeasurementImportFragment fragment, View source) {
    // Base bindings run first, before this class's fields are set.
    super(fragment, source);

    this.fragment = fragment;

    fragment.mapContainer = Utils.findRequiredViewAsType(source, R.id.fmi_container, "field 'mapContainer'", ConstraintLayout.class);
    fragment.scalingImageView = Utils.findRequiredViewAsType(source, R.id.fmi_scaling_view, "field 'scalingImageView'", ScalingImageView.class);
    fragment.editorView = Utils.findRequiredViewAsType(source, R.id.fmi_drawing_view, "field 'editorView'", MeasureEditorView.class);
    fragment.aerialProgress = Utils.findRequiredViewAsType(source, R.id.fmi_aerial_progress, "field 'aerialProgress'", AerialProgressBar.class);
    fragment.buttonsContainer = Utils.findRequiredViewAsType(source, R.id.fmi_near_map_buttons_container, "field 'buttonsContainer'", NearMapButtonsContainer.class);
    fragment.constraintRadioGroup = Utils.findRequiredViewAsType(source, R.id.fmi_constraint_radio_group, "field 'constraintRadioGroup'", ConstraintRadioGroup.class);
    fragment.mapView = Utils.findRequiredViewAsType(source, R.id.fmi_map_view, "field 'mapView'", MeasureMapView.class);
  }

  @Override
  public void unbind() {
    MeasurementImportFragment fragment = this.fragment;
    // A second unbind throws rather than silently doing nothing.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mapContainer = null;
    fragment.scalingImageView = null;
    fragment.editorView = null;
    fragment.aerialProgress = null;
    fragment.buttonsContainer = null;
    fragment.constraintRadioGroup = null;
    fragment.mapView = null;

    // Base fields are released last, reversing the constructor's order.
    super.unbind();
  }
}
