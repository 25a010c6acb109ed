/*
 * A three-tab form (personal, home address, insurance) for creating a new customer or editing a
 * stored one. The customer is loaded or created in onCreate, written into the views, and copied
 * back into the model before each tab change and before saving. Moving forward through the tabs or
 * saving first validates the model, and the first empty or bad field is reported and focused.
 * Saving may geocode the address first, with the result coming back through the GeocodeCallback
 * methods; it then writes to CustomerProvider and hands the customer id to the target fragment or
 * to CustomerMenuFragment.
 */
package org.peltaren.phone.ui.customer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Address;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.Toasts;
import com.lordaria.utils.AndroidUtils;

import decoration.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.service.CalendarService;
import org.peltaren.core.util.ContactReader;
import org.peltaren.core.util.PermissionHelper;
import org.peltaren.core.util.PermissionUtils;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.customer.adapter.CustomerStatusAdapter;
import org.peltaren.phone.ui.view.ProgressView;
import org.peltaren.phone.util.BundleArgs;
import org.peltaren.ui.common.transition.FadeTransition;
import org.peltaren.ui.common.transition.SlideTransition;
import org.peltaren.util.Analytics;
import org.peltaren.util.GravityUtils;
import org.peltaren.util.IntentLauncher;
import org.peltaren.util.KeyboardVisibilityListener;
import org.peltaren.util.geocoding.GeocodeCallback;
import org.peltaren.util.geocoding.GeocodingHelper;

public class CreateCustomerFragment extends Fragment implements GeocodeCallback, CustomerStatusAdapter.StatusListener {
    /**
     * Request codes for the contact picker and for the permission helper; onActivityResult handles
     * only the contact-picker code.
     */
    private static final int
            PICK_CONTACT_REQUEST_CODE = 6474,
            LOCATION_PERMISSION_REQUEST_CODE = 6473;

    /**
     * Screen names for analytics, chosen by getFormTitle from whether the customer id is -1.
     */
    private static final String
            ADD_TITLE = "Add Customer",
            EDIT_TITLE = "Edit Customer";

    /**
     * Step numbers for the tabs, in form order; canOpenTab compares them to tell moving back from
     * moving forward.
     */
    private static final int
            TAB_PERSONAL = 0,
            TAB_HOME = 1,
            TAB_INSURANCE = 2;

    @BindView(R.id.fcc_snackbar_container)
    CoordinatorLayout snackbarContainer;
    @BindView(R.id.fcc_data_container)
    ConstraintLayout dataContainer;
    @BindView(R.id.fcc_scroll)
    ScrollView scrollView;
    @BindView(R.id.fcc_job_status_list)
    RecyclerView statusesListView;
    @BindView(R.id.fcc_status_next)
    View statusNextBtn;
    @BindView(R.id.fcc_status_previous)
    View statusPreviousBtn;
    @BindView(R.id.fcc_progress)
    ProgressView progressView;
    @BindView(R.id.fcc_first_name)
    TextView firstNameView;
    @BindView(R.id.fcc_last_name)
    TextView lastNameView;
    @BindView(R.id.fcc_insurance_container)
    ViewGroup insuranceContainer;
    @BindView(R.id.fcc_personal_info_container)
    ViewGroup personalInfoContainer;
    @BindView(R.id.fcc_tab_personal)
    View tabPersonalView;
    @BindView(R.id.fcc_tab_home)
    View tabHomeView;
    @BindView(R.id.fcc_tab_insurance)
    View tabInsuranceView;
    @BindView(R.id.fcc_tab_personal_title)
    View tabPersonalTitleView;
    @BindView(R.id.fcc_tab_home_title)
    View tabHomeTitleView;
    @BindView(R.id.fcc_tab_insurance_title)
    View tabInsuranceTitleView;
    @BindView(R.id.fcc_job_name)
    TextView jobNameView;
    @BindView(R.id.fcc_phone_number)
    TextView phoneView;
    @BindView(R.id.fcc_phone_number_second)
    TextView secondPhoneView;
    @BindView(R.id.fcc_mail)
    TextView mailView;
    @BindView(R.id.fcc_job_number)
    TextView jobNumberView;
    @BindView(R.id.fcc_notes)
    TextView notesView;
    @BindView(R.id.fcc_address_info_container)
    ConstraintLayout addressInfoContainer;
    @BindView(R.id.fcc_street_address)
    TextView streetAddressView;
    @BindView(R.id.fcc_second_address)
    TextView secondAddressView;
    @BindView(R.id.fcc_city)
    TextView cityView;
    @BindView(R.id.fcc_state)
    TextView stateView;
    @BindView(R.id.fcc_country)
    TextView countryView;
    @BindView(R.id.fcc_zip)
    TextView zipView;
    @BindView(R.id.fcc_insurance)
    TextView insuranceView;
    @BindView(R.id.fcc_adj_name)
    TextView adjustorNameView;
    @BindView(R.id.fcc_adj_phone)
    TextView adjustorPhoneView;
    @BindView(R.id.fcc_adj_mail)
    TextView adjustorEmailView;
    @BindView(R.id.fcc_billing_street_address)
    TextView billingStreetAddressView;
    @BindView(R.id.fcc_billing_second_address)
    TextView billingSecondAddressView;
    @BindView(R.id.fcc_billing_city)
    TextView billingCityView;
    @BindView(R.id.fcc_billing_state)
    TextView billingStateView;
    @BindView(R.id.fcc_billing_country)
    TextView billingCountryView;
    @BindView(R.id.fcc_billing_zip)
    TextView billingZipView;
    @BindView(R.id.fcc_claim_phone)
    TextView claimPhoneView;
    @BindView(R.id.fcc_claim_number)
    TextView claimNumberView;
    @BindView(R.id.fcc_same_as_mail_check)
    CompoundButton sameAsMailCheck;
    @BindView(R.id.fcc_save)
    TextView saveView;

