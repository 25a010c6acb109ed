/*
 * Gives typed access to the four views of the row_measure_order_address layout and holds the
 * MeasureOrderViewModel bound into them. A caller creates it through one of the static inflate or
 * bind methods, sets the view model through the abstract setter that a subclass implements, and
 * reads it back with getViewModel, which returns the protected field as stored. Factories without
 * a component argument use DataBindingUtil's default component and forward to overloads that pass
 * R.layout.row_measure_order_address to the base inflation or bind routine.
 */
package org.peltaren.phone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import org.peltaren.phone.R;
import org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel;

public abstract class RowMeasureOrderAddressBinding extends ViewDataBinding {

    /**
     * Stores the four views found by the subclass in final fields; _localFieldCount goes straight
     * to the base class and sets how many observables can be registered.
     */
    protected RowMeasureOrderAddressBinding(Object _bindingComponent, View _root, int _localFieldCount
        , org.peltaren.ui.common.view.ResizableTextView addressView
        , org.peltaren.ui.common.view.ActionEditText addressInput
        , android.widget.TextView labelView
        , android.widget.TextView errorView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addressView = addressView;
        this.addressInput = addressInput;
        this.labelView = labelView;
        this.errorView = errorView;
    }

    /**
     * Only setViewModel writes this field, so getViewModel returns null until a view model is set.
     */
    @Bindable
    protected MeasureOrderViewModel mViewModel;
    @NonNull
    public final org.peltaren.ui.common.view.ResizableTextView addressView;
    @NonNull
    public final org.peltaren.ui.common.view.ActionEditText addressInput;
    @NonNull
    public final android.widget.TextView labelView;
    @NonNull
    public final android.widget.TextView errorView;

    /**
     * An implementation must store the model and schedule a rebind; null clears what the views
     * show from it.
     */
    public abstract void setViewModel(@Nullable MeasureOrderViewModel ViewModel);

    @Nullable
    public MeasureOrderViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Delegates with the default component; attachToRoot false builds the row without adding it to
     * root.
     */
    @NonNull
    public static RowMeasureOrderAddressBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RowMeasureOrderAddressBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Performs the actual inflation for the root-taking overloads, forwarding component as given.
     */
    @Deprecated
    @NonNull
    public static RowMeasureOrderAddressBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return org.peltaren.phone.databinding.RowMeasureOrderAddressBinding.<RowMeasureOrderAddressBinding>inflateInternal(inflater, R.layout.row_measure_order_address, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static RowMeasureOrderAddressBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attach.
        return org.peltaren.phone.databinding.RowMeasureOrderAddressBinding.<RowMeasureOrderAddressBinding>inflateInternal(inflater, R.layout.row_measure_order_address, null, false, component);
    }
    /**
     * Wraps a view already inflated from this layout, using the default component.
     */
    public static RowMeasureOrderAddressBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RowMeasureOrderAddressBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The base bind result is narrowed to this type by the cast.
        return (RowMeasureOrderAddressBinding)bind(component, view, R.layout.row_measure_order_address);
    }
}
