/*
 * Gives typed access to the thirteen views of the row_measure_order_payment layout and holds the
 * MeasureOrderViewModel bound into them. A caller gets an instance from one of the static inflate
 * or bind methods, sets the view model through the abstract setter that a subclass implements, and
 * reads it back through getViewModel, which returns the protected field unchanged. Factories
 * without a component argument pass DataBindingUtil's default component to deprecated overloads,
 * which hand R.layout.row_measure_order_payment to inflateInternal or to the base bind. All views
 * are exposed as public final fields, so callers can reach the radio group, inputs and text views
 * directly.
 */
package org.peltaren.phone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import org.peltaren.phone.R;
import org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel;

public abstract class RowMeasureOrderPaymentBinding extends ViewDataBinding {

    /**
     * Takes the thirteen views already found in the inflated tree, in a fixed order that the
     * subclass must match, and stores each in a final field; _localFieldCount goes to the base
     * class unchanged.
     */
    protected RowMeasureOrderPaymentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RadioButton paymentRadio
        , android.widget.EditText cardNumberInput
        , android.widget.RadioGroup paymentGroup
        , android.widget.EditText expiryInput
        , android.widget.EditText cvvInput
        , android.widget.Space spacer
        , android.widget.TextView labelView
        , android.widget.TextView amountView
        , android.widget.TextView totalView
        , android.widget.TextView feeView
        , android.widget.TextView noteView
        , android.widget.TextView statusView
        , android.widget.EditText memoInput
    ) {
        // The base constructor runs first, so the binding is set up before any view field is
        // assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.paymentRadio = paymentRadio;
        this.cardNumberInput = cardNumberInput;
        this.paymentGroup = paymentGroup;
        this.expiryInput = expiryInput;
        this.cvvInput = cvvInput;
        this.spacer = spacer;
        this.labelView = labelView;
        this.amountView = amountView;
        this.totalView = totalView;
        this.feeView = feeView;
        this.noteView = noteView;
        this.statusView = statusView;
        this.memoInput = memoInput;
    }

    /**
     * Written only through the subclass setter; getViewModel returns null until it is set.
     */
    @Bindable
    protected MeasureOrderViewModel mViewModel;
    @NonNull
    public final android.widget.RadioButton paymentRadio;
    @NonNull
    public final android.widget.EditText cardNumberInput;
    @NonNull
    public final android.widget.RadioGroup paymentGroup;
    @NonNull
    public final android.widget.EditText expiryInput;
    @NonNull
    public final android.widget.EditText cvvInput;
    @NonNull
    public final android.widget.Space spacer;
    @NonNull
    public final android.widget.TextView labelView;
    @NonNull
    public final android.widget.TextView amountView;
    @NonNull
    public final android.widget.TextView totalView;
    @NonNull
    public final android.widget.TextView feeView;
    @NonNull
    public final android.widget.TextView noteView;
    @NonNull
    public final android.widget.TextView statusView;
    @NonNull
    public final android.widget.EditText memoInput;

    /**
     * An implementation must store the model and schedule a rebind; null is allowed.
     */
    public abstract void setViewModel(@Nullable MeasureOrderViewModel ViewModel);

    @Nullable
    public MeasureOrderViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Delegates with the default component; attachToRoot false builds the row without adding it to
     * root, which still supplies layout parameters.
     */
    @NonNull
    public static RowMeasureOrderPaymentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent through the component-taking overload.
     */
    @NonNull
    public static RowMeasureOrderPaymentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Performs the actual inflation for the root-taking overloads, forwarding component as given,
     * including null.
     */
    @Deprecated
    @NonNull
    public static RowMeasureOrderPaymentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return org.peltaren.phone.databinding.RowMeasureOrderPaymentBinding.<RowMeasureOrderPaymentBinding>inflateInternal(inflater, R.layout.row_measure_order_payment, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static RowMeasureOrderPaymentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attach, so the root gets no layout parameters from a
        // container.
        return org.peltaren.phone.databinding.RowMeasureOrderPaymentBinding.<RowMeasureOrderPaymentBinding>inflateInternal(inflater, R.layout.row_measure_order_payment, null, false, component);
    }
    /**
     * Wraps a view already inflated from this layout, using the default component.
     */
    public static RowMeasureOrderPaymentBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RowMeasureOrderPaymentBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The base bind returns a ViewDataBinding that is narrowed to this type by the cast.
        return (RowMeasureOrderPaymentBinding)bind(component, view, R.layout.row_measure_order_payment);
    }
}
