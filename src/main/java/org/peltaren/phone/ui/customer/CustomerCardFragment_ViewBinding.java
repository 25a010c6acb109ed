/*
 * Binds the views of the customer card layout to fields of CustomerCardFragment and routes their
 * clicks to the fragment's handler methods, using the Butter Knife helpers. The constructor first
 * lets the base binding bind its own views, then looks up each view by id in the source hierarchy.
 * Views fetched with findRequiredViewAsType must exist; views fetched with findViewById may be
 * absent, and they get a click listener only when present. Each view that receives a listener is
 * also kept in a private field, so that unbind can detach it later. unbind reverses the work once,
 * clearing the fragment's fields and listeners before handing over to the base binding.
 */
package org.peltaren.phone.ui.customer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.view.chooser.ScrollableChooser;

public class CustomerCardFragment_ViewBinding extends CustomerBaseFragment_ViewBinding {
  /**
   * Fragment whose fields are filled; unbind sets it to null, which also marks the binding as
   * already cleared.
   */
  private CustomerCardFragment target;

  /**
   * Kept only when the mail view exists and was given a listener, so unbind knows which listener
   * to remove; it stays null otherwise.
   */
  private View mailContainer;

  private View directionContainer;

  private View phoneContainer;

  private View jobNumberContainer;

  private View statusIconContainer;

  private View statusContainer;

  private View headerBillingAddressContainer;

  private View headerNotesContainer;

  private View headerInsuranceContainer;

