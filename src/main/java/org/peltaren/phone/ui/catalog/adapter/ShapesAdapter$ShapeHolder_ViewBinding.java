/*
 * Wires one shape row to its holder. The constructor finds the name text and the hidden check box
 * in the row view, stores them on the holder, and routes name clicks to onShapeClicked and check
 * changes to onHiddenCheckChanged. It keeps its own references to both views so that unbind can
 * detach exactly those listeners. Each binding can be unbound only once.
 */
package org.peltaren.phone.ui.catalog.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class ShapesAdapter$ShapeHolder_ViewBinding implements Unbinder {
  private ShapesAdapter.ShapeHolder target;

  private View viewName;

  private View viewHiddenCheck;

  @UiThread
  public ShapesAdapter$ShapeHolder_ViewBinding(final ShapesAdapter.ShapeHolder target,
      View source) {
    this.target = target;

    View view;
    // If the row layout lacks this id, the lookup fails with a message built from this description
    // string.
    view = Utils.findRequiredView(source, R.id.rs_name, "field 'nameView' and method 'onShapeClicked'");
    target.nameView = Utils.castView(view, R.id.rs_name, "field 'nameView'", TextView.class);
    viewName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShapeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rs_hidden_check, "field 'checkBox' and method 'onHiddenCheckChanged'");
    target.checkBox = Utils.castView(view, R.id.rs_hidden_check, "field 'checkBox'", CheckBox.class);
    // Kept so unbind can clear the checked-change listener set next. Every change of the check
    // state, including setChecked calls made while a row is bound, reaches the holder with the
    // button and the new state.
    viewHiddenCheck = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onHiddenCheckChanged(button, isChecked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShapesAdapter.ShapeHolder target = this.target;
    // A second call finds target already null and throws, so the fields below are cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.checkBox = null;

    viewName.setOnClickListener(null);
    viewName = null;
    ((CompoundButton) viewHiddenCheck).setOnCheckedChangeListener(null);
    viewHiddenCheck = null;
  }
}
