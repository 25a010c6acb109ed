/*
 * Drives a screen from the InfoSteps view model by watching its specsInfo LiveData, its
 * currentPage ObservableField, and the view model itself. Each change sets a bit in mDirtyFlags
 * and asks for a rebind; executeBindings then takes the accumulated bits, reads the current
 * values, and routes them to the HomeownerInfoBindingAdapters methods and the click listeners. The
 * bits are 0x1 for specsInfo, 0x2 for currentPage, 0x4 for the view model, and 0x8 for a full
 * invalidation, so 0xf covers all of them and 0xc covers the view model and invalidation. The two
 * nested listener classes are reused across rebinds, and each forwards clicks to one view-model
 * method.
 */
package org.peltaren.phone.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveData;

import viewmodel.InfoSteps;

public class InspectionSpecsBindingImpl extends FragmentHomeownerInfoBinding  {

    /**
     * Both are null, so this layout has no included layouts and no views found only by id.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * These are created lazily in executeBindings and reused afterwards, so a new view model does
     * not allocate new listeners.
     */
    private CallbackClickListener mActionListener;
    private SecondaryClickListener mCallbackListener;

    public InspectionSpecsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array that mapBindings fills; the private constructor
        // reads indexes 0 through 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private InspectionSpecsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 3 matches the registration slots 0, 1 and 2 handled in
        // onFieldChange.
        super(bindingComponent, root, 3
            , (org.peltaren.ui.common.view.TrackingImageButton) bindings[1]
            , (org.peltaren.ui.common.view.TrackingTextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (org.peltaren.phone.ui.view.SwipeImageView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        // The tags are cleared so the views no longer carry the markers that were used to locate
        // them during mapping.
        this.menuButton.setTag(null);
        this.nameText.setTag(null);
        this.phoneText.setTag(null);
        this.photoImage.setTag(null);
        this.emailText.setTag(null);
        this.rootLayout.setTag(null);
        this.addressText.setTag(null);
        setRootTag(root);
        // Sets bit 0x8 so the first executeBindings runs every branch.
        invalidateAll();
    }

    /**
     * Starting at -1 makes hasPendingBindings report true even before invalidateAll overwrites the
     * value.
     */
    private long mDirtyFlags = -1L;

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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        // The flag is set under the lock before requestRebind, so the scheduled pass is guaranteed
        // to see it.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 62 is the binding id of the view model variable
        if (62 == variableId) {
            setViewModel((InfoSteps) variable);
        } else {
            // Any other variable id is reported as not handled, which lets the caller know this
            // binding has no such variable.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable InfoSteps viewModel) {
        // Slot 2 is re-registered so that property changes on the new view model reach
        // onChangeViewModel, and the previous view model is no longer observed.
        updateRegistration(2, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(62);
        // Bit 0x4 makes the next pass rebuild both the listeners and the adapter calls.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The localFieldId is the registration slot used in updateLiveDataRegistration or
        // updateRegistration, and each slot casts the object back to the type registered there.
        switch (localFieldId) {
            case 0 :
                return onChangeLiveData((LiveData<InfoSteps.SpecsState>) object, fieldId);
            case 1 :
                return onChangeObservableInt((ObservableField<Integer>) object, fieldId);
            case 2 :
                return onChangeViewModel((InfoSteps) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLiveData(LiveData<InfoSteps.SpecsState> LiveData, int fieldId) {
        // Only fieldId 0 (the observable's own value changed) marks bit 0x1; other ids are
        // ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeObservableInt(ObservableField<Integer> ObservableInt, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModel(InfoSteps ViewModel, int fieldId) {
        // property id 22 marks the specs info dirty, 24 the current page
        switch (fieldId) {
            // A general change notification (id 0) marks the whole view model dirty.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 22: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 24: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared together under the lock, so a change that arrives during
        // the pass sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InfoSteps viewModel = mViewModel;
        InfoSteps.SpecsState viewModelSpecState = null;
        CallbackClickListener androidViewModelProducerSpecsExtensionsVmNullHandleViewAndroidViewViewOnClickListener = null;
        LiveData<InfoSteps.SpecsState> viewModelSpecsInfo = null;
        java.lang.Integer currentPageGetValue = null;
        SecondaryClickListener androidViewModelProducerSpecsExtensionsVmNullHandleViewAndroidViewViewOnClickListener_1 = null;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelCurrentPage = null;

        if ((dirtyFlags & 0xfL) != 0) {

                // If the view model is null, both locals stay null, the registrations below are
                // cleared, and the adapters receive null state and page.
                if (viewModel != null) {
                    // read viewModel
                    viewModelSpecsInfo = viewModel.getSpecsInfo();
                    viewModelCurrentPage = viewModel.getCurrentPage();
                }
                // Registration runs on every such pass, so a swapped specsInfo or currentPage
                // object replaces the one observed before.
                updateLiveDataRegistration(0, viewModelSpecsInfo);
                updateRegistration(1, viewModelCurrentPage);

                if (viewModelSpecsInfo != null) {
                    // read viewModel.specsInfo.getValue()
                    viewModelSpecState = viewModelSpecsInfo.getValue();
                }
                if (viewModelCurrentPage != null) {
                    // read viewModel.currentPage.getValue()
                    currentPageGetValue = viewModelCurrentPage.get();
                }
        }
        // Example: a currentPage change alone sets only 0x2, so 0x2 & 0xc is 0 and the listeners
        // are left as they are.
        if ((dirtyFlags & 0xcL) != 0) {

                // With a null view model both listener locals stay null, so the setOnClickListener
                // calls below remove click handling.
                if (viewModel != null) {
                    // read (viewModel != null) ? (viewModel::onSecondaryActionClick) : null
                    androidViewModelProducerSpecsExtensionsVmNullHandleViewAndroidViewViewOnClickListener_1 = (((mCallbackListener == null) ? (mCallbackListener = new SecondaryClickListener()) : mCallbackListener).setViewModel(viewModel));
                    // read (viewModel != null) ? (viewModel::onActionClick) : null
                    androidViewModelProducerSpecsExtensionsVmNullHandleViewAndroidViewViewOnClickListener = (((mActionListener == null) ? (mActionListener = new CallbackClickListener()) : mActionListener).setViewModel(viewModel));
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.menuButton.setOnClickListener(androidViewModelProducerSpecsExtensionsVmNullHandleViewAndroidViewViewOnClickListener);
            this.nameText.setOnClickListener(androidViewModelProducerSpecsExtensionsVmNullHandleViewAndroidViewViewOnClickListener_1);
        }
        // All four adapters receive the same state and page snapshot, so the views are updated
        // from a consistent pair.
        if ((dirtyFlags & 0xfL) != 0) {

            org.peltaren.phone.ui.login.homeowner.HomeownerInfoBindingAdapters.bindPhoneText(this.phoneText, viewModelSpecState, currentPageGetValue);
            org.peltaren.phone.ui.login.homeowner.HomeownerInfoBindingAdapters.bindPhotoImage(this.photoImage, viewModelSpecState, currentPageGetValue);
            org.peltaren.phone.ui.login.homeowner.HomeownerInfoBindingAdapters.bindEmailText(this.emailText, viewModelSpecState, currentPageGetValue);
            org.peltaren.phone.ui.login.homeowner.HomeownerInfoBindingAdapters.bindAddressText(this.addressText, viewModelSpecState, currentPageGetValue);
        }
    }
    // Listener Stub Implementations
    public static class CallbackClickListener implements android.view.View.OnClickListener{
        /**
         * Holds the view model whose onActionClick runs when the bound view is clicked.
         */
        private InfoSteps value;
        public CallbackClickListener setViewModel(InfoSteps value) {
            this.value = value;
            // Returning null for a null view model lets the caller pass the result directly to
            // setOnClickListener to clear it.
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // The view model is read when the click happens, so it uses whatever setViewModel
            // stored last.
            this.value.onActionClick(arg0);
        }
    }
    public static class SecondaryClickListener implements android.view.View.OnClickListener{
        /**
         * Like CallbackClickListener, but forwards clicks to onSecondaryActionClick.
         */
        private InfoSteps value;
        public SecondaryClickListener setViewModel(InfoSteps value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onSecondaryActionClick(arg0);
        }
    }
}
