/*
 * Finds the five views of InspectionDateFragment's layout by id and stores them in its fields
 * after the base binding has run. unbind clears the same fields and then delegates to the base
 * class.
 */
package org.peltaren.phone.ui.inspection;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.inspection.view.SwipingInspectionDataView;

public class InspectionDateFragment_ViewBinding extends InspectionBaseFragment_ViewBinding {
  private InspectionDateFragment target;

  @UiThread
  public InspectionDateFragment_ViewBinding(InspectionDateFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when a view with this id is missing or has another type, so
    // the layout must contain all five ids.
    target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.fid_snackbar, "field 'snackbarContainer'", CoordinatorLayout.class);
    target.googleMapView = Utils.findRequiredViewAsType(source, R.id.fid_map_view, "field 'googleMapView'", MapView.class);
    target.addressDataView = Utils.findRequiredViewAsType(source, R.id.fid_address_data, "field 'addressDataView'", SwipingInspectionDataView.class);
    target.dateDataView = Utils.findRequiredViewAsType(source, R.id.fid_date_data, "field 'dateDataView'", SwipingInspectionDataView.class);
    target.inspectorDataView = Utils.findRequiredViewAsType(source, R.id.fid_inspector_data, "field 'inspectorDataView'", SwipingInspectionDataView.class);
  }

  @Override
  public void unbind() {
    InspectionDateFragment target = this.target;
    // A second unbind throws. The target is copied into a local variable so that this.target can
    // be cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.snackbarContainer = null;
    target.googleMapView = null;
    target.addressDataView = null;
    target.dateDataView = null;
    target.inspectorDataView = null;

    super.unbind();
  }
}
