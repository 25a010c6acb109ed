/*
 * Declares the views and bindable variables of the row_section_photo layout, together with static
 * helpers that inflate or bind that layout. The concrete subclass passes in the views it found and
 * implements the two setters, which store the value and schedule a rebind. Callers inflate or bind
 * first, then set the listener and section through those setters.
 */
package org.peltaren.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import org.peltaren.core.model.SectionItem;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.inspection.adapter.PhotoSectionListener;

public abstract class RowSectionPhotoBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView cameraButton;
    @NonNull
    public final android.widget.ImageView galleryButton;
    @NonNull
    public final org.peltaren.phone.ui.inspection.view.DescriptionEditText descriptionField;
    @NonNull
    public final android.widget.TextView captionText;
    @NonNull
    public final android.widget.ImageView removeButton;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline dividerGuideline;
    @NonNull
    public final org.peltaren.phone.ui.view.PicassoImageView photoView;
    @NonNull
    public final android.widget.TextView sectionTitle;
    /**
     * Receives the row's click callbacks; only the subclass's setListener assigns it.
     */
    @Bindable
    protected PhotoSectionListener mListener;
    /**
     * Supplies the description and photo source shown in the row; only the subclass's setSection
     * assigns it.
     */
    @Bindable
    protected SectionItem mSection;

    /**
     * _localFieldCount is the number of observable slots the subclass registers; each view
     * argument comes from the subclass's bindings array.
     */
    protected RowSectionPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView cameraButton
        , android.widget.ImageView galleryButton
        , org.peltaren.phone.ui.inspection.view.DescriptionEditText descriptionField
        , android.widget.TextView captionText
        , android.widget.ImageView removeButton
        , androidx.constraintlayout.widget.Guideline dividerGuideline
        , org.peltaren.phone.ui.view.PicassoImageView photoView
        , android.widget.TextView sectionTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cameraButton = cameraButton;
        this.galleryButton = galleryButton;
        this.descriptionField = descriptionField;
        this.captionText = captionText;
        this.removeButton = removeButton;
        this.dividerGuideline = dividerGuideline;
        this.photoView = photoView;
        this.sectionTitle = sectionTitle;
    }
    public abstract void setListener(@Nullable PhotoSectionListener Listener);
    @Nullable
    public PhotoSectionListener getListener() {
        return mListener;
    }
    public abstract void setSection(@Nullable SectionItem Section);
    @Nullable
    public SectionItem getSection() {
        return mSection;
    }
    @NonNull
    public static RowSectionPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflated root is not attached and gets no layout params from a
        // container; the parent overload covers that case.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RowSectionPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RowSectionPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
        return androidx.databinding.ViewDataBinding.<RowSectionPhotoBinding>inflateInternal(inflater, R.layout.row_section_photo, null, false, _bindingComponent);
    }
    @Deprecated
    @NonNull
    public static RowSectionPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object _bindingComponent) {
        return androidx.databinding.ViewDataBinding.<RowSectionPhotoBinding>inflateInternal(inflater, R.layout.row_section_photo, parent, attachToParent, _bindingComponent);
    }
    /**
     * Binds a view that is already inflated; the cast assumes the view came from
     * row_section_photo.
     */
    public static RowSectionPhotoBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RowSectionPhotoBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
        return (RowSectionPhotoBinding)bind(_bindingComponent, view, R.layout.row_section_photo);
    }
}