    /**
     * Kept in the fragment, not the view, so one adapter and its selection outlive view
     * recreation; setupStatusList builds it only once.
     */
    private CustomerStatusAdapter statusAdapter;
    /**
     * Opened in onCreate and closed in onDestroy, so it outlives each view created in between.
     */
    private CustomerProvider customerDb;
    /**
     * Never null after onCreate: loadCustomer falls back to a fresh model whose id is -1.
     */
    private Customer2 customer;
    private Unbinder unbinder;
    /**
     * Address string built from the stored customer when editing; a save geocodes only when its
     * newly built address string differs from this.
     */
    private String geocodedAddress = null;
    /**
     * May hold a tab's id or its title's id, because both are clickable; each switch on it handles
     * both.
     */
    private int currentTabId = R.id.fcc_tab_personal;
    /**
     * One shared instance, so the detach and attach calls can remove and re-add the same listener
     * on all six billing fields.
     */
    private TextWatcher billingTextWatcher;
    private PermissionHelper permissionHelper;

    /**
     * Location and contacts permissions share one helper and one request code; onStart asks for
     * whatever is still pending, and pickContact checks the contacts ones before opening the
     * picker.
     */
    public CreateCustomerFragment() {
        List<String> permissions = new ArrayList<>();
        permissions.addAll(Arrays.asList(PermissionUtils.LOCATION_PERMISSIONS));
        permissions.addAll(Arrays.asList(PermissionUtils.CONTACTS_PERMISSIONS));
        permissionHelper = new PermissionHelper(this, LOCATION_PERMISSION_REQUEST_CODE, permissions);
    }

    /**
     * Every billing field reports changes to the shared watcher, so an edit to any of them can
     * clear the same-as-mailing box.
     */
    private void attachBillingListeners() {
        billingStreetAddressView.addTextChangedListener(billingTextWatcher);
        billingSecondAddressView.addTextChangedListener(billingTextWatcher);
        billingZipView.addTextChangedListener(billingTextWatcher);
        billingCountryView.addTextChangedListener(billingTextWatcher);
        billingStateView.addTextChangedListener(billingTextWatcher);
        billingCityView.addTextChangedListener(billingTextWatcher);
    }

    /**
     * Shows one of the three section containers, marks the matching tab, and sets the bottom
     * button to Continue or Save. Visibility is changed on a cloned ConstraintSet and applied
     * after beginDelayedTransition, so the swap is animated. Callers pass animate=false when
     * showing a field error; then the form is not scrolled.
     */
    private void showTab(final View tab, boolean animate) {
        // Stored before the switch, so canOpenTab and onSaveClicked later see the tab just shown.
        currentTabId = tab.getId();

        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(dataContainer);

        switch (tab.getId()) {
            case R.id.fcc_tab_personal:
            case R.id.fcc_tab_personal_title:
                setTabSelected(tabPersonalView, tabPersonalTitleView, true);
                setTabSelected(tabHomeView, tabHomeTitleView, false);
                setTabSelected(tabInsuranceView, tabInsuranceTitleView, false);
                constraints.setVisibility(R.id.fcc_personal_info_container, ConstraintSet.VISIBLE);
                constraints.setVisibility(R.id.fcc_address_info_container, ConstraintSet.GONE);
                constraints.setVisibility(R.id.fcc_insurance_container, ConstraintSet.GONE);
                saveView.setText(R.string.contin);
                break;

            case R.id.fcc_tab_home:
            case R.id.fcc_tab_home_title:
                setTabSelected(tabPersonalView, tabPersonalTitleView, false);
                setTabSelected(tabHomeView, tabHomeTitleView, true);
                setTabSelected(tabInsuranceView, tabInsuranceTitleView, false);
                constraints.setVisibility(R.id.fcc_personal_info_container, ConstraintSet.GONE);
                constraints.setVisibility(R.id.fcc_address_info_container, ConstraintSet.VISIBLE);
                constraints.setVisibility(R.id.fcc_insurance_container, ConstraintSet.GONE);
                saveView.setText(R.string.contin);
                break;

            case R.id.fcc_tab_insurance:
            case R.id.fcc_tab_insurance_title:
                setTabSelected(tabPersonalView, tabPersonalTitleView, false);
                setTabSelected(tabHomeView, tabHomeTitleView, false);
                setTabSelected(tabInsuranceView, tabInsuranceTitleView, true);
                constraints.setVisibility(R.id.fcc_personal_info_container, ConstraintSet.GONE);
                constraints.setVisibility(R.id.fcc_address_info_container, ConstraintSet.GONE);
                constraints.setVisibility(R.id.fcc_insurance_container, ConstraintSet.VISIBLE);
                saveView.setText(R.string.save);
                break;
        }

        TransitionManager.beginDelayedTransition(dataContainer);
        constraints.applyTo(dataContainer);

        if (animate) {
            // Posted so the scroll runs after the new constraints are laid out and the new
            // section's height is known.
            dataContainer.post(CreateCustomerFragment.this::scrollToTop);
        }
    }

    /**
     * Leaves the form by one of two routes. With a target fragment, the id goes straight to its
     * onActivityResult with RESULT_OK, then the back press pops this screen. Without one, the
     * content is replaced by the customer menu and the change is pushed on the back stack. A null
     * customer is sent as id -1.
     */
    private void finishWithCustomer() {
        final int customerId = (customer != null) ? customer.getId() : -1;
        final Activity activity = getActivity();

        // Skips navigation when the fragment is detached, since both routes need a live activity
        // and fragment manager.
        if (activity != null && isAdded()) {
            if (getTargetFragment() != null) {
                final Intent data = new Intent();
                data.putExtra("key_customer_id", customerId);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                activity.onBackPressed();
            } else {
                getParentFragmentManager()
                        .beginTransaction()
                        .replace(android.R.id.content, CustomerMenuFragment.newInstance(customerId))
                        .addToBackStack("CustomerMenuFragment")
                        .commit();
            }
        }
    }

    /**
     * Skips quietly when either view is null; otherwise both the tab and its title take the same
     * activated state.
     */
    private void setTabSelected(View customerFileTab, View customerFileTabTitle, boolean isSelected) {
        if (customerFileTab != null && customerFileTabTitle != null) {
            customerFileTabTitle.setActivated(isSelected);
            customerFileTab.setActivated(isSelected);
        }
    }

