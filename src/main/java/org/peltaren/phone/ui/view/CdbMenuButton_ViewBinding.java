/*
 * Binder that fills the button's three view fields from a root view and clears them in unbind,
 * which may run only once per binding.
 */
package org.peltaren.phone.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class CdbMenuButton_ViewBinding implements Unbinder {

    private CdbMenuButton target;

    @UiThread
    public CdbMenuButton_ViewBinding(final CdbMenuButton target) {
        // The button inflates its layout into itself, so it serves as its own root view.
        this(target, target);
    }

    @UiThread
    public CdbMenuButton_ViewBinding(final CdbMenuButton target, final View view) {
        this.target = target;

        // Fails right here if an id is absent or holds another view type; the message names the
        // field.
        target.notificationView = Utils.findRequiredViewAsType(view, R.id.vcb_notification, "field 'notificationView'", TextView.class);
        target.iconView = Utils.findRequiredViewAsType(view, R.id.vcb_icon, "field 'iconView'", ImageView.class);
        target.titleView = Utils.findRequiredViewAsType(view, R.id.vcb_main_data, "field 'titleView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CdbMenuButton target = this.target;
        if (target == null) {
            // A second unbind finds the target null and throws rather than clearing again.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.notificationView = null;
            target.iconView = null;
            target.titleView = null;
        }
    }
}
