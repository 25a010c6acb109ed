/*
 * Binds the measurement row's views to a CustomerMeasurementsAdapter.ViewHolder. The constructor
 * looks up each required view in the row by id, stores it in the holder's field, and wires the
 * report image, edit and delete views to the holder's click methods. The three clicked views are
 * kept in fields so unbind can detach their listeners and then null every holder field. Unbind may
 * run only once per binding.
 */
package org.peltaren.phone.ui.customer.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class CustomerMeasurementsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CustomerMeasurementsAdapter.ViewHolder target;

  private View imageClickView;

  private View editClickView;

  private View deleteClickView;

  @UiThread
  public CustomerMeasurementsAdapter$ViewHolder_ViewBinding(
      final CustomerMeasurementsAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // The quoted description is what the lookup reports if the id is missing from the layout or
    // the view has another type, so a layout change fails at bind time rather than on first use.
    target.dayView = Utils.findRequiredViewAsType(source, R.id.rcm_day, "field 'dayView'", TextView.class);
    target.monthView = Utils.findRequiredViewAsType(source, R.id.rcm_month, "field 'monthView'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.rcm_title, "field 'titleView'", TextView.class);
    target.addressView = Utils.findRequiredViewAsType(source, R.id.rcm_address_text, "field 'addressView'", TextView.class);
    // The report image is both a field and a click target, so it is found once, cast for the
    // field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.rcm_report_image, "field 'imageView' and method 'onImageClicked'");
    target.imageView = Utils.castView(view, R.id.rcm_report_image, "field 'imageView'", ImageView.class);
    imageClickView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // let through, so a quick double tap calls onImageClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onImageClicked();
      }
    });
    target.buttonsContainer = Utils.findRequiredViewAsType(source, R.id.rcm_buttons_container, "field 'buttonsContainer'", ViewGroup.class);
    target.itemContainer = Utils.findRequiredViewAsType(source, R.id.rcm_item_container, "field 'itemContainer'", ViewGroup.class);
    target.orderContainer = Utils.findRequiredViewAsType(source, R.id.rcm_order_container, "field 'orderContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.rcm_edit, "method 'onEditClicked'");
    editClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onEditClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rcm_delete, "method 'onDeleteClicked'");
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onDeleteClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerMeasurementsAdapter.ViewHolder target = this.target;
    // A second unbind throws here, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayView = null;
    target.monthView = null;
    target.titleView = null;
    target.addressView = null;
    target.imageView = null;
    target.buttonsContainer = null;
    target.itemContainer = null;
    target.orderContainer = null;

    // Removing the listeners means clicks on these views no longer reach the unbound holder.
    imageClickView.setOnClickListener(null);
    imageClickView = null;
    editClickView.setOnClickListener(null);
    editClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
  }
}
