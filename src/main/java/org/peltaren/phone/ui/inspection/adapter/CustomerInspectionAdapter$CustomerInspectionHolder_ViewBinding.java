/*
 * Wires a customer inspection row holder to its layout: each required view is looked up by id and
 * stored in the holder's fields, and clicks on the report image, edit and delete views are routed
 * to the holder's handlers through debouncing listeners. The constructor must run before the
 * holder touches any of these fields. unbind reverses all of it exactly once, clearing the
 * holder's fields and the three click listeners, and a second call throws.
 */
package org.peltaren.phone.ui.inspection.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class CustomerInspectionAdapter$CustomerInspectionHolder_ViewBinding
        implements Unbinder {
    /**
     * Holder being wired. unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private CustomerInspectionAdapter.CustomerInspectionHolder target;

    /**
     * Kept so that unbind can remove the click listener from the same view it was set on.
     */
    private View viewReportImage;

    private View viewEdit;

    private View viewDelete;

    @UiThread
    public CustomerInspectionAdapter$CustomerInspectionHolder_ViewBinding(
            final CustomerInspectionAdapter.CustomerInspectionHolder target, View source) {
        this.target = target;

        View view;
        target.dayView = Utils.findRequiredViewAsType(source, R.id.rci_day, "field 'dayView'", TextView.class);
        target.monthView = Utils.findRequiredViewAsType(source, R.id.rci_month, "field 'monthView'", TextView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.rci_title, "field 'titleView'", TextView.class);
        target.addressView = Utils.findRequiredViewAsType(source, R.id.rci_address_text, "field 'addressView'",
                TextView.class);
        // One lookup serves both the imageView field and its click handler, so the view is fetched
        // untyped first and cast in a separate step.
        view = Utils.findRequiredView(source, R.id.rci_report_image, "field 'imageView' and method 'onImageClicked'");
        target.imageView = Utils.castView(view, R.id.rci_report_image, "field 'imageView'",
                ImageView.class);
        viewReportImage = view;
        // DebouncingOnClickListener filters out repeat clicks that arrive too close together, so a
        // quick double tap reaches onImageClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onImageClicked();
            }
        });
        target.buttonsContainer = Utils.findRequiredViewAsType(source, R.id.rci_buttons_container, "field 'buttonsContainer'",
                ViewGroup.class);
        target.itemContainer = Utils.findRequiredViewAsType(source, R.id.rci_item_container, "field 'itemContainer'",
                ViewGroup.class);
        // The edit and delete views only trigger methods and are not stored on the holder, so
        // these local fields are the only references unbind has to them.
        view = Utils.findRequiredView(source, R.id.rci_edit, "method 'onEditClicked'");
        viewEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.rci_delete, "method 'onDeleteClicked'");
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be nulled first; a second unbind then finds null and
        // throws.
        CustomerInspectionAdapter.CustomerInspectionHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.dayView = null;
        target.monthView = null;
        target.titleView = null;
        target.addressView = null;
        target.imageView = null;
        target.buttonsContainer = null;
        target.itemContainer = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into a released holder.
        viewReportImage.setOnClickListener(null);
        viewReportImage = null;
        viewEdit.setOnClickListener(null);
        viewEdit = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
    }
}
