/*
 * Fills ProgressView's three annotated fields by finding each view by id under the source view,
 * and clears them again on unbind. After the first unbind the binding holds no target, so a second
 * call throws.
 */
package org.peltaren.phone.ui.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class ProgressView_ViewBinding implements Unbinder {
    private ProgressView target;

    @UiThread
    public ProgressView_ViewBinding(ProgressView target) {
        // Uses the target itself as the root when searching for the views.
        this(target, target);
    }

    @UiThread
    public ProgressView_ViewBinding(ProgressView target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has the wrong type. The quoted field text goes
        // into the error message.
        target.indeterminateProgressBar = Utils.findRequiredViewAsType(source, R.id.vp_progress_indeterminate, "field 'indeterminateProgressBar'", ProgressBar.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.vp_progress_value, "field 'progressBar'", ProgressBar.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.vp_title, "field 'titleView'", TextView.class);
    }

    @Override
    @CallSuper public void unbind() {
        ProgressView target = this.target;
        // The target was cleared by an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.indeterminateProgressBar = null;
        target.progressBar = null;
        target.titleView = null;
    }
}
