/*
 * Wires a customer row's views to a CustomersListAdapter.CustomerHolder. The constructor looks up
 * each view by id in the row, stores it in the holder's fields, and attaches listeners that
 * forward the checkbox state and the edit and delete clicks to holder methods. unbind reverses
 * this by nulling the fields and detaching the listeners, and it may be called only once.
 */
package org.peltaren.phone.ui.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class CustomersListAdapter$CustomerHolder_ViewBinding implements Unbinder {
  /**
   * The holder being wired. unbind sets it to null, which is how a second unbind is detected.
   */
  private CustomersListAdapter.CustomerHolder target;

  /**
   * This field and the next two keep the views that received listeners, so unbind can detach them
   * later.
   */
  private View selectionCheckView;

  private View editView;

  private View deleteView;

  @UiThread
  public CustomersListAdapter$CustomerHolder_ViewBinding(final CustomersListAdapter.CustomerHolder target,
      View source) {
    this.target = target;

    target.nameView = Utils.findRequiredViewAsType(source, R.id.rcli_name, "field 'nameView'", TextView.class);
    target.addressView = Utils.findRequiredViewAsType(source, R.id.rcli_address, "field 'addressView'", TextView.class);
    target.upperContainer = Utils.findRequiredViewAsType(source, R.id.rcli_upper_container, "field 'upperContainer'", ViewGroup.class);
    target.buttonsContainer = Utils.findRequiredViewAsType(source, R.id.rcli_buttons_container, "field 'buttonsContainer'", ViewGroup.class);
    target.dataView = Utils.findRequiredViewAsType(source, R.id.rcli_data, "field 'dataView'", TextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.rcli_data_icon, "field 'iconView'", ImageView.class);
    View view;
    // findRequiredView throws if the id is absent from the row layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.rcli_check, "field 'selectionCheck' and method 'onSelectionCheckChanged'");
    target.selectionCheck = Utils.castView(view, R.id.rcli_check, "field 'selectionCheck'", CheckBox.class);
    selectionCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Only the new checked state is passed on; the button argument is dropped.
        target.onSelectionCheckChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rcli_edit, "method 'onEditCustomerClicked'");
    editView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not request
    // the edit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditCustomerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rcli_delete, "method 'onDeleteCustomerClicked'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteCustomerClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    CustomersListAdapter.CustomerHolder target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.addressView = null;
    target.upperContainer = null;
    target.buttonsContainer = null;
    target.dataView = null;
    target.iconView = null;
    target.selectionCheck = null;

    ((CompoundButton) selectionCheckView).setOnCheckedChangeListener(null);
    // Listeners are cleared before the references are dropped, so the row views no longer call
    // into the unbound holder.
    selectionCheckView = null;
    editView.setOnClickListener(null);
    editView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
