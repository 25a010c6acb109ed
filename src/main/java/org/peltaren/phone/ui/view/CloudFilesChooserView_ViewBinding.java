/*
 * Connects a CloudFilesChooserView to its child views. The constructor finds each view by id and
 * stores it in the target's fields. It also attaches debouncing click listeners to the download,
 * root title, select-all, close and go-back views; each listener calls the matching handler on the
 * target. unbind clears those fields and listeners, and throws if it is called a second time.
 */
package org.peltaren.phone.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class CloudFilesChooserView_ViewBinding implements Unbinder {
    private CloudFilesChooserView target;

    private View downloadView;
    private View rootTitleView;
    private View selectAllView;
    private View closeView;
    private View goBackView;

    @UiThread
    public CloudFilesChooserView_ViewBinding(CloudFilesChooserView target) {
        // The view itself is the lookup root, since the child views it binds live inside it.
        this(target, target);
    }

    @UiThread
    public CloudFilesChooserView_ViewBinding(CloudFilesChooserView target, View source) {
        this.target = target;

        // Every lookup in this constructor is required. A layout missing any of these ids fails at
        // bind time with an exception that names the field.
        target.cloudTypeChooser = Utils.findRequiredViewAsType(source, R.id.vcfsc_type_chooser, "field 'cloudTypeChooser'", CloudTypeChooserView.class);
        target.filesContainer = Utils.findRequiredViewAsType(source, R.id.vcfsc_files_container, "field 'filesContainer'", ViewGroup.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.vcfsc_progress, "field 'progressBar'", ProgressBar.class);
        target.cloudFilesListView = Utils.findRequiredViewAsType(source, R.id.vcfsc_cloud_files_list, "field 'cloudFilesListView'", RecyclerView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.vcfsc_title, "field 'titleView'", TextView.class);
        // The download view is both a field and a click target. It is also kept in downloadView so
        // unbind can remove its listener after the target's field is cleared.
        View view = Utils.findRequiredView(source, R.id.vcfsc_download, "field 'downloadBtn' and method 'onDownloadClicked'");
        target.downloadBtn = Utils.castView(view, R.id.vcfsc_download, "field 'downloadBtn'", TextView.class);
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDownloadClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.vcfsc_root_title, "field 'rootTitleView' and method 'onRootContainerClicked'");
        target.rootTitleView = Utils.castView(view, R.id.vcfsc_root_title, "field 'rootTitleView'", TextView.class);
        rootTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRootContainerClicked();
            }
        });
        target.titleContainer = Utils.findRequiredViewAsType(source, R.id.vcfsc_title_container, "field 'titleContainer'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.vcfsc_select_all, "field 'selectAllCheck' and method 'onSelectAllClicked'");
        target.selectAllCheck = Utils.castView(view, R.id.vcfsc_select_all, "field 'selectAllCheck'", CheckBox.class);
        selectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick (View p0) {
                target.onSelectAllClicked();
            }
        });
        // emptyListView is stored as a plain View, so no cast is needed.
        target.emptyListView = Utils.findRequiredView(source, R.id.vcfsc_cloud_empty_list, "field 'emptyListView'");
        // The close and go-back views are bound only to methods. They exist in this object's
        // fields alone, which is what unbind uses to reach them.
        view = Utils.findRequiredView(source, R.id.vcfsc_close, "method 'onCloseClicked'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick (View p0) {
                target.onCloseClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.vcfsc_go_back, "method 'onRootGoBackClicked'");
        goBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick (View p0) {
                target.onRootGoBackClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CloudFilesChooserView target = this.target;
        // A second unbind call finds target already null and throws instead of clearing twice.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cloudTypeChooser = null;
        target.filesContainer = null;
        target.progressBar = null;
        target.cloudFilesListView = null;
        target.titleView = null;
        target.downloadBtn = null;
        target.rootTitleView = null;
        target.titleContainer = null;
        target.selectAllCheck = null;
        target.emptyListView = null;

        // Listeners are removed through the views saved in this object, because the target's
        // matching fields were already set to null above.
        downloadView.setOnClickListener(null);
        downloadView = null;
        rootTitleView.setOnClickListener(null);
        rootTitleView = null;
        selectAllView.setOnClickListener(null);
        selectAllView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        goBackView.setOnClickListener(null);
        goBackView = null;
    }
}