    /**
     * Enter and re-enter slide in the cancel button, the save button and the scroll area after a
     * 600 ms delay, then fade the tab strip in. Exit and return use the same slides with no delay
     * and fade the tab strip out.
     */
    private void setupTransitions() {
        TransitionSet enterTransition = new TransitionSet();
        enterTransition.addTransition(new SlideTransition(GravityUtils.slideEdge(Gravity.START)).addTarget(R.id.fcc_cancel));
        enterTransition.addTransition(new SlideTransition(GravityUtils.slideEdge(Gravity.END)).addTarget(R.id.fcc_save_circle));
        enterTransition.addTransition(new SlideTransition(Gravity.BOTTOM).addTarget(R.id.fcc_scroll));
        enterTransition.setDuration(500);

        // Cloned before the start delay and the fade-in are added, so the return set gets neither;
        // it gets the fade-out instead.
        TransitionSet returnTransition = (TransitionSet) enterTransition.clone();
        enterTransition.setStartDelay(600);

        enterTransition.addTransition(new FadeTransition(Fade.IN)
                .addTarget(R.id.fcc_tabs_background)
                .addTarget(R.id.fcc_tab_personal)
                .addTarget(R.id.fcc_tab_personal_title)
                .addTarget(R.id.fcc_tab_home)
                .addTarget(R.id.fcc_tab_home_title)
                .addTarget(R.id.fcc_tab_insurance)
                .addTarget(R.id.fcc_tab_insurance_title));

        returnTransition.addTransition(new FadeTransition(Fade.OUT)
                .addTarget(R.id.fcc_tabs_background)
                .addTarget(R.id.fcc_tab_personal)
                .addTarget(R.id.fcc_tab_personal_title)
                .addTarget(R.id.fcc_tab_home)
                .addTarget(R.id.fcc_tab_home_title)
                .addTarget(R.id.fcc_tab_insurance)
                .addTarget(R.id.fcc_tab_insurance_title));

        setEnterTransition(enterTransition);
        setReenterTransition(enterTransition);
        setExitTransition(returnTransition);
        setReturnTransition(returnTransition);
    }

    /**
     * Asks a new customer whether to fill the form from a contact, type it by hand, or cancel. The
     * dialog cannot be dismissed without choosing, and cancelling leaves the screen through
     * onCancelClicked.
     */
    private void showCreateOrManualDialog() {
        final Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        new AlertDialog.Builder(activity, R.style.Roofing_Dialog)
            .setTitle(R.string.fcc_create_customer_alert_title)
            .setMessage(R.string.fcc_create_customer_alert_message)
            .setPositiveButton(R.string.fcc_create_customer_alert_select, this::onPickFromContactsChosen)
            .setNegativeButton(R.string.fcc_create_customer_alert_manual, this::onManualEntryChosen)
            .setNeutralButton(R.string.cancel, this::onDialogCancelChosen)
            .setCancelable(false)
            .show();
    }

    /**
     * Reports the first bad field, switches to the tab that holds it and focuses it. The field's
     * labelFor id points at its title view, whose text names the field in the toast. The trailing
     * " *" marker is removed from that text, so a title "Phone *" shows as "Phone".
     */
    private void showFieldError(View firstInvalidField, boolean isEmail, View container) {
        final int id = firstInvalidField.getLabelFor();
        String field = ((TextView) dataContainer.findViewById(id)).getText().toString().trim();
        field = field.replace(" *", "");

        if (isEmail) {
            Toasts.show(DisplayUtils.getFormattedString(R.string.fcc_error_mail_incorrect, field));
        } else {
            Toasts.show(DisplayUtils.getFormattedString(R.string.fcc_error_field_empty_format, field));
        }

        showTab(container, false);
        // Delayed one second so focus is requested after the tab swap has run.
        dataContainer.postDelayed(firstInvalidField::requestFocus, 1000L);
    }

    private void showProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for the reason when a customer is marked lost.
     */
    private void showStatusLostDialog() {
        final Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        // The save button gets a null listener here, which is replaced after show() below.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Roofing_Dialog)
                .setTitle(R.string.fcc_customer_status_lost_lead)
                .setView(R.layout.dialog_edit_text)
                .setPositiveButton(R.string.label_save, null)
                .setNegativeButton(R.string.cancel, null)
                .show();

        // The positive button can be fetched only after show(). Its own listener does not close
        // the dialog by default, so an empty reason leaves the dialog open until a reason is
        // typed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> onLostReasonConfirmed(dialog, v));
    }

    /**
     * Sets or clears the lost flag and keeps a reason line at the top of the notes in step.
     * Marking lost prepends "label reason" plus a line separator to the existing notes. Clearing
     * removes every such line.
     */
    private void applyLostReason(boolean isLost, String lostReason) {
        if (getActivity() == null) {
            return;
        }

        customer.setLost(isLost);
        customer.setLostReason(lostReason);

        final String label = DisplayUtils.getString(R.string.fcc_customer_lost_reason);
        String notes;

        if (isLost) {
            notes = label + " " + lostReason + System.lineSeparator();
            if (!TextUtils.isEmpty(customer.getNotes())) {
                notes += customer.getNotes();
            }
        } else {
            notes = customer.getNotes();
            if (!TextUtils.isEmpty(notes)) {
                // drops the lost reason line from the notes
                final String regex = label + "[^" + System.lineSeparator() + "]+" + System.lineSeparator();
                // With a label L and "\n" as separator, the notes "L price\nCall back" become
                // "Call back". A reason line that is last in the notes and has no separator after
                // it is left in place.
                notes = Pattern.compile(regex)
                        .matcher(notes)
                        .replaceAll("");
            }
        }

        customer.setNotes(notes);
    }

    // Going back is always allowed; going forward needs the current tab to be valid.
    private boolean canOpenTab(int tabStep) {
        int currentStep = tabIdToStep(currentTabId);

        if (tabStep < currentStep) {
            return true;
        }

        // Each validator returns true when a field is invalid and shows its error, so the result
        // is negated.
        switch (currentStep) {
            case TAB_PERSONAL:
                return !validatePersonal();
            case TAB_HOME:
                return !validateAddress();
            case TAB_INSURANCE:
                return !validateInsurance();
        }

        return false;
    }

    /**
     * Reports whether GPS or network location is on. When neither is on it also shows a dialog
     * offering the system settings, so every caller, onResume included, may raise that dialog.
     */
    private boolean checkLocationEnabled() {
        final Activity activity = getActivity();
        if (activity == null) {
            return false;
        }

        final LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }

