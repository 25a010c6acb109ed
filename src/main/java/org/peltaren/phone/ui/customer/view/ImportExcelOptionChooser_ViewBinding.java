/*
 * Binds the chooser's radio group field and routes clicks on vieoc_done to onStartClicked; unbind
 * undoes both, and unbinding twice throws. Both lookups are required, so a layout lacking either
 * id fails while binding.
 */
package org.peltaren.phone.ui.customer.view;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class ImportExcelOptionChooser_ViewBinding implements Unbinder {
    private ImportExcelOptionChooser target;

    /**
     * Only the done view is kept, to detach its listener on unbind; the group gets no listener
     * here because the chooser attaches its own.
     */
    private View startView;

    @UiThread
    public ImportExcelOptionChooser_ViewBinding(ImportExcelOptionChooser target) {
        this(target, target);
    }

    @UiThread
    public ImportExcelOptionChooser_ViewBinding(final ImportExcelOptionChooser target, View source) {
        this.target = target;

        target.optionsGroup = Utils.findRequiredViewAsType(source, R.id.vieoc_options_group, "field 'optionsGroup'",
                        RadioGroup.class);
        // Used only for the click, so the chooser has no field for this view.
        View view = Utils.findRequiredView(source, R.id.vieoc_done, "method 'onStartClicked'");
        startView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStartClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ImportExcelOptionChooser target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.optionsGroup = null;

        // Removing the listener stops the button from holding the chooser through the anonymous
        // class.
        startView.setOnClickListener(null);
        startView = null;
    }
}
