/*
 * Connects ImportDialogView's fields to the children of its inflated layout and wires the done
 * button to onDoneClicked; unbind reverses both. Every lookup is required, so a missing id or a
 * view of the wrong type throws while binding. The one-argument constructor searches the target's
 * own view tree.
 */
package org.peltaren.phone.ui.customer.view;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class ImportDialogView_ViewBinding implements Unbinder {
    private ImportDialogView target;

    /**
     * Kept so that unbind can take the click listener off the same view.
     */
    private View doneView;

    @UiThread
    public ImportDialogView_ViewBinding(ImportDialogView target) {
        this(target, target);
    }

    @UiThread
    public ImportDialogView_ViewBinding(final ImportDialogView target, View source) {
        this.target = target;

        target.popupContainer =
                        Utils.findRequiredViewAsType(source, R.id.vied_popup_container, "field 'popupContainer'",
                                        ConstraintLayout.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.vied_title, "field 'titleView'", TextView.class);
        target.duplicatesCountView = Utils.findRequiredViewAsType(source, R.id.vied_duplicates_count,
                        "field 'duplicatesCountView'", TextView.class);
        target.newRecordsCountView = Utils.findRequiredViewAsType(source, R.id.vied_new_records_count,
                        "field 'newRecordsCountView'", TextView.class);
        target.notImportCountView = Utils.findRequiredViewAsType(source, R.id.vied_not_import_count,
                        "field 'notImportCountView'", TextView.class);
        target.progressView = Utils.findRequiredViewAsType(source, R.id.vied_progress, "field 'progressView'",
                        ProgressBar.class);
        target.progressTitle =
                        Utils.findRequiredViewAsType(source, R.id.vied_progress_title, "field 'progressTitle'",
                                        TextView.class);
        // Looked up once as a plain View, so one reference serves both the field cast and the
        // click listener.
        View view = Utils.findRequiredView(source, R.id.vied_done,
                        "field 'doneBtnView' and method 'onDoneClicked'");
        target.doneBtnView = Utils.castView(view, R.id.vied_done, "field 'doneBtnView'", Button.class);
        doneView = view;
        // DebouncingOnClickListener drops clicks that come in quick succession, so a burst of taps
        // reaches onDoneClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDoneClicked();
            }
        });
        target.alertTitleView =
                        Utils.findRequiredViewAsType(source, R.id.fp_alert_message, "field 'alertTitleView'",
                                        TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImportDialogView target = this.target;
        // A second unbind throws, because target is nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the dialog drop its child references; any later use of them
        // fails with a null reference.
        target.popupContainer = null;
        target.titleView = null;
        target.duplicatesCountView = null;
        target.newRecordsCountView = null;
        target.notImportCountView = null;
        target.progressView = null;
        target.progressTitle = null;
        target.doneBtnView = null;
        target.alertTitleView = null;

        // Detaches the listener so the button no longer holds the target through the anonymous
        // class.
        doneView.setOnClickListener(null);
        doneView = null;
    }
}
