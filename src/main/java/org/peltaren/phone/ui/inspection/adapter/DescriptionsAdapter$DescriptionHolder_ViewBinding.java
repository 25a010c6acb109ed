/*
 * Connects a description row holder to its layout: the title, message and root layout are found by
 * id and stored in the holder's fields, and clicks on the edit and remove views are sent to the
 * holder's handlers. The constructor must run before the holder touches these fields. unbind
 * clears the fields and both click listeners once, and it throws if called again.
 */
package org.peltaren.phone.ui.inspection.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class DescriptionsAdapter$DescriptionHolder_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null value marks the bindings as already cleared.
     */
    private DescriptionsAdapter.DescriptionHolder target;

    private View viewEdit;

    private View viewRemove;

    @UiThread
    public DescriptionsAdapter$DescriptionHolder_ViewBinding(
            final DescriptionsAdapter.DescriptionHolder target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.rd_description_title, "field 'titleView'",
                TextView.class);
        target.messageView = Utils.findRequiredViewAsType(source, R.id.rd_description_message, "field 'messageView'",
                TextView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rd_root, "field 'rootLayout'",
                ConstraintLayout.class);
        // The edit and remove views are not holder fields, so they are kept here only so their
        // listeners can be detached later.
        View view = Utils.findRequiredView(source, R.id.rd_edit, "method 'onEditClicked'");
        viewEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.rd_remove, "method 'onRemoveClicked'");
        viewRemove = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRemoveClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read into a local before the field is cleared, so the lines below can still reach the
        // holder.
        DescriptionsAdapter.DescriptionHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleView = null;
        target.messageView = null;
        target.rootLayout = null;

        // Detaching the listeners stops the views from calling into the released holder.
        viewEdit.setOnClickListener(null);
        viewEdit = null;
        viewRemove.setOnClickListener(null);
        viewRemove = null;
    }
}
