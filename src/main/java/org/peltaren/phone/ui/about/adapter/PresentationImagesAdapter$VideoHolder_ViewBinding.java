/*
 * Binds a PresentationImagesAdapter.VideoHolder to its row: the thumbnail and the root become
 * plain fields on the holder. The play button has no field on the holder; it is kept here only to
 * carry taps to onVideoPlayClicked and to be detached in unbind. A second unbind throws.
 */
package org.peltaren.phone.ui.about.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class PresentationImagesAdapter$VideoHolder_ViewBinding implements Unbinder {
    private PresentationImagesAdapter.VideoHolder target;

    private View playView;

    @UiThread
    public PresentationImagesAdapter$VideoHolder_ViewBinding(final PresentationImagesAdapter.VideoHolder target,
                                                             View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.rav_image, "field 'imageView'", ImageView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rav_root, "field 'rootView'", ViewGroup.class);
        View view;
        // The play button is required even though the holder stores no reference to it; a missing
        // id fails here.
        view = Utils.findRequiredView(source, R.id.rav_play, "method 'onVideoPlayClicked'");
        playView = view;
        // Debouncing keeps a double tap from calling select twice in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVideoPlayClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PresentationImagesAdapter.VideoHolder target = this.target;
        // The target is cleared first, so unbind works once and then throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared."); this.target = null;

        target.imageView = null;
        target.rootView = null;

        // Dropping the listener releases the holder captured by the anonymous class.
        playView.setOnClickListener(null);
        playView = null;
    }
}
