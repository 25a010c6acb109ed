/*
 * Fills a section-with-photo row holder's title, photo and description fields from the layout by
 * id, and fails if any of them is missing. It sets no click handlers. unbind only nulls the three
 * fields, and it throws if the bindings were already cleared.
 */
package org.peltaren.phone.ui.inspection.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class SectionsWithPhotosAdapter$SectionWithPhotoHolder_ViewBinding implements Unbinder {
    private SectionsWithPhotosAdapter.SectionWithPhotoHolder target;

    @UiThread
    public SectionsWithPhotosAdapter$SectionWithPhotoHolder_ViewBinding(
            SectionsWithPhotosAdapter.SectionWithPhotoHolder target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.rirs_title, "field 'titleView'", TextView.class);
        target.photoView = Utils.findRequiredViewAsType(source, R.id.rirs_photo, "field 'photoView'", ImageView.class);
        target.descriptionView = Utils.findRequiredViewAsType(source, R.id.rirs_description, "field 'descriptionView'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the field be nulled before the holder's views are cleared.
        SectionsWithPhotosAdapter.SectionWithPhotoHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleView = null;
        target.photoView = null;
        target.descriptionView = null;
    }
}
