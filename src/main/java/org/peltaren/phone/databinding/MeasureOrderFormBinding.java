/*
 * Keeps five text inputs of a measure-order form in two-way sync with five string ObservableFields
 * on a MeasureOrderViewModel. Changes arrive through onFieldChange, which turns a registration
 * slot or a property id into one bit of dirtyFlags; requestRebind then leads to executeBindings,
 * which takes and clears the bits and refreshes only the inputs whose masks match. Typing flows
 * the other way: each input's text watcher calls one InverseBindingListener, which writes the text
 * into the matching field, and that field's change notification comes back through onFieldChange.
 * Text watchers are attached only on a pass that carries the 0x40 bit set by invalidateAll.
 */
package org.peltaren.phone.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.peltaren.phone.R;

public class MeasureOrderFormBinding extends org.peltaren.phone.databinding.RowMeasureOrderRecipientBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have no binding tag are found by id and stored at these indices of the
        // bindings array; indices 6 to 12 follow the tagged root and inputs at 0 to 5, which gives
        // the 13 slots passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rmorStep, 6);
        sViewsWithIds.put(R.id.rmorSubtitle, 7);
        sViewsWithIds.put(R.id.rmorTitleFirstName, 8);
        sViewsWithIds.put(R.id.rmorTitleLastName, 9);
        sViewsWithIds.put(R.id.rmorTitlePhone, 10);
        sViewsWithIds.put(R.id.rmorTitleSecondPhone, 11);
        sViewsWithIds.put(R.id.rmorTitleMail, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener customerNameFieldandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs after each text change in customerNameField: it reads the text as a String and
        // stores it in the view model's first field. When mViewModel or its first field is null
        // the typed text is dropped, so view and model can differ until the next binding pass.
        @Override
        public void onChange() {
            // Inverse of viewModel.firstField.get()
            //         is viewModel.getFirstField().set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(customerNameField);
            // localize variables for thread safety
            // viewModel.getFirstField()
            androidx.databinding.ObservableField<java.lang.String> viewModelFirstField = null;
            // viewModel.getFirstField() != null
            boolean viewModelFirstFieldJavaLangObjectNull = false;
            // viewModel
            org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel viewModel = mViewModel;



            viewModelFirstFieldJavaLangObjectNull = (viewModel) != (null);
            if (viewModelFirstFieldJavaLangObjectNull) {




                viewModelFirstField = viewModel.getFirstField();

                viewModelFirstFieldJavaLangObjectNull = (viewModelFirstField) != (null);
                if (viewModelFirstFieldJavaLangObjectNull) {




                    // Setting the field fires its change callback, which sets bit 0x1 and
                    // schedules a pass that writes the same text back;
                    // TextViewBindingAdapter.setText skips the update when the contents already
                    // match, so typing is not disturbed.
                    viewModelFirstField.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same flow as the customer name listener, for contactNameField and the second field; the
     * write comes back as bit 0x2.
     */
    private androidx.databinding.InverseBindingListener contactNameFieldandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.secondField.get()
            //         is viewModel.getSecondField().set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(contactNameField);
            // localize variables for thread safety
            // viewModel.getSecondField() != null
            boolean viewModelSecondFieldJavaLangObjectNull = false;
            // viewModel.getSecondField()
            androidx.databinding.ObservableField<java.lang.String> viewModelSecondField = null;
            // viewModel
            org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel viewModel = mViewModel;



            viewModelSecondFieldJavaLangObjectNull = (viewModel) != (null);
            if (viewModelSecondFieldJavaLangObjectNull) {




                viewModelSecondField = viewModel.getSecondField();

                viewModelSecondFieldJavaLangObjectNull = (viewModelSecondField) != (null);
                if (viewModelSecondFieldJavaLangObjectNull) {




                    viewModelSecondField.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same flow for companyNameField and the third field; the write comes back as bit 0x8 through
     * slot 3.
     */
    private androidx.databinding.InverseBindingListener companyNameFieldandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.thirdField.get()
            //         is viewModel.getThirdField().set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(companyNameField);
            // localize variables for thread safety
            // viewModel
            org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel viewModel = mViewModel;
            // viewModel.getThirdField()
            androidx.databinding.ObservableField<java.lang.String> viewModelThirdField = null;
            // viewModel.getThirdField() != null
            boolean viewModelThirdFieldJavaLangObjectNull = false;



            viewModelThirdFieldJavaLangObjectNull = (viewModel) != (null);
            if (viewModelThirdFieldJavaLangObjectNull) {




                viewModelThirdField = viewModel.getThirdField();

                viewModelThirdFieldJavaLangObjectNull = (viewModelThirdField) != (null);
                if (viewModelThirdFieldJavaLangObjectNull) {




                    viewModelThirdField.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same flow for addressField and the fourth field; the write comes back as bit 0x10 through
     * slot 4.
     */
    private androidx.databinding.InverseBindingListener addressFieldandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.fourthField.get()
            //         is viewModel.getFourthField().set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(addressField);
            // localize variables for thread safety
            // viewModel.getFourthField() != null
            boolean viewModelFourthFieldJavaLangObjectNull = false;
            // viewModel
            org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel viewModel = mViewModel;
            // viewModel.getFourthField()
            androidx.databinding.ObservableField<java.lang.String> viewModelFourthField = null;



            viewModelFourthFieldJavaLangObjectNull = (viewModel) != (null);
            if (viewModelFourthFieldJavaLangObjectNull) {




                viewModelFourthField = viewModel.getFourthField();

                viewModelFourthFieldJavaLangObjectNull = (viewModelFourthField) != (null);
                if (viewModelFourthFieldJavaLangObjectNull) {




                    viewModelFourthField.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same flow for cityField and the fifth field; the write comes back as bit 0x4 through slot 2.
     */
    private androidx.databinding.InverseBindingListener cityFieldandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.fifthField.get()
            //         is viewModel.getFifthField().set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(cityField);
            // localize variables for thread safety
            // viewModel.getFifthField()
            androidx.databinding.ObservableField<java.lang.String> viewModelFifthField = null;
            // viewModel.getFifthField() != null
            boolean viewModelFifthFieldJavaLangObjectNull = false;
            // viewModel
            org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel viewModel = mViewModel;



            viewModelFifthFieldJavaLangObjectNull = (viewModel) != (null);
            if (viewModelFifthFieldJavaLangObjectNull) {




                viewModelFifthField = viewModel.getFifthField();

                viewModelFifthFieldJavaLangObjectNull = (viewModelFifthField) != (null);
                if (viewModelFifthFieldJavaLangObjectNull) {




                    viewModelFifthField.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };


    /**
     * mapBindings walks the inflated view tree and fills the 13-slot array, by tag for the root
     * and the five inputs and by sViewsWithIds for the rest, then hands it to the private
     * constructor.
     */
    public MeasureOrderFormBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private MeasureOrderFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable registration slots: the five fields in slots 0 to 4 and
        // the view model in slot 5, matching the cases in onFieldChange.
        super(bindingComponent, root, 6
            , (EditText) bindings[1]
            , (EditText) bindings[2]
            , (EditText) bindings[5]
            , (EditText) bindings[3]
            , (EditText) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags mapBindings used to find these views; setRootTag then stores this
        // binding on the root view so it can be looked up from that view.
        this.rootLayout.setTag(null);
        this.customerNameField.setTag(null);
        this.contactNameField.setTag(null);
        this.companyNameField.setTag(null);
        this.addressField.setTag(null);
        this.cityField.setTag(null);
        setRootTag(root);
        // Starts with bit 0x40 so the first pass reads every field and attaches the five text
        // watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: 0x40 alone matches every mask in executeBindings
                // (0x61, 0x62, 0x64, 0x68, 0x70 and 0x40), so other pending bits add nothing. It
                // also replaces the all-ones value dirtyFlags holds before the constructor runs.
                dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is due, whatever set it.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 62 is the binding id of the view model variable
        if (62 == variableId) {
            setViewModel((org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel) variable);
        }
        else {
            // Any other id is not a variable of this layout; false tells the caller the value was
            // not taken.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel ViewModel) {
        // Registers this binding on the new view model as slot 5, so its property changes reach
        // onChangeViewModel; the previous model in that slot is replaced, and a null model leaves
        // the slot empty.
        updateRegistration(5, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is part of all five field masks, so the next pass re-reads every field from
            // the new model; for example 0x20 & 0x61 = 0x20, so the first field is refreshed.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers come from the updateRegistration calls in executeBindings and setViewModel;
        // slot 2 holds the fifth field and slots 3 and 4 the third and fourth, so slot order does
        // not follow the field names. Returning true tells the caller a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeFirstField((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeSecondField((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeFifthField((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeThirdField((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeFourthField((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModel((org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel) object, fieldId);
        }
        return false;
    }
    // field id 0 stands for a change of all properties
    private boolean onChangeFirstField(androidx.databinding.ObservableField<java.lang.String> FirstField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same as onChangeFirstField for slot 1, setting bit 0x2.
     */
    private boolean onChangeSecondField(androidx.databinding.ObservableField<java.lang.String> SecondField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same as onChangeFirstField for slot 2, setting bit 0x4 for the fifth field.
     */
    private boolean onChangeFifthField(androidx.databinding.ObservableField<java.lang.String> FifthField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same as onChangeFirstField for slot 3, setting bit 0x8 for the third field.
     */
    private boolean onChangeThirdField(androidx.databinding.ObservableField<java.lang.String> ThirdField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same as onChangeFirstField for slot 4, setting bit 0x10 for the fourth field.
     */
    private boolean onChangeFourthField(androidx.databinding.ObservableField<java.lang.String> FourthField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 0 means the whole model changed, so bit 0x20 re-reads all five fields. A single property
     * id sets only that field's bit: 47 sets 0x1, 45 sets 0x2, 46 sets 0x8, 48 sets 0x10 and 49
     * sets 0x4. Unknown ids return false and schedule nothing.
     */
    private boolean onChangeViewModel(org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        // binding ids of the view model's observable fields
        if (fieldId == 47) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 45) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == 48) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == 49) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == 46) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the flags and clears them under the lock, so a change that arrives during this
        // pass sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String androidxDatabindingObservableFieldGetViewModelFirstField = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelSecondField = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelFifthField = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelThirdField = null;
        java.lang.String androidxDatabindingObservableFieldGetViewModelFifthField = null;
        java.lang.String androidxDatabindingObservableFieldGetViewModelThirdField = null;
        java.lang.String androidxDatabindingObservableFieldGetViewModelSecondField = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelFirstField = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelFourthField = null;
        java.lang.String androidxDatabindingObservableFieldGetViewModelFourthField = null;
        org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel viewModel = mViewModel;

        // 0x7f covers all seven bits; each inner block tests its own field bit together with 0x20
        // (model replaced) and 0x40 (full refresh).
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.firstField
                        viewModelFirstField = viewModel.getFirstField();
                    }
                    // Re-registers slot 0 on the field just read, so the listener follows a
                    // replaced ObservableField; with a null model the field stays null and the
                    // slot is left empty.
                    updateRegistration(0, viewModelFirstField);


                // With a null model or field the value stays null, and the setText call below then
                // shows empty text.
                if (viewModelFirstField != null) {
                    // read viewModel.firstField.get()
                    androidxDatabindingObservableFieldGetViewModelFirstField = viewModelFirstField.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.secondField
                        viewModelSecondField = viewModel.getSecondField();
                    }
                    updateRegistration(1, viewModelSecondField);


                if (viewModelSecondField != null) {
                    // read viewModel.secondField.get()
                    androidxDatabindingObservableFieldGetViewModelSecondField = viewModelSecondField.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.fifthField
                        viewModelFifthField = viewModel.getFifthField();
                    }
                    // Slot 2 belongs to the fifth field, matching case 2 in onFieldChange.
                    updateRegistration(2, viewModelFifthField);


                if (viewModelFifthField != null) {
                    // read viewModel.fifthField.get()
                    androidxDatabindingObservableFieldGetViewModelFifthField = viewModelFifthField.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.thirdField
                        viewModelThirdField = viewModel.getThirdField();
                    }
                    updateRegistration(3, viewModelThirdField);


                if (viewModelThirdField != null) {
                    // read viewModel.thirdField.get()
                    androidxDatabindingObservableFieldGetViewModelThirdField = viewModelThirdField.get();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.fourthField
                        viewModelFourthField = viewModel.getFourthField();
                    }
                    updateRegistration(4, viewModelFourthField);


                if (viewModelFourthField != null) {
                    // read viewModel.fourthField.get()
                    androidxDatabindingObservableFieldGetViewModelFourthField = viewModelFourthField.get();
                }
            }
        }
        // Each input is written only when its own mask matches; for example typing in cityField
        // sets only 0x4, which matches 0x64 alone, so the other four inputs keep their text.
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.customerNameField, androidxDatabindingObservableFieldGetViewModelFirstField);
        }
        // Watchers are attached only on a full-refresh pass, that is, after the constructor or a
        // later invalidateAll; the three null arguments add no before, on or after callbacks, only
        // the inverse listener.
        if ((dirtyFlags & 0x40L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.customerNameField, null, null, null, customerNameFieldandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.contactNameField, null, null, null, contactNameFieldandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.companyNameField, null, null, null, companyNameFieldandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.addressField, null, null, null, addressFieldandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.cityField, null, null, null, cityFieldandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contactNameField, androidxDatabindingObservableFieldGetViewModelSecondField);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.companyNameField, androidxDatabindingObservableFieldGetViewModelThirdField);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressField, androidxDatabindingObservableFieldGetViewModelFourthField);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cityField, androidxDatabindingObservableFieldGetViewModelFifthField);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
