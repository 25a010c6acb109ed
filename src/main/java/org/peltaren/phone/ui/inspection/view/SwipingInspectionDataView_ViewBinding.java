/*
 * Fills the row's bound fields from `source` by id and sends clicks on the edit view to
 * onEditClicked through a debounced listener. unbind sets those fields to null, detaches the
 * listener, and throws if the binding was already cleared.
 */
package org.peltaren.phone.ui.inspection.view;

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

public class SwipingInspectionDataView_ViewBinding implements Unbinder {

  private SwipingInspectionDataView target;

  private View editButton;

  @UiThread
  public SwipingInspectionDataView_ViewBinding(SwipingInspectionDataView target) {
    this(target, target);
  }

  @UiThread
  public SwipingInspectionDataView_ViewBinding(SwipingInspectionDataView target, View source) {
    this.target = target;

    // Each lookup fails with its description if the id is missing or the view has a different
    // type.
    target.upperContainer = Utils.findRequiredViewAsType(source, R.id.vsid_upper_container, "field 'upperContainer'", ViewGroup.class);
    target.topText = Utils.findRequiredViewAsType(source, R.id.vsid_top_text, "field 'topText'", TextView.class);
    target.bottomText = Utils.findRequiredViewAsType(source, R.id.vsid_bottom_text, "field 'bottomText'", TextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.vsid_icon, "field 'iconView'", ImageView.class);
    View view;
    // One view serves as both the editBtn field and the click target.
    view = Utils.findRequiredView(source, R.id.vsid_edit, "field 'editBtn' and method 'onEditClicked'");
    target.editBtn = view;
    // Also kept here, because unbind sets target.editBtn to null before it detaches the listener.
    editButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SwipingInspectionDataView target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets every bound field to null, so the row no longer holds its child views through them.
    target.upperContainer = null;
    target.topText = null;
    target.bottomText = null;
    target.iconView = null;
    target.editBtn = null;

    // Removes the click listener, which refers to the target, from the edit view.
    editButton.setOnClickListener(null);
    editButton = null;
  }
}
