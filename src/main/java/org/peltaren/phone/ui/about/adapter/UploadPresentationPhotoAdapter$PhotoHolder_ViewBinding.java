/*
 * Binds an UploadPresentationPhotoAdapter.PhotoHolder to its row. The image, delete and play views
 * fill the holder's fields, and the delete view also sends taps to onDeleteClicked. unbind nulls
 * all three fields, detaches the delete listener and throws if it is called again.
 */
package org.peltaren.phone.ui.about.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class UploadPresentationPhotoAdapter$PhotoHolder_ViewBinding implements Unbinder {
    private UploadPresentationPhotoAdapter.PhotoHolder target;

    private View deleteView;

    @UiThread
    public UploadPresentationPhotoAdapter$PhotoHolder_ViewBinding(final UploadPresentationPhotoAdapter.PhotoHolder target,
                                                                  View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.rupp_image, "field 'imageView'", ImageView.class);
        View view;
        // A single lookup feeds both the deleteView field and the click binding, so the error text
        // names both.
        view = Utils.findRequiredView(source, R.id.rupp_delete, "field 'deleteView' and method 'onDeleteClicked'");
        target.deleteView = view;
        deleteView = view;
        // The debounced listener keeps a double tap from deleting twice in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteClicked();
            }
        });
        // The play marker is only a field; no tap is bound to it.
        target.playView = Utils.findRequiredView(source, R.id.rupp_play, "field 'playView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        UploadPresentationPhotoAdapter.PhotoHolder target = this.target;
        // Clearing the target first makes a repeated unbind fail instead of dereferencing cleared
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared."); this.target = null;

        target.imageView = null;
        target.deleteView = null;
        target.playView = null;

        // The delete view is held here so its listener can be removed after the holder's field is
        // nulled.
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
