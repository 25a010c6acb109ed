/*
 * Binds the info window's title, description, status and arrow views from the source hierarchy,
 * failing at bind time if an id is missing or has the wrong type. unbind nulls those fields again,
 * and a second call throws.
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

public class CustomerInfoWindowLayout_ViewBinding implements Unbinder {

    private CustomerInfoWindowLayout target;

    @UiThread
    public CustomerInfoWindowLayout_ViewBinding(CustomerInfoWindowLayout target) {
        this(target, target);
    }

    @UiThread
    public CustomerInfoWindowLayout_ViewBinding(CustomerInfoWindowLayout target,
                                                View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source,
            R.id.vciw_title, "field 'titleView'", TextView.class);
        target.descriptionView = Utils.findRequiredViewAsType(source,
            R.id.vciw_description, "field 'descriptionView'", TextView.class);
        target.statusView = Utils.findRequiredViewAsType(source,
            R.id.vciw_status, "field 'statusView'", ImageView.class);
        target.arrowView = Utils.findRequiredView(source, R.id.vciw_show,
            "field 'arrowView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomerInfoWindowLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.descriptionView = null;
        target.statusView = null;
        target.arrowView = null;
    }
}
