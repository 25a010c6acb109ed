/*
 * Connects a CloudFilesAdapter.ViewHolder to the views inside its row. The constructor looks up
 * the title, check box, image and shared icon by id and stores them in the holder's fields. It
 * also attaches click handlers on the check box and on the row root that call back into the
 * holder. unbind undoes all of this once: it clears the fields and detaches both listeners.
 */
package org.peltaren.phone.ui.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class CloudFilesAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CloudFilesAdapter.ViewHolder target;

    private View checkView;

    private View rootView;

    @UiThread
    public CloudFilesAdapter$ViewHolder_ViewBinding(CloudFilesAdapter.ViewHolder target, View source) {
        this.target = target;

        // The title and shared icon use optional lookups, so a row layout without them leaves the
        // field null. The holder null-checks both fields before using them.
        target.titleView = Utils.findOptionalViewAsType(source, R.id.rcf_title, "field 'titleView'", TextView.class);
        // The check box is both a field and a click target. The raw view is also kept in checkView
        // so that unbind can still reach it to remove the listener.
        View view = Utils.findRequiredView(source, R.id.rcf_check, "field 'checkBoxView' and method 'onCheckClicked'");
        target.checkBoxView = Utils.castView(view, R.id.rcf_check, "field 'checkBoxView'", CheckBox.class);
        checkView = view;
        // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap reaches
        // onCheckClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCheckClicked();
            }
        });
        target.imageView = Utils.findRequiredViewAsType(source, R.id.rcf_image, "field 'imageView'", ImageView.class);
        target.sharedIconView = Utils.findOptionalViewAsType(source, R.id.rcf_shared_icon, "field 'sharedIconView'", ImageView.class);
        // rcf_root is required but is bound only to a method, so the holder has no field for it.
        // The view is kept in rootView so its listener can be cleared later.
        view = Utils.findRequiredView(source, R.id.rcf_root, "method 'onItemClicked'");
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CloudFilesAdapter.ViewHolder target = this.target;
        // A second unbind call finds target already null and throws here instead of clearing
        // twice.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.checkBoxView = null;
        target.imageView = null;
        target.sharedIconView = null;

        checkView.setOnClickListener(null);
        checkView = null;

        rootView.setOnClickListener(null);
        rootView = null;
    }
}
