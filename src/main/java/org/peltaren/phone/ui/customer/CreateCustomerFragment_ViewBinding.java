/*
 * Connects the customer-creation fragment to its layout. The constructor looks up each view by id,
 * stores it in the fragment's fields, and routes clicks, text edits and one check change to the
 * fragment's handler methods. Views that get listeners are also held here, together with the six
 * text watchers, so unbind can detach exactly what was attached. unbind first clears the
 * fragment's view fields and then removes the listeners. It may run only once; a second call
 * throws. The constructor is marked for the UI thread.
 */
package org.peltaren.phone.ui.customer;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.view.ProgressView;

public class CreateCustomerFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the views. unbind sets it to null, and that null is how a repeated unbind
   * is detected.
   */
  private CreateCustomerFragment target;

  /**
   * Each view field here holds a view only so unbind can remove its listener. Views bound without
   * listeners get no field in this class.
   */
  private View viewSave;

  private View viewStatusPrevious;

  private View viewStatusNext;

  /**
   * Watchers are kept because a TextView holds a list of them, and removeTextChangedListener needs
   * the very instance that was added. A click listener, by contrast, is simply replaced with null.
   */
  private TextWatcher watcherStreetAddress;

  private View viewStreetAddress;

  private TextWatcher watcherSecondAddress;

  private View viewSecondAddress;

  private TextWatcher watcherCity;

  private View viewCity;

  private TextWatcher watcherState;

  private View viewState;

  private TextWatcher watcherCountry;

  private View viewCountry;

  private TextWatcher watcherZip;

  private View viewZip;

  private View viewSameAsMailCheck;

  private View viewTabHome;

  private View viewTabHomeTitle;

  private View viewTabPersonal;

  private View viewTabPersonalTitle;

  private View viewTabInsurance;

  private View viewTabInsuranceTitle;

  private View viewCancel;

  private View viewSaveCircle;

  @UiThread
  public CreateCustomerFragment_ViewBinding(final CreateCustomerFragment target, View source) {
    // The target is stored before any lookup, and unbind treats it as the flag showing the binding
    // is live.
    this.target = target;

    // Reused for every binding that needs the uncast view, and reassigned before each use.
    View view;
    // findRequiredViewAsType finds and casts in one step. If the id is absent or the view has
    // another type, it fails with a message built from the description string.
    target.dataContainer = Utils.findRequiredViewAsType(source, R.id.fcc_data_container, "field 'dataContainer'", ConstraintLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.fcc_scroll, "field 'scrollView'", ScrollView.class);
    // Where a view also gets a listener, the lookup and the cast are separate steps, so the uncast
    // view can be kept in viewSave.
    view = Utils.findRequiredView(source, R.id.fcc_save, "field 'saveView' and method 'onSaveClicked'");
    target.saveView = Utils.castView(view, R.id.fcc_save, "field 'saveView'", TextView.class);
    viewSave = view;
    // ButterKnife's DebouncingOnClickListener drops any click that arrives before its posted
    // re-enable runs, and that state is shared by all such listeners. A fast double tap therefore
    // reaches onSaveClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClicked();
      }
    });
    target.jobNameView = Utils.findRequiredViewAsType(source, R.id.fcc_job_name, "field 'jobNameView'", TextView.class);
    target.firstNameView = Utils.findRequiredViewAsType(source, R.id.fcc_first_name, "field 'firstNameView'", TextView.class);
    target.lastNameView = Utils.findRequiredViewAsType(source, R.id.fcc_last_name, "field 'lastNameView'", TextView.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.fcc_phone_number, "field 'phoneView'", TextView.class);
    target.secondPhoneView = Utils.findRequiredViewAsType(source, R.id.fcc_phone_number_second, "field 'secondPhoneView'", TextView.class);
    target.mailView = Utils.findRequiredViewAsType(source, R.id.fcc_mail, "field 'mailView'", TextView.class);
    target.jobNumberView = Utils.findRequiredViewAsType(source, R.id.fcc_job_number, "field 'jobNumberView'", TextView.class);
    target.statusesListView = Utils.findRequiredViewAsType(source, R.id.fcc_job_status_list, "field 'statusesListView'", RecyclerView.class);
    // The status buttons are assigned without a cast, so the fragment receives them as plain
    // views.
    view = Utils.findRequiredView(source, R.id.fcc_status_previous, "field 'statusPreviousBtn' and method 'onPreviousClick'");
    target.statusPreviousBtn = view;
    viewStatusPrevious = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviousClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fcc_status_next, "field 'statusNextBtn' and method 'onNextClick'");
    target.statusNextBtn = view;
    viewStatusNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClick();
      }
    });
    target.notesView = Utils.findRequiredViewAsType(source, R.id.fcc_notes, "field 'notesView'", TextView.class);
    // onTextChanged fires on every edit, including text set from code, so onAddressFieldChanged
    // runs once per change of the street field. The other two watcher callbacks are left empty.
    view = Utils.findRequiredView(source, R.id.fcc_street_address, "field 'streetAddressView' and method 'onAddressFieldChanged'");
    target.streetAddressView = Utils.castView(view, R.id.fcc_street_address, "field 'streetAddressView'", TextView.class);
    viewStreetAddress = view;
    watcherStreetAddress = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onAddressFieldChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(watcherStreetAddress);
    // The second address line, city, state, country and zip follow the same pattern, and each
    // calls its own handler, so the fragment can tell which field changed.
    view = Utils.findRequiredView(source, R.id.fcc_second_address, "field 'secondAddressView' and method 'onSecondAddressFieldChanged'");
    target.secondAddressView = Utils.castView(view, R.id.fcc_second_address, "field 'secondAddressView'", TextView.class);
    viewSecondAddress = view;
    watcherSecondAddress = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onSecondAddressFieldChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(watcherSecondAddress);
    view = Utils.findRequiredView(source, R.id.fcc_city, "field 'cityView' and method 'onCityFieldChanged'");
    target.cityView = Utils.castView(view, R.id.fcc_city, "field 'cityView'", TextView.class);
    viewCity = view;
    watcherCity = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onCityFieldChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(watcherCity);
    view = Utils.findRequiredView(source, R.id.fcc_state, "field 'stateView' and method 'onStateFieldChanged'");
    target.stateView = Utils.castView(view, R.id.fcc_state, "field 'stateView'", TextView.class);
    viewState = view;
    watcherState = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onStateFieldChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(watcherState);
    view = Utils.findRequiredView(source, R.id.fcc_country, "field 'countryView' and method 'onCountryFieldChanged'");
    target.countryView = Utils.castView(view, R.id.fcc_country, "field 'countryView'", TextView.class);
    viewCountry = view;
    watcherCountry = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onCountryFieldChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(watcherCountry);
    view = Utils.findRequiredView(source, R.id.fcc_zip, "field 'zipView' and method 'onZipFieldChanged'");
    target.zipView = Utils.castView(view, R.id.fcc_zip, "field 'zipView'", TextView.class);
    viewZip = view;
    watcherZip = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onZipFieldChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(watcherZip);
    // Billing address fields and the insurance fields after them are bound without listeners, so
    // they have no view or watcher field here.
    target.billingStreetAddressView = Utils.findRequiredViewAsType(source, R.id.fcc_billing_street_address, "field 'billingStreetAddressView'", TextView.class);
    target.billingSecondAddressView = Utils.findRequiredViewAsType(source, R.id.fcc_billing_second_address, "field 'billingSecondAddressView'", TextView.class);
    target.billingCityView = Utils.findRequiredViewAsType(source, R.id.fcc_billing_city, "field 'billingCityView'", TextView.class);
    target.billingStateView = Utils.findRequiredViewAsType(source, R.id.fcc_billing_state, "field 'billingStateView'", TextView.class);
    target.billingCountryView = Utils.findRequiredViewAsType(source, R.id.fcc_billing_country, "field 'billingCountryView'", TextView.class);
    target.billingZipView = Utils.findRequiredViewAsType(source, R.id.fcc_billing_zip, "field 'billingZipView'", TextView.class);
    target.insuranceView = Utils.findRequiredViewAsType(source, R.id.fcc_insurance, "field 'insuranceView'", TextView.class);
    target.adjustorNameView = Utils.findRequiredViewAsType(source, R.id.fcc_adj_name, "field 'adjustorNameView'", TextView.class);
    target.adjustorPhoneView = Utils.findRequiredViewAsType(source, R.id.fcc_adj_phone, "field 'adjustorPhoneView'", TextView.class);
    target.adjustorEmailView = Utils.findRequiredViewAsType(source, R.id.fcc_adj_mail, "field 'adjustorEmailView'", TextView.class);
    target.claimPhoneView = Utils.findRequiredViewAsType(source, R.id.fcc_claim_phone, "field 'claimPhoneView'", TextView.class);
    target.claimNumberView = Utils.findRequiredViewAsType(source, R.id.fcc_claim_number, "field 'claimNumberView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fcc_same_as_mail_check, "field 'sameAsMailCheck' and method 'onSameAsMailAddressCheckChanged'");
    target.sameAsMailCheck = Utils.castView(view, R.id.fcc_same_as_mail_check, "field 'sameAsMailCheck'", CompoundButton.class);
    // Kept for unbind. Check changes made from code with setChecked also reach
    // onSameAsMailAddressCheckChanged, which receives only the new state.
    viewSameAsMailCheck = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onSameAsMailAddressCheckChanged(isChecked);
      }
    });
    // Home, personal and insurance each have a tab view and a title view. All six call
    // onTabClicked with the clicked view, so the fragment tells the tabs apart by the view it
    // receives.
    view = Utils.findRequiredView(source, R.id.fcc_tab_home, "field 'tabHomeView' and method 'onTabClicked'");
    target.tabHomeView = view;
    viewTabHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fcc_tab_home_title, "field 'tabHomeTitleView' and method 'onTabClicked'");
    target.tabHomeTitleView = view;
    viewTabHomeTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fcc_tab_personal, "field 'tabPersonalView' and method 'onTabClicked'");
    target.tabPersonalView = view;
    viewTabPersonal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fcc_tab_personal_title, "field 'tabPersonalTitleView' and method 'onTabClicked'");
    target.tabPersonalTitleView = view;
    viewTabPersonalTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fcc_tab_insurance, "field 'tabInsuranceView' and method 'onTabClicked'");
    target.tabInsuranceView = view;
    viewTabInsurance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fcc_tab_insurance_title, "field 'tabInsuranceTitleView' and method 'onTabClicked'");
    target.tabInsuranceTitleView = view;
    viewTabInsuranceTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabClicked(v);
      }
    });
    // Section containers, the snackbar host and the progress view are looked up without listeners.
    // addressInfoContainer must be a ConstraintLayout, while the other two sections accept any
    // ViewGroup.
    target.personalInfoContainer = Utils.findRequiredViewAsType(source, R.id.fcc_personal_info_container, "field 'personalInfoContainer'", ViewGroup.class);
    target.addressInfoContainer = Utils.findRequiredViewAsType(source, R.id.fcc_address_info_container, "field 'addressInfoContainer'", ConstraintLayout.class);
    target.insuranceContainer = Utils.findRequiredViewAsType(source, R.id.fcc_insurance_container, "field 'insuranceContainer'", ViewGroup.class);
    target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.fcc_snackbar_container, "field 'snackbarContainer'", CoordinatorLayout.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.fcc_progress, "field 'progressView'", ProgressView.class);
    // Cancel and the save circle have handlers but no fragment field, so the description string
    // names only the method.
    view = Utils.findRequiredView(source, R.id.fcc_cancel, "method 'onCancelClicked'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fcc_save_circle, "method 'onSaveCircleClicked'");
    viewSaveCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike onSaveClicked, this handler receives the clicked view.
        target.onSaveCircleClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateCustomerFragment target = this.target;
    // The target is read into a local and cleared before anything else, so a repeated unbind
    // throws instead of running the clearing steps again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment drops every view reference bound in the constructor. The listeners stay
    // attached until the steps that follow.
    target.dataContainer = null;
    target.scrollView = null;
    target.saveView = null;
    target.jobNameView = null;
    target.firstNameView = null;
    target.lastNameView = null;
    target.phoneView = null;
    target.secondPhoneView = null;
    target.mailView = null;
    target.jobNumberView = null;
    target.statusesListView = null;
    target.statusPreviousBtn = null;
    target.statusNextBtn = null;
    target.notesView = null;
    target.streetAddressView = null;
    target.secondAddressView = null;
    target.cityView = null;
    target.stateView = null;
    target.countryView = null;
    target.zipView = null;
    target.billingStreetAddressView = null;
    target.billingSecondAddressView = null;
    target.billingCityView = null;
    target.billingStateView = null;
    target.billingCountryView = null;
    target.billingZipView = null;
    target.insuranceView = null;
    target.adjustorNameView = null;
    target.adjustorPhoneView = null;
    target.adjustorEmailView = null;
    target.claimPhoneView = null;
    target.claimNumberView = null;
    target.sameAsMailCheck = null;
    target.tabHomeView = null;
    target.tabHomeTitleView = null;
    target.tabPersonalView = null;
    target.tabPersonalTitleView = null;
    target.tabInsuranceView = null;
    target.tabInsuranceTitleView = null;
    target.personalInfoContainer = null;
    target.addressInfoContainer = null;
    target.insuranceContainer = null;
    target.snackbarContainer = null;
    target.progressView = null;

    // Each listener is removed from the view it was set on, then the stored reference is dropped.
    // These steps dereference every stored view, so they rely on the constructor having completed.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewStatusPrevious.setOnClickListener(null);
    viewStatusPrevious = null;
    viewStatusNext.setOnClickListener(null);
    viewStatusNext = null;
    ((TextView) viewStreetAddress).removeTextChangedListener(watcherStreetAddress);
    // The watcher field is nulled only after removeTextChangedListener has used it. Reversing the
    // order would pass null and leave the watcher attached.
    watcherStreetAddress = null;
    viewStreetAddress = null;
    ((TextView) viewSecondAddress).removeTextChangedListener(watcherSecondAddress);
    watcherSecondAddress = null;
    viewSecondAddress = null;
    ((TextView) viewCity).removeTextChangedListener(watcherCity);
    watcherCity = null;
    viewCity = null;
    ((TextView) viewState).removeTextChangedListener(watcherState);
    watcherState = null;
    viewState = null;
    ((TextView) viewCountry).removeTextChangedListener(watcherCountry);
    watcherCountry = null;
    viewCountry = null;
    ((TextView) viewZip).removeTextChangedListener(watcherZip);
    watcherZip = null;
    viewZip = null;
    ((CompoundButton) viewSameAsMailCheck).setOnCheckedChangeListener(null);
    viewSameAsMailCheck = null;
    // Tab and title views, then cancel and the save circle, lose their click listeners in the
    // order they were bound.
    viewTabHome.setOnClickListener(null);
    viewTabHome = null;
    viewTabHomeTitle.setOnClickListener(null);
    viewTabHomeTitle = null;
    viewTabPersonal.setOnClickListener(null);
    viewTabPersonal = null;
    viewTabPersonalTitle.setOnClickListener(null);
    viewTabPersonalTitle = null;
    viewTabInsurance.setOnClickListener(null);
    viewTabInsurance = null;
    viewTabInsuranceTitle.setOnClickListener(null);
    viewTabInsuranceTitle = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSaveCircle.setOnClickListener(null);
    viewSaveCircle = null;
  }
}
