/*
 * Holds final references to the views of the row_measure_order_property layout and a bindable
 * MeasureOrderViewModel, and offers static factories that either inflate that layout or bind a
 * view already inflated from it. Every factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the layout id, and the result is cast to this type. The concrete
 * subclass fills the view fields through the constructor and implements setViewModel. A caller
 * gets an instance from inflate or bind, then gives it a view model.
 */
package org.peltaren.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.peltaren.phone.R;
import org.peltaren.ui.common.view.CustomerChooseSpinner;
import org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel;

/**
 * Every view field is final and set only in the constructor, so a view added here needs a matching
 * constructor parameter in the same position that subclasses pass it.
 */
public abstract class MeasureOrderPropertyBinding extends ViewDataBinding {
  @NonNull
  public final EditText firstNameEdit;

  @NonNull
  public final TextView lastNameEdit;

  @NonNull
  public final EditText addressEdit;

  @NonNull
  public final RadioButton cityRadio;

  @NonNull
  public final EditText stateEdit;

  @NonNull
  public final TextView countryView;

  @NonNull
  public final CustomerChooseSpinner customerSpinner;

  @NonNull
  public final EditText measureEdit1;

  @NonNull
  public final EditText measureEdit2;

  @NonNull
  public final EditText measureEdit3;

  @NonNull
  public final RadioGroup optionGroup;

  @NonNull
  public final RadioButton optionButton;

  @NonNull
  public final EditText noteEdit;

  @NonNull
  public final TextView stepView;

  @NonNull
  public final TextView zipView;

  @NonNull
  public final TextView titleView1;

  @NonNull
  public final TextView titleView2;

  @NonNull
  public final TextView titleView3;

  @NonNull
  public final TextView titleView4;

  @NonNull
  public final TextView titleView5;

  @NonNull
  public final TextView titleView6;

  @NonNull
  public final TextView titleView7;

  @NonNull
  public final TextView titleView8;

  @NonNull
  public final TextView titleView9;

  @NonNull
  public final TextView titleView10;

  @NonNull
  public final TextView titleView11;

  @NonNull
  public final TextView titleView12;

  @NonNull
  public final EditText extraEdit;

  /**
   * Stays null until something assigns it; getViewModel returns whatever is stored here at the
   * moment of the call.
   */
  @Bindable
  protected MeasureOrderViewModel viewModel;

  /**
   * _localFieldCount goes to ViewDataBinding, which sizes its table of observable registrations
   * from it, so it must cover every slot index a subclass later passes to updateRegistration.
   */
  protected MeasureOrderPropertyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText firstNameEdit, TextView lastNameEdit, EditText addressEdit, RadioButton cityRadio,
      EditText stateEdit, TextView countryView, CustomerChooseSpinner customerSpinner,
      EditText measureEdit1, EditText measureEdit2, EditText measureEdit3, RadioGroup optionGroup,
      RadioButton optionButton, EditText noteEdit, TextView stepView, TextView zipView,
      TextView titleView1, TextView titleView2, TextView titleView3, TextView titleView4,
      TextView titleView5, TextView titleView6, TextView titleView7, TextView titleView8,
      TextView titleView9, TextView titleView10, TextView titleView11, TextView titleView12,
      EditText extraEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstNameEdit = firstNameEdit;
    this.lastNameEdit = lastNameEdit;
    this.addressEdit = addressEdit;
    this.cityRadio = cityRadio;
    this.stateEdit = stateEdit;
    this.countryView = countryView;
    this.customerSpinner = customerSpinner;
    this.measureEdit1 = measureEdit1;
    this.measureEdit2 = measureEdit2;
    this.measureEdit3 = measureEdit3;
    this.optionGroup = optionGroup;
    this.optionButton = optionButton;
    this.noteEdit = noteEdit;
    this.stepView = stepView;
    this.zipView = zipView;
    this.titleView1 = titleView1;
    this.titleView2 = titleView2;
    this.titleView3 = titleView3;
    this.titleView4 = titleView4;
    this.titleView5 = titleView5;
    this.titleView6 = titleView6;
    this.titleView7 = titleView7;
    this.titleView8 = titleView8;
    this.titleView9 = titleView9;
    this.titleView10 = titleView10;
    this.titleView11 = titleView11;
    this.titleView12 = titleView12;
    this.extraEdit = extraEdit;
  }

  /**
   * Abstract, so the subclass decides which observables to watch and what to refresh when the
   * model is replaced.
   */
  public abstract void setViewModel(@Nullable MeasureOrderViewModel viewModel);

  @Nullable
  public MeasureOrderViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static MeasureOrderPropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent held by DataBindingUtil, which is null unless the
    // application set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the three-argument form but with an explicit binding component.
   */
  @Deprecated
  @NonNull
  public static MeasureOrderPropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated row is added to root; with root null, no parent layout
    // parameters are applied, following LayoutInflater rules.
    return (MeasureOrderPropertyBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_measure_order_property, root, attachToRoot, component);
  }

  @NonNull
  public static MeasureOrderPropertyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must add getRoot() of the result to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MeasureOrderPropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // root null and attachToRoot false, so the row is created detached.
    return (MeasureOrderPropertyBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_measure_order_property, null, false, component);
  }

  public static MeasureOrderPropertyBinding bind(@NonNull View view) {
    // Wraps a view inflated elsewhere; the view is expected to be the root of
    // row_measure_order_property, since that layout id drives the lookup.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MeasureOrderPropertyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast fails with ClassCastException if the returned binding is not of this type.
    return (MeasureOrderPropertyBinding)ViewDataBinding.bind(component, view, R.layout.row_measure_order_property);
  }
}
