/*
 * Binds the map fragment's map-type toggle and snackbar container, and routes taps on the map-type
 * and my-location views to the fragment's handlers. Only the toggle and the container are stored
 * on the fragment; the my-location view is kept here only so unbind can remove its listener.
 * unbind nulls both fields, detaches both listeners and throws if called twice.
 */
package org.peltaren.phone.ui.home.dashboard;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class CustomersMapFragment_ViewBinding implements Unbinder {
  private CustomersMapFragment target;

  private View mapTypeViewRef;

  private View myLocationViewRef;

  @UiThread
  public CustomersMapFragment_ViewBinding(final CustomersMapFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fdm_map_type, "field 'mapTypeView' and method 'onMapTypeClicked'");
    target.mapTypeView = view;
    mapTypeViewRef = view;
    // Debouncing means a quick double tap toggles the map type once instead of flipping it
    // straight back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapTypeClicked();
      }
    });
    target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.fdm_snackbar_container, "field 'snackbarContainer'", CoordinatorLayout.class);
    // Only the click handler is bound here, so the fragment has no field for this view.
    view = Utils.findRequiredView(source, R.id.fdm_my_location, "method 'onMyLocationClicked'");
    myLocationViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyLocationClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomersMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapTypeView = null;
    target.snackbarContainer = null;

    // The private refs let the listeners be detached after the target's fields are nulled.
    mapTypeViewRef.setOnClickListener(null);
    mapTypeViewRef = null;
    myLocationViewRef.setOnClickListener(null);
    myLocationViewRef = null;
  }
}
