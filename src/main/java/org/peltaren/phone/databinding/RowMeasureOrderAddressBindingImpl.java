/*
 * Keeps the address row in step with a MeasureOrderViewModel in both directions. Its address and
 * error observables are registered in local slots 0 and 1 and the model itself in slot 2, so a
 * change to any of them sets a dirty bit through onFieldChange and schedules a rebind.
 * executeBindings reads the fields again, writes the address into addressInput, the error text
 * into addressView, and wires a click on addressView to refreshState. Edits typed into
 * addressInput flow back through an inverse listener that writes them into the model's address
 * field.
 */
package org.peltaren.phone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.peltaren.phone.R;

public class RowMeasureOrderAddressBindingImpl extends RowMeasureOrderAddressBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ids that mapBindings must find although nothing is bound to them; slots 3 and 4 become
        // labelView and errorView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rmoaStep, 3);
        sViewsWithIds.put(R.id.rmoaSubtitle, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private org.peltaren.phone.databinding.RowMeasureOrderAddressBindingImpl.ViewModelCallback mViewModelCallback;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener addressInputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when addressInput's text changes and writes the new text back into
        // viewModel.addressField, skipping the write when either the model or the field is null.
        @Override
        public void onChange() {
            // Inverse of viewModel.addressField
            //         is viewModel.addressField.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(addressInput);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel viewModel = mViewModel;
            // viewModel.addressField
            androidx.databinding.ObservableField<java.lang.String> viewModelAddressField = null;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelAddressField = viewModel.getAddressField();

                boolean viewModelAddressFieldJavaLangObjectNull = false;
                viewModelAddressFieldJavaLangObjectNull = (viewModelAddressField) != (null);
                if (viewModelAddressFieldJavaLangObjectNull) {


                    // Writing the field triggers onChangeTitleObservable and a rebind that sets
                    // the same text on addressInput; TextViewBindingAdapter.setText makes no
                    // change when the text already matches.
                    viewModelAddressField.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public RowMeasureOrderAddressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the five views of the tree into an array indexed by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RowMeasureOrderAddressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local slots: 0 for addressField, 1 for errorField and 2 for the view model itself.
        super(bindingComponent, root, 3
            , (org.peltaren.ui.common.view.ResizableTextView) bindings[1]
            , (org.peltaren.ui.common.view.ActionEditText) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.addressView.setTag(null);
        this.addressInput.setTag(null);
        setRootTag(root);
        // Forces a first full bind so the text watcher is installed and both texts are read.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 3 alone is set and every mask in executeBindings includes it, so the next
                // bind runs each branch, including the one-time text watcher setup.
                mDirtyFlags = 0x8L;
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
        // Only this layout's view model id is accepted; any other id returns false.
        if (62 == variableId) {
            setViewModel((org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel ViewModel) {
        // Registering before the field is set moves the listener from the old model to the new
        // one, so the old model's changes no longer reach this binding.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by slot to the handler for the object registered in that slot; an unknown
        // slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleObservable((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeValueObservable((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModel((org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel ViewModel, int fieldId) {
        // Field id 0 means the whole model changed and marks bit 2, which every branch of
        // executeBindings except the watcher setup tests; two specific property ids mark only the
        // error bit or only the address bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 54) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleObservable(androidx.databinding.ObservableField<java.lang.String> TitleObservable, int fieldId) {
        // Slot 0 holds addressField, so any change to it marks bit 0 and only the address text is
        // rebound.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeValueObservable(androidx.databinding.ObservableField<java.lang.String> ValueObservable, int fieldId) {
        // Slot 1 holds errorField, so any change to it marks bit 1 and only the error text is
        // rebound.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Masks: 0xd covers the address field and model, 0xe the error field and model, 0xc the model
     * alone and 0x8 only full invalidation; for example a typed address sets 0x1, so only 0x1 &
     * 0xd is non-zero and only addressInput is rebound.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel viewModel = mViewModel;
        org.peltaren.phone.databinding.RowMeasureOrderAddressBindingImpl.ViewModelCallback viewModelCallback = null;
        java.lang.String valueObservable = null;
        java.lang.String titleObservable = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelAddressField = null;
        java.lang.String viewModelErrorText = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelErrorField = null;

        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.addressField
                        viewModelAddressField = viewModel.getAddressField();
                    }
                    // Called even with a null field, which drops the registration of any previous
                    // address field.
                    updateRegistration(0, viewModelAddressField);


                    if (viewModelAddressField != null) {
                        // read titleObservable
                        titleObservable = viewModelAddressField.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.errorField
                        viewModelErrorField = viewModel.getErrorField();
                    }
                    // Called even with a null field, which drops the registration of any previous
                    // error field.
                    updateRegistration(1, viewModelErrorField);


                    if (viewModelErrorField != null) {
                        // read valueObservable
                        valueObservable = viewModelErrorField.get();
                    }
                    // The error text is shown as it is; a null error leaves the text empty.
                    viewModelErrorText = valueObservable;
            }
            // A null model leaves the callback null, so the click handler is cleared below.
            if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {


                // read viewModel == null ? null : viewModel ::refreshState()
                if (mViewModelCallback == null) {
                    mViewModelCallback = new org.peltaren.phone.databinding.RowMeasureOrderAddressBindingImpl.ViewModelCallback();
                }
                // The same callback object is reused across rebinds; setValue only changes which
                // model it calls.
                viewModelCallback = mViewModelCallback.setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            org.peltaren.ui.binding.BindingAdapters.setOnClick(this.addressView, viewModelCallback);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Runs only on full invalidation, so the inverse listener is attached to addressInput
            // once rather than on every rebind.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.addressInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, addressInputandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The error text, not the address, is written into addressView.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressView, viewModelErrorText);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The address field's value fills addressInput; a null model or field leaves it null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressInput, titleObservable);
        }
    }
    // Listener Stub Implementations
    public static class ViewModelCallback implements kotlin.jvm.functions.Function0<kotlin.Unit>{
        private org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel value;
        public ViewModelCallback setValue(org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller clear the click handler with the
            // result.
            return value == null ? null : this;
        }
        @Override
        public kotlin.Unit invoke() {
            // Dereferences the model without a check; the callback is handed out only after
            // setValue received a non-null model.
            this.value.refreshState(); 
            // The Function0 result is returned as null.
            return null;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.addressField
        flag 1 (0x2L): viewModel.errorField
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
