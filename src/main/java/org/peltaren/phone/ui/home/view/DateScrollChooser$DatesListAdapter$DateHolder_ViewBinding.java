/*
 * Wires one date cell's views to its DateHolder. Each of the three views is looked up in the row,
 * stored both in the holder and in this object, and given a click listener that calls the holder's
 * onClicked. unbind reverses this and may run only once, since a second call throws.
 */
package org.peltaren.phone.ui.home.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class DateScrollChooser$DatesListAdapter$DateHolder_ViewBinding implements Unbinder {
  private DateScrollChooser.DatesListAdapter.DateHolder target;

  private View rootView;

  private View dateView;

  private View dayOfWeekView;

  @UiThread
  public DateScrollChooser$DatesListAdapter$DateHolder_ViewBinding(final DateScrollChooser.DatesListAdapter.DateHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this description when the id is absent from the
    // row, so the row layout must contain all three ids.
    view = Utils.findRequiredView(source, R.id.rdsci_root, "field 'rootView' and method 'onClicked'");
    target.rootView = Utils.castView(view, R.id.rdsci_root, "field 'rootView'", ViewGroup.class);
    rootView = view;
    // All three views forward to the same onClicked, so a tap anywhere in the cell selects its
    // date, and the debouncing listener suppresses rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rdsci_date, "field 'dateView' and method 'onClicked'");
    target.dateView = Utils.castView(view, R.id.rdsci_date, "field 'dateView'", TextView.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rdsci_day_of_week, "field 'dayOfWeek' and method 'onClicked'");
    target.dayOfWeek = Utils.castView(view, R.id.rdsci_day_of_week, "field 'dayOfWeek'", TextView.class);
    dayOfWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DateScrollChooser.DatesListAdapter.DateHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first means a second unbind reaches the exception above instead of touching
    // view references that are already null.
    this.target = null;

    target.rootView = null;
    target.dateView = null;
    target.dayOfWeek = null;

    rootView.setOnClickListener(null);
    rootView = null;
    dateView.setOnClickListener(null);
    dateView = null;
    dayOfWeekView.setOnClickListener(null);
    dayOfWeekView = null;
  }
}
