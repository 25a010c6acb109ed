/*
 * Declares the view handle for the row_measure_order_recipient layout. It holds final references
 * to twelve of the layout's text views and a bindable view-model slot, all filled once by a
 * subclass constructor. Each static entry point hands off to ViewDataBinding with the same fixed
 * layout id: the inflate overloads go through inflateInternal and the bind overloads through bind.
 * The view-model setter is left abstract for the concrete subclass.
 */
package org.peltaren.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.peltaren.phone.R;
import org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel;

public abstract class RowMeasureOrderRecipientBinding extends ViewDataBinding {
  @NonNull
  public final EditText customerNameField;

  @NonNull
  public final EditText contactNameField;

  @NonNull
  public final EditText zipField;

  @NonNull
  public final EditText companyNameField;

  @NonNull
  public final EditText addressField;

  @NonNull
  public final TextView cityField;

  @NonNull
  public final TextView residentialLabel;

  @NonNull
  public final TextView notesField;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final TextView commercialLabel;

  @NonNull
  public final TextView countryField;

  @NonNull
  public final TextView stateField;

  @Bindable
  protected MeasureOrderViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observer slots the subclass may register. The
   * view arguments must already be resolved from the inflated layout, because they are stored as
   * final fields and never looked up again.
   */
  protected RowMeasureOrderRecipientBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText customerNameField, EditText contactNameField, EditText zipField,
      EditText companyNameField, EditText addressField, TextView cityField,
      TextView residentialLabel, TextView notesField, TextView totalLabel,
      TextView commercialLabel, TextView countryField, TextView stateField) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customerNameField = customerNameField;
    this.contactNameField = contactNameField;
    this.zipField = zipField;
    this.companyNameField = companyNameField;
    this.addressField = addressField;
    this.cityField = cityField;
    this.residentialLabel = residentialLabel;
    this.notesField = notesField;
    this.totalLabel = totalLabel;
    this.commercialLabel = commercialLabel;
    this.countryField = countryField;
    this.stateField = stateField;
  }

  /**
   * Left to the concrete subclass; a null model is accepted, as the annotation states.
   */
  public abstract void setViewModel(@Nullable MeasureOrderViewModel viewModel);

  @Nullable
  public MeasureOrderViewModel getViewModel() {
    // Returns mViewModel exactly as stored, so the result is null until something writes that
    // field.
    return mViewModel;
  }

  @NonNull
  public static RowMeasureOrderRecipientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent. With attachToRoot true the inflated row is added to
    // root; otherwise root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowMeasureOrderRecipientBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout parameters are applied and the row is not
    // attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowMeasureOrderRecipientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable java.lang.Object component) {
    // Every inflate overload ends here, always with R.layout.row_measure_order_recipient as the
    // layout id.
    return ViewDataBinding.<RowMeasureOrderRecipientBinding>inflateInternal(inflater, R.layout.row_measure_order_recipient, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RowMeasureOrderRecipientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable java.lang.Object component) {
    // Same as the overload above, with a null parent and no attach.
    return ViewDataBinding.<RowMeasureOrderRecipientBinding>inflateInternal(inflater, R.layout.row_measure_order_recipient, null, false, component);
  }

  public static RowMeasureOrderRecipientBinding bind(@NonNull View view) {
    // Binds an already inflated view of this layout using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowMeasureOrderRecipientBinding bind(@NonNull View view,
      @Nullable java.lang.Object component) {
    // The cast is needed because the base bind returns the general ViewDataBinding type; the
    // layout id tells it which layout the view must come from.
    return (RowMeasureOrderRecipientBinding)bind(component, view, R.layout.row_measure_order_recipient);
  }
}
