/*
 * Keeps seven EditText views and seven String ObservableFields of a MeasureOrderViewModel in step
 * in both directions. Model to view: setViewModel and the field-change callbacks raise bits in
 * dirtyFlags, and when ViewDataBinding runs executeBindings, that method takes and clears the bits
 * under the lock, re-reads only the affected fields, moves its listeners onto them and writes
 * their text. View to model: text watchers, installed only during a full refresh, call one
 * InverseBindingListener per EditText, which writes the typed text back into the matching field.
 * dirtyFlags is the shared state, and each change to it after construction is synchronized on
 * this.
 */
package org.peltaren.phone.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import org.peltaren.phone.R;
import org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel;

/**
 * Observable slots used by updateRegistration and onFieldChange are 0 widthText, 1 lengthText, 2
 * ridgeText, 3 stepAreaText, 4 hipText, 5 diagonalText, 6 the view model itself and 7
 * markAreaText; the dirty bits follow the same order from 0x1 to 0x80, and 0x100 means a full
 * refresh.
 */
public class MeasureOrderPropertyBindingImpl extends PaymentInfoBinding  {

    /**
     * Null, so mapBindings gets no map of included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 8 to 15 of the array that mapBindings returns; the order here must
     * match the casts passed to super in the constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Slot 0 of the bindings array; it is kept so its tag can be cleared in the constructor.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    // inverse binding
    private androidx.databinding.InverseBindingListener widthEditandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Copies the current text of widthEdit into viewModel.widthText; if no view model is set
        // or getWidthText returns null, the typed text is dropped and the model keeps its old
        // value.
        @Override
        public void onChange() {
            // Inverse of viewModel.widthText
            //         is viewModel.widthText.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(widthEdit);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            MeasureOrderViewModel viewModel = MeasureOrderPropertyBindingImpl.this.mViewModel;
            // viewModel.widthText != null
            boolean viewModelWidthTextJavaLangObjectNull = false;
            // viewModel.widthText
            androidx.databinding.ObservableField<String> viewModelWidthText = null;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelWidthText = viewModel.getWidthText();

                viewModelWidthTextJavaLangObjectNull = (viewModelWidthText) != (null);
                if (viewModelWidthTextJavaLangObjectNull) {

                    // Setting the field notifies its listeners, and this binding is one of them
                    // through slot 0, so the value comes back through executeBindings;
                    // TextViewBindingAdapter.setText then finds the same text already shown and
                    // leaves the view alone, so no loop forms.
                    viewModelWidthText.set(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Same pattern for amountEdit, whose text goes into viewModel.lengthText and is dropped if the
     * model or that field is null.
     */
    private androidx.databinding.InverseBindingListener widthEdit2androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.lengthText
            //         is viewModel.lengthText.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(amountEdit);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            MeasureOrderViewModel viewModel = MeasureOrderPropertyBindingImpl.this.mViewModel;
            // viewModel.lengthText != null
            boolean viewModelLengthTextJavaLangObjectNull = false;
            // viewModel.lengthText
            androidx.databinding.ObservableField<String> viewModelLengthText = null;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelLengthText = viewModel.getLengthText();

