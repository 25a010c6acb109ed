/*
 * Keeps the views of a stepped measurement order screen in sync with a MeasureOrderViewModel
 * through one-way data binding. The model and four observable fields read from it report changes
 * to onFieldChange, which marks bits in mDirtyFlags. executeBindings takes and clears those bits,
 * re-reads the affected values and hands them to PaymentBindingAdapter and BindingAdapters. The
 * step value drives the app bar, header image, next button, map and pager together. Card
 * readiness, submit enablement and loading control the header image, submit button and progress
 * view.
 */
package org.peltaren.phone.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.maps.MapView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import kotlin.Unit;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.measure.bindingadapter.PaymentBindingAdapter;
import org.peltaren.phone.ui.view.InfoTextView;
import org.peltaren.phone.ui.view.ProgressView;
import org.peltaren.ui.binding.BindingAdapters;
import org.peltaren.ui.common.view.SwipeViewPager;
import org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel;

/**
 * Bits of mDirtyFlags: 0x1 step, 0x2 submit enabled, 0x4 card ready, 0x8 model reference, 0x10
 * loading and 0x20 full rebind. Local ids 0 to 4 map one to one onto 0x1 to 0x10.
 */
public class MeasurementOrderBindingImpl extends MeasurementOrderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views with ids but no bound expression take slots 8 to 13. mapBindings fills slots 0 to
        // 7 from view tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fmoInfo, 8);
        sViewsWithIds.put(R.id.fmoInfoText, 9);
        sViewsWithIds.put(R.id.fmoCoordinatorLayout, 10);
        sViewsWithIds.put(R.id.fmoCollapsingLayout, 11);
        sViewsWithIds.put(R.id.fmoScroll, 12);
        sViewsWithIds.put(R.id.fmoSnackbar, 13);
    }

    /**
     * The constructor's invalidateAll overwrites this with 0x20 before any pass.
     */
    private long mDirtyFlags = -1L;
    /**
     * Created on the first pass that has a model, then reused and rebound to each new model.
     */
    private MeasurementOrderBindingImpl.MeasureCallback mCallback;
    public MeasurementOrderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 14 slots, indices 0 to 13; the constructor casts them to the typed views.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 14, sIncludes, sViewsWithIds));
    }
    private MeasurementOrderBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 5
            , (AppBarLayout) bindings[2]
            , (ImageView) bindings[4]
            , (ImageButton) bindings[1]
            , (CollapsingToolbarLayout) bindings[11]
            , (Button) bindings[6]
            , (CoordinatorLayout) bindings[10]
            , (ImageButton) bindings[8]
            , (InfoTextView) bindings[9]
            , (MapView) bindings[3]
            , (SwipeViewPager) bindings[5]
            , (ProgressView) bindings[7]
            , (ConstraintLayout) bindings[0]
            , (NestedScrollView) bindings[12]
            , (CoordinatorLayout) bindings[13]
            );
        // Clears the tags of the eight views that were found through binding tags, then stores
        // this binding on the root.
        this.appBarLayout.setTag(null);
        this.headerImage.setTag(null);
        this.nextButton.setTag(null);
        this.submitButton.setTag(null);
        this.mapView.setTag(null);
        this.pager.setTag(null);
        this.progressView.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask in executeBindings, so this alone forces a complete
                // pass.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case 1 is the submit-enabled field and case 2 the card-ready field, matching the
        // updateRegistration calls in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeIntValue(((ObservableField<Integer>) object), fieldId);
            case 1 :
                return onChangeFlagC(((ObservableField<Boolean>) object), fieldId);
            case 2 :
                return onChangeFlagA(((ObservableField<Boolean>) object), fieldId);
            case 3 :
                return onChangeMeasureViewModel(((MeasureOrderViewModel) object), fieldId);
            case 4 :
                return onChangeFlagB(((ObservableField<Boolean>) object), fieldId);
        }
        return false;
    }
    private boolean onChangeIntValue(ObservableField<Integer> IntValue, int fieldId) {
        // Only a whole-field change, fieldId 0 as sent by ObservableField.set, marks a bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlagA(ObservableField<Boolean> FlagA, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlagC(ObservableField<Boolean> FlagC, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMeasureViewModel(MeasureOrderViewModel MeasureViewModel, int fieldId) {
        // A whole-model change marks 0x8, which every model-reading mask contains. Property ids
        // 22, 57 and 9 reuse the step, submit-enabled and card-ready bits. No property id maps to
        // the loading bit, and other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 57) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlagB(ObservableField<Boolean> FlagB, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are snapshotted and cleared under the lock, so changes during this pass are
        // left for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        org.peltaren.phone.databinding.MeasurementOrderBindingImpl.MeasureCallback viewModelNextCallback = null;
        int step = 0;
        ObservableField<Integer> viewModelStep = null;
        ObservableField<Boolean> viewModelSubmitEnabled = null;
        ObservableField<Boolean> viewModelCardReady = null;
        boolean submitEnabled = false;
        boolean cardReady = false;
        ObservableField<Boolean> viewModelLoading = null;
        boolean loading = false;
        MeasureOrderViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x3fL) != 0) {

                // Rebound only on a model or full change. With no model the local stays null and
                // the next button's click handler is cleared.
                if ((dirtyFlags & 0x28L) != 0 && viewModel != null) {
                    // read viewModel.onNextClick
                    viewModelNextCallback = ((mCallback == null) ? (mCallback = new org.peltaren.phone.databinding.MeasurementOrderBindingImpl.MeasureCallback()) : mCallback).bind(viewModel);
                }

                // Step, submit enablement and card readiness are read and re-registered together,
                // so any of bits 0x1, 0x2 or 0x4 refreshes all three. Example: submit enablement
                // alone gives 0x2. This block runs, but below only setButtonState's 0x2f matches,
                // so the step adapters (0x29) and setCardReady (0x2c) are skipped.
                if ((dirtyFlags & 0x2fL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getStep()
                        viewModelStep = viewModel.getStep();
                        // read viewModel.getSubmitEnabled()
                        viewModelSubmitEnabled = viewModel.getSubmitEnabled();
                        // read viewModel.getCardReady()
                        viewModelCardReady = viewModel.getCardReady();
                    }
                    // Registering null when there is no model drops the listener on the previous
                    // field.
                    updateRegistration(0, viewModelStep);
                    updateRegistration(1, viewModelSubmitEnabled);
                    updateRegistration(2, viewModelCardReady);

                    // safeUnbox maps a missing field or a null value to 0 for step and false for
                    // the flags.
                    step = ViewDataBinding.safeUnbox(((viewModelStep != null) ? viewModelStep.get() : null));
                    submitEnabled = ViewDataBinding.safeUnbox(((viewModelSubmitEnabled != null) ? viewModelSubmitEnabled.get() : null));
                    cardReady = ViewDataBinding.safeUnbox(((viewModelCardReady != null) ? viewModelCardReady.get() : null));
                }

                if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getLoading()
                        viewModelLoading = viewModel.getLoading();
                    }
                    updateRegistration(4, viewModelLoading);

                    loading = ViewDataBinding.safeUnbox(((viewModelLoading != null) ? viewModelLoading.get() : null));
                }
        }
        // All five step adapters take the same value. A step change also reaches setButtonState
        // below through 0x2f.
        if ((dirtyFlags & 0x29L) != 0) {

            PaymentBindingAdapter.setOffset(this.appBarLayout, step);
            PaymentBindingAdapter.setShowCard(this.headerImage, step);
            PaymentBindingAdapter.setBackIcon(this.nextButton, step);
            PaymentBindingAdapter.setShowMap(this.mapView, step);
            PaymentBindingAdapter.setCurrentItem(this.pager, step);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            PaymentBindingAdapter.setCardReady(this.headerImage, cardReady);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            BindingAdapters.setOnClick(this.nextButton, viewModelNextCallback);
        }
        if ((dirtyFlags & 0x2fL) != 0) {

            // Takes all three values, so its mask holds each of their bits.
            PaymentBindingAdapter.setButtonState(this.submitButton, step, cardReady, submitEnabled);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            BindingAdapters.setBoolVisibility(this.progressView, loading);
        }
    }

    // Listener Stub Implementations
    public static class MeasureCallback implements kotlin.jvm.functions.Function0<Unit> {
        private MeasureOrderViewModel viewModel;
        @Override
        public Unit invoke() {
            viewModel.onNextClick();
            return null;
        }

        public MeasurementOrderBindingImpl.MeasureCallback bind(MeasureOrderViewModel value) {
            this.viewModel = value;
            // A null model yields null, which lets the caller clear the click handler in one
            // expression.
            return (value == null) ? null : this;
        }
    }
    @Override
    public void setViewModel(@Nullable MeasureOrderViewModel ViewModel) {
        // Local id 3 routes the model's notifications to onChangeMeasureViewModel. 0x8 then
        // refreshes every model-derived value, and 62 is the id that setVariable accepts.
        updateRegistration(3, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (62 == variableId) {
                setViewModel((MeasureOrderViewModel) variable);
            }
            else {
                // Any id other than 62 is rejected and the variable is not stored.
                variableSet = false;
            }
            return variableSet;
    }
}
