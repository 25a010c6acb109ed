/*
 * Keeps the recipient row's eight text fields and its option group in two-way sync with nine
 * ObservableFields of MeasureOrderViewModel. Model changes arrive through onFieldChange, which
 * turns each one into a bit in mDirtyFlags and asks for a rebind. executeBindings later takes and
 * clears those bits, re-reads only the fields whose bits are set, moves the observers onto the
 * current field objects and pushes the values into the views. User edits flow back through the
 * inverse listeners into the matching model fields. Until setViewModel supplies a model, those
 * edits are dropped.
 */
package org.peltaren.phone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.peltaren.phone.R;
import org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel;

public class RowMeasureOrderRecipientBindingImpl extends MeasureOrderPropertyBinding  {

    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 11–28 of the bindings array, so mapBindings can find views that
        // have an id but no binding expression. Slots 0–10 are found through the binding tags,
        // which the constructor later clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rmopTitle, 11);
        sViewsWithIds.put(R.id.rmopSubtitle, 12);
        sViewsWithIds.put(R.id.rmopStep, 13);
        sViewsWithIds.put(R.id.rmopResidential, 14);
        sViewsWithIds.put(R.id.rmopCommercial, 15);
        sViewsWithIds.put(R.id.rmopTotal, 16);
        sViewsWithIds.put(R.id.rmopStepB, 17);
        sViewsWithIds.put(R.id.rmopChooseProjTitle, 18);
        sViewsWithIds.put(R.id.rmopCustomerSpinner, 19);
        sViewsWithIds.put(R.id.rmopCreateProjTitle, 20);
        sViewsWithIds.put(R.id.rmopTitleFirstName, 21);
        sViewsWithIds.put(R.id.rmopTitleLastName, 22);
        sViewsWithIds.put(R.id.rmopTitleAddress, 23);
        sViewsWithIds.put(R.id.rmopTitleCity, 24);
        sViewsWithIds.put(R.id.rmopTitleState, 25);
        sViewsWithIds.put(R.id.rmopTitleCountry, 26);
        sViewsWithIds.put(R.id.rmopTitleZip, 27);
        sViewsWithIds.put(R.id.rmopTitleNotes, 28);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener customerNameListener = new androidx.databinding.InverseBindingListener() {
        // Runs on each text change of measureEdit1. It reads the current text as a String and
        // stores it in viewModel.customerName; if the view model or its customerName field is
        // null, the edit is silently dropped instead of throwing.
        @Override
        public void onChange() {
            // Inverse of viewModel.customerName.get()
            //         is viewModel.customerName.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(measureEdit1);
            // viewModel
            org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel viewModel = RowMeasureOrderRecipientBindingImpl.this.viewModel;
            // viewModel.customerName
            androidx.databinding.ObservableField<java.lang.String> viewModelCustomerName = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.customerName != null
            boolean viewModelCustomerNameJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                // The getter is called on every change, so the text goes into whatever field
                // object the model holds at that moment, not one cached at bind time.
                viewModelCustomerName = viewModel.getCustomerName();

                viewModelCustomerNameJavaLangObjectNull = (viewModelCustomerName) != (null);
                if (viewModelCustomerNameJavaLangObjectNull) {

                    // set() notifies slot 8, which marks 0x100 and schedules a rebind. setText
                    // then finds the same text already in measureEdit1 and leaves it alone, so the
                    // edit does not bounce back into the view.
                    viewModelCustomerName.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same write-back as the customer name, for measureEdit2 into viewModel.contactName.
     */
    private androidx.databinding.InverseBindingListener contactNameListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.contactName.get()
            //         is viewModel.contactName.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(measureEdit2);
            // viewModel
            org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel viewModel = RowMeasureOrderRecipientBindingImpl.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.contactName
            androidx.databinding.ObservableField<java.lang.String> viewModelContactName = null;
            // viewModel.contactName != null
            boolean viewModelContactNameJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelContactName = viewModel.getContactName();

                viewModelContactNameJavaLangObjectNull = (viewModelContactName) != (null);
                if (viewModelContactNameJavaLangObjectNull) {

                    viewModelContactName.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same write-back for firstNameEdit into viewModel.companyName.
     */
    private androidx.databinding.InverseBindingListener companyNameListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.companyName.get()
            //         is viewModel.companyName.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(firstNameEdit);
            // viewModel
            org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel viewModel = RowMeasureOrderRecipientBindingImpl.this.viewModel;
            // viewModel.companyName != null
            boolean viewModelCompanyNameJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.companyName
            androidx.databinding.ObservableField<java.lang.String> viewModelCompanyName = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelCompanyName = viewModel.getCompanyName();

                viewModelCompanyNameJavaLangObjectNull = (viewModelCompanyName) != (null);
                if (viewModelCompanyNameJavaLangObjectNull) {

                    viewModelCompanyName.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same write-back for addressEdit into viewModel.address.
     */
    private androidx.databinding.InverseBindingListener addressListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.address.get()
            //         is viewModel.address.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(addressEdit);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.address
            androidx.databinding.ObservableField<java.lang.String> viewModelAddress = null;
            // viewModel
            org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel viewModel = RowMeasureOrderRecipientBindingImpl.this.viewModel;
            // viewModel.address != null
            boolean viewModelAddressJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelAddress = viewModel.getAddress();

                viewModelAddressJavaLangObjectNull = (viewModelAddress) != (null);
                if (viewModelAddressJavaLangObjectNull) {

                    viewModelAddress.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same write-back for measureEdit3 into viewModel.city.
     */
    private androidx.databinding.InverseBindingListener cityListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.city.get()
            //         is viewModel.city.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(measureEdit3);
            // viewModel.city != null
            boolean viewModelCityJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.city
            androidx.databinding.ObservableField<java.lang.String> viewModelCity = null;
            // viewModel
            org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel viewModel = RowMeasureOrderRecipientBindingImpl.this.viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelCity = viewModel.getCity();

                viewModelCityJavaLangObjectNull = (viewModelCity) != (null);
                if (viewModelCityJavaLangObjectNull) {

                    viewModelCity.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same write-back for extraEdit into viewModel.zip.
     */
    private androidx.databinding.InverseBindingListener zipListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.zip.get()
            //         is viewModel.zip.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(extraEdit);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.zip
            androidx.databinding.ObservableField<java.lang.String> viewModelZip = null;
            // viewModel
            org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel viewModel = RowMeasureOrderRecipientBindingImpl.this.viewModel;
            // viewModel.zip != null
            boolean viewModelZipJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelZip = viewModel.getZip();

                viewModelZipJavaLangObjectNull = (viewModelZip) != (null);
                if (viewModelZipJavaLangObjectNull) {

                    viewModelZip.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Inverse side of the option group. PaymentBindingAdapter.getPriceType reads a primitive
     * boolean from optionGroup and it is stored as viewModel.residential; the null checks below
     * cover only the model and its field, not the value read.
     */
    private androidx.databinding.InverseBindingListener residentialListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.residential.get()
            //         is viewModel.residential.set((boolean) callbackArg_0)
            boolean callbackArg_0 = org.peltaren.phone.ui.measure.bindingadapter.PaymentBindingAdapter.getPriceType(optionGroup);
            // viewModel.residential != null
            boolean viewModelResidentialJavaLangObjectNull = false;
            // viewModel
            org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel viewModel = RowMeasureOrderRecipientBindingImpl.this.viewModel;
            // viewModel.residential
            androidx.databinding.ObservableField<java.lang.Boolean> viewModelResidential = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelResidential = viewModel.getResidential();

                viewModelResidentialJavaLangObjectNull = (viewModelResidential) != (null);
                if (viewModelResidentialJavaLangObjectNull) {

                    // The boolean is autoboxed into the Boolean field. Setting it marks 0x2
                    // through slot 1, which later refreshes both optionGroup and titleView11.
                    viewModelResidential.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same write-back for stateEdit into viewModel.state.
     */
    private androidx.databinding.InverseBindingListener stateListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.state.get()
            //         is viewModel.state.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(stateEdit);
            // viewModel.state != null
            boolean viewModelStateJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel viewModel = RowMeasureOrderRecipientBindingImpl.this.viewModel;
            // viewModel.state
            androidx.databinding.ObservableField<java.lang.String> viewModelState = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelState = viewModel.getState();

                viewModelStateJavaLangObjectNull = (viewModelState) != (null);
                if (viewModelStateJavaLangObjectNull) {

                    viewModelState.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same write-back for noteEdit into viewModel.notes.
     */
    private androidx.databinding.InverseBindingListener notesListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.notes.get()
            //         is viewModel.notes.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(noteEdit);
            // viewModel.notes != null
            boolean viewModelNotesJavaLangObjectNull = false;
            // viewModel
            org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel viewModel = RowMeasureOrderRecipientBindingImpl.this.viewModel;
            // viewModel.notes
            androidx.databinding.ObservableField<java.lang.String> viewModelNotes = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelNotes = viewModel.getNotes();

                viewModelNotesJavaLangObjectNull = (viewModelNotes) != (null);
                if (viewModelNotesJavaLangObjectNull) {

                    viewModelNotes.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // Field id decisions
    private static final int sFieldId0 = 0;
    /**
     * sFieldId0 above through sFieldId8 below are observer slot numbers. They must match the
     * updateRegistration calls in executeBindings and the cases in onFieldChange; slot 9, the view
     * model itself, is written as a bare literal in both places.
     */
    private static final int sFieldId1 = 1;
    private static final int sFieldId2 = 2;
    private static final int sFieldId3 = 3;
    private static final int sFieldId4 = 4;
    private static final int sFieldId5 = 5;
    private static final int sFieldId6 = 6;
    private static final int sFieldId7 = 7;
    private static final int sFieldId8 = 8;

    /**
     * mapBindings walks root once and fills a 29-entry array (indices 0–28) with the views it
     * finds by binding tag or by id.
     */
    public RowMeasureOrderRecipientBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private RowMeasureOrderRecipientBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 is the number of observer slots: 0–8 for the model's fields and 9 for the model.
        // The bindings entries are cast in the order the superclass constructor declares its view
        // parameters, so changing either order silently wires the wrong views.
        super(bindingComponent, root, 10
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[18]
            , (android.widget.EditText) bindings[6]
            , (android.widget.RadioButton) bindings[15]
            , (android.widget.EditText) bindings[8]
            , (android.widget.TextView) bindings[20]
            , (org.peltaren.ui.common.view.CustomerChooseSpinner) bindings[19]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[10]
            , (android.widget.RadioGroup) bindings[1]
            , (android.widget.RadioButton) bindings[14]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[9]
            );
        // Index 0 is the root ConstraintLayout, kept here because it is not among the superclass's
        // view parameters.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the binding tag on each of the eleven views that mapBindings matched by tag,
        // slots 0–10.
        this.rootLayout.setTag(null);
        this.measureEdit1.setTag(null);
        this.measureEdit2.setTag(null);
        this.firstNameEdit.setTag(null);
        this.addressEdit.setTag(null);
        this.measureEdit3.setTag(null);
        this.extraEdit.setTag(null);
        this.optionGroup.setTag(null);
        this.stateEdit.setTag(null);
        this.titleView11.setTag(null);
        this.noteEdit.setTag(null);
        // Links root back to this binding so a later bind on the same view can find it.
        // invalidateAll then schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, replacing the all-ones starting value with just the
                // initial-binding bit. Every mask in executeBindings includes 0x400, so the first
                // pass reads all nine fields and also attaches the watchers.
                mDirtyFlags = 0x400L;
        }
        // Schedules executeBindings for a later frame instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit remains, meaning a binding pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 62 is the same variable id that setViewModel announces. For any other id nothing is
        // changed and false is returned.
        if (62 == variableId) {
            // A variable of any other type fails this cast with a ClassCastException.
            setViewModel((org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MeasureOrderViewModel viewModel) {
        // Slot 9 observes the view model object itself, so its own property notifications reach
        // onChangeViewModel. Passing null removes that observer.
        updateRegistration(9, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x200 is part of every read mask, so the next pass re-reads all nine fields from the
            // new model and re-registers slots 0–8 on its field objects.
            mDirtyFlags |= 0x200L;
        }
        // Tells listeners of this binding that variable 62 changed; the rebind itself is requested
        // on the next line.
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by observer slot. A true result tells the base class a rebind is needed;
        // false means the notification marked nothing.
        switch (localFieldId) {
            case sFieldId0 :
                return onChangeState((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case sFieldId1 :
                return onChangeResidential((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case sFieldId2 :
                return onChangeNotes((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case sFieldId3 :
                return onChangeCity((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case sFieldId4 :
                return onChangeAddress((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case sFieldId5 :
                return onChangeCompanyName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case sFieldId6 :
                return onChangeZip((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case sFieldId7 :
                return onChangeContactName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case sFieldId8 :
                return onChangeCustomerName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModel((org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 counts, the id ObservableField.set notifies with. Any other id leaves the
     * flags alone and returns false.
     */
    private boolean onChangeState(androidx.databinding.ObservableField<java.lang.String> ViewModelState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule. Marks 0x2, which the 0x602 mask turns into a refresh of both optionGroup and
     * titleView11.
     */
    private boolean onChangeResidential(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelResidential, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks 0x4; the 0x604 mask re-reads notes and writes it into noteEdit.
     */
    private boolean onChangeNotes(androidx.databinding.ObservableField<java.lang.String> ViewModelNotes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks 0x8; the 0x608 mask re-reads city and writes it into measureEdit3.
     */
    private boolean onChangeCity(androidx.databinding.ObservableField<java.lang.String> ViewModelCity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks 0x10; the 0x610 mask refreshes addressEdit.
     */
    private boolean onChangeAddress(androidx.databinding.ObservableField<java.lang.String> ViewModelAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks 0x20; the 0x620 mask refreshes firstNameEdit from companyName.
     */
    private boolean onChangeCompanyName(androidx.databinding.ObservableField<java.lang.String> ViewModelCompanyName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks 0x40; the 0x640 mask refreshes extraEdit from zip.
     */
    private boolean onChangeZip(androidx.databinding.ObservableField<java.lang.String> ViewModelZip, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks 0x80; the 0x680 mask refreshes measureEdit2 from contactName.
     */
    private boolean onChangeContactName(androidx.databinding.ObservableField<java.lang.String> ViewModelContactName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks 0x100; the 0x700 mask refreshes measureEdit1 from customerName.
     */
    private boolean onChangeCustomerName(androidx.databinding.ObservableField<java.lang.String> ViewModelCustomerName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles notifications from the view model in slot 9. Id 0 sets 0x200 and so refreshes every
     * field. Each other listed id sets a single field's bit: for example 26 sets 0x10, so only
     * address is re-read and only addressEdit is rewritten. Unlisted ids return false and cause no
     * pass.
     */
    private boolean onChangeViewModel(org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel ViewModel, int fieldId) {
        // property ids are mapped onto the dirty flag of the field they refresh
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 38) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 60) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 58) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 65) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock. A change that lands while the views are being
        // written then sets fresh bits and earns another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelStateGet = null;
        boolean viewModelResidentialGet = false;
        java.lang.String viewModelNotesGet = null;
        java.lang.String viewModelCityGet = null;
        java.lang.String viewModelAddressGet = null;
        java.lang.String viewModelCompanyNameGet = null;
        java.lang.String viewModelZipGet = null;
        java.lang.String viewModelContactNameGet = null;
        java.lang.String viewModelCustomerNameGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelState = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelResidential = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelNotes = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelCity = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelAddress = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelCompanyName = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelZip = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelContactName = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelCustomerName = null;
        org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel viewModel = this.viewModel;

        // 0x7ff covers all eleven bits. If none is set, nothing is read, and every view write
        // below also finds its mask empty.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // Each group tests its field's own bit plus 0x200 and 0x400. Example: after a city
            // change only 0x8 is set; 0x8 & 0x608 is nonzero, so city is re-read, while 0x8 &
            // 0x601 and every other mask give zero and those fields are skipped.
            if ((dirtyFlags & 0x601L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.state
                        viewModelState = viewModel.getState();
                    }
                    // Called even when viewModel is null, so the slot 0 observer follows the field
                    // object the model currently returns, or is removed when there is none.
                    updateRegistration(0, viewModelState);


                    // A missing field leaves viewModelStateGet null, which setText below treats as
                    // empty text.
                    if (viewModelState != null) {
                        // read viewModel.state.get()
                        viewModelStateGet = viewModelState.get();
                    }
            }
            if ((dirtyFlags & 0x602L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.residential
                        viewModelResidential = viewModel.getResidential();
                    }
                    // Slot 1 now follows the residential field, so a later set() on it reaches
                    // onChangeResidential.
                    updateRegistration(1, viewModelResidential);


                    // read viewModel.residential.get()
                    viewModelResidentialGet = ViewDataBinding.safeUnbox(viewModelResidential != null ? viewModelResidential.get() : null);
            }
            if ((dirtyFlags & 0x604L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.notes
                        viewModelNotes = viewModel.getNotes();
                    }
                    updateRegistration(2, viewModelNotes);


                    if (viewModelNotes != null) {
                        // read viewModel.notes.get()
                        viewModelNotesGet = viewModelNotes.get();
                    }
            }
            if ((dirtyFlags & 0x608L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.city
                        viewModelCity = viewModel.getCity();
                    }
                    updateRegistration(3, viewModelCity);


                    if (viewModelCity != null) {
                        // read viewModel.city.get()
                        viewModelCityGet = viewModelCity.get();
                    }
            }
            if ((dirtyFlags & 0x610L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.address
                        viewModelAddress = viewModel.getAddress();
                    }
                    updateRegistration(4, viewModelAddress);


                    if (viewModelAddress != null) {
                        // read viewModel.address.get()
                        viewModelAddressGet = viewModelAddress.get();
                    }
            }
            if ((dirtyFlags & 0x620L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.companyName
                        viewModelCompanyName = viewModel.getCompanyName();
                    }
                    updateRegistration(5, viewModelCompanyName);


                    if (viewModelCompanyName != null) {
                        // read viewModel.companyName.get()
                        viewModelCompanyNameGet = viewModelCompanyName.get();
                    }
            }
            if ((dirtyFlags & 0x640L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.zip
                        viewModelZip = viewModel.getZip();
                    }
                    updateRegistration(6, viewModelZip);


                    if (viewModelZip != null) {
                        // read viewModel.zip.get()
                        viewModelZipGet = viewModelZip.get();
                    }
            }
            if ((dirtyFlags & 0x680L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.contactName
                        viewModelContactName = viewModel.getContactName();
                    }
                    updateRegistration(7, viewModelContactName);


                    if (viewModelContactName != null) {
                        // read viewModel.contactName.get()
                        viewModelContactNameGet = viewModelContactName.get();
                    }
            }
            if ((dirtyFlags & 0x700L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.customerName
                        viewModelCustomerName = viewModel.getCustomerName();
                    }
                    // Slot 8 is the registration that customerNameListener's writes later notify.
                    updateRegistration(8, viewModelCustomerName);


                    if (viewModelCustomerName != null) {
                        // read viewModel.customerName.get()
                        viewModelCustomerNameGet = viewModelCustomerName.get();
                    }
            }
        }

        // The view writes use the same masks as the reads, so a view is written only when its
        // value was freshly read in this pass; otherwise its local would still hold the null or
        // false default.
        if ((dirtyFlags & 0x700L) != 0) {

            // TextViewBindingAdapter.setText returns early when the text is unchanged, or when it
            // is null and the view is empty. That keeps the cursor in place during typing and
            // stops the watcher from firing back into the model.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.measureEdit1, viewModelCustomerNameGet);
        }
        // The watchers and the option-group listener are attached only on the initial bind and
        // stay for the life of the binding. They always read viewModel at the time of the change.
        if ((dirtyFlags & 0x400L) != 0) {

            // setTextWatcher replaces any watcher it attached before, so each EditText carries one
            // inverse watcher. The before, on and after callbacks are deliberately null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.measureEdit1, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, customerNameListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.measureEdit2, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, contactNameListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.firstNameEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, companyNameListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.addressEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, addressListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.measureEdit3, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, cityListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.extraEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, zipListener);
            // The option group uses PaymentBindingAdapter's own listener hook instead of a text
            // watcher; its changes go to residentialListener.
            org.peltaren.phone.ui.measure.bindingadapter.PaymentBindingAdapter.setPriceTypeListener(this.optionGroup, residentialListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.stateEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, stateListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.noteEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, notesListener);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.measureEdit2, viewModelContactNameGet);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstNameEdit, viewModelCompanyNameGet);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressEdit, viewModelAddressGet);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.measureEdit3, viewModelCityGet);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.extraEdit, viewModelZipGet);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            // One residential value drives two views: the selection in optionGroup and the message
            // shown on titleView11.
            org.peltaren.phone.ui.measure.bindingadapter.PaymentBindingAdapter.setPriceType(this.optionGroup, viewModelResidentialGet);
            org.peltaren.phone.ui.measure.bindingadapter.PaymentBindingAdapter.setPriceMessage(this.titleView11, viewModelResidentialGet);
        }
        // Runs for a state change (0x1), a new model (0x200) or the first pass (0x400).
        if ((dirtyFlags & 0x601L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stateEdit, viewModelStateGet);
        }
        // Same pattern for notes, using the 0x604 mask.
        if ((dirtyFlags & 0x604L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.noteEdit, viewModelNotesGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.state
        flag 1 (0x2L): viewModel.residential
        flag 2 (0x4L): viewModel.notes
        flag 3 (0x8L): viewModel.city
        flag 4 (0x10L): viewModel.address
        flag 5 (0x20L): viewModel.companyName
        flag 6 (0x40L): viewModel.zip
        flag 7 (0x80L): viewModel.contactName
        flag 8 (0x100L): viewModel.customerName
        flag 9 (0x200L): viewModel
        flag 10 (0x400L): initial binding
    flag mapping end*/
}