                viewModelLengthTextJavaLangObjectNull = (viewModelLengthText) != (null);
                if (viewModelLengthTextJavaLangObjectNull) {

                    viewModelLengthText.set(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * lengthEdit text goes into viewModel.diagonalText, the field watched on slot 5.
     */
    private androidx.databinding.InverseBindingListener widthEdit3androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.diagonalText
            //         is viewModel.diagonalText.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(lengthEdit);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            MeasureOrderViewModel viewModel = MeasureOrderPropertyBindingImpl.this.mViewModel;
            // viewModel.diagonalText != null
            boolean viewModelDiagonalTextJavaLangObjectNull = false;
            // viewModel.diagonalText
            androidx.databinding.ObservableField<String> viewModelDiagonalText = null;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelDiagonalText = viewModel.getDiagonalText();

                viewModelDiagonalTextJavaLangObjectNull = (viewModelDiagonalText) != (null);
                if (viewModelDiagonalTextJavaLangObjectNull) {

                    viewModelDiagonalText.set(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * pitchEdit text goes into viewModel.markAreaText, the field watched on slot 7.
     */
    private androidx.databinding.InverseBindingListener width = new androidx.databinding.InverseBindingListener() {

        @Override
        public void onChange() {
            // Inverse of viewModel.markAreaText
            //         is viewModel.markAreaText.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(pitchEdit);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            MeasureOrderViewModel viewModel = MeasureOrderPropertyBindingImpl.this.mViewModel;
            // viewModel.markAreaText != null
            boolean viewModelMarkAreaTextJavaLangObjectNull = false;
            // viewModel.markAreaText
            androidx.databinding.ObservableField<String> viewModelMarkAreaText = null;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelMarkAreaText = viewModel.getMarkAreaText();

                viewModelMarkAreaTextJavaLangObjectNull = (viewModelMarkAreaText) != (null);
                if (viewModelMarkAreaTextJavaLangObjectNull) {

                    viewModelMarkAreaText.set(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * heightEdit text goes into viewModel.ridgeText, the field watched on slot 2.
     */
    private androidx.databinding.InverseBindingListener widthEdit5androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.ridgeText
            //         is viewModel.ridgeText.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(heightEdit);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            MeasureOrderViewModel viewModel = MeasureOrderPropertyBindingImpl.this.mViewModel;
            // viewModel.ridgeText != null
            boolean viewModelRidgeTextJavaLangObjectNull = false;
            // viewModel.ridgeText
            androidx.databinding.ObservableField<String> viewModelRidgeText = null;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelRidgeText = viewModel.getRidgeText();

                viewModelRidgeTextJavaLangObjectNull = (viewModelRidgeText) != (null);
                if (viewModelRidgeTextJavaLangObjectNull) {

                    viewModelRidgeText.set(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * slopeEdit text goes into viewModel.hipText, the field watched on slot 4.
     */
    private androidx.databinding.InverseBindingListener width0 = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.hipText
            //         is viewModel.hipText.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(slopeEdit);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            MeasureOrderViewModel viewModel = MeasureOrderPropertyBindingImpl.this.mViewModel;
            // viewModel.hipText != null
            boolean viewModelHipTextJavaLangObjectNull = false;
            // viewModel.hipText
            androidx.databinding.ObservableField<String> viewModelHipText = null;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelHipText = viewModel.getHipText();

                viewModelHipTextJavaLangObjectNull = (viewModelHipText) != (null);
                if (viewModelHipTextJavaLangObjectNull) {

                    viewModelHipText.set(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * noteEdit text goes into viewModel.stepAreaText, the field watched on slot 3.
     */
    private androidx.databinding.InverseBindingListener width1 = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.stepAreaText
            //         is viewModel.stepAreaText.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(noteEdit);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            MeasureOrderViewModel viewModel = MeasureOrderPropertyBindingImpl.this.mViewModel;
            // viewModel.stepAreaText != null
            boolean viewModelStepAreaTextJavaLangObjectNull = false;
            // viewModel.stepAreaText
            androidx.databinding.ObservableField<String> viewModelStepAreaText = null;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelStepAreaText = viewModel.getStepAreaText();

                viewModelStepAreaTextJavaLangObjectNull = (viewModelStepAreaText) != (null);
                if (viewModelStepAreaTextJavaLangObjectNull) {

                    viewModelStepAreaText.set(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x100
     * alone, which still passes every mask in executeBindings because each of them includes 0x100.
     */
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        // The value stored for each id is the slot that view takes: for example R.id.rmopiStep
        // gets slot 8, which the constructor casts to TextView and passes as the seventh view
        // argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rmopiStep, 8);
        sViewsWithIds.put(R.id.rmopiTitleFirstName, 9);
        sViewsWithIds.put(R.id.rmopiTitleLastName, 10);
        sViewsWithIds.put(R.id.rmopiTitleAddress, 11);
        sViewsWithIds.put(R.id.rmopiTitleCity, 12);
        sViewsWithIds.put(R.id.rmopiTitleState, 13);
        sViewsWithIds.put(R.id.rmopiTitleCountry, 14);
        sViewsWithIds.put(R.id.rmopiTitleZip, 15);
    }

    public MeasureOrderPropertyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree once and returns an array of 16 entries, one per
        // slot from 0 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private MeasureOrderPropertyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of observable slots, 0 to 7, this binding registers; the 15 views that
        // follow are passed in the parameter order of the parent constructor, not in slot order.
        super(bindingComponent, root, 8
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.EditText) bindings[7]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clearing the tags removes the markers mapBindings needed to find these views; after the
        // lookup they serve no purpose.
        this.rootLayout.setTag(null);
        this.widthEdit.setTag(null);
        this.amountEdit.setTag(null);
        this.lengthEdit.setTag(null);
        this.pitchEdit.setTag(null);
        this.heightEdit.setTag(null);
        this.slopeEdit.setTag(null);
        this.noteEdit.setTag(null);
        // setRootTag stores this binding on the root view so DataBindingUtil.getBinding(root) can
        // return it.
        setRootTag(root);
        // Sets 0x100 and requests a rebind, so the first executeBindings writes all seven texts
        // and installs the text watchers.
        invalidateAll();
    }

    /**
     * 初始值到view
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one synchronized block means a change that arrives
        // while this method runs sets a fresh bit and is handled by the next pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.widthText.get()
        java.lang.String viewModelWidthTextGet = null;
        // viewModel.widthText
        androidx.databinding.ObservableField<java.lang.String> viewModelWidthText = null;
        // viewModel.diagonalText
        androidx.databinding.ObservableField<java.lang.String> viewModelDiagonalText = null;
        // viewModel.hipText
        androidx.databinding.ObservableField<java.lang.String> viewModelHipText = null;
        // viewModel.ridgeText
        androidx.databinding.ObservableField<java.lang.String> viewModelRidgeText = null;
        // viewModel.lengthText.get()
        java.lang.String viewModelLengthTextGet = null;
        // viewModel.lengthText
        androidx.databinding.ObservableField<java.lang.String> viewModelLengthText = null;
        // viewModel.markAreaText
        androidx.databinding.ObservableField<java.lang.String> viewModelMarkAreaText = null;
        // viewModel.markAreaText.get()
        java.lang.String viewModelMarkAreaTextGet = null;
        // viewModel.stepAreaText.get()
        java.lang.String viewModelStepAreaTextGet = null;
        // viewModel.hipText.get()
        java.lang.String viewModelHipTextGet = null;
        // viewModel.diagonalText.get()
        java.lang.String viewModelDiagonalTextGet = null;
        // viewModel.ridgeText.get()
        java.lang.String viewModelRidgeTextGet = null;
        // viewModel.stepAreaText
        androidx.databinding.ObservableField<java.lang.String> viewModelStepAreaText = null;
        // viewModel
        MeasureOrderViewModel viewModel = this.mViewModel;


        // 0x1ff is the union of all nine bits; with none of them set, no model field is read.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x141 is full refresh 0x100, new view model 0x40 and widthText 0x1; if only
            // widthText fired, dirtyFlags is 0x1, 0x1 & 0x141 is nonzero and this block runs,
            // while 0x1 & 0x142 is zero and lengthText is skipped.
            if ((dirtyFlags & 0x141L) != 0) {

                if (viewModel != null) {
                    // read viewModel.widthText
                    viewModelWidthText = viewModel.getWidthText();
                }
                // Runs even when the field is null: registering null on slot 0 drops the listener
                // from a field of an earlier view model, and a new field gets one, so its later
                // set calls reach onFieldChange with slot 0.
                updateRegistration(0, viewModelWidthText);


                // With a null model or field the value stays null, and setText below then leaves
                // the EditText empty.
                if (viewModelWidthText != null) {
                    // read viewModel.widthText.get()
                    viewModelWidthTextGet = viewModelWidthText.get();
                }
            }
            // Same steps for lengthText, with bit 0x2 and slot 1.
            if ((dirtyFlags & 0x142L) != 0) {

                if (viewModel != null) {
                    // read viewModel.lengthText
                    viewModelLengthText = viewModel.getLengthText();
                }
                updateRegistration(1, viewModelLengthText);


                if (viewModelLengthText != null) {
                    // read viewModel.lengthText.get()
                    viewModelLengthTextGet = viewModelLengthText.get();
                }
            }
            // Same steps for ridgeText, with bit 0x4 and slot 2.
            if ((dirtyFlags & 0x144L) != 0) {

                if (viewModel != null) {
                    // read viewModel.ridgeText
                    viewModelRidgeText = viewModel.getRidgeText();
                }
                updateRegistration(2, viewModelRidgeText);


                if (viewModelRidgeText != null) {
                    // read viewModel.ridgeText.get()
                    viewModelRidgeTextGet = viewModelRidgeText.get();
                }
            }
            // Same steps for stepAreaText, with bit 0x8 and slot 3.
            if ((dirtyFlags & 0x148L) != 0) {

                if (viewModel != null) {
                    // read viewModel.stepAreaText
                    viewModelStepAreaText = viewModel.getStepAreaText();
                }
                updateRegistration(3, viewModelStepAreaText);


                if (viewModelStepAreaText != null) {
                    // read viewModel.stepAreaText.get()
                    viewModelStepAreaTextGet = viewModelStepAreaText.get();
                }
            }
            // Same steps for hipText, with bit 0x10 and slot 4.
            if ((dirtyFlags & 0x150L) != 0) {

                if (viewModel != null) {
                    // read viewModel.hipText
                    viewModelHipText = viewModel.getHipText();
                }
                updateRegistration(4, viewModelHipText);


                if (viewModelHipText != null) {
                    // read viewModel.hipText.get()
                    viewModelHipTextGet = viewModelHipText.get();
                }
            }
            // Same steps for diagonalText, with bit 0x20 and slot 5.
            if ((dirtyFlags & 0x160L) != 0) {

                if (viewModel != null) {
                    // read viewModel.diagonalText
                    viewModelDiagonalText = viewModel.getDiagonalText();
                }
                updateRegistration(5, viewModelDiagonalText);


                if (viewModelDiagonalText != null) {
                    // read viewModel.diagonalText.get()
                    viewModelDiagonalTextGet = viewModelDiagonalText.get();
                }
            }
            // markAreaText uses bit 0x80 and slot 7, because bit 0x40 and slot 6 belong to the
            // view model itself.
            if ((dirtyFlags & 0x1c0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.markAreaText
                    viewModelMarkAreaText = viewModel.getMarkAreaText();
                }
                updateRegistration(7, viewModelMarkAreaText);


                if (viewModelMarkAreaText != null) {
                    // read viewModel.markAreaText.get()
                    viewModelMarkAreaTextGet = viewModelMarkAreaText.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x141L) != 0) {

            // Guarded by the same mask as the read above, so the value written is always the one
            // read in this pass, never a null left from a skipped block.
            TextViewBindingAdapter.setText(this.widthEdit, viewModelWidthTextGet);
        }
        // Watchers are attached only on a full refresh; swapping the view model sets only 0x40 and
        // keeps them, which works because each listener reads mViewModel when the text changes.
        if ((dirtyFlags & 0x100L) != 0) {

            // setTextWatcher replaces the watcher it installed earlier on the same view, so
            // repeated full refreshes do not stack watchers.
            TextViewBindingAdapter.setTextWatcher(this.widthEdit, null, null, null, widthEditandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.amountEdit, null, null, null, widthEdit2androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.lengthEdit, null, null, null, widthEdit3androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.pitchEdit, null, null, null, width);
            TextViewBindingAdapter.setTextWatcher(this.heightEdit, null, null, null, widthEdit5androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.slopeEdit, null, null, null, width0);
            TextViewBindingAdapter.setTextWatcher(this.noteEdit, null, null, null, width1);
        }
        if ((dirtyFlags & 0x142L) != 0) {

            // amountEdit shows lengthText, under mask 0x142.
            TextViewBindingAdapter.setText(this.amountEdit, viewModelLengthTextGet);
        }
        if ((dirtyFlags & 0x160L) != 0) {

            // lengthEdit shows diagonalText, under mask 0x160.
            TextViewBindingAdapter.setText(this.lengthEdit, viewModelDiagonalTextGet);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            // pitchEdit shows markAreaText, under mask 0x1c0.
            TextViewBindingAdapter.setText(this.pitchEdit, viewModelMarkAreaTextGet);
        }
        if ((dirtyFlags & 0x144L) != 0) {

            // heightEdit shows ridgeText, under mask 0x144.
            TextViewBindingAdapter.setText(this.heightEdit, viewModelRidgeTextGet);
        }
        if ((dirtyFlags & 0x150L) != 0) {

            // slopeEdit shows hipText, under mask 0x150.
            TextViewBindingAdapter.setText(this.slopeEdit, viewModelHipTextGet);
        }
        if ((dirtyFlags & 0x148L) != 0) {

            // noteEdit shows stepAreaText, under mask 0x148.
            TextViewBindingAdapter.setText(this.noteEdit, viewModelStepAreaTextGet);
        }
        // batch finished
    }
    /**
     * 判断数据是否有改变
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including 0x100 from invalidateAll before the first
            // executeBindings has run.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 标记全部绑定需要刷新
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so smaller pending bits are dropped; nothing is missed,
            // because 0x100 alone passes every mask in executeBindings.
            dirtyFlags = 0x100;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 62 is accepted, the same id setViewModel announces; a value of another
        // type throws ClassCastException, while null passes through and detaches the model.
        if (62 == variableId) {
            setViewModel((MeasureOrderViewModel) variable);
        }
        else {
            // false tells the caller this binding has no variable with that id.
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * 与ViewModel关联
     */
    @Override
    public void setViewModel(@Nullable MeasureOrderViewModel viewModel) {
        // Registering the new model on slot 6 takes the observer off the previous one, so property
        // changes from a replaced model no longer mark this binding dirty.
        updateRegistration(6, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x40 is in every group mask, so the next executeBindings re-reads all seven fields
            // from the new model, for example putting its widthText value into widthEdit.
            dirtyFlags |= 0x40L;
        }
        // Lets observers of this binding itself learn that its view model changed.
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    /**
     * 判断属性变化
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; a true return makes
        // ViewDataBinding schedule a rebind, and false means the change is ignored.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelWidthText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1:
                return onChangeViewModelLengthText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2:
                return onChangeViewModelRidgeText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3:
                return onChangeViewModelStepAreaText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4:
                return onChangeViewModelHipText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5:
                return onChangeViewModelDiagonalText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6:
                return onChangeViewModel((MeasureOrderViewModel) object, fieldId);
            case 7:
                return onChangeViewModelMarkAreaText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelWidthText(androidx.databinding.ObservableField<java.lang.String> ViewModelWidthText, int fieldId) {
        // An ObservableField reports a change of its own value with field id 0; any other id is
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLengthText(androidx.databinding.ObservableField<java.lang.String> ViewModelLengthText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2, matched by mask 0x142, which refreshes amountEdit.
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDiagonalText(androidx.databinding.ObservableField<java.lang.String> ViewModelDiagonalText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x20, matched by mask 0x160, which refreshes lengthEdit.
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHipText(androidx.databinding.ObservableField<java.lang.String> ViewModelHipText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x10, matched by mask 0x150, which refreshes slopeEdit.
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRidgeText(androidx.databinding.ObservableField<java.lang.String> ViewModelRidgeText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x4, matched by mask 0x144, which refreshes heightEdit.
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStepAreaText(androidx.databinding.ObservableField<java.lang.String> ViewModelStepAreaText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x8, matched by mask 0x148, which refreshes noteEdit.
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMarkAreaText(androidx.databinding.ObservableField<java.lang.String> ViewModelMarkAreaText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x80, matched by mask 0x1c0, which refreshes pitchEdit.
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(MeasureOrderViewModel ViewModel, int fieldId) {
        // Field id 0 means any property may have changed, so bit 0x40 is raised and every group is
        // re-read; each id tested below raises the bit of one text group only.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        // For example, id 8 sets 0x80, so executeBindings calls getMarkAreaText again,
        // re-registers the result on slot 7 and writes it into pitchEdit.
        if (fieldId == 8) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        if (fieldId == 10) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == 4) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 5) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == 13) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == 6) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        if (fieldId == 15) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        // Ids not listed above return false and cause no rebind.
        return false;
    }
}
