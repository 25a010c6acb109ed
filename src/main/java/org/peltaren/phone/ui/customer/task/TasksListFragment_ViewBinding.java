/*
 * Binds TasksListFragment's title view by id on top of the base fragment's bindings, and unbind
 * clears it again before unbinding the base.
 */
package org.peltaren.phone.ui.customer.task;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.customer.CustomerBaseFragment_ViewBinding;

public class TasksListFragment_ViewBinding extends CustomerBaseFragment_ViewBinding {
    private TasksListFragment target;

    @UiThread
    public TasksListFragment_ViewBinding(TasksListFragment target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout has no fcb_title view of type TextView.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.fcb_title, "field 'titleView'", TextView.class);
    }

    @Override
    public void unbind() {
        TasksListFragment target = this.target;
        // A second unbind throws, because the target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;

        super.unbind();
    }
}
