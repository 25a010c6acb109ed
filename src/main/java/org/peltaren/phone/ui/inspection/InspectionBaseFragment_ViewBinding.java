/*
 * Binds InspectionBaseFragment's frame views: the constructor looks up the root, info text, step
 * view, back and info buttons, progress view, permission snackbar container and cloud chooser, and
 * stores each on the fragment. Clicks on back and info go through debouncing listeners to
 * onBackClicked and onInfoClicked. unbind nulls every field and removes both listeners, and a
 * second call throws.
 */
package org.peltaren.phone.ui.inspection;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.inspection.view.InspectionStepView;
import org.peltaren.phone.ui.view.CloudFilesChooserView;
import org.peltaren.phone.ui.view.InfoTextView;
import org.peltaren.phone.ui.view.ProgressView;

public class InspectionBaseFragment_ViewBinding implements Unbinder {

    private InspectionBaseFragment target;

    /**
     * The two clickable views, also held here so unbind can clear their listeners after the
     * fragment's own fields are nulled.
     */
    private View backView;
    private View infoView;

    @UiThread
    public InspectionBaseFragment_ViewBinding(final InspectionBaseFragment fragment, View source) {
        this.target = fragment;

        // Each lookup is required, so a subclass layout combination missing any of these ids
        // throws when binding.
        fragment.rootLayout = Utils.findRequiredViewAsType(source, R.id.fib_root, "field 'rootLayout'", ConstraintLayout.class);
        fragment.infoTextView = Utils.findRequiredViewAsType(source, R.id.fib_info_text, "field 'infoTextView'", InfoTextView.class);
        fragment.stepView = Utils.findRequiredViewAsType(source, R.id.fib_step_view, "field 'stepView'", InspectionStepView.class);

        View view;

        // The back button is both a bound field and a click target, so it is stored on the
        // fragment and kept here.
        view = Utils.findRequiredView(source, R.id.fib_back, "field 'backBtn' and method 'onBackClicked'");
        fragment.backBtn = view;
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onBackClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.fib_info, "field 'infoBtn'");
        fragment.infoBtn = view;
        infoView = view;
        // Repeat taps in quick succession are ignored, so one tap toggles the info text once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onInfoClicked();
            }
        });

        fragment.progressView = Utils.findRequiredViewAsType(source, R.id.fib_progress, "field 'progressView'", ProgressView.class);
        fragment.permissionsSnackbar = Utils.findRequiredViewAsType(source, R.id.fib_permissions_snackbar, "field 'permissionsSnackbar'",
                CoordinatorLayout.class);
        fragment.cloudFilesChooser = Utils.findRequiredViewAsType(source, R.id.fib_cloud_files_chooser, "field 'cloudFilesChooser'",
                CloudFilesChooserView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InspectionBaseFragment fragment = this.target;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call fail at the check above.
        this.target = null;

        // The fragment's null checks on these fields, such as rootLayout in autoShowInfo and
        // progressView in showProgress, depend on this clearing.
        fragment.rootLayout = null;
        fragment.infoTextView = null;
        fragment.stepView = null;
        fragment.backBtn = null;
        fragment.infoBtn = null;
        fragment.progressView = null;
        fragment.permissionsSnackbar = null;
        fragment.cloudFilesChooser = null;

        backView.setOnClickListener(null);
        backView = null;

        infoView.setOnClickListener(null);
        infoView = null;
    }
}
