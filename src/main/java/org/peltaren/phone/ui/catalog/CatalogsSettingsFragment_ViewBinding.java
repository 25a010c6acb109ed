/*
 * Connects the catalog settings fragment's view fields and click handlers to an inflated layout.
 * The constructor finds each view by id, writes it into the fragment's fields, and routes clicks
 * on the enable location, continue and back views to the matching fragment methods. The clickable
 * views are also kept here, so unbind() can remove their listeners after clearing the fragment's
 * fields. unbind() may be called only once.
 */
package org.peltaren.phone.ui.catalog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.view.CatalogsRefreshingDialog;
import org.peltaren.phone.ui.view.ProgressView;

public class CatalogsSettingsFragment_ViewBinding implements Unbinder {
  private CatalogsSettingsFragment target;

  /**
   * The three clickable views are kept only so unbind can detach their listeners.
   */
  private View enableLocationView;

  private View continueView;

  private View backView;

  @UiThread
  public CatalogsSettingsFragment_ViewBinding(final CatalogsSettingsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required; the description string names the field in the error raised when the
    // view is missing.
    target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.fcs_snackbar, "field 'snackbarContainer'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.fcs_enable_location, "field 'enableLocationBtn' and method 'onEnableLocationClicked'");
    target.enableLocationBtn = view;
    enableLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEnableLocationClicked();
      }
    });
    target.catalogsRefreshingDialog = Utils.findRequiredViewAsType(source, R.id.fcs_catalogs_progress, "field 'catalogsRefreshingDialog'", CatalogsRefreshingDialog.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.fcs_progress, "field 'progressView'", ProgressView.class);
    target.countriesList = Utils.findRequiredViewAsType(source, R.id.fcs_countries_list, "field 'countriesList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fcs_continue, "field 'continueBtn' and method 'onContinueClicked'");
    target.continueBtn = view;
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClicked();
      }
    });
    // The back view has no field on the fragment, so it is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.fcs_back, "method 'onBackPressed'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CatalogsSettingsFragment target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching the fragment
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.snackbarContainer = null;
    target.enableLocationBtn = null;
    target.catalogsRefreshingDialog = null;
    target.progressView = null;
    target.countriesList = null;
    target.continueBtn = null;

    // Listeners are removed so the views no longer call into the fragment after unbinding.
    enableLocationView.setOnClickListener(null);
    enableLocationView = null;
    continueView.setOnClickListener(null);
    continueView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
