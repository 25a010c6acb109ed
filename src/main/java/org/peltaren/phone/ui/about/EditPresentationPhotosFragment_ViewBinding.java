/*
 * Connects EditPresentationPhotosFragment to its layout. The constructor looks up four required
 * views into the fragment's fields and wires the add and cancel views to debounced listeners that
 * call onAddClicked and onCancelClicked. Those two views are kept here, so unbind can remove their
 * listeners and clear every reference. unbind may run once; a second call throws.
 */
package org.peltaren.phone.ui.about;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.view.CloudFilesChooserView;
import org.peltaren.phone.ui.view.ProgressView;

public class EditPresentationPhotosFragment_ViewBinding implements Unbinder {
  private EditPresentationPhotosFragment target;

  private View viewAdd;

  private View viewCancel;

  /**
   * A missing id or a view of another class makes Utils throw here, so the layout must define all
   * six ids.
   */
  @UiThread
  public EditPresentationPhotosFragment_ViewBinding(final EditPresentationPhotosFragment target, View source) {
    this.target = target;

    target.progressView = Utils.findRequiredViewAsType(source, R.id.fepp_progress, "field 'progressView'", ProgressView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.fepp_list, "field 'listView'", RecyclerView.class);
    target.sourceChooser = Utils.findRequiredViewAsType(source, R.id.fepp_chooser, "field 'sourceChooser'", CloudFilesChooserView.class);
    target.snackbar = Utils.findRequiredViewAsType(source, R.id.fepp_snackbar, "field 'snackbar'", CoordinatorLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fepp_add, "method 'onAddClicked'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fepp_cancel, "method 'onCancelClicked'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
  }

  /**
   * target is cleared before the fields, so a repeated call fails fast at the check above.
   */
  @Override
  @CallSuper
  public void unbind() {
    EditPresentationPhotosFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressView = null;
    target.listView = null;
    target.sourceChooser = null;
    target.snackbar = null;

    // The listeners are removed because each one captures the fragment and would otherwise keep it
    // reachable from its view.
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
