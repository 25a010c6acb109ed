/*
 * Looks up the two RecyclerViews inside a DateScrollChooser and stores them in its fields, then
 * clears them again in unbind, which may run only once.
 */
package org.peltaren.phone.ui.home.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class DateScrollChooser_ViewBinding implements Unbinder {
  private DateScrollChooser target;

  @UiThread
  public DateScrollChooser_ViewBinding(DateScrollChooser target) {
    // With one argument, the view itself is the root searched for the ids.
    this(target, target);
  }

  @UiThread
  public DateScrollChooser_ViewBinding(DateScrollChooser target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the id is missing or the
    // view is not a RecyclerView.
    target.monthList = Utils.findRequiredViewAsType(source, R.id.vdsc_month_list, "field 'monthList'", RecyclerView.class);
    target.datesList = Utils.findRequiredViewAsType(source, R.id.vdsc_date_list, "field 'datesList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DateScrollChooser target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.monthList = null;
    target.datesList = null;
  }
}
