/*
 * Connects an image row of PresentationEditAdapter to its holder: the constructor fills the
 * holder's image and root fields from the row view and routes taps on the empty tile and the
 * delete button to the holder's click methods. unbind undoes all of this, and it may run only
 * once. The two click views are kept here only so that unbind can detach their listeners.
 */
package org.peltaren.phone.ui.about.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class PresentationEditAdapter$PresentationHolder_ViewBinding implements Unbinder {
    private PresentationEditAdapter.PresentationHolder target;

    private View emptyView;

    private View deleteView;

    @UiThread
    public PresentationEditAdapter$PresentationHolder_ViewBinding(final PresentationEditAdapter.PresentationHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, quoting the given text, if the id is missing or the view
        // has another type, so a layout without these ids fails when the holder is created.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.rpei_image, "field 'imageView'", ImageView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rpei_root, "field 'rootLayout'", ConstraintLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rpei_empty_view, "method 'onEmptyViewClicked'");
        emptyView = view;
        // The debouncing listener ignores rapid repeat taps, so a double tap reaches
        // onEmptyViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEmptyViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.rpei_delete, "method 'onDeleteImageClick'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteImageClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PresentationEditAdapter.PresentationHolder target = this.target;
        // Clearing target before anything else makes a second unbind throw instead of working on
        // fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared."); this.target = null;

        target.imageView = null;
        target.rootLayout = null;

        // Removing the listeners stops the row views from keeping the holder reachable through the
        // anonymous classes.
        emptyView.setOnClickListener(null);
        emptyView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
