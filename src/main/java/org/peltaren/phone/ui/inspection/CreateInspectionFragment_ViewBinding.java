/*
 * Binds the fragment's views and click handlers to a root view and can undo that binding. The
 * constructor looks up each required view and assigns it to the fragment's field. It also wires
 * debouncing click listeners on the date, time, cancel and two save views that call the fragment's
 * handlers, keeping those five views so unbind can clear their listeners. unbind sets every bound
 * field to null, removes the listeners, and may run only once.
 */
package org.peltaren.phone.ui.inspection;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class CreateInspectionFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the bindings as already released.
   */
  private CreateInspectionFragment target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View dateButton;

  private View timeButton;

  private View cancelButton;

  private View saveButton;

  private View saveCircleButton;

  @UiThread
  public CreateInspectionFragment_ViewBinding(CreateInspectionFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout, and the AsType form also fails when
    // the view has another class; the quoted text names the field in that error.
    target.dataContainer = Utils.findRequiredViewAsType(source, R.id.fci_data_container, "field 'dataContainer'", ConstraintLayout.class);
    target.streetAddressView = Utils.findRequiredViewAsType(source, R.id.fci_street_address, "field 'streetAddressView'", TextView.class);
    target.secondStreetAddressView = Utils.findRequiredViewAsType(source, R.id.fci_second_street_address, "field 'secondStreetAddressView'", TextView.class);
    target.cityView = Utils.findRequiredViewAsType(source, R.id.fci_city, "field 'cityView'", TextView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.fci_state, "field 'stateView'", TextView.class);
    target.countryView = Utils.findRequiredViewAsType(source, R.id.fci_country, "field 'countryView'", TextView.class);
    target.zipView = Utils.findRequiredViewAsType(source, R.id.fci_zip, "field 'zipView'", TextView.class);
    View view;
    // The date view is both a field and a click target, so it is looked up once, then cast and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.fci_date, "field 'dateView' and method 'onDateClicked'");
    target.dateView = Utils.castView(view, R.id.fci_date, "field 'dateView'", TextView.class);
    dateButton = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap opens only one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fci_time, "field 'timeView' and method 'onTimeClicked'");
    target.timeView = Utils.castView(view, R.id.fci_time, "field 'timeView'", TextView.class);
    timeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTimeClicked();
      }
    });
    target.inspectorNameView = Utils.findRequiredViewAsType(source, R.id.fci_inspector_name, "field 'inspectorNameView'", TextView.class);
    target.inspectorCompanyView = Utils.findRequiredViewAsType(source, R.id.fci_inspector_company, "field 'inspectorCompanyView'", TextView.class);
    target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.fci_snackbar, "field 'snackbarContainer'", CoordinatorLayout.class);
    // The progress view is bound as a plain View, so no type check is done.
    target.progressView = Utils.findRequiredView(source, R.id.fci_progress, "field 'progressView'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.fci_scroll, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.fci_cancel, "method 'onCancelClicked'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancelClicked();
      }
    });
    // Both save views call the same handler with the clicked view, which lets onSaveClicked tell
    // them apart.
    view = Utils.findRequiredView(source, R.id.fci_save, "method 'onSaveClicked'");
    saveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSaveClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fci_save_circle, "method 'onSaveClicked'");
    saveCircleButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSaveClicked(clickedView);
      }
    });
  }

  /**
   * A second call throws IllegalStateException. Otherwise the fragment reference is released
   * first, then each view field is set to null, so the fragment's null checks see the views as
   * gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    CreateInspectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataContainer = null;
    target.streetAddressView = null;
    target.secondStreetAddressView = null;
    target.cityView = null;
    target.stateView = null;
    target.countryView = null;
    target.zipView = null;
    target.dateView = null;
    target.timeView = null;
    target.inspectorNameView = null;
    target.inspectorCompanyView = null;
    target.snackbarContainer = null;
    target.progressView = null;
    target.scrollView = null;

    // Removing the listeners stops the views from holding the fragment through its handlers.
    dateButton.setOnClickListener(null);
    dateButton = null;
    timeButton.setOnClickListener(null);
    timeButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    saveButton.setOnClickListener(null);
    saveButton = null;
    saveCircleButton.setOnClickListener(null);
    saveCircleButton = null;
  }
}
