/*
 * Binds BrowserFragment's views for ButterKnife: it looks up the WebView, the progress view and
 * the close button in the inflated layout by id and assigns them to the fragment's fields. It also
 * routes close clicks to onCloseClicked. unbind reverses this and can only run once.
 */
package org.peltaren.phone.ui;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.view.ProgressView;

public class BrowserFragment_ViewBinding implements Unbinder {
  private BrowserFragment target;

  private View closeView;

  @UiThread
  public BrowserFragment_ViewBinding(final BrowserFragment target, View source) {
    this.target = target;

    // A required lookup fails with an exception naming the field if the layout lacks the id or the
    // view has a different type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.fb_browser, "field 'webView'", WebView.class);
    target.progressContainer =
        Utils.findRequiredViewAsType(source, R.id.fb_progress, "field 'progressContainer'", ProgressView.class);
    closeView = Utils.findRequiredView(source, R.id.fb_close, "method 'onCloseClicked'");
    // The debouncing listener drops rapid repeat clicks, so one tap triggers onCloseClicked at
    // most once.
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowserFragment target = this.target;
    // Clearing target first makes the null check reject a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressContainer = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
