/*
 * Connects a month cell's title and pointer views to its MonthHolder and routes clicks on either
 * one to onItemClick. unbind undoes this and throws if it is run twice.
 */
package org.peltaren.phone.ui.home.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class DateScrollChooser$MonthsAdapter$MonthHolder_ViewBinding implements Unbinder {
  private DateScrollChooser.MonthsAdapter.MonthHolder target;

  private View titleView;

  private View pointerView;

  @UiThread
  public DateScrollChooser$MonthsAdapter$MonthHolder_ViewBinding(
      final DateScrollChooser.MonthsAdapter.MonthHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rdscm_title, "field 'titleView' and method 'onItemClick'");
    target.titleView = Utils.castView(view, R.id.rdscm_title, "field 'titleView'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rdscm_pointer, "field 'pointerView' and method 'onItemClick'");
    // The pointer is stored as a plain View, so unlike the title, which must be a TextView, it
    // needs no cast.
    target.pointerView = view;
    pointerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DateScrollChooser.MonthsAdapter.MonthHolder target = this.target;
    // A null target means unbind has already run once, and throwing here keeps the listener
    // removal below from hitting fields that are already null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.titleView = null;
    target.pointerView = null;

    // Removing the listeners drops the anonymous classes' hold on the holder, whose view fields
    // were nulled just above.
    titleView.setOnClickListener(null);
    titleView = null;
    pointerView.setOnClickListener(null);
    pointerView = null;
  }
}
