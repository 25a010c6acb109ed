/*
 * Attaches one click listener to each of the four task type buttons, each forwarding the clicked
 * view to onTaskTypeClicked, and removes them in unbind. No fields of the target are set, because
 * the view uses only the click handler.
 */
package org.peltaren.phone.ui.home.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class TaskTypeChooserView_ViewBinding implements Unbinder {
  private TaskTypeChooserView target;

  private View callView;

  private View mailView;

  private View meetingView;

  private View otherView;

  @UiThread
  public TaskTypeChooserView_ViewBinding(TaskTypeChooserView target) {
    this(target, target);
  }

  @UiThread
  public TaskTypeChooserView_ViewBinding(final TaskTypeChooserView target, View source) {
    this.target = target;

    View view;
    // The required lookup fails with an error when the id is absent, so the layout must hold all
    // four buttons.
    view = Utils.findRequiredView(source, R.id.vttc_call, "method 'onTaskTypeClicked'");
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v lets onTaskTypeClicked derive the type from the view's id and set that
        // button's activated state.
        target.onTaskTypeClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vttc_mail, "method 'onTaskTypeClicked'");
    mailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTaskTypeClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vttc_meeting, "method 'onTaskTypeClicked'");
    meetingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTaskTypeClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vttc_other, "method 'onTaskTypeClicked'");
    otherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTaskTypeClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target marks the binding as spent, so a second unbind throws above, while the view
    // fields are kept until their listeners are removed below.
    target = null;

    callView.setOnClickListener(null);
    callView = null;
    mailView.setOnClickListener(null);
    mailView = null;
    meetingView.setOnClickListener(null);
    meetingView = null;
    otherView.setOnClickListener(null);
    otherView = null;
  }
}
