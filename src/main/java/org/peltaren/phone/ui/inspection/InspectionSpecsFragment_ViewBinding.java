/*
 * Binds the specs fragment to its layout, ButterKnife-style. The constructor finds required views
 * by id, stores them in the fragment's fields, and routes clicks on the image container and the
 * home image to `onHomeImageClicked` through debouncing listeners. `unbind` clears those fields
 * and listeners, then lets the base binding clear its own.
 */
package org.peltaren.phone.ui.inspection;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class InspectionSpecsFragment_ViewBinding extends InspectionBaseFragment_ViewBinding {

    /**
     * Becomes null in `unbind`, which turns a second unbind into an error.
     */
    private InspectionSpecsFragment target;

    private View homeImageView;

    private View imageContainerView;

    @UiThread
    public InspectionSpecsFragment_ViewBinding(InspectionSpecsFragment target, View view) {
        super(target, view);
        this.target = target;
        // Each lookup throws if the id is absent or the view has the wrong type; the quoted text
        // names the field in the error.
        target.specsRootContainer = Utils.findRequiredViewAsType(view, R.id.fis_specs_root_container, "field 'specsRootContainer'", ConstraintLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(view, R.id.fis_specs_container, "field 'scrollView'", ScrollView.class);
        target.loadDescriptionBtn = Utils.findRequiredView(view, R.id.fis_saved_descriptions, "field 'loadDescriptionBtn'");

        View view_ = Utils.findRequiredView(view, R.id.fis_image_container, "method 'onHomeImageClicked'");

        imageContainerView = view_;
        // The debouncing listener suppresses rapid repeated clicks.
        view_.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHomeImageClicked();
            }
        });

        view_ = Utils.findRequiredView(view, R.id.fis_home_image, "method 'onHomeImageClicked'");

        homeImageView = view_;
        view_.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHomeImageClicked();
            }
        });
    }

    @Override
    public void unbind() {
        InspectionSpecsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.specsRootContainer = null;
        target.scrollView = null;
        target.loadDescriptionBtn = null;

        // Listeners are removed so the views no longer hold a reference to the fragment.
        imageContainerView.setOnClickListener(null);
        imageContainerView = null;
        homeImageView.setOnClickListener(null);
        homeImageView = null;

        // Runs last, so the base class's fields are cleared after this class's own.
        super.unbind();
    }
}
