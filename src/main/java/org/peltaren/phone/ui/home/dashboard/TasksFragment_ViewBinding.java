/*
 * Connects the annotated fields and click handlers of TasksFragment to the views of an inflated
 * layout. The constructor looks up each id in the source view, casts it to the field's type and
 * stores it on the target, then wires the create-task and import-customer buttons to the
 * fragment's handler methods through debouncing listeners. unbind reverses this: it nulls every
 * field, detaches both listeners and refuses a second call.
 */
package org.peltaren.phone.ui.home.dashboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.home.view.DateScrollChooser;
import org.peltaren.phone.ui.home.view.TaskTypeChooserView;

public class TasksFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the fragment; null marks the bindings as cleared.
   */
  private TasksFragment target;

  /**
   * The create-task button view, kept so unbind can remove its click listener.
   */
  private View view2131362401;

  /**
   * The import-customer button view, kept for the same reason.
   */
  private View view2131362408;

  @UiThread
  public TasksFragment_ViewBinding(final TasksFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field in its message, when the id is missing or the view has
    // another type, so a layout mismatch fails at bind time.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.fdt_root, "field 'rootLayout'", ViewGroup.class);
    target.dateScrollChooser = Utils.findRequiredViewAsType(source, R.id.fdt_date_chooser, "field 'dateScrollChooser'", DateScrollChooser.class);
    target.taskTypeChooser = Utils.findRequiredViewAsType(source, R.id.fdt_task_type_chooser, "field 'taskTypeChooser'", TaskTypeChooserView.class);
    target.tasksListView = Utils.findRequiredViewAsType(source, R.id.fdt_list_today, "field 'tasksListView'", RecyclerView.class);
    target.tasksStatusTabs = Utils.findRequiredViewAsType(source, R.id.fdt_tasks_status_tabs, "field 'tasksStatusTabs'", TabLayout.class);
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.fdt_empty_container, "field 'emptyContainer'", ViewGroup.class);
    target.emptyDescriptionView = Utils.findRequiredViewAsType(source, R.id.fdt_empty_description, "field 'emptyDescriptionView'", TextView.class);
    // The button is fetched untyped first so the same view can be cast into the field and also
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.fdt_create_task, "field 'createTaskButton' and method 'onCreateTaskClicked'");
    target.createTaskButton = Utils.castView(view, R.id.fdt_create_task, "field 'createTaskButton'", Button.class);
    view2131362401 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a double tap calls onCreateTaskClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateTaskClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fdt_import_customer, "field 'importCustomerButton' and method 'onImportCustomer'");
    target.importCustomerButton = Utils.castView(view, R.id.fdt_import_customer, "field 'importCustomerButton'", Button.class);
    view2131362408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImportCustomer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TasksFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the bindings count as released from here on.
    this.target = null;

    target.rootLayout = null;
    target.dateScrollChooser = null;
    target.taskTypeChooser = null;
    target.tasksListView = null;
    target.tasksStatusTabs = null;
    target.emptyContainer = null;
    target.emptyDescriptionView = null;
    target.createTaskButton = null;
    target.importCustomerButton = null;

    // Removing the listeners drops their references to the fragment.
    view2131362401.setOnClickListener(null);
    view2131362401 = null;
    view2131362408.setOnClickListener(null);
    view2131362408 = null;
  }
}
