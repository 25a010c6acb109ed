/*
 * Binds the customers list fragment's views by id and wires five clickable views to its handler
 * methods, then undoes all of it in unbind. The constructor fills the target's fields straight
 * from the source view and keeps its own reference to each clickable view, so unbind can still
 * detach the listeners after the target's fields are nulled. Construction must happen on the UI
 * thread once the layout is inflated, and unbind may run only once per instance.
 */
package org.peltaren.phone.ui.home.dashboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.view.chooser.ScrollableChooser;

public class CustomersListFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; it becomes null afterwards, which is how a second unbind is
   * detected.
   */
  private CustomersListFragment target;

  /**
   * The five View refs are private copies of the clickable views, needed because unbind nulls the
   * target's fields before it clears their listeners.
   */
  private View sheetViewRef;

  private View downloadViewRef;

  private View uploadViewRef;

  private View createCustomerViewRef;

  private View importCustomerViewRef;

  @UiThread
  public CustomersListFragment_ViewBinding(final CustomersListFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequired call fails with the quoted description when the id is absent from source,
    // so every id used here must exist in the inflated layout.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.fdc_root, "field 'rootLayout'", ConstraintLayout.class);
    target.syncButtonsContainer = Utils.findRequiredViewAsType(source, R.id.fdc_sync_container, "field 'syncButtonsContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.fdc_sheet, "field 'sheetView' and method 'onImportExcelClicked'");
    target.sheetView = view;
    sheetViewRef = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a fast
    // double tap runs the handler once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImportExcelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fdc_download, "field 'downloadView' and method 'onImportClicked'");
    target.downloadView = view;
    downloadViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImportClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fdc_upload, "field 'uploadView' and method 'onUploadClicked'");
    target.uploadView = view;
    uploadViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fdc_list, "field 'recyclerView'", RecyclerView.class);
    target.snackbar = Utils.findRequiredViewAsType(source, R.id.fdc_snackbar, "field 'snackbar'", CoordinatorLayout.class);
    target.exportButtonsChooser = Utils.findRequiredViewAsType(source, R.id.fdc_export_buttons, "field 'exportButtonsChooser'", ScrollableChooser.class);
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.fdc_empty_container, "field 'emptyContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.fdc_create_customer, "field 'createCustomerButton' and method 'createCustomerClicked'");
    // castView checks that the found view is a Button and fails with the description otherwise;
    // the untyped view is what the private ref keeps for listener removal.
    target.createCustomerButton = Utils.castView(view, R.id.fdc_create_customer, "field 'createCustomerButton'", Button.class);
    createCustomerViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createCustomerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fdc_import_customer, "field 'importCustomerButton' and method 'importCustomerClicked'");
    target.importCustomerButton = Utils.castView(view, R.id.fdc_import_customer, "field 'importCustomerButton'", Button.class);
    importCustomerViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.importCustomerClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomersListFragment target = this.target;
    // A second unbind throws here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the fragment outlive its views without holding on to them.
    target.rootLayout = null;
    target.syncButtonsContainer = null;
    target.sheetView = null;
    target.downloadView = null;
    target.uploadView = null;
    target.recyclerView = null;
    target.snackbar = null;
    target.exportButtonsChooser = null;
    target.emptyContainer = null;
    target.createCustomerButton = null;
    target.importCustomerButton = null;

    // Listeners are removed through the private refs, which still point at the views after the
    // target's fields are gone; this drops the anonymous listeners and the target they captured.
    sheetViewRef.setOnClickListener(null);
    sheetViewRef = null;
    downloadViewRef.setOnClickListener(null);
    downloadViewRef = null;
    uploadViewRef.setOnClickListener(null);
    uploadViewRef = null;
    createCustomerViewRef.setOnClickListener(null);
    createCustomerViewRef = null;
    importCustomerViewRef.setOnClickListener(null);
    importCustomerViewRef = null;
  }
}
