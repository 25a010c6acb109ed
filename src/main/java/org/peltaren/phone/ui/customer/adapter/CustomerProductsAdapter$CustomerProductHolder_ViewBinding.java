/*
 * Binds the product row's views to a CustomerProductsAdapter.CustomerProductHolder. The
 * constructor finds each required view by id, stores it in the holder, and forwards delete clicks
 * to onDeleteClicked through a listener that drops rapid repeats. unbind clears the holder's
 * fields and the delete listener, and throws if it runs a second time.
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

public class CustomerProductsAdapter$CustomerProductHolder_ViewBinding implements Unbinder {
  private CustomerProductsAdapter.CustomerProductHolder target;

  private View deleteClickView;

  @UiThread
  public CustomerProductsAdapter$CustomerProductHolder_ViewBinding(
      final CustomerProductsAdapter.CustomerProductHolder target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.rcp_image, "field 'imageView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.rcp_product_name, "field 'nameView'", TextView.class);
    target.shapeView = Utils.findRequiredViewAsType(source, R.id.rcp_product_shape, "field 'shapeView'", TextView.class);
    // The top divider is looked up as a plain View because the holder only toggles its visibility.
    target.topDivider = Utils.findRequiredView(source, R.id.rcp_top_divider, "field 'topDivider'");
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.rcp_top_container, "field 'topContainer'", ViewGroup.class);
    target.buttonsContainer = Utils.findRequiredViewAsType(source, R.id.rcp_buttons_container, "field 'buttonsContainer'", ViewGroup.class);
    // The delete view is only a click target, so it gets no holder field; deleteClickView keeps it
    // for unbind.
    view = Utils.findRequiredView(source, R.id.rcp_delete, "method 'onDeleteClicked'");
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
    CustomerProductsAdapter.CustomerProductHolder target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.nameView = null;
    target.shapeView = null;
    target.topDivider = null;
    target.topContainer = null;
    target.buttonsContainer = null;

    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
  }
}
