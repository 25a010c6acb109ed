/*
 * Binds the fragment's three view fields and two click handlers to views in its inflated layout,
 * and undoes this on unbind. The constructor looks up each required view by id, assigns the fields
 * and installs debouncing listeners that call onSaveCircleClicked and onCancelClicked. view1 and
 * view2 keep those clickable views so unbind can remove the listeners. unbind may run only once,
 * because a second call throws.
 */
package org.peltaren.phone.ui.catalog;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import org.peltaren.phone.R;
import org.peltaren.ui.common.view.SwipeViewPager;

public class CatalogVisibilityFragment_ViewBinding implements Unbinder {
  private CatalogVisibilityFragment target;

  private View view1;

  private View view2;

  @UiThread
  public CatalogVisibilityFragment_ViewBinding(final CatalogVisibilityFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or has a different type, so a bound
    // fragment always has these fields set.
    target.tabsLayout = Utils.findRequiredViewAsType(source, R.id.fcv_tabs, "field 'tabsLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.fcv_view_pager, "field 'viewPager'", SwipeViewPager.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.fcv_progress, "field 'progressView'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.fcv_save_circle, "method 'onSaveCircleClicked'");
    view1 = view;
    // The debouncing listener drops taps that come right after an accepted one, so a quick double
    // tap calls onSaveCircleClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveCircleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fcv_cancel, "method 'onCancelClicked'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CatalogVisibilityFragment target = this.target;
    // target is nulled before anything else, which makes any later call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields makes the fragment's null checks in showProgress, hideProgress and
    // setupViewPager skip once the view is gone.
    target.tabsLayout = null;
    target.viewPager = null;
    target.progressView = null;

    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}