  /**
   * Must run on the UI thread. A missing required id or a view of the wrong type throws
   * IllegalStateException here, with a message naming the field.
   */
  @UiThread
  public CustomerCardFragment_ViewBinding(final CustomerCardFragment target, View source) {
    // The base binding runs first, so its fields are ready before this subclass binds the
    // card-specific views.
    super(target, source);

    this.target = target;

    target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.fcc_snackbar_container, "field 'snackbarContainer'", CoordinatorLayout.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.fcc_customer_name, "field 'nameView'", TextView.class);
    target.mailIconView = Utils.findRequiredViewAsType(source, R.id.fcc_mail_icon, "field 'mailIconView'", ImageView.class);
    // One local is reused for every optional lookup; each block below reads it straight after its
    // own findViewById, so the order of assignments matters.
    View view;
    // findViewById returns null when the layout has no such id, which is why this lookup is
    // followed by a null check instead of the required-view helper.
    view = source.findViewById(R.id.fcc_mail);
    target.mailView = Utils.castView(view, R.id.fcc_mail, "field 'mailView'", TextView.class);
    if (view != null) {
      mailContainer = view;
      // DebouncingOnClickListener suppresses rapid repeated taps, so a double tap on the mail line
      // triggers onMailClicked once rather than twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onMailClicked();
        }
      });
    }
    target.directionIconView = Utils.findRequiredViewAsType(source, R.id.fcc_direction_icon, "field 'directionIconView'", ImageView.class);
    view = source.findViewById(R.id.fcc_direction);
    target.directionView = Utils.castView(view, R.id.fcc_direction, "field 'directionView'", TextView.class);
    if (view != null) {
      directionContainer = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onDirectionClicked();
        }
      });
    }
    target.phoneIconView = Utils.findRequiredViewAsType(source, R.id.fcc_call_icon, "field 'phoneIconView'", ImageView.class);
    view = source.findViewById(R.id.fcc_call);
    target.phoneView = Utils.castView(view, R.id.fcc_call, "field 'phoneView'", TextView.class);
    if (view != null) {
      phoneContainer = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          // The tapped view is passed on, so the handler receives the view that was actually
          // clicked.
          target.onPhoneCallClicked( clickedView);
        }
      });
    }
    target.jobNumberIconView = Utils.findRequiredViewAsType(source, R.id.fcc_job_number_icon, "field 'jobNumberIconView'", ImageView.class);
    view = source.findViewById(R.id.fcc_job_number);
    target.jobNumberView = Utils.castView(view, R.id.fcc_job_number, "field 'jobNumberView'", TextView.class);
    if (view != null) {
      jobNumberContainer = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          // The job number line calls the same handler as the call line, passing its own view.
          target.onPhoneCallClicked( clickedView);
        }
      });
    }
    // The status icon and the status text are separate optional views, but both call
    // onStatusClicked; either one may be missing without affecting the other.
    view = source.findViewById(R.id.fcc_status_icon);
    target.statusIconView = Utils.castView(view, R.id.fcc_status_icon, "field 'statusIconView'", ImageView.class);
    if (view != null) {
      statusIconContainer = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onStatusClicked();
        }
      });
    }
    view = source.findViewById(R.id.fcc_status);
    target.statusView = Utils.castView(view, R.id.fcc_status, "field 'statusView'", TextView.class);
    if (view != null) {
      statusContainer = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onStatusClicked();
        }
      });
    }
    // Billing, notes, insurance, adjustor and claim text views are required, so a layout without
    // any of them fails at bind time.
    target.billingAddressView = Utils.findRequiredViewAsType(source, R.id.fcc_billing_address, "field 'billingAddressView'", TextView.class);
    target.notesView = Utils.findRequiredViewAsType(source, R.id.fcc_notes, "field 'notesView'", TextView.class);
    target.insuranceView = Utils.findRequiredViewAsType(source, R.id.fcc_insurance, "field 'insuranceView'", TextView.class);
    target.adjustorNameView = Utils.findRequiredViewAsType(source, R.id.fcc_adj_name, "field 'adjustorNameView'", TextView.class);
    target.adjustorEmailView = Utils.findRequiredViewAsType(source, R.id.fcc_adj_mail, "field 'adjustorEmailView'", TextView.class);
    target.claimNumberView = Utils.findRequiredViewAsType(source, R.id.fcc_claim_number, "field 'claimNumberView'", TextView.class);
    target.claimPhoneView = Utils.findRequiredViewAsType(source, R.id.fcc_claim_phone, "field 'claimPhoneView'", TextView.class);
    view = source.findViewById(R.id.fcc_header_billing_address);
    target.headerBillingAddress = Utils.castView(view, R.id.fcc_header_billing_address, "field 'headerBillingAddress'", TextView.class);
    if (view != null) {
      headerBillingAddressContainer = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          // All three section headers share onHeaderClicked. castParam casts the tapped view to
          // TextView and throws, naming doClick and onHeaderClicked, if the cast fails, so the
          // handler receives the tapped header itself.
          target.onHeaderClicked(Utils.castParam(clickedView, "doClick", 0, "onHeaderClicked", 0, TextView.class));
        }
      });
    }
    view = source.findViewById(R.id.fcc_header_notes);
    target.headerNotes = Utils.castView(view, R.id.fcc_header_notes, "field 'headerNotes'", TextView.class);
    if (view != null) {
      headerNotesContainer = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onHeaderClicked(Utils.castParam(clickedView, "doClick", 0, "onHeaderClicked", 0, TextView.class));
        }
      });
    }
    view = source.findViewById(R.id.fcc_header_insurance_info);
    target.headerInsurance = Utils.castView(view, R.id.fcc_header_insurance_info, "field 'headerInsurance'", TextView.class);
    if (view != null) {
      headerInsuranceContainer = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onHeaderClicked(Utils.castParam(clickedView, "doClick", 0, "onHeaderClicked", 0, TextView.class));
        }
      });
    }
    // The containers, status chooser and empty-state text views are all required; the chooser must
    // be a ScrollableChooser or the lookup throws.
    target.dataContainer = Utils.findRequiredViewAsType(source, R.id.fcc_data_container, "field 'dataContainer'", ConstraintLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.fcc_root, "field 'rootLayout'", ConstraintLayout.class);
    target.statusChooser = Utils.findRequiredViewAsType(source, R.id.fcc_status_chooser, "field 'statusChooser'", ScrollableChooser.class);
    target.emptyBillingView = Utils.findRequiredViewAsType(source, R.id.fcc_billing_address_empty_text, "field 'emptyBillingView'", TextView.class);
    target.emptyInsuranceView = Utils.findRequiredViewAsType(source, R.id.fcc_insurance_empty, "field 'emptyInsuranceView'", TextView.class);
    target.emptyNotesView = Utils.findRequiredViewAsType(source, R.id.fcc_notes_empty, "field 'emptyNotesView'", TextView.class);
  }

  /**
   * Releases everything the constructor bound, so the fragment holds no views after its view is
   * gone. It may be called only once.
   */
  @Override
  public void unbind() {
    CustomerCardFragment target = this.target;
    // A second call finds target null and throws, because target is cleared before anything else
    // is released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigned on the fragment is set back to null, including the
    // optional views that may already be null.
    target.snackbarContainer = null;
    target.nameView = null;
    target.mailIconView = null;
    target.mailView = null;
    target.directionIconView = null;
    target.directionView = null;
    target.phoneIconView = null;
    target.phoneView = null;
    target.jobNumberIconView = null;
    target.jobNumberView = null;
    target.statusIconView = null;
    target.statusView = null;
    target.billingAddressView = null;
    target.notesView = null;
    target.insuranceView = null;
    target.adjustorNameView = null;
    target.adjustorEmailView = null;
    target.claimNumberView = null;
    target.claimPhoneView = null;
    target.headerBillingAddress = null;
    target.headerNotes = null;
    target.headerInsurance = null;
    target.dataContainer = null;
    target.rootLayout = null;
    target.statusChooser = null;
    target.emptyBillingView = null;
    target.emptyInsuranceView = null;
    target.emptyNotesView = null;

    // Each stored view has its listener removed, which drops the listener's reference to the
    // fragment, and then the stored field itself is cleared. Views that were absent at bind time
    // are skipped by the null check.
    if (mailContainer != null) {
      mailContainer.setOnClickListener(null);
      mailContainer = null;
    }
    if (directionContainer != null) {
      directionContainer.setOnClickListener(null);
      directionContainer = null;
    }
    if (phoneContainer != null) {
      phoneContainer.setOnClickListener(null);
      phoneContainer = null;
    }
    if (jobNumberContainer != null) {
      jobNumberContainer.setOnClickListener(null);
      jobNumberContainer = null;
    }
    if (statusIconContainer != null) {
      statusIconContainer.setOnClickListener(null);
      statusIconContainer = null;
    }
    if (statusContainer != null) {
      statusContainer.setOnClickListener(null);
      statusContainer = null;
    }
    if (headerBillingAddressContainer != null) {
      headerBillingAddressContainer.setOnClickListener(null);
      headerBillingAddressContainer = null;
    }
    if (headerNotesContainer != null) {
      headerNotesContainer.setOnClickListener(null);
      headerNotesContainer = null;
    }
    if (headerInsuranceContainer != null) {
      headerInsuranceContainer.setOnClickListener(null);
      headerInsuranceContainer = null;
    }

    // The base binding is released last, after this subclass has finished with its own fields and
    // listeners.
    super.unbind();
  }
}
