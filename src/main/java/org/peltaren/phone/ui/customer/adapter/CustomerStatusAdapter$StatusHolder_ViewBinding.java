/*
 * Binds a status row's icon and title to a CustomerStatusAdapter.StatusHolder. Clicks on the
 * title, the icon and the row root all go to its onItemClicked, so any tap on the row reports the
 * same status. Each clicked view is kept so unbind can detach its listener after clearing the
 * holder's two fields; a second unbind throws.
 */
package org.peltaren.phone.ui.customer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class CustomerStatusAdapter$StatusHolder_ViewBinding implements Unbinder {
  private CustomerStatusAdapter.StatusHolder target;

  private View titleClickView;

  private View iconClickView;

  private View rootClickView;

  @UiThread
  public CustomerStatusAdapter$StatusHolder_ViewBinding(
      final CustomerStatusAdapter.StatusHolder target, View source) {
    this.target = target;

    View view;
    // The title and icon are both fields and click targets, so each is found once and cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.rcs_title, "field 'titleView' and method 'onItemClicked'");
    target.titleView = Utils.castView(view, R.id.rcs_title, "field 'titleView'", TextView.class);
    titleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onItemClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rcs_icon, "field 'iconView' and method 'onItemClicked'");
    target.iconView = Utils.castView(view, R.id.rcs_icon, "field 'iconView'", ImageView.class);
    iconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onItemClicked();
      }
    });
    // The root only takes clicks, so it has no holder field. The title and icon need their own
    // listeners because a view with a click listener handles the taps that land on it instead of
    // passing them to the root.
    view = Utils.findRequiredView(source, R.id.rcs_root, "method 'onItemClicked'");
    rootClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onItemClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerStatusAdapter.StatusHolder target = this.target;
    // Throws if this binding was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.iconView = null;

    titleClickView.setOnClickListener(null);
    titleClickView = null;
    iconClickView.setOnClickListener(null);
    iconClickView = null;
    rootClickView.setOnClickListener(null);
    rootClickView = null;
  }
}
