/*
 * Connects an ExpandableInspectionView's header view to its onHeaderClicked method through a
 * debounced click listener. unbind removes that listener and the stored reference. It throws if
 * the binding was already cleared.
 */
package org.peltaren.phone.ui.inspection.view;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public final class ExpandableInspectionView_ViewBinding implements Unbinder {

  private ExpandableInspectionView target;

  private View headerView;

  @UiThread
  public ExpandableInspectionView_ViewBinding(ExpandableInspectionView target) {
    // Searches the target's own view tree for the header id.
    this(target, target);
  }

  @UiThread
  public ExpandableInspectionView_ViewBinding(ExpandableInspectionView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.veiHeaderTV, "method 'onHeaderClicked'");
    headerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ExpandableInspectionView target = this.target;
    // target doubles as the bound flag, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    headerView.setOnClickListener(null);
    headerView = null;
  }
}
