/*
 * Connects two buttons in InspectionDetailsFragment to their click methods.
 * DebouncingOnClickListener ignores further clicks that arrive before the current one has
 * finished, which prevents double handling.
 */
package org.peltaren.phone.ui.inspection;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public final class InspectionDetailsFragment_ViewBinding extends InspectionBaseFragment_ViewBinding {
  private InspectionDetailsFragment target;

  /**
   * References to the two buttons are kept only so that unbind can remove their listeners.
   */
  private View view2;

  private View view3;

  @UiThread
  public InspectionDetailsFragment_ViewBinding(final InspectionDetailsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fisdAddDescriptionBtn, "method 'onLoadDescriptionClicked'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoadDescriptionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fisdAddSection, "method 'onAddSectionClicked'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddSectionClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws. The fragment's fields need no clearing here, since this binding sets
    // none.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;

    super.unbind();
  }
}
