/*
 * Wires a CloudTypeChooserView to its inflated views. The constructor looks up each required view,
 * stores the bound ones in the chooser's package-private fields, and attaches debounced click
 * listeners that call the chooser's handler methods. Every view given a listener is also kept here
 * so unbind can detach it. unbind clears the chooser's fields and all listeners, and can succeed
 * only once per binding instance.
 */
package org.peltaren.phone.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;
import org.peltaren.ui.common.view.ImageTextButtonView;

public class CloudTypeChooserView_ViewBinding implements Unbinder {

    private CloudTypeChooserView target;

    /**
     * Includes cancel and the three unbind buttons, which have no field on the chooser; unbind
     * needs these references to remove their listeners.
     */
    private View cameraClickView;
    private View galleryClickView;
    private View googleClickView;
    private View googleFolderClickView;
    private View dropboxClickView;
    private View oneDriveClickView;
    private View excelClickView;
    private View cancelClickView;
    private View unbindGoogleClickView;
    private View unbindDropboxClickView;
    private View unbindOneDriveClickView;

    @UiThread
    public CloudTypeChooserView_ViewBinding(CloudTypeChooserView target) {
        // The single-argument form searches the chooser's own hierarchy, matching the chooser's
        // ButterKnife.bind(this) call.
        this(target, target);
    }

    @UiThread
    public CloudTypeChooserView_ViewBinding(final CloudTypeChooserView target,
                                            View source) {
        this.target = target;

        View view;
        // findRequiredView and findRequiredViewAsType throw IllegalStateException, quoting the
        // field or method text, when the id is missing or the view has the wrong type. A layout
        // without any of these ids therefore fails at bind time instead of later.
        target.dialogContainer = Utils.findRequiredViewAsType(source,
            R.id.vctc_container, "field 'dialogContainer'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.vctc_camera,
            "field 'cameraView' and method 'onCloudTypeClicked'");
        target.cameraView = view;
        cameraClickView = view;
        // DebouncingOnClickListener ignores clicks until its posted re-enable runs. The flag is
        // shared by all such listeners, so a quick second tap on any debounced button here is
        // dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam casts the clicked view to ImageTextButtonView for onCloudTypeClicked
                // and throws if this id is bound to another view type.
                target.onCloudTypeClicked(
                    Utils.castParam(p0, "doClick", 0, "onCloudTypeClicked", 0, ImageTextButtonView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.vctc_gallery,
            "field 'galleryView' and method 'onCloudTypeClicked'");
        target.galleryView = view;
        galleryClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloudTypeClicked(
                    Utils.castParam(p0, "doClick", 0, "onCloudTypeClicked", 0, ImageTextButtonView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.vctc_google,
            "field 'googleView' and method 'onCloudTypeClicked'");
        target.googleView = view;
        googleClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloudTypeClicked(
                    Utils.castParam(p0, "doClick", 0, "onCloudTypeClicked", 0, ImageTextButtonView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.vctc_google_folder,
            "field 'googleFolderView' and method 'onCloudTypeClicked'");
        target.googleFolderView = view;
        googleFolderClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloudTypeClicked(
                    Utils.castParam(p0, "doClick", 0, "onCloudTypeClicked", 0, ImageTextButtonView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.vctc_dropbox,
            "field 'dropboxView' and method 'onCloudTypeClicked'");
        target.dropboxView = view;
        dropboxClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloudTypeClicked(
                    Utils.castParam(p0, "doClick", 0, "onCloudTypeClicked", 0, ImageTextButtonView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.vctc_one_drive,
            "field 'oneDriveView' and method 'onCloudTypeClicked'");
        target.oneDriveView = view;
        oneDriveClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloudTypeClicked(
                    Utils.castParam(p0, "doClick", 0, "onCloudTypeClicked", 0, ImageTextButtonView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.vctc_excel,
            "field 'excelView' and method 'onCloudTypeClicked'");
        target.excelView = view;
        excelClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloudTypeClicked(
                    Utils.castParam(p0, "doClick", 0, "onCloudTypeClicked", 0, ImageTextButtonView.class));
            }
        });
        target.titleView = Utils.findRequiredViewAsType(source,
            R.id.vctc_title, "field 'titleView'", TextView.class);
        // Cancel and the unbind buttons are only wired to handlers; no field on the chooser
        // receives them.
        view = Utils.findRequiredView(source, R.id.vctc_action_cancel,
            "method 'onCancelClicked'");
        cancelClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.vctc_unbind_google,
            "method 'onUnbindClicked'");
        unbindGoogleClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on so onUnbindClicked can switch on its id.
                target.onUnbindClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vctc_unbind_dropbox,
            "method 'onUnbindClicked'");
        unbindDropboxClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUnbindClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vctc_unbind_one_drive,
            "method 'onUnbindClicked'");
        unbindOneDriveClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUnbindClicked(p0);
            }
        });
    }

    /**
     * Nulls the target first so a repeated call throws, then clears the chooser's bound fields and
     * removes every listener this binding added.
     */
    @Override
    @CallSuper
    public void unbind() {
        CloudTypeChooserView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dialogContainer = null;
        target.cameraView = null;
        target.galleryView = null;
        target.googleView = null;
        target.googleFolderView = null;
        target.dropboxView = null;
        target.oneDriveView = null;
        target.excelView = null;
        target.titleView = null;

        cameraClickView.setOnClickListener(null);
        cameraClickView = null;
        galleryClickView.setOnClickListener(null);
        galleryClickView = null;
        googleClickView.setOnClickListener(null);
        googleClickView = null;
        googleFolderClickView.setOnClickListener(null);
        googleFolderClickView = null;
        dropboxClickView.setOnClickListener(null);
        dropboxClickView = null;
        oneDriveClickView.setOnClickListener(null);
        oneDriveClickView = null;
        excelClickView.setOnClickListener(null);
        excelClickView = null;
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
        unbindGoogleClickView.setOnClickListener(null);
        unbindGoogleClickView = null;
        unbindDropboxClickView.setOnClickListener(null);
        unbindDropboxClickView = null;
        unbindOneDriveClickView.setOnClickListener(null);
        unbindOneDriveClickView = null;
    }
}
