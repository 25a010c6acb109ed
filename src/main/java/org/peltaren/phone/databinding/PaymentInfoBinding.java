/*
 * Declares typed handles for the views of the row_measure_order_payment_info layout, plus a slot
 * for a MeasureOrderViewModel, and leaves the binding logic to a concrete subclass. Every static
 * inflate and bind factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * that layout id and casts the result to this type. The overloads without a component argument
 * pass DataBindingUtil's default component to their deprecated counterparts. Subclasses locate the
 * views, hand them in through the constructor and implement setViewModel, while getViewModel
 * returns whatever they stored in mViewModel.
 */
package org.peltaren.phone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import org.peltaren.phone.R;
import org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel;

public abstract class PaymentInfoBinding extends ViewDataBinding {

    /**
     * Written by subclass implementations of setViewModel and read back by getViewModel; it stays
     * null until a view model is set.
     */
    @Bindable
    protected MeasureOrderViewModel mViewModel;
    @NonNull
    public final android.widget.EditText widthEdit;
    @NonNull
    public final android.widget.EditText amountEdit;
    @NonNull
    public final android.widget.EditText lengthEdit;
    @NonNull
    public final android.widget.EditText pitchEdit;
    @NonNull
    public final android.widget.EditText heightEdit;
    @NonNull
    public final android.widget.EditText slopeEdit;
    @NonNull
    public final android.widget.TextView widthLabel;
    @NonNull
    public final android.widget.TextView amountLabel;
    @NonNull
    public final android.widget.TextView lengthLabel;
    @NonNull
    public final android.widget.TextView pitchLabel;
    @NonNull
    public final android.widget.TextView heightLabel;
    @NonNull
    public final android.widget.TextView slopeLabel;
    @NonNull
    public final android.widget.TextView unitLabel;
    @NonNull
    public final android.widget.TextView totalLabel;
    @NonNull
    public final android.widget.EditText noteEdit;

    /**
     * The subclass finds every view in the inflated layout and passes them here in this fixed
     * order. _localFieldCount goes to ViewDataBinding as the number of observable slots the
     * subclass will register.
     */
    protected PaymentInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.EditText widthEdit
        , android.widget.EditText amountEdit
        , android.widget.EditText lengthEdit
        , android.widget.EditText pitchEdit
        , android.widget.EditText heightEdit
        , android.widget.EditText slopeEdit
        , android.widget.TextView widthLabel
        , android.widget.TextView amountLabel
        , android.widget.TextView lengthLabel
        , android.widget.TextView pitchLabel
        , android.widget.TextView heightLabel
        , android.widget.TextView slopeLabel
        , android.widget.TextView unitLabel
        , android.widget.TextView totalLabel
        , android.widget.EditText noteEdit
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.widthEdit = widthEdit;
        this.amountEdit = amountEdit;
        this.lengthEdit = lengthEdit;
        this.pitchEdit = pitchEdit;
        this.heightEdit = heightEdit;
        this.slopeEdit = slopeEdit;
        this.widthLabel = widthLabel;
        this.amountLabel = amountLabel;
        this.lengthLabel = lengthLabel;
        this.pitchLabel = pitchLabel;
        this.heightLabel = heightLabel;
        this.slopeLabel = slopeLabel;
        this.unitLabel = unitLabel;
        this.totalLabel = totalLabel;
        this.noteEdit = noteEdit;
    }

    /**
     * Implementations must store the value in mViewModel, because getViewModel reads that field
     * and nothing else.
     */
    public abstract void setViewModel(@Nullable MeasureOrderViewModel viewModel);
    @Nullable
    public MeasureOrderViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static PaymentInfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument overload, using DataBindingUtil's current default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PaymentInfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only when the binding created for row_measure_order_payment_info is a
        // PaymentInfoBinding. attachToRoot decides whether the inflated view is added to root or
        // only uses it for layout parameters.
        return (PaymentInfoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_measure_order_payment_info, root, attachToRoot, component);
    }
    @NonNull
    public static PaymentInfoBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PaymentInfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a hierarchy itself.
        return (PaymentInfoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_measure_order_payment_info, null, false, component);
    }
    public static PaymentInfoBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PaymentInfoBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The view must be the root of an inflated row_measure_order_payment_info layout, since
        // the lookup goes by that layout id.
        return (PaymentInfoBinding)bind(component, view, R.layout.row_measure_order_payment_info);
    }
}
