/*
 * Binder that fills the overlay's four view fields from a root view and clears them again.
 * Construction looks up each id and casts it to the field's type. unbind nulls the fields and may
 * run only once per binding.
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

public class CatalogsRefreshingDialog_ViewBinding implements Unbinder {

    private CatalogsRefreshingDialog target;

    @UiThread
    public CatalogsRefreshingDialog_ViewBinding(final CatalogsRefreshingDialog target) {
        // The overlay inflates its layout into itself, so it serves as its own root view.
        this(target, target);
    }

    @UiThread
    public CatalogsRefreshingDialog_ViewBinding(final CatalogsRefreshingDialog target, final View view) {
        this.target = target;

        // This is a required lookup: a missing id or a view of the wrong type fails here, and the
        // message names the field.
        target.messageView = Utils.findRequiredViewAsType(view, R.id.vcrd_message, "field 'messageView'", TextView.class);
        target.progressTitleView = Utils.findRequiredViewAsType(view, R.id.vcrd_progress_title, "field 'progressTitleView'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.vcrd_progress, "field 'progressBar'", ProgressBar.class);
        target.indeterminateProgressBar = Utils.findRequiredViewAsType(view, R.id.vcrd_progress_indeterminate, "field 'indeterminateProgressBar'", ProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CatalogsRefreshingDialog target = this.target;
        if (target == null) {
            // On a second unbind the target has already been nulled, so the call throws instead of
            // clearing twice.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.messageView = null;
            target.progressTitleView = null;
            target.progressBar = null;
            target.indeterminateProgressBar = null;
        }
    }
}
