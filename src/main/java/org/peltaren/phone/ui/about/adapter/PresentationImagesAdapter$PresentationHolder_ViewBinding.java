/*
 * Binds a PresentationImagesAdapter.PresentationHolder to its row. One view is both the holder's
 * imageView field and its tap target, which calls onImageClicked; the root view fills rootView.
 * unbind clears both fields and the listener, and it throws if it is called a second time.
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

public class PresentationImagesAdapter$PresentationHolder_ViewBinding implements Unbinder {
    private PresentationImagesAdapter.PresentationHolder target;

    private View imageView;

    @UiThread
    public PresentationImagesAdapter$PresentationHolder_ViewBinding(final PresentationImagesAdapter.PresentationHolder target,
                                                                    View source) {
        this.target = target;

        View view;
        // One lookup serves both a field and a method, so the error text for a missing id names
        // both.
        view = Utils.findRequiredView(source, R.id.rpi_image, "field 'imageView' and method 'onImageClicked'");
        // castView checks that the found view is an ImageView and fails with the field text
        // otherwise.
        target.imageView = Utils.castView(view, R.id.rpi_image, "field 'imageView'", ImageView.class);
        imageView = view;
        // Debounced, so a fast double tap selects the item once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onImageClicked();
            }
        });
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rpi_root, "field 'rootView'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PresentationImagesAdapter.PresentationHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared."); this.target = null;

        target.imageView = null;
        target.rootView = null;

        // The view is kept in this class only so its listener can still be removed after the
        // holder's field has been cleared.
        imageView.setOnClickListener(null);
        imageView = null;
    }
}
