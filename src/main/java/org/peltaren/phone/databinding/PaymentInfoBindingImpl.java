/*
 * Keeps the payment row's views in step with a MeasureOrderViewModel in both directions. Setting
 * the view model, or a change in any of its six observed values, sets bits in mDirtyFlags and
 * schedules a rebind. executeBindings then takes and clears those bits, rereads only the affected
 * getters, re-registers their observers and pushes the values into the views through
 * PaymentBindingAdapter and TextViewBindingAdapter. Five inverse listeners, attached in passes
 * where flag 7 is set as invalidateAll sets it, carry user edits back into the view model's
 * ObservableFields. Slot numbers, dirty bits and masks are tied together and must change together.
 */
package org.peltaren.phone.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import org.peltaren.phone.R;
import org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel;

public class PaymentInfoBindingImpl extends RowMeasureOrderPaymentBinding   {

    /**
     * No included layouts, so mapBindings only resolves views inside this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry an id but no binding expression are looked up by id and placed in slots
        // 11 to 13 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rmopStep, 11);
        sViewsWithIds.put(R.id.rmopSubtitle, 12);
        sViewsWithIds.put(R.id.rmop_add_new_card_rb, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings walks the root into a 14-entry array: slot 0 is the root, slots 1 to 10 are
     * views found through binding tags, and slots 11 to 13 come from sViewsWithIds.
     */
    public PaymentInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private PaymentInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of observable slots, 0 to 6, that updateRegistration and
        // updateLiveDataRegistration use and onFieldChange dispatches on.
        super(bindingComponent, root, 7
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.EditText) bindings[3]
            , (android.widget.RadioGroup) bindings[1]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[5]
            , (android.widget.Space) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.EditText) bindings[7]
            );
        // Kept only so its binding tag can be cleared below.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root and the ten views found through binding tags get those tags cleared; the three
        // views found by id in slots 11 to 13 are not touched.
        this.mboundView0.setTag(null);
        this.cardNumberInput.setTag(null);
        this.paymentGroup.setTag(null);
        this.expiryInput.setTag(null);
        this.cvvInput.setTag(null);
        this.spacer.setTag(null);
        this.totalView.setTag(null);
        this.feeView.setTag(null);
        this.noteView.setTag(null);
        this.statusView.setTag(null);
        this.memoInput.setTag(null);
        // Stores this binding on the root view so it can later be found from that view.
        setRootTag(root);
        // Replaces the all-ones initial value of mDirtyFlags with flag 7 and schedules the first
        // binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 7 is set, yet every read mask in executeBindings includes 0x80, so all
                // six values are reread and the inverse listeners are attached. For example, 0x80
                // & 0xc1 = 0x80 is non-zero, so the cvv block runs.
                mDirtyFlags = 0x80L;
        }
        // Schedules executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any pending bit counts; there are no included bindings to ask as well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than the viewModel id leaves the binding unchanged and returns false,
        // telling the caller this layout has no such variable.
        boolean variableSet = true;
        // 62 is the BR id of viewModel
        if (62 == variableId) {
            setViewModel((org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MeasureOrderViewModel ViewModel) {
        // Moves the slot 6 observer to the new view model, or drops it when null, so the view
        // model's property notifications arrive at onFieldChange case 6.
        updateRegistration(6, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 6 is part of every read mask, so the next pass rereads all six values from the
            // new view model; it is not in 0x80, so the listeners are not reattached.
            mDirtyFlags |= 0x40L;
        }
        // Tells observers of this binding itself that its viewModel property changed.
        notifyPropertyChanged(62);
        // Schedules the binding pass that acts on the flag just set.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number is the one given to updateRegistration or updateLiveDataRegistration in
        // executeBindings. A true result marks a rebind as needed; unknown slots return false and
        // change nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIntegerA((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelIntegerB((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelStringC((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelStringB((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelStringA((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelItems((androidx.lifecycle.MutableLiveData<java.util.List<org.peltaren.core.model.PaymentSources.PaymentSource>>) object, fieldId);
            case 6 :
                return onChangeViewModel((org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel) object, fieldId);
        }
        return false;
    }
    // viewModel.cvv
    private boolean onChangeViewModelIntegerA(androidx.databinding.ObservableField<java.lang.Integer> ViewModelIntegerA, int fieldId) {
        // ObservableField.set reports field id 0 for the whole value, so only that id marks the
        // flag; other ids are ignored and return false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    // viewModel.memo
    private boolean onChangeViewModelIntegerB(androidx.databinding.ObservableField<java.lang.Integer> ViewModelIntegerB, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    // viewModel.selectedSource
    private boolean onChangeViewModelStringC(androidx.databinding.ObservableField<java.lang.String> ViewModelStringC, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    // viewModel.cardNumber
    private boolean onChangeViewModelStringB(androidx.databinding.ObservableField<java.lang.String> ViewModelStringB, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    // viewModel.expiry
    private boolean onChangeViewModelStringA(androidx.databinding.ObservableField<java.lang.String> ViewModelStringA, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    // viewModel.paymentSources
    private boolean onChangeViewModelItems(androidx.lifecycle.MutableLiveData<java.util.List<org.peltaren.core.model.PaymentSources.PaymentSource>> ViewModelItems, int fieldId) {
        // The LiveData observer reports a new value with field id 0, which marks flag 5 so the
        // next pass rereads getPaymentSources and calls setSources.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    // viewModel; non-zero field ids are BR ids of its bindable properties
    private boolean onChangeViewModel(org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel ViewModel, int fieldId) {
        // Id 0 means the whole view model changed and marks flag 6, which rereads everything. The
        // other ids are BR ids of single properties and each marks only its own flag: for example
        // id 12 sets 0x8, so the next pass reruns getCardNumber, re-registers slot 3 and calls
        // setCardNumber only.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 44) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // A property id not listed above marks nothing and triggers no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking the bits and clearing them under the lock means any change that arrives while the
        // views are being updated sets fresh bits and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> viewModelStringC = null;
        java.lang.String stringCGet = null;
        int valueOfIntegerAGet1 = 0;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelIntegerA = null;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelIntegerB = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelStringB = null;
        androidx.lifecycle.LiveData<java.util.List<org.peltaren.core.model.PaymentSources.PaymentSource>> viewModelItems = null;
        int valueOfIntegerBGet1 = 0;
        java.lang.String stringBGet = null;
        java.lang.String stringAGet = null;
        // Read once so the whole pass works on one view model even if setViewModel runs meanwhile.
        org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel viewModel = mViewModel;
        java.util.List<org.peltaren.core.model.PaymentSources.PaymentSource> viewModelItemsGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelStringA = null;

        // 0xff covers all eight flags; when none is set no value is read.
        if ((dirtyFlags & 0xffL) != 0) {


            // Each read mask is the value's own bit plus 0xc0, the view-model and full-refresh
            // bits: 0xc1 = 0x80 | 0x40 | 0x1, so a new view model, invalidateAll or a cvv change
            // each rerun this block.
            if ((dirtyFlags & 0xc1L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.cvv
                        viewModelIntegerA = viewModel.getCvv();
                    }
                    // Moves the slot 0 observer onto whichever ObservableField getCvv now returns,
                    // or drops it when that is null, so later set calls on it reach onFieldChange
                    // case 0.
                    updateRegistration(0, viewModelIntegerA);


                    // With no view model, no field, or a null value, safeUnbox leaves 0, so setCvv
                    // receives 0 rather than a null.
                    if (viewModelIntegerA != null) {
                        // read viewModel.cvv.get()
                        valueOfIntegerAGet1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIntegerA.get());
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.memo
                        viewModelIntegerB = viewModel.getMemo();
                    }
                    updateRegistration(1, viewModelIntegerB);


                    // Same rule as cvv: a missing memo field or a null value reaches setMemo as 0.
                    if (viewModelIntegerB != null) {
                        // read viewModel.memo.get()
                        valueOfIntegerBGet1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIntegerB.get());
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.selectedSource
                        viewModelStringC = viewModel.getSelectedSource();
                    }
                    updateRegistration(2, viewModelStringC);


                    // With no view model or no field, stringCGet stays null and every
                    // selected-source adapter below receives null.
                    if (viewModelStringC != null) {
                        // read viewModel.selectedSource.get()
                        stringCGet = viewModelStringC.get();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.cardNumber
                        viewModelStringB = viewModel.getCardNumber();
                    }
                    updateRegistration(3, viewModelStringB);


                    if (viewModelStringB != null) {
                        // read viewModel.cardNumber.get()
                        stringBGet = viewModelStringB.get();
                    }
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.expiry
                        viewModelStringA = viewModel.getExpiry();
                    }
                    updateRegistration(4, viewModelStringA);


                    if (viewModelStringA != null) {
                        // read viewModel.expiry.get()
                        stringAGet = viewModelStringA.get();
                    }
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.paymentSources
                        viewModelItems = viewModel.getPaymentSources();
                    }
                    // A LiveData is observed through the binding's lifecycle owner, so updates to
                    // the sources list reach onFieldChange case 5 only while the binding has one.
                    updateLiveDataRegistration(5, viewModelItems);


                    // getValue returns null until the LiveData has been given a value, and
                    // setSources then receives null.
                    if (viewModelItems != null) {
                        // read viewModel.paymentSources.getValue()
                        viewModelItemsGet = viewModelItems.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xc4L) != 0) {

                // The selected source is pushed into ten views through applySelectedSource and
                // into the radio group through setSelectedSource, all from the single value read
                // above.
                org.peltaren.phone.ui.measure.bindingadapter.PaymentBindingAdapter.applySelectedSource(this.cardNumberInput, stringCGet);
                org.peltaren.phone.ui.measure.bindingadapter.PaymentBindingAdapter.setSelectedSource(this.paymentGroup, stringCGet);
                org.peltaren.phone.ui.measure.bindingadapter.PaymentBindingAdapter.applySelectedSource(this.expiryInput, stringCGet);
                org.peltaren.phone.ui.measure.bindingadapter.PaymentBindingAdapter.applySelectedSource(this.cvvInput, stringCGet);
                org.peltaren.phone.ui.measure.bindingadapter.PaymentBindingAdapter.applySelectedSource(this.spacer, stringCGet);
                org.peltaren.phone.ui.measure.bindingadapter.PaymentBindingAdapter.applySelectedSource(this.totalView, stringCGet);
                org.peltaren.phone.ui.measure.bindingadapter.PaymentBindingAdapter.applySelectedSource(this.feeView, stringCGet);
                org.peltaren.phone.ui.measure.bindingadapter.PaymentBindingAdapter.applySelectedSource(this.noteView, stringCGet);
                org.peltaren.phone.ui.measure.bindingadapter.PaymentBindingAdapter.applySelectedSource(this.statusView, stringCGet);
                org.peltaren.phone.ui.measure.bindingadapter.PaymentBindingAdapter.applySelectedSource(this.memoInput, stringCGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            // Runs only for flags 0xc8, so a change to any other value does not rewrite the card
            // number view.
            org.peltaren.phone.ui.measure.bindingadapter.PaymentBindingAdapter.setCardNumber(this.cardNumberInput, stringBGet);
        }
        if ((dirtyFlags & 0x80L) != 0) {

            // Runs only when flag 7 is set, that is after invalidateAll. The listeners read
            // mViewModel each time they fire, so swapping the view model needs no reattachment.
            org.peltaren.phone.ui.measure.bindingadapter.PaymentBindingAdapter.setCardNumberChangedListener(this.cardNumberInput, textListenerH0);
            org.peltaren.phone.ui.measure.bindingadapter.PaymentBindingAdapter.setSelectedSourceChangedListener(this.paymentGroup, textListenerI0);
            // Only the last argument, the change listener, is given, so every text change in the
            // expiry view runs textListenerJ0; the three per-phase callbacks are null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.expiryInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textListenerJ0);
            org.peltaren.phone.ui.measure.bindingadapter.PaymentBindingAdapter.setCvvChangedListener(this.cvvInput, intListenerK0);
            org.peltaren.phone.ui.measure.bindingadapter.PaymentBindingAdapter.setMemoChangedListener(this.memoInput, intListenerS0);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            // Reruns when the sources LiveData instance or its value changes, or on a new view
            // model or full refresh.
            org.peltaren.phone.ui.measure.bindingadapter.PaymentBindingAdapter.setSources(this.paymentGroup, viewModelItemsGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            // stringAGet is null when there is no view model or no expiry field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.expiryInput, stringAGet);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // The int passed is 0 when the cvv field or its value is missing.
            org.peltaren.phone.ui.measure.bindingadapter.PaymentBindingAdapter.setCvv(this.cvvInput, valueOfIntegerAGet1);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // The int passed is 0 when the memo field or its value is missing.
            org.peltaren.phone.ui.measure.bindingadapter.PaymentBindingAdapter.setMemo(this.memoInput, valueOfIntegerBGet1);
        }
    }
    // callback impls
    private InverseBindingListener textListenerH0 = new InverseBindingListener() {
        // Reads the current card number from the view through PaymentBindingAdapter.getCardNumber,
        // then writes it into the view model's field. That set notifies slot 3, which sets flag
        // 0x8 and leads to setCardNumber pushing the value back into the same view on the next
        // pass.
        @Override
        public void onChange() {
            // Inverse of viewModel.getCardNumber()
            //         is viewModel.getCardNumber().set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = org.peltaren.phone.ui.measure.bindingadapter.PaymentBindingAdapter.getCardNumber(cardNumberInput);
            // localize variables for thread safety
            // viewModel
            org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getCardNumber()
            androidx.databinding.ObservableField<java.lang.String> viewModelStringB = null;
            // viewModel.getCardNumber() != null
            boolean viewModelStringBJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            // With no view model, or no card number field, the edit stays in the view and is not
            // written anywhere.
            if (viewModelJavaLangObjectNull) {


                viewModelStringB = viewModel.getCardNumber();

                viewModelStringBJavaLangObjectNull = (viewModelStringB) != (null);
                if (viewModelStringBJavaLangObjectNull) {




                    viewModelStringB.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener textListenerI0 = new InverseBindingListener() {
        // Reads the group's selected source through PaymentBindingAdapter.getSelectedSource and
        // stores it in the view model; the resulting slot 2 change marks flag 0x4, which reapplies
        // the selection to all eleven views on the next pass.
        @Override
        public void onChange() {
            // Inverse of viewModel.getSelectedSource()
            //         is viewModel.getSelectedSource().set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = org.peltaren.phone.ui.measure.bindingadapter.PaymentBindingAdapter.getSelectedSource(paymentGroup);
            // localize variables for thread safety
            // viewModel
            org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getSelectedSource()
            androidx.databinding.ObservableField<java.lang.String> viewModelStringC = null;
            // viewModel.getSelectedSource() != null
            boolean viewModelStringCJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            // Nothing is written when either the view model or its selectedSource field is null.
            if (viewModelJavaLangObjectNull) {


                viewModelStringC = viewModel.getSelectedSource();

                viewModelStringCJavaLangObjectNull = (viewModelStringC) != (null);
                if (viewModelStringCJavaLangObjectNull) {




                    viewModelStringC.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener textListenerJ0 = new InverseBindingListener() {
        // Fires on each change of the expiry text; getTextString gives the current text as a
        // String, which is stored in the view model's expiry field.
        @Override
        public void onChange() {
            // Inverse of viewModel.getExpiry()
            //         is viewModel.getExpiry().set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(expiryInput);
            // localize variables for thread safety
            // viewModel
            org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getExpiry()
            androidx.databinding.ObservableField<java.lang.String> viewModelStringA = null;
            // viewModel.getExpiry() != null
            boolean viewModelStringAJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            // Without a view model or an expiry field the typed text is not stored.
            if (viewModelJavaLangObjectNull) {


                viewModelStringA = viewModel.getExpiry();

                viewModelStringAJavaLangObjectNull = (viewModelStringA) != (null);
                if (viewModelStringAJavaLangObjectNull) {




                    viewModelStringA.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener intListenerK0 = new InverseBindingListener() {
        // The adapter returns a primitive int, so the cvv field always receives a non-null value
        // from the view.
        @Override
        public void onChange() {
            // Inverse of viewModel.getCvv()
            //         is viewModel.getCvv().set((java.lang.Integer) callbackArg_0)
            int callbackArg_0 = org.peltaren.phone.ui.measure.bindingadapter.PaymentBindingAdapter.getCvv(cvvInput);
            // localize variables for thread safety
            // viewModel
            org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getCvv()
            androidx.databinding.ObservableField<java.lang.Integer> viewModelIntegerA = null;
            // viewModel.getCvv() != null
            boolean viewModelIntegerAJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelIntegerA = viewModel.getCvv();

                viewModelIntegerAJavaLangObjectNull = (viewModelIntegerA) != (null);
                if (viewModelIntegerAJavaLangObjectNull) {




                    // The int is autoboxed to Integer for the ObservableField; that set marks flag
                    // 0x1 through slot 0 and leads to setCvv on the next pass.
                    viewModelIntegerA.set(((int) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener intListenerS0 = new InverseBindingListener() {
        // Same path as the cvv listener: the adapter's int from the memo view goes into the view
        // model's memo field, and the slot 1 change leads to setMemo on the next pass.
        @Override
        public void onChange() {
            // Inverse of viewModel.getMemo()
            //         is viewModel.getMemo().set((java.lang.Integer) callbackArg_0)
            int callbackArg_0 = org.peltaren.phone.ui.measure.bindingadapter.PaymentBindingAdapter.getMemo(memoInput);
            // localize variables for thread safety
            // viewModel
            org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getMemo()
            androidx.databinding.ObservableField<java.lang.Integer> viewModelIntegerB = null;
            // viewModel.getMemo() != null
            boolean viewModelIntegerBJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelIntegerB = viewModel.getMemo();

                viewModelIntegerBJavaLangObjectNull = (viewModelIntegerB) != (null);
                if (viewModelIntegerBJavaLangObjectNull) {




                    // Autoboxed to Integer; skipped entirely when the view model or its memo field
                    // is null.
                    viewModelIntegerB.set(((int) (callbackArg_0)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.cvv
        flag 1 (0x2L): viewModel.memo
        flag 2 (0x4L): viewModel.selectedSource
        flag 3 (0x8L): viewModel.cardNumber
        flag 4 (0x10L): viewModel.expiry
        flag 5 (0x20L): viewModel.paymentSources
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
