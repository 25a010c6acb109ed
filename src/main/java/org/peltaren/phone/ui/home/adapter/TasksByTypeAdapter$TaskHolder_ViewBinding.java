/*
 * Connects a TaskHolder to the views of one row and later disconnects it. The constructor looks up
 * each view by id, stores it in the holder's matching field, and attaches listeners that forward
 * to the holder's onDoneCheckChanged, onDeleteClicked and onEditClicked. The three views that
 * carry listeners are also kept here so that unbind can detach those listeners again. unbind may
 * run only once per binding, because a second call throws IllegalStateException.
 */
package org.peltaren.phone.ui.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class TasksByTypeAdapter$TaskHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value here means the bindings have already been cleared.
   */
  private TasksByTypeAdapter.TaskHolder target;

  /**
   * These three views are kept only so that unbind can remove the listeners set on them.
   */
  private View viewDoneCheck;

  private View viewDelete;

  private View viewEdit;

  @UiThread
  public TasksByTypeAdapter$TaskHolder_ViewBinding(final TasksByTypeAdapter.TaskHolder target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error if the id is missing or the view has another type.
    // The quoted text only names the field in that error.
    target.buttonsContainer = Utils.findRequiredViewAsType(source, R.id.rdt_buttons_container, "field 'buttonsContainer'", ViewGroup.class);
    target.dataContainer = Utils.findRequiredViewAsType(source, R.id.rdt_item_container, "field 'dataContainer'", ConstraintLayout.class);
    target.backgroundView = Utils.findRequiredView(source, R.id.rdt_background, "field 'backgroundView'");
    target.indicatorView = Utils.findRequiredView(source, R.id.rdt_task_indicator, "field 'indicatorView'");
    target.dayView = Utils.findRequiredViewAsType(source, R.id.rdt_day, "field 'dayView'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.rdt_title, "field 'titleView'", TextView.class);
    target.taskTypeIconView = Utils.findRequiredViewAsType(source, R.id.rdt_type_icon, "field 'taskTypeIconView'", ImageView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.rdt_date_text, "field 'timeTextView'", TextView.class);
    target.priorityView = Utils.findRequiredViewAsType(source, R.id.rdt_priority, "field 'priorityView'", TextView.class);
    target.customerView = Utils.findRequiredViewAsType(source, R.id.rdt_customer, "field 'customerView'", TextView.class);
    target.locationView = Utils.findRequiredViewAsType(source, R.id.rdt_location, "field 'locationView'", TextView.class);
    target.notesView = Utils.findRequiredViewAsType(source, R.id.rdt_notes, "field 'notesView'", TextView.class);
    // The done check is both a field and a listener source, so it is looked up once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.rdt_done_check, "field 'doneCheckView' and method 'onDoneCheckChanged'");
    target.doneCheckView = Utils.castView(view, R.id.rdt_done_check, "field 'doneCheckView'", CheckBox.class);
    viewDoneCheck = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onDoneCheckChanged(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rdt_delete, "method 'onDeleteClicked'");
    viewDelete = view;
    // The debouncing listener drops a rapid repeat click, so a double tap does not reach
    // onDeleteClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rdt_edit, "method 'onEditClicked'");
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TasksByTypeAdapter.TaskHolder target = this.target;
    // Guards against a second unbind, because the target's fields were already nulled the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonsContainer = null;
    target.dataContainer = null;
    target.backgroundView = null;
    target.indicatorView = null;
    target.dayView = null;
    target.titleView = null;
    target.taskTypeIconView = null;
    target.timeTextView = null;
    target.priorityView = null;
    target.customerView = null;
    target.locationView = null;
    target.notesView = null;
    target.doneCheckView = null;

    ((CompoundButton) viewDoneCheck).setOnCheckedChangeListener(null);
    viewDoneCheck = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewEdit.setOnClickListener(null);
    viewEdit = null;
  }
}
