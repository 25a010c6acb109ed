/*
 * Binds ViewCatalogsFragment's three view fields and its four click handlers to the inflated
 * layout, and unbinds them on request. Every id is looked up as required, so a layout missing any
 * of them makes the constructor throw. The private view fields keep the clicked views so unbind
 * can detach their listeners, including back, support and continue, for which the fragment has no
 * field.
 */
package org.peltaren.phone.ui.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class ViewCatalogsFragment_ViewBinding implements Unbinder {
  private ViewCatalogsFragment target;

  private View enableLocationButton;

  private View backButton;

  private View supportButton;

  private View continueButton;

  @UiThread
  public ViewCatalogsFragment_ViewBinding(final ViewCatalogsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fvc_enable_location, "field 'enableLocationView' and method 'onEnableLocationClicked'");
    target.enableLocationView = view;
    // enableLocationButton and target.enableLocationView hold the same view. The binding's copy
    // survives the fragment field being nulled in unbind, so its listener can still be removed.
    enableLocationButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnableLocationClicked();
      }
    });
    target.enableLocationTextView = Utils.findRequiredViewAsType(source, R.id.fvc_enable_location_text, "field 'enableLocationTextView'", TextView.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.fvc_gif, "field 'gifView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fvc_back, "method 'onBackClicked'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fvc_support, "method 'onSupportClicked'");
    supportButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSupportClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fvc_continue, "method 'onContinueClicked'");
    continueButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewCatalogsFragment target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.enableLocationView = null;
    target.enableLocationTextView = null;
    target.gifView = null;

    // Each anonymous listener captures the fragment, so removing the listeners stops the views
    // from keeping the fragment reachable after unbind.
    enableLocationButton.setOnClickListener(null);
    enableLocationButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
    supportButton.setOnClickListener(null);
    supportButton = null;
    continueButton.setOnClickListener(null);
    continueButton = null;
  }
}
