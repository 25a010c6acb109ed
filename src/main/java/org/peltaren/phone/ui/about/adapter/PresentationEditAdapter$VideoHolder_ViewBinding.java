/*
 * Wires a video row of PresentationEditAdapter to its VideoHolder in the same way as the image
 * row, using the rpev ids. It sets the image and root fields, and it sends taps on the empty tile
 * to onEmptyViewClicked and taps on the delete button to onDeleteVideoClick. unbind clears the
 * fields and listeners and throws if it is called twice.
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

public class PresentationEditAdapter$VideoHolder_ViewBinding implements Unbinder {
    private PresentationEditAdapter.VideoHolder target;

    private View emptyView;

    private View deleteView;

    @UiThread
    public PresentationEditAdapter$VideoHolder_ViewBinding(final PresentationEditAdapter.VideoHolder target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field text if the id is absent or the view has the
        // wrong class.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.rpev_image, "field 'imageView'", ImageView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rpev_root, "field 'rootLayout'", ConstraintLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rpev_empty_view, "method 'onEmptyViewClicked'");
        emptyView = view;
        // The debounced listener lets a quick double tap trigger the callback only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEmptyViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.rpev_delete, "method 'onDeleteVideoClick'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteVideoClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PresentationEditAdapter.VideoHolder target = this.target;
        // The holder is read into a local before the field is cleared, so this call can still
        // reach it while any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared."); this.target = null;

        target.imageView = null;
        target.rootLayout = null;

        // Detaching the listeners releases the holder that the anonymous classes captured.
        emptyView.setOnClickListener(null);
        emptyView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