        boolean isLocationEnabled = false;
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            isLocationEnabled = true;
        }

        if (!isLocationEnabled) {
            new AlertDialog.Builder(activity, R.style.Roofing_Dialog)
                .setTitle(R.string.gps_enable_title)
                .setMessage(R.string.gps_enable_content)
                .setPositiveButton(R.string.yes, this::openLocationSettings)
                .setNegativeButton(R.string.no, null)
                .show();
        }

        return isLocationEnabled;
    }

    private void detachBillingListeners() {
        billingStreetAddressView.removeTextChangedListener(billingTextWatcher);
        billingSecondAddressView.removeTextChangedListener(billingTextWatcher);
        billingZipView.removeTextChangedListener(billingTextWatcher);
        billingCountryView.removeTextChangedListener(billingTextWatcher);
        billingStateView.removeTextChangedListener(billingTextWatcher);
        billingCityView.removeTextChangedListener(billingTextWatcher);
    }

    /**
     * The null checks cover calls made before the model exists and calls made after the views were
     * unbound.
     */
    private void copyBillingFieldsToCustomer() {
        if (customer == null || billingStreetAddressView == null) {
            return;
        }

        customer.setBillingAddress(readText(billingStreetAddressView));
        customer.setBillingSecondAddress(readText(billingSecondAddressView));
        customer.setBillingCity(readText(billingCityView));
        customer.setBillingState(readText(billingStateView));
        customer.setBillingCountry(readText(billingCountryView));
        customer.setBillingZipCode(readText(billingZipView));
    }

    /**
     * Reads the picked contact into a temporary model, merges its contact fields into the current
     * customer, then rewrites every form field from the model.
     */
    private void handlePickedContact(@Nullable Uri uri) {
        final Activity activity = getActivity();

        if (uri == null || activity == null) {
            return;
        }

        final Customer2 contactCustomer = ContactReader.readContact(activity, uri);

        customer.copyContactFrom(contactCustomer);
        populateFormFromCustomer();
        // Moves focus onto the container after the form has been refilled.
        dataContainer.requestFocus();
    }

    /**
     * Copies all text fields, trimmed, into the model. The validators read names, phone and
     * address from the model, so this must run before any of them.
     */
    private void copyFormToCustomer() {
        if (customer == null || dataContainer == null) {
            return;
        }

        customer.setJobName(readText(jobNameView));
        customer.setFirstName(readText(firstNameView));
        customer.setLastName(readText(lastNameView));
        customer.setPhone(readText(phoneView));
        customer.setSecondaryPhone(readText(secondPhoneView));
        customer.setEmail(readText(mailView));
        customer.setJobNumber(readText(jobNumberView));
        customer.setNotes(readText(notesView));

        customer.setAddress(readText(streetAddressView));
        customer.setSecondAddress(readText(secondAddressView));
        customer.setCity(readText(cityView));
        customer.setState(readText(stateView));
        customer.setCountryName(readText(countryView));
        customer.setZipCode(readText(zipView));

        customer.setInsurance(readText(insuranceView));
        customer.setAdjustorName(readText(adjustorNameView));
        customer.setAdjustorPhone(readText(adjustorPhoneView));
        customer.setAdjustorEmail(readText(adjustorEmailView));

        customer.setClaimPhone(readText(claimPhoneView));
        customer.setClaimNumber(readText(claimNumberView));

        // Billing fields are copied too, whether or not the same-as-mailing box is checked.
        copyBillingFieldsToCustomer();
    }

    /**
     * Prefills the street field with the address this screen was opened with.
     */
    private void fillStreetFromArguments() {
        final String address = BundleArgs.getSearchAddress(getArguments());

        if (streetAddressView != null) {
            streetAddressView.setText(address);
        }
    }

    /**
     * Writes every model field into its view. Each setText fires the field's text-change handlers,
     * including any billing watcher already attached; onCreateView calls this before it sets that
     * watcher up.
     */
    private void populateFormFromCustomer() {
        if (customer == null || dataContainer == null) {
            return;
        }

        jobNameView.setText(customer.getJobName());
        firstNameView.setText(customer.getFirstName());
        lastNameView.setText(customer.getLastName());
        phoneView.setText(customer.getPhone());
        secondPhoneView.setText(customer.getSecondaryPhone());
        mailView.setText(customer.getEmail());
        jobNumberView.setText(customer.getJobNumber());
        notesView.setText(customer.getNotes());

        streetAddressView.setText(customer.getAddress());
        secondAddressView.setText(customer.getSecondAddress());
        cityView.setText(customer.getCity());
        stateView.setText(customer.getState());
        countryView.setText(customer.getCountryName());
        zipView.setText(customer.getZipCode());

        billingStreetAddressView.setText(customer.getBillingAddress());
        billingSecondAddressView.setText(customer.getSecondAddress()); // shows the mailing second address
        billingCityView.setText(customer.getBillingCity());
        billingStateView.setText(customer.getBillingState());
        billingCountryView.setText(customer.getBillingCountry());
        billingZipView.setText(customer.getBillingZipCode());

        insuranceView.setText(customer.getInsurance());
        adjustorNameView.setText(customer.getAdjustorName());
        adjustorPhoneView.setText(customer.getAdjustorPhone());
        adjustorEmailView.setText(customer.getAdjustorEmail());

        claimPhoneView.setText(customer.getClaimPhone());
        claimNumberView.setText(customer.getClaimNumber());
    }

    private String getFormTitle() {
        // Relies on loadCustomer giving a new customer the id -1.
        return (customer.getId() != -1) ? EDIT_TITLE : ADD_TITLE;
    }

    /**
     * Trims so that fields holding only spaces count as empty; unbound views give null.
     */
    private String readText(TextView from) {
        return (from != null) ? from.getText().toString().trim() : null;
    }

    /**
     * Requires street, city and state, in that order, and reports only the first one missing; zip
     * is not checked. It reads the model, so the form must be copied into it first.
     */
    private boolean validateAddress() {
        TextView firstInvalidField = null;

        if (AndroidUtils.isEmpty(customer.getAddress())) {
            firstInvalidField = streetAddressView;
        } else if (AndroidUtils.isEmpty(customer.getCity())) {
            firstInvalidField = cityView;
        } else if (AndroidUtils.isEmpty(customer.getState())) {
            firstInvalidField = stateView;
        }

        boolean isInvalid = (firstInvalidField != null);
        if (isInvalid) {
            showFieldError(firstInvalidField, false, tabHomeView);
        }

        return isInvalid;
    }

    /**
     * Short-circuits: the first tab found invalid shows its error and switches to its tab; the
     * later tabs are not checked.
     */
    private boolean validateAll() {
        return (validatePersonal() || validateAddress() || validateInsurance());
    }

    /**
     * The adjustor email is optional; it is checked only when the field has text, and then read
     * from the view rather than the model.
     */
    private boolean validateInsurance() {
        TextView firstInvalidField = null;

        if (!AndroidUtils.isEmpty(adjustorEmailView)) {
            if (!AndroidUtils.isValid(adjustorEmailView.getText().toString().trim())) {
                firstInvalidField = adjustorEmailView;
            }
        }

        boolean isInvalid = (firstInvalidField != null);
        if (isInvalid) {
            showFieldError(firstInvalidField, true, tabInsuranceView);
        }

        return isInvalid;
    }

    /**
     * Requires first name, last name and phone from the model; the email, if any is typed, must
     * pass the validity check. Only the email case uses the email error message.
     */
    private boolean validatePersonal() {
        TextView firstInvalidField = null;
        boolean isEmailError = false;

        if (AndroidUtils.isEmpty(customer.getFirstName())) {
            firstInvalidField = firstNameView;
        } else if (AndroidUtils.isEmpty(customer.getLastName())) {
            firstInvalidField = lastNameView;
        } else if (AndroidUtils.isEmpty(customer.getPhone())) {
            firstInvalidField = phoneView;
        } else if (!AndroidUtils.isEmpty(mailView) && !AndroidUtils.isValid(mailView.getText().toString().trim())) {
            firstInvalidField = mailView;
            isEmailError = true;
        }

        boolean isInvalid = (firstInvalidField != null);
        if (isInvalid) {
            showFieldError(firstInvalidField, isEmailError, tabPersonalView);
        }

        return isInvalid;
    }

    private void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the watcher that unchecks the same-as-mailing box once the billing address no longer
     * matches the mailing one, and attaches it to all six billing fields.
     */
    private void setupBillingWatcher() {
        if (billingStreetAddressView == null) {
            return;
        }

        billingTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text can change before the model exists, so edits are skipped then.
                if (customer == null) {
                    return;
                }

                // The model's billing fields are refreshed and both full-address values cleared
                // before they are compared, so the comparison sees this edit.
                copyBillingFieldsToCustomer();
                customer.clearFullAddress();
                customer.clearBillingFullAddress();

                // The box is unchecked only if it is checked, so setChecked(false) and its layout
                // change are not repeated on every keystroke.
                if (!Objects.equals(customer.getFullAddress(), customer.getBillingFullAddress()) &&
                        sameAsMailCheck.isChecked()) {
                    sameAsMailCheck.setChecked(false);
                }
            }
        };

        attachBillingListeners();
    }

    /**
     * Loads the customer named by the arguments, or builds a new one. An id of -1 or an id with no
     * stored row both end in a new customer with work status 0, not lost, and id -1.
     */
    private void loadCustomer() {
        if (getActivity() == null) {
            return;
        }

        final int customerId = BundleArgs.getCustomerId(getArguments());

        if (customerId != -1) {
            customer = customerDb.getCustomer(customerId);

            if (customer != null) {
                // Records the stored address as already geocoded; a later save geocodes again only
                // when its own address string differs from this one.
                geocodedAddress = GeocodingHelper.joinUnique(
                        customer.getAddress(),
                        customer.getSecondAddress(),
                        customer.getCity(),
                        customer.getState()
                );
            }
        }

        if (customer == null) {
            customer = new Customer2();
            customer.setWorkStatus(0);
            customer.setLost(false);
            customer.setId(-1);
        }
    }

    /**
     * Binds the status strip, selects the customer's current status and keeps the scroll arrows in
     * step with scrolling.
     */
    private void setupStatusList() {
        if (statusAdapter == null) {
            statusAdapter = new CustomerStatusAdapter(isNewCustomer());
        }

        statusAdapter.setListener(this);
        statusAdapter.selectStatus(customer.getWorkStatus(), customer.isLost());

        statusesListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        statusesListView.setAdapter(statusAdapter);
        statusesListView.addItemDecoration(new SpacingItemDecoration(RecyclerView.HORIZONTAL, DisplayUtils.getDimensionPixelSize(R.dimen.size16)));

        statusesListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateStatusNavButtons();
            }
        });

        // Posted so the scroll to the selected status runs once the list has been laid out.
        statusesListView.post(CreateCustomerFragment.this::scrollStatusListToSelected);
    }

    /**
     * Decided from the arguments, not from the model's id.
     */
    private boolean isNewCustomer() {
        return BundleArgs.getCustomerId(getArguments()) == -1;
    }

    /**
     * Opens the system location settings only while the fragment is attached to a live activity;
     * the dialog is dismissed either way.
     */
    private void openLocationSettings(DialogInterface dialog, int which) {
        final Activity activity = getActivity();

        if (isAdded() && activity != null && !activity.isDestroyed()) {
            final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            IntentLauncher.startFragmentActivity(this, intent);
        }

        dialog.dismiss();
    }

    private void scrollStatusListToSelected() {
        if (statusesListView != null) {
            // Jumps straight to the adapter's selected index so the chosen status is on screen.
            statusesListView.scrollToPosition(statusAdapter.indexOfSelected());
        }
    }

    /**
     * Called by the keyboard listener; sets the scroll view's bottom margin to the margin the
     * listener supplies.
     */
    private void applyBottomMargin(int margin, Rect originalRect) {
        if (scrollView == null) {
            return;
        }

        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
        params.bottomMargin = margin;
        scrollView.setLayoutParams(params);
    }

    /**
     * Posted from onCreateView so the scroll view has been measured; the form is then at least as
     * tall as the visible area.
     */
    private void updateDataContainerHeight() {
        if (dataContainer != null && scrollView != null) {
            dataContainer.setMinHeight(scrollView.getMeasuredHeight());
            updateStatusNavButtons();
        }
    }

    /**
     * Runs for new customers only. With a search address in the arguments the street is filled in;
     * without one the user picks contacts or manual entry. It is posted 1600 ms after view
     * creation, later than the 600 ms delay plus 500 ms of the enter slide.
     */
    private void promptForAddressSource() {
        if (isNewCustomer()) {
            if (TextUtils.isEmpty(BundleArgs.getSearchAddress(getArguments()))) {
                showCreateOrManualDialog();
            } else {
                fillStreetFromArguments();
            }
        }
    }

    /**
     * A failed geocode does not block the save: the customer is stored without coordinates and
     * with no country for analytics.
     */
    private void handleLocationNotFound() {
        hideProgress();
        Toasts.show(R.string.fcc_error_geo);
        Analytics.getInstance().trackActionWithValue("Location Not Found", getFormTitle(), customer.describeLocation());
        saveCustomer(null);
    }

    /**
     * Stores the coordinates as strings, then reverse-geocodes them only to get a country name for
     * the analytics event; a failed lookup passes null.
     */
    private void handleLocationFound(double latitude, double longitude) {
        hideProgress();
        customer.setLatitude(String.valueOf(latitude));
        customer.setLongitude(String.valueOf(longitude));
        Analytics.getInstance().trackActionWithValue("Location Got", getFormTitle(), customer.describeLocation());
        final Address address = GeocodingHelper.geocodeLocation(getActivity(), latitude, longitude);
        saveCustomer(address != null ? address.getCountryName() : null);
    }

    private void scrollToTop() {
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    private void onPickFromContactsChosen(DialogInterface dialogInterface, int i) {
        if (dataContainer != null) {
            pickContact();
        }
    }

    private void onManualEntryChosen(DialogInterface dialogInterface, int i) {
        if (dataContainer != null) {
            Analytics.getInstance().trackAction("Create Manual", getFormTitle());
            dataContainer.requestFocus();
        }
    }

    private void onDialogCancelChosen(DialogInterface dialogInterface, int i) {
        if (dataContainer != null) {
            Analytics.getInstance().trackAction("Cancel", getFormTitle());
            onCancelClicked();
        }
    }

    /**
     * Returns with the dialog still open when the reason is empty; otherwise marks the customer
     * lost, refreshes the adapter's selection and closes.
     */
    private void onLostReasonConfirmed(AlertDialog dialog, View view) {
        final EditText reasonText = dialog.findViewById(R.id.det_edit_text);

        if (reasonText == null || AndroidUtils.isEmpty(reasonText)) {
            return;
        }

        applyLostReason(true, reasonText.getText().toString());

        if (statusAdapter != null) {
            statusAdapter.selectStatus(customer.getWorkStatus(), customer.isLost());
        }

        Analytics.getInstance().trackActionWithValue("Status Lost", getFormTitle(), reasonText.getText().toString());
        dialog.dismiss();
    }

    public static CreateCustomerFragment newInstance() {
        return new CreateCustomerFragment();
    }

    /**
     * Opens the form in edit mode: loadCustomer reads this id and isNewCustomer compares it with
     * -1.
     */
    public static CreateCustomerFragment newInstanceForCustomer(int customerId) {
        final Bundle args = new Bundle();
        BundleArgs.putCustomerId(args, customerId);
        final CreateCustomerFragment fragment = new CreateCustomerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens a new-customer form whose street is prefilled from this address instead of showing the
     * source dialog.
     */
    public static CreateCustomerFragment newInstanceForAddress(String searchAddress) {
        final Bundle args = new Bundle();
        BundleArgs.putSearchAddress(args, searchAddress);
        final CreateCustomerFragment fragment = new CreateCustomerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the previous arrow unless item 0 is the first visible item, and hides the next arrow
     * once the last item is fully visible. With 8 statuses, first 0 and last fully visible 4, only
     * the next arrow shows; after scrolling until item 7 is fully visible, only the previous arrow
     * shows. With no layout manager both positions read as 0.
     */
    private void updateStatusNavButtons() {
        if (personalInfoContainer == null || statusesListView == null) {
            return;
        }

        final LinearLayoutManager layoutManager = (LinearLayoutManager) statusesListView.getLayoutManager();
        final int first = (layoutManager != null) ? layoutManager.findFirstVisibleItemPosition() : 0;
        final int last = (layoutManager != null) ? layoutManager.findLastCompletelyVisibleItemPosition() : 0;

        statusPreviousBtn.setVisibility(first != 0 ? View.VISIBLE : View.GONE);
        statusNextBtn.setVisibility(last == statusAdapter.getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Inserts a new customer and logs its address with the country, or updates an edited one and
     * starts a calendar sync. Both routes then leave the screen.
     */
    private void saveCustomer(@Nullable String country) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (isNewCustomer()) {
            customerDb.saveCustomer(customer);
            Analytics.getInstance().trackEventWithParams(
                    "Create Customer on Customer DB",
                    new Analytics.AnalyticsParams()
                            .put("Street Address", customer.getAddress())
                            .put("Address 2", customer.getSecondAddress())
                            .put("City", customer.getCity())
                            .put("State", customer.getState())
                            .put("Zip Code", customer.getZipCode())
                            .put("Country", country)
            );
        } else {
            customerDb.updateCustomer(customer);
            CalendarService.startSync(activity);
        }

        finishWithCustomer();
    }

    /**
     * Does nothing while the contacts permission is not granted; the pick result returns to
     * onActivityResult under PICK_CONTACT_REQUEST_CODE.
     */
    private void pickContact() {
        if (getActivity() == null || !permissionHelper.hasPermissions(PermissionUtils.CONTACTS_PERMISSIONS)) {
            return;
        }

        Analytics.getInstance().trackAction("Select Contact", getFormTitle());

        final Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        IntentLauncher.startFragmentActivityForResult(this, intent, PICK_CONTACT_REQUEST_CODE);
    }

    /**
     * Geocoding callback; work is moved to the UI thread because it touches views and saves.
     * Nothing happens once the fragment is detached.
     */
    @Override
    public void onNoResult() {
        if (getActivity() != null && customer != null) {
            getActivity().runOnUiThread(this::handleLocationNotFound);
        }
    }

    @Override
    public void onResult(final double latitude, final double longitude) {
        final Activity activity = getActivity();

        if (activity != null && customer != null) {
            // Coordinates are captured as final locals so the posted lambda can use them.
            activity.runOnUiThread(() -> handleLocationFound(latitude, longitude));
        }
    }

    /**
     * Status -1 stands for lost. Choosing it while not lost asks for a reason, and selection waits
     * for that dialog. Choosing it while already lost clears the flag and the reason line. Any
     * other id becomes the work status; the lost flag is left as it is.
     */
    @Override
    public void onStatusSelected(int statusId) {
        if (statusId == -1 && !customer.isLost()) {
            showStatusLostDialog();
        } else if (statusId == -1) {
            applyLostReason(false, null);
            statusAdapter.selectStatus(customer.getWorkStatus(), customer.isLost());
        } else {
            customer.setWorkStatus(statusId);
            statusAdapter.selectStatus(customer.getWorkStatus(), customer.isLost());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful contact picks are handled; cancelled picks and other request codes are
        // ignored.
        if (requestCode == PICK_CONTACT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            final Uri uri = data.getData();

            if (uri != null && getActivity() != null) {
                handlePickedContact(uri);
            }
        }
    }

    /**
     * While the same-as-mailing box is checked, mailing edits are mirrored into billing; the
     * sibling handlers below do the same for the other address fields.
     */
    @OnTextChanged(R.id.fcc_street_address)
    void onAddressFieldChanged() {
        if (sameAsMailCheck.isChecked()) {
            billingStreetAddressView.setText(streetAddressView.getText());
        }
    }

    /**
     * Also reached from the source dialog's cancel button, which is why it logs "Close" after the
     * dialog's "Cancel".
     */
    @OnClick(R.id.fcc_cancel)
    void onCancelClicked() {
        Analytics.getInstance().trackAction("Close", getFormTitle());
        AndroidUtils.hideKeyboard(getView());

        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @OnTextChanged(R.id.fcc_city)
    void onCityFieldChanged() {
        if (sameAsMailCheck.isChecked()) {
            billingCityView.setText(cityView.getText());
        }
    }

    @OnTextChanged(R.id.fcc_country)
    void onCountryFieldChanged() {
        if (sameAsMailCheck.isChecked()) {
            billingCountryView.setText(countryView.getText());
        }
    }

    /**
     * The customer is loaded here, before onCreateView, which already needs it for the screen
     * title and the form.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Activity activity = getActivity();
        customerDb = new CustomerProvider(activity);

        setupTransitions();
        loadCustomer();

        if (activity != null && activity.getWindow() != null) {
            // The listener reports keyboard changes to applyBottomMargin, so the form's bottom can
            // move clear of the keyboard.
            new KeyboardVisibilityListener(this::applyBottomMargin).attachToActivity(activity);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Analytics.getInstance().trackScreen(getFormTitle());

        final View view = inflater.inflate(R.layout.fragment_create_customer, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Binding must run first: the snackbar container is a bound view.
        permissionHelper.setSnackbarContainer(snackbarContainer);

        view.post(this::updateDataContainerHeight);

        // After a restore the views keep their own saved text, so the form is not refilled and the
        // source dialog is not shown again.
        if (savedInstanceState == null) {
            populateFormFromCustomer();
            view.postDelayed(this::promptForAddressSource, 1600);
        }

        setupStatusList();
        // Set up after the form is filled, so filling it does not run the billing watcher.
        setupBillingWatcher();
        // Each new view starts on the personal tab, which also resets currentTabId.
        showTab(tabPersonalView, true);
        return view;
    }

    @Override
    public void onDestroy() {
        customerDb.close();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Clears the bound view fields; the null checks elsewhere rely on that.
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Scrolls one item past the last visible one. With 8 statuses and item 5 the last visible, the
     * list scrolls to 6; once item 7 is visible nothing happens. The later clamp keeps the index
     * at most 7.
     */
    @OnClick(R.id.fcc_status_next)
    void onNextClick() {
        if (statusesListView == null) {
            return;
        }

        final LinearLayoutManager layoutManager = (LinearLayoutManager) statusesListView.getLayoutManager();

        if (layoutManager == null) {
            return;
        }

        int index = layoutManager.findLastVisibleItemPosition();

        if (statusAdapter != null && index < statusAdapter.getItemCount() - 1) {
            ++index;
            if (index >= statusAdapter.getItemCount()) {
                index = statusAdapter.getItemCount() - 1;
            }
            statusesListView.smoothScrollToPosition(index);
        }
    }

    /**
     * Scrolls one item before the first visible one and does nothing when item 0 is already first.
     */
    @OnClick(R.id.fcc_status_previous)
    void onPreviousClick() {
        if (statusesListView == null) {
            return;
        }

        final LinearLayoutManager layoutManager = (LinearLayoutManager) statusesListView.getLayoutManager();

        if (layoutManager == null) {
            return;
        }

        int index = layoutManager.findFirstVisibleItemPosition();

        if (index > 0) {
            --index;

            if (index < 0) {
                index = 0;
            }

            statusesListView.smoothScrollToPosition(index);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go to the helper, which knows its own request code.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so returning from the location settings checks again and may
        // show the dialog again.
        checkLocationEnabled();
    }

    /**
     * Checking copies all six mailing fields into billing and hides every billing field but the
     * street. Unchecking only shows them again and keeps their text.
     */
    @OnCheckedChanged(R.id.fcc_same_as_mail_check)
    void onSameAsMailAddressCheckChanged(boolean selected) {
        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(addressInfoContainer);

        if (selected) {
            Analytics.getInstance().trackAction("Same as mailing address", getFormTitle());

            // The watcher is detached while copying; otherwise the first copied field would make
            // the addresses differ and uncheck the box in the middle of the copy.
            detachBillingListeners();

            billingStreetAddressView.setText(streetAddressView.getText());
            billingSecondAddressView.setText(secondAddressView.getText());
            billingCityView.setText(cityView.getText());
            billingStateView.setText(stateView.getText());
            billingCountryView.setText(countryView.getText());
            billingZipView.setText(zipView.getText());

            attachBillingListeners();

            constraints.setVisibility(R.id.fcc_billing_second_address, View.GONE);
            constraints.setVisibility(R.id.fcc_title_billing_second_address, View.GONE);
            constraints.setVisibility(R.id.fcc_billing_city, View.GONE);
            constraints.setVisibility(R.id.fcc_billing_title_city, View.GONE);
            constraints.setVisibility(R.id.fcc_billing_state, View.GONE);
            constraints.setVisibility(R.id.fcc_billing_title_state, View.GONE);
            constraints.setVisibility(R.id.fcc_billing_country, View.GONE);
            constraints.setVisibility(R.id.fcc_billing_title_country, View.GONE);
            constraints.setVisibility(R.id.fcc_billing_zip, View.GONE);
            constraints.setVisibility(R.id.fcc_billing_title_zip, View.GONE);
        } else {
            constraints.setVisibility(R.id.fcc_billing_second_address, View.VISIBLE);
            constraints.setVisibility(R.id.fcc_title_billing_second_address, View.VISIBLE);
            constraints.setVisibility(R.id.fcc_billing_city, View.VISIBLE);
            constraints.setVisibility(R.id.fcc_billing_title_city, View.VISIBLE);
            constraints.setVisibility(R.id.fcc_billing_state, View.VISIBLE);
            constraints.setVisibility(R.id.fcc_billing_title_state, View.VISIBLE);
            constraints.setVisibility(R.id.fcc_billing_country, View.VISIBLE);
            constraints.setVisibility(R.id.fcc_billing_title_country, View.VISIBLE);
            constraints.setVisibility(R.id.fcc_billing_zip, View.VISIBLE);
            constraints.setVisibility(R.id.fcc_billing_title_zip, View.VISIBLE);
        }

        // The layout change fades in as one transition.
        TransitionManager.beginDelayedTransition(addressInfoContainer, new FadeTransition(Fade.IN));
        constraints.applyTo(addressInfoContainer);
    }

    /**
     * Saves the form. The form is copied to the model and validated, and it stops at the first
     * invalid tab. Geocoding runs only when location is on, the location permission is granted,
     * and the joined street, city and state are non-empty and differ from the last geocoded
     * address. It finishes in onResult or onNoResult; every other case saves at once without
     * coordinates.
     */
    @OnClick(R.id.fcc_save_circle)
    void onSaveCircleClicked(View view) {
        AndroidUtils.hideKeyboard(getView());

        if (getActivity() == null) {
            return;
        }

        // When reached from onSaveClicked the view is the insurance tab title, so that path is
        // logged as the save button.
        Analytics.getInstance().trackAction((view.getId() == R.id.fcc_save_circle) ? "Save Circle Clicked" : "Save Button Clicked", getFormTitle());

        copyFormToCustomer();

        if (validateAll()) {
            return;
        }

        if (checkLocationEnabled() && permissionHelper.hasPermissions(PermissionUtils.LOCATION_PERMISSIONS)) {
            final String fullAddress = GeocodingHelper.joinUnique(customer.getAddress(), customer.getCity(), customer.getState());

            if (!AndroidUtils.isEmpty(fullAddress) && !Objects.equals(fullAddress, geocodedAddress)) {
                showProgress();
                // The application context is passed because the request outlives this call; the
                // progress view stays up until a callback hides it.
                GeocodingHelper.geocodeAsync(getActivity().getApplicationContext(), fullAddress, this);
            } else {
                saveCustomer(null);
            }
        } else {
            saveCustomer(null);
        }
    }

    /**
     * The bottom button acts as Continue on the first two tabs (personal to home, home to
     * insurance, both through the same validation as a tab click) and as Save on the insurance
     * tab.
     */
    @OnClick(R.id.fcc_save)
    void onSaveClicked() {
        switch (currentTabId) {
            case R.id.fcc_tab_home:
            case R.id.fcc_tab_home_title:
                onTabClicked(tabInsuranceTitleView);
                break;

            case R.id.fcc_tab_personal:
            case R.id.fcc_tab_personal_title:
                onTabClicked(tabHomeView);
                break;

            case R.id.fcc_tab_insurance:
            case R.id.fcc_tab_insurance_title:
                onSaveCircleClicked(tabInsuranceTitleView);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the permission helper's pending requests across recreation.
        permissionHelper.saveState(outState);
    }

    @OnTextChanged(R.id.fcc_second_address)
    void onSecondAddressFieldChanged() {
        if (sameAsMailCheck.isChecked()) {
            billingSecondAddressView.setText(secondAddressView.getText());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests any permissions the helper still has pending each time the fragment starts.
        permissionHelper.requestPendingPermissions();
    }

    @OnTextChanged(R.id.fcc_state)
    void onStateFieldChanged() {
        if (sameAsMailCheck.isChecked()) {
            billingStateView.setText(stateView.getText());
        }
    }

    /**
     * The form is copied into the model first because the validators inside canOpenTab read the
     * model.
     */
    @OnClick({R.id.fcc_tab_personal, R.id.fcc_tab_personal_title, R.id.fcc_tab_home, R.id.fcc_tab_home_title, R.id.fcc_tab_insurance, R.id.fcc_tab_insurance_title})
    void onTabClicked(View tab) {
        copyFormToCustomer();
        if (canOpenTab(tabIdToStep(tab.getId()))) {
            showTab(tab, true);
        }
    }

    @OnTextChanged(R.id.fcc_zip)
    void onZipFieldChanged() {
        if (sameAsMailCheck.isChecked()) {
            billingZipView.setText(zipView.getText());
        }
    }

    /**
     * Maps a tab or title id to its step; any other id, including both personal ids, maps to
     * TAB_PERSONAL.
     */
    private int tabIdToStep(int id) {
        switch (id) {
            case R.id.fcc_tab_home:
            case R.id.fcc_tab_home_title:
                return TAB_HOME;

            case R.id.fcc_tab_insurance:
            case R.id.fcc_tab_insurance_title:
                return TAB_INSURANCE;
        }

        return TAB_PERSONAL;
    }
}
