/*
 * Binds ShareProductFragment's image, name, shape-name and snackbar fields and routes the back,
 * SMS and mail clicks to its handlers. Every lookup is required, so a layout missing any of these
 * ids makes construction throw, and unbind clears the fields and listeners once.
 */
package org.peltaren.phone.ui.catalog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class ShareProductFragment_ViewBinding implements Unbinder {
  /**
   * Null after the first unbind; a second unbind sees null and throws IllegalStateException.
   */
  private ShareProductFragment target;

  private View backView;

  private View smsView;

  private View mailView;

  @UiThread
  public ShareProductFragment_ViewBinding(final ShareProductFragment target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.fsp_image, "field 'imageView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.fsp_product_name, "field 'nameView'", TextView.class);
    target.shapeNameView = Utils.findRequiredViewAsType(source, R.id.fsp_shape_name, "field 'shapeNameView'", TextView.class);
    target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.fsp_snackbar, "field 'snackbarContainer'", CoordinatorLayout.class);
    // The three buttons are bound only for their click handlers; their views are kept here so
    // unbind can remove the listeners.
    view = Utils.findRequiredView(source, R.id.fsp_back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fsp_sms, "method 'onSmsLinkClicked'");
    smsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSmsLinkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fsp_mail, "method 'onMailLinkClicked'");
    mailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMailLinkClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareProductFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.nameView = null;
    target.shapeNameView = null;
    target.snackbarContainer = null;

    // No null checks are needed, since the constructor stored all three views or threw.
    backView.setOnClickListener(null);
    backView = null;
    smsView.setOnClickListener(null);
    smsView = null;
    mailView.setOnClickListener(null);
    mailView = null;
  }
}
