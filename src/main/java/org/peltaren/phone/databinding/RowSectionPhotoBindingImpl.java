/*
 * Fills one photo row from a SectionItem and a PhotoSectionListener: setListener and setSection
 * store the value, set a dirty bit and request a rebind, and executeBindings then refreshes only
 * the views tied to the set bits. Clicks on the camera, gallery and remove buttons and on the
 * caption reach the listener through small reusable OnClickListener stubs. Edits to the
 * description are written back into the section through an inverse listener. No observable
 * registrations are made, so changes made inside the SectionItem after setSection do not refresh
 * the row by themselves.
 */
package org.peltaren.phone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.inspection.adapter.PhotoSectionListener;

public class RowSectionPhotoBindingImpl extends org.peltaren.phone.databinding.RowSectionPhotoBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The guideline has no binding tag, so it is located by id and stored at index 8, the last
        // of the 9 slots passed to mapBindings.
        sViewsWithIds.put(R.id.rspGuidePhoto, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private TitleClickListener titleClickListenerOnClickAndroidViewViewOnClickListener;
    /**
     * Each stub is created on first use in executeBindings and then reused, with setValue swapping
     * in the current listener.
     */
    @Nullable
    private CameraClickListener cameraClickListenerOnClickAndroidViewViewOnClickListener;
    @Nullable
    private GalleryClickListener galleryClickListenerOnClickAndroidViewViewOnClickListener;
    @Nullable
    private RemoveClickListener removeClickListenerOnClickAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener descriptionFieldTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs after the description text changes: it reads the text through
        // InspectionBindingAdapter.getDescriptionText and stores it with section.setDescription.
        // With no section set the text is dropped. Because onFieldChange always returns false,
        // this write does not schedule a rebind.
        @Override
        public void onChange() {
            // Inverse of InspectionBindingAdapter.getDescriptionText(descriptionField)
            //         is section.setDescription((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = org.peltaren.phone.ui.binding.adapter.InspectionBindingAdapter.getDescriptionText(descriptionField);
            // localize variables for thread safety
            // section
            org.peltaren.core.model.SectionItem section = mSection;
            // section != null
            boolean sectionJavaLangObjectNull = false;



            sectionJavaLangObjectNull = (section) != (null);
            if (sectionJavaLangObjectNull) {







                section.setDescription(((java.lang.String) (callbackArg_0)));
            }
        }
    };


    /**
     * mapBindings collects the 9 views, by tag for indices 0 to 7 and by id for the guideline at
     * 8.
     */
    public RowSectionPhotoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private RowSectionPhotoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots: this binding never calls updateRegistration, which is why
        // onFieldChange ignores its arguments.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (org.peltaren.phone.ui.inspection.view.DescriptionEditText) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (org.peltaren.phone.ui.view.PicassoImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags used to locate the views; the guideline is skipped because it was found
        // by id.
        this.cameraButton.setTag(null);
        this.galleryButton.setTag(null);
        this.descriptionField.setTag(null);
        this.captionText.setTag(null);
        this.removeButton.setTag(null);
        this.photoView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.sectionTitle.setTag(null);
        setRootTag(root);
        // Bit 0x4 makes the first pass bind listener and section and attach the description's
        // inverse listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone matches both masks 0x5 and 0x6, so a full pass rebinds the click
                // handlers and the section values together.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 29 and 56 are the binding ids of the listener and section variables
        if (29 == variableId) {
            setListener((org.peltaren.phone.ui.inspection.adapter.PhotoSectionListener) variable);
        }
        else if (56 == variableId) {
            setSection((org.peltaren.core.model.SectionItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable org.peltaren.phone.ui.inspection.adapter.PhotoSectionListener Listener) {
        // The listener is only stored, not observed; bit 0x1 makes the next pass rebuild the four
        // click handlers.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setSection(@Nullable org.peltaren.core.model.SectionItem Section) {
        // Bit 0x2 makes the next pass re-read description and photo source; because the section is
        // not observed, later edits inside it show only after another setSection or invalidateAll.
        this.mSection = Section;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registrations there is nothing to react to; false means no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and cleared under the lock, so setter calls made during this pass are
        // picked up by a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        org.peltaren.phone.ui.inspection.adapter.PhotoSectionListener listener = mListener;
        org.peltaren.core.model.SectionItem section = mSection;

        java.lang.String sectionPhotoSource = null;
        java.lang.String sectionDescription = null;
        android.view.View.OnClickListener listenerTitleClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener listenerCameraClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener listenerGalleryClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener listenerRemoveClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x5L) != 0) {

                // When the listener is null all four handler variables stay null, and the views
                // below get null click listeners, which removes earlier ones. Otherwise each stub
                // gets the listener and setValue returns the stub itself.
                if (listener != null) {
                    // read listener::onTitleClick
                    listenerTitleClickAndroidViewViewOnClickListener = (((titleClickListenerOnClickAndroidViewViewOnClickListener == null) ? (titleClickListenerOnClickAndroidViewViewOnClickListener = new TitleClickListener()) : titleClickListenerOnClickAndroidViewViewOnClickListener).setValue(listener));
                    // read listener::onCameraClick
                    listenerCameraClickAndroidViewViewOnClickListener = (((cameraClickListenerOnClickAndroidViewViewOnClickListener == null) ? (cameraClickListenerOnClickAndroidViewViewOnClickListener = new CameraClickListener()) : cameraClickListenerOnClickAndroidViewViewOnClickListener).setValue(listener));
                    // read listener::onGalleryClick
                    listenerGalleryClickAndroidViewViewOnClickListener = (((galleryClickListenerOnClickAndroidViewViewOnClickListener == null) ? (galleryClickListenerOnClickAndroidViewViewOnClickListener = new GalleryClickListener()) : galleryClickListenerOnClickAndroidViewViewOnClickListener).setValue(listener));
                    // read listener::onRemoveClick
                    listenerRemoveClickAndroidViewViewOnClickListener = (((removeClickListenerOnClickAndroidViewViewOnClickListener == null) ? (removeClickListenerOnClickAndroidViewViewOnClickListener = new RemoveClickListener()) : removeClickListenerOnClickAndroidViewViewOnClickListener).setValue(listener));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // With no section both values stay null and every view below is bound from null.
                // The photo source is taken from getImagePath.
                if (section != null) {
                    // read section.description
                    sectionDescription = section.getDescription();
                    // read section.photoSource
                    sectionPhotoSource = section.getImagePath();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Example: setListener(null) sets 0x1; 0x1 & 0x5 = 0x1, so all four setOnClickListener
            // calls run with null.
            this.cameraButton.setOnClickListener(listenerCameraClickAndroidViewViewOnClickListener);
            this.galleryButton.setOnClickListener(listenerGalleryClickAndroidViewViewOnClickListener);
            this.captionText.setOnClickListener(listenerTitleClickAndroidViewViewOnClickListener);
            this.removeButton.setOnClickListener(listenerRemoveClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Gallery and remove button visibility and the photo follow the photo source, the
            // description field follows the description, and the caption and section title use the
            // inverted adapter on description and photo source respectively.
            org.peltaren.ui.binding.BindingAdapters.setNullableVisibility(this.galleryButton, sectionPhotoSource);
            org.peltaren.ui.binding.BindingAdapters.setNullableVisibility(this.descriptionField, sectionDescription);
            // On the first pass this runs before the inverse listener is attached at the end of
            // the method, so loading the text does not call setDescription.
            org.peltaren.phone.ui.binding.adapter.InspectionBindingAdapter.setDescriptionText(this.descriptionField, sectionDescription);
            org.peltaren.ui.binding.BindingAdapters.setInvertNullableVisibility(this.captionText, sectionDescription);
            org.peltaren.ui.binding.BindingAdapters.setNullableVisibility(this.removeButton, sectionPhotoSource);
            this.photoView.setSource(sectionPhotoSource);
            org.peltaren.ui.binding.BindingAdapters.setInvertNullableVisibility(this.sectionTitle, sectionPhotoSource);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached only on a full pass; the 0x4 bit is set only by invalidateAll.
            org.peltaren.phone.ui.binding.adapter.InspectionBindingAdapter.setDescriptionTextAttrChanged(this.descriptionField, descriptionFieldTextAttrChanged);
        }
    }
    // Listener Stub Implementations
    public static class CameraClickListener implements android.view.View.OnClickListener{
        private PhotoSectionListener value;
        /**
         * Stores the listener and returns this stub, or null when the listener is null, so the
         * view's click listener is cleared instead of pointing at an empty stub.
         */
        public CameraClickListener setValue(PhotoSectionListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null whenever this stub is on a view, because a null value makes
            // setValue return null and the view never receives the stub.
            this.value.onCameraClick(arg0);
        }
    }public static class GalleryClickListener implements android.view.View.OnClickListener{
        private PhotoSectionListener value;
        /**
         * Same contract as CameraClickListener.setValue; clicks go to onGalleryClick.
         */
        public GalleryClickListener setValue(PhotoSectionListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onGalleryClick(arg0);
        }
    }public static class RemoveClickListener implements android.view.View.OnClickListener{
        private PhotoSectionListener value;
        /**
         * Same contract as CameraClickListener.setValue; clicks go to onRemoveClick.
         */
        public RemoveClickListener setValue(PhotoSectionListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onRemoveClick(arg0);
        }
    }public static class TitleClickListener implements android.view.View.OnClickListener{
        private PhotoSectionListener value;
        /**
         * Same contract as CameraClickListener.setValue; clicks on the caption go to onTitleClick.
         */
        public TitleClickListener setValue(PhotoSectionListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onTitleClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
