/*
 * Shows one customer's details as a card and lets the user act on them. onCreateView places the
 * card layout inside the base fragment's content container, binds the views, loads the customer
 * through CustomerProvider, builds the status chooser, and then refreshCustomerCard fills every
 * row through a single ConstraintSet. Taps on the phone, job number, direction and mail rows start
 * a call, directions or a share, or open the edit screen when the field is blank. Section headers
 * collapse and expand their rows. Status changes from the chooser pass through onPreChange, which
 * saves them and uses setLostStatus to keep the lost reason and the notes in step.
 */
package org.peltaren.phone.ui.customer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;
import androidx.transition.AutoTransition;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.lordaria.utils.ResUtils;
import com.lordaria.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.util.PermissionHelper;
import org.peltaren.core.util.PermissionUtils;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.view.chooser.ChooserItem;
import org.peltaren.phone.ui.view.chooser.PreChangeListener;
import org.peltaren.phone.ui.view.chooser.ScrollableChooser;
import org.peltaren.phone.util.BundleArgs;
import org.peltaren.phone.util.ItemLabels;
import org.peltaren.util.Analytics;
import org.peltaren.util.IntentLauncher;
import org.peltaren.util.NavigationHelper;
import org.peltaren.util.ShareHelper;

/**
 * Implements PreChangeListener so the status chooser hands every selection to onPreChange, which
 * saves the new status and redraws the card.
 */
public class CustomerCardFragment extends CustomerBaseFragment implements PreChangeListener {

    /**
     * Every binding is optional, so any of these views may be absent from the layout and stay
     * null; most uses check for null first.
     */
    @Nullable
    @BindView(R.id.fcc_root)
    ConstraintLayout rootLayout;
    @Nullable
    @BindView(R.id.fcc_call)
    TextView phoneView;
    @Nullable
    @BindView(R.id.fcc_mail)
    TextView mailView;
    @Nullable
    @BindView(R.id.fcc_direction)
    TextView directionView;
    @Nullable
    @BindView(R.id.fcc_customer_name)
    TextView nameView;
    @Nullable
    @BindView(R.id.fcc_status)
    TextView statusView;
    @Nullable
    @BindView(R.id.fcc_status_icon)
    ImageView statusIconView;
    @Nullable
    @BindView(R.id.fcc_call_icon)
    ImageView phoneIconView;
    @Nullable
    @BindView(R.id.fcc_direction_icon)
    ImageView directionIconView;
    @Nullable
    @BindView(R.id.fcc_mail_icon)
    ImageView mailIconView;
    @Nullable
    @BindView(R.id.fcc_job_number_icon)
    ImageView jobNumberIconView;
    @Nullable
    @BindView(R.id.fcc_status_chooser)
    ScrollableChooser statusChooser;
    @Nullable
    @BindView(R.id.fcc_notes)
    TextView notesView;
    @Nullable
    @BindView(R.id.fcc_insurance)
    TextView insuranceView;
    @Nullable
    @BindView(R.id.fcc_billing_address)
    TextView billingAddressView;
    @Nullable
    @BindView(R.id.fcc_job_number)
    TextView jobNumberView;
    @Nullable
    @BindView(R.id.fcc_adj_name)
    TextView adjustorNameView;
    @Nullable
    @BindView(R.id.fcc_adj_mail)
    TextView adjustorEmailView;
    @Nullable
    @BindView(R.id.fcc_claim_number)
    TextView claimNumberView;
    @Nullable
    @BindView(R.id.fcc_claim_phone)
    TextView claimPhoneView;

    /**
     * Section headers: a tap in onHeaderClicked shows or hides every child of dataContainer whose
     * tag equals the header's tag, and the header's activated state records whether that section
     * is open.
     */
    @Nullable
    @BindView(R.id.fcc_header_insurance_info)
    TextView headerInsurance;
    @Nullable
    @BindView(R.id.fcc_header_notes)
    TextView headerNotes;
    @Nullable
    @BindView(R.id.fcc_header_billing_address)
    TextView headerBillingAddress;

    /**
     * Placeholders shown in place of a section's rows when every field of that section is blank.
     */
    @Nullable
    @BindView(R.id.fcc_insurance_empty)
    TextView emptyInsuranceView;
    @Nullable
    @BindView(R.id.fcc_notes_empty)
    TextView emptyNotesView;
    @Nullable
    @BindView(R.id.fcc_billing_address_empty_text)
    TextView emptyBillingView;

    @Nullable
    @BindView(R.id.fcc_data_container)
    ConstraintLayout dataContainer;
    @Nullable
    @BindView(R.id.fcc_snackbar_container)
    CoordinatorLayout snackbarContainer;

    /**
     * Set by updateEmptyFlags after the rows are bound and read by onHeaderClicked to choose
     * between showing a section's rows and showing its placeholder.
     */
    private boolean isInsuranceEmpty = false;
    private boolean isBillingEmpty = false;
    private boolean isNotesEmpty = false;

    /**
     * Passed to the edit screen as the target fragment request code and matched in
     * onActivityResult.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private static final int REQUEST_EDIT_CUSTOMER = 9813;
    /**
     * Request code the permission helper uses for the call-phone permission request.
     */
    private static final int PERMISSION_REQUEST_CALL = 9812;

    /**
     * Set by loadCustomer and replaced by an empty Customer2 when the lookup finds nothing; the
     * click handlers dereference it without checks, so loadCustomer has to run first.
     */
    private Customer2 customer2;

    /**
     * Built during field initialisation around this fragment; onCreateView gives it the snackbar
     * container, and its pending state is saved and restored across recreation.
     */
    private PermissionHelper permissionHelper =
            new PermissionHelper(this, PERMISSION_REQUEST_CALL, PermissionUtils.CALL_PHONE_PERMISSIONS);

    /**
     * Stores the id under the customer-id key of BundleArgs; loadCustomer later looks up the
     * inherited customerId.
     */
    public static CustomerCardFragment newInstance(int jobId) {
        Bundle bundle = new Bundle();
        BundleArgs.putCustomerId(bundle, jobId);

        CustomerCardFragment fragment = new CustomerCardFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Without an attached activity it returns at once and leaves customer2 unchanged. The provider
     * is closed after a single lookup, and a missing record becomes a blank Customer2 so that
     * later field reads do not hit null.
     */
    private void loadCustomer() {
        if (getActivity() == null) {
            return;
        }

        CustomerProvider provider = new CustomerProvider(getActivity());
        customer2 = provider.getCustomer(customerId);

        if (customer2 == null) {
            customer2 = new Customer2();
        }

        provider.close();
    }

    @Override
    @NonNull
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                             @Nullable Bundle savedInstanceState) {
        // The base fragment's content container is emptied and the card layout is inflated into
        // it, so the base frame stays around the card.
        View root = super.onCreateView(inflater, parent, savedInstanceState);

        ViewGroup content = root.findViewById(R.id.fcb_content_container);
        content.removeAllViews();
        inflater.inflate(R.layout.fragment_customer_card, content, true);

        // Binding against root reaches both the base frame's views and the newly inflated card
        // views.
        unbinder = ButterKnife.bind(this, root);
        // The container must be set before the first permission request so the helper has
        // somewhere to show its snackbar.
        permissionHelper.setSnackbarContainer(snackbarContainer);

        // Loading has to come before refreshCustomerCard, which returns without drawing anything
        // while customer2 is null.
        loadCustomer();

        // The saved Bundle exists only when the fragment is recreated; on a first launch there is
        // nothing to restore.
        if (savedInstanceState != null) {
            permissionHelper.restoreState(savedInstanceState);
        }

        setupStatusChooser();
        refreshCustomerCard();

        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the helper's pending-permission state so it survives a configuration change.
        permissionHelper.saveState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the helper can act on PERMISSION_REQUEST_CALL.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The card has no list, so it supplies no adapter, no data preparation, zero for the
     * empty-state and title resources, and nothing for the add action.
     */
    @Override
    protected RecyclerView.Adapter createAdapter() {
        return null;
    }

    @Override
    protected void prepareAdapterData() {
        // nothing to do
    }

    @Override
    protected int getAddableCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected int getEmptyIconRes() {
        return 0;
    }

    @Override
    protected int getEmptyTextRes() {
        return 0;
    }

    @Override
    protected int getTitleRes() {
        return 0;
    }

    /**
     * Supplies the menu whose edit item is handled in onOptionsItemSelected.
     */
    @Override
    protected int getMenuId() {
        return R.menu.menu_customer_card;
    }

    @Override
    protected String getScreenName() {
        // This name is the analytics category for every event sent from this screen and the title
        // source for the status chooser.
        return "Customer Card";
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Only the edit item is handled here; any other item goes to the base class.
        switch (item.getItemId()) {
            case R.id.mcc_edit:
                openEditCustomer();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onAddClicked() {
        // nothing to do
    }

    /**
     * One handler serves both the phone row and the job number row, and the view id picks the
     * number to dial. A blank number opens the edit screen. Without the call permission it only
     * requests it, so the user has to tap again once it is granted.
     */
    @Optional
    @OnClick({R.id.fcc_call, R.id.fcc_job_number})
    void onPhoneCallClicked(View view) {
        String phoneNumber;

        if (view.getId() == R.id.fcc_call) {
            phoneNumber = customer2.getPhone();
        } else {
            phoneNumber = customer2.getJobNumber();
        }

        if (TextUtils.isEmpty(phoneNumber)) {
            openEditCustomer();
            return;
        }

        if (permissionHelper.allPermissionsGranted()) {
            Analytics.getInstance().trackEvent("Call", getScreenName());

            // The number is appended to the tel: scheme as it is, so 5551234 becomes tel:5551234,
            // and ACTION_CALL dials it without a confirmation step.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            IntentLauncher.startFragmentActivity(this, intent);
        } else {
            permissionHelper.requestPendingPermissions();
        }
    }

    /**
     * Navigates to getStateFirstAddress, while the row itself shows getFullAddress; a blank
     * state-first address opens the edit screen even if the row shows text.
     */
    @Optional
    @OnClick(R.id.fcc_direction)
    void onDirectionClicked() {
        if (TextUtils.isEmpty(customer2.getStateFirstAddress())) {
            openEditCustomer();
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        Analytics.getInstance().trackEvent("Directions", getScreenName());

        NavigationHelper.openDirections(activity, customer2.getStateFirstAddress());
    }

    /**
     * A blank address opens the edit screen; otherwise the address goes to ShareHelper as the last
     * argument, after the title string and an empty string.
     */
    @Optional
    @OnClick(R.id.fcc_mail)
    void onMailClicked() {
        if (TextUtils.isEmpty(customer2.getEmail())) {
            openEditCustomer();
            return;
        }

        Analytics.getInstance().trackEvent("E-mail", getScreenName());

        ShareHelper.shareText(this,
                ResUtils.getString(R.string.contact_email_title), "", customer2.getEmail());
    }

    /**
     * Toggles the chooser's visibility. onPreChange also calls it after each status change, which
     * closes the chooser again.
     */
    @Optional
    @OnClick({R.id.fcc_status, R.id.fcc_status_icon})
    void onStatusClicked() {
        if (statusChooser == null) {
            return;
        }

        if (statusChooser.getVisibility() != View.VISIBLE) {
            statusChooser.show();
        } else {
            statusChooser.hide();
        }
    }

    /**
     * Expands or collapses a section. Opening a section with data shows all of its tagged rows and
     * hides its placeholder. Opening an empty section shows only the placeholder. Example: a
     * collapsed insurance header with a claim number gets activate=true, so every view sharing its
     * tag becomes VISIBLE and emptyInsuranceView becomes GONE.
     */
    @Optional
    @OnClick({ R.id.fcc_header_insurance_info, R.id.fcc_header_notes,
            R.id.fcc_header_billing_address })
    void onHeaderClicked(TextView titleView) {
        if (dataContainer == null) {
            return;
        }

        // Hides the keyboard before the layout shifts so it does not cover the section being
        // opened.
        ViewUtils.hideKeyboard(getView());

        boolean activate = !titleView.isActivated();
        int visibility = activate ? View.VISIBLE : View.GONE;
        View emptyView = null;
        boolean isEmpty = false;

        switch (titleView.getId()) {
            case R.id.fcc_header_billing_address:
                isEmpty = isBillingEmpty;
                emptyView = emptyBillingView;
                break;
            case R.id.fcc_header_insurance_info:
                isEmpty = isInsuranceEmpty;
                emptyView = emptyInsuranceView;
                break;
            case R.id.fcc_header_notes:
                isEmpty = isNotesEmpty;
                emptyView = emptyNotesView;
                break;
        }

        // Cloning the current constraints means only the visibilities set below change when the
        // set is applied.
        ConstraintSet set = new ConstraintSet();
        set.clone(dataContainer);

        // The header's visible text is the event label, so it tells which section was toggled.
        Analytics.getInstance().trackEventWithLabel(visibility == View.VISIBLE ?
                        "Part Expanded" : "Part Collapsed",
                getScreenName(), titleView.getText().toString());

        if (!isEmpty) {
            View view = null;
            Object tag = titleView.getTag();

            for (int i = 0; i < dataContainer.getChildCount(); i++) {
                view = dataContainer.getChildAt(i);

                // The header shares its tag with its rows, so it is skipped here to keep it
                // visible while it collapses them.
                if (view != titleView && Objects.equals(tag, view.getTag())) {
                    set.setVisibility(view.getId(), visibility);
                }
            }

            if (emptyView != null) {
                set.setVisibility(emptyView.getId(), View.GONE);
            }
        } else if (emptyView != null) {
            set.setVisibility(emptyView.getId(), visibility);
        }

        // The transition has to start before applyTo so the visibility changes animate instead of
        // jumping.
        TransitionManager.beginDelayedTransition(dataContainer, new AutoTransition());
        set.applyTo(dataContainer);
        // The activated state is flipped last, so the next tap reverses this one.
        titleView.setActivated(activate);
    }

    /**
     * Counts views whose text is blank and returns true only when all of them are blank; an empty
     * argument list gives 0 == 0, which is true, and a missing dataContainer gives false. Example:
     * insurance filled and four other fields blank gives a count of 4 of 5, so the result is
     * false.
     */
    private boolean areAllEmpty(TextView... views) {
        if (dataContainer == null) {
            return false;
        }

        int emptyCount = 0;

        for ( TextView v : views) {
            if (TextUtils.isEmpty(v.getText().toString())) {
                emptyCount++;
            }
        }

        return emptyCount == views.length;
    }

    /**
     * Updates the model, rewrites the notes and saves the lost flag, reason and notes together.
     * Marking lost puts a line of the lost label, a space and the reason in front of the existing
     * notes. Clearing it removes every such line. Example with label L, reason price and notes
     * "call back": the notes become "L price" + line separator + "call back", and the regex later
     * removes "L price" plus its separator.
     */
    private void setLostStatus(boolean isLost, String reason) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        customer2.setLost(isLost);
        customer2.setLostReason(reason);

        String lostReason = ResUtils.getString(R.string.fcc_customer_lost_reason);

        // update notes
        String notes;

        if (isLost) {
            notes = lostReason + " " + reason + System.lineSeparator();

            if (!TextUtils.isEmpty(customer2.getNotes())) {
                notes += customer2.getNotes();
            }
        } else {
            notes = customer2.getNotes();

            if (!TextUtils.isEmpty(notes)) {
                // The label is placed into the pattern without quoting, and the reason can be any
                // characters except the line separator up to the next separator.
                Matcher m = Pattern.compile(lostReason + "[^" + System.lineSeparator() +
                        "]+" + System.lineSeparator()).matcher(notes);
                notes = m.replaceAll("");
            }
        }

        customer2.setNotes(notes);
        // This provider call saves the lost flag, the reason and the rewritten notes in one write.
        new CustomerProvider(activity).updateLostStatus(customer2.getId(), isLost, reason, notes);
    }

    /**
     * Reads the texts already placed in the views, so it must run after the rows are bound. The
     * insurance section counts as empty only when all five of its fields are blank.
     */
    private void updateEmptyFlags() {
        isBillingEmpty = areAllEmpty(billingAddressView);
        isNotesEmpty = areAllEmpty(notesView);
        isInsuranceEmpty = areAllEmpty(insuranceView, adjustorNameView,
                adjustorEmailView, claimNumberView, claimPhoneView);
    }

    /**
     * Item ids line up with the work-status values: -1 is lost, and 0 to 5 run from lead to done
     * in order. refreshStatusState relies on that numeric order when it marks progress.
     */
    private void setupStatusChooser() {
        if (statusChooser == null) {
            return;
        }

        List<ChooserItem> items = new ArrayList<>();
        ChooserItem lostItem = ChooserItem.ofWithIcon(-1,
                ResUtils.getString(R.string.customer_status_lost), R.drawable.sel_customer_status_lost);
        // The lost item is marked disabled, yet onPreChange still handles a change to -1.
        lostItem.setDisabled(true);
        items.add(lostItem);
        items.add(ChooserItem.ofWithIcon(0,
                ResUtils.getString(R.string.customer_status_lead), R.drawable.sel_customer_status_lead));
        items.add(ChooserItem.ofWithIcon(1,
                ResUtils.getString(R.string.customer_status_opportunity), R.drawable.sel_customer_status_opportunity));
        items.add(ChooserItem.ofWithIcon(2,
                ResUtils.getString(R.string.customer_status_estimate), R.drawable.sel_customer_status_estimate));
        items.add(ChooserItem.ofWithIcon(3,
                ResUtils.getString(R.string.customer_status_sold), R.drawable.sel_customer_status_sold));
        items.add(ChooserItem.ofWithIcon(4,
                ResUtils.getString(R.string.customer_status_in_progress), R.drawable.sel_customer_status_progress));
        items.add(ChooserItem.ofWithIcon(5,
                ResUtils.getString(R.string.customer_status_done), R.drawable.sel_customer_status_done));

        statusChooser.setIconSize(R.dimen.size32);
        // Registers this fragment so that every selection goes through onPreChange.
        statusChooser.setPreChangeListener(this);
        statusChooser.setItems(items);
        statusChooser.setItemTitles(getScreenName(), "Status");
    }

    /**
     * Returns without doing anything unless the customer, the name view, the chooser and the
     * container are all present. One ConstraintSet collects the row visibilities set by
     * bindCustomerDetails and is applied once at the end, after updateEmptyFlags has read the
     * newly bound texts.
     */
    private void refreshCustomerCard() {
        if (customer2 == null || nameView == null || statusChooser == null ||
                dataContainer == null) {
            return;
        }

        // When the customer is lost the chooser selects the lost item with id -1, whatever the
        // stored work status is.
        statusChooser.setChosenItem(customer2.isLost() ?
                -1 : customer2.getWorkStatus());
        nameView.setText(customer2.getFullName());

        ConstraintSet set = new ConstraintSet();
        set.clone(dataContainer);

        bindContactRows();
        refreshStatusState();
        bindCustomerDetails(set);
        updateEmptyFlags();
        set.applyTo(dataContainer);
    }

    /**
     * Billing address and notes are set even when blank, and their placeholders depend on
     * updateEmptyFlags. Each insurance field is shown or hidden on its own through
     * bindOptionalRow.
     */
    private void bindCustomerDetails(ConstraintSet set) {
        if (customer2 == null || dataContainer == null ||
                billingAddressView == null || notesView == null) {
            return;
        }

        // billing address
        billingAddressView.setText(customer2.getBillingFullAddress());

        // notes
        notesView.setText(customer2.getNotes());

        // insurance info
        bindOptionalRow(set, insuranceView, customer2.getInsurance(), R.string.fcc_insurance_format);
        bindOptionalRow(set, adjustorNameView, customer2.getAdjustorName(), R.string.fcc_adj_name_format);
        bindOptionalRow(set, adjustorEmailView, customer2.getAdjustorEmail(), R.string.fcc_adj_mail_format);
        bindOptionalRow(set, claimNumberView, customer2.getClaimNumber(), R.string.fcc_claim_number_format);
        bindOptionalRow(set, claimPhoneView, customer2.getClaimPhone(), R.string.fcc_claim_phone_format);
    }

    /**
     * A blank value hides the row in the pending set. Otherwise the row shows the resource label
     * in bold, a space and the value, parsed as HTML; for example a label Claim and value 42 show
     * as a bold "Claim" followed by 42.
     */
    private void bindOptionalRow(ConstraintSet set, TextView view, String value,
                                 @StringRes int nameId) {
        if (TextUtils.isEmpty(value)) {
            set.setVisibility(view.getId(), View.GONE);
        } else {
            view.setText(Html.fromHtml("<b>" + ResUtils.getString(nameId) + "</b> " + value));
            set.setVisibility(view.getId(), View.VISIBLE);
        }
    }

    /**
     * Opens the edit screen in place of the whole activity content (android.R.id.content) and adds
     * it to the back stack under TAG, so Back returns here. Setting the target with
     * REQUEST_EDIT_CUSTOMER routes the edit screen's result to onActivityResult.
     */
    private void openEditCustomer() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        Analytics.getInstance().trackEventWithLabel("Customer Edit",
                getScreenName(), customer2.describeLocation());

        Fragment fragment = CreateCustomerFragment.newInstanceForCustomer(customer2.getId());
        fragment.setTargetFragment(this, REQUEST_EDIT_CUSTOMER);

        fragmentManager.beginTransaction()
                .replace(android.R.id.content, fragment)
                .addToBackStack(TAG)
                .commit();
    }

    /**
     * Reacts only to the edit request code and reloads the inherited customer field through the
     * inherited customerProvider; any other request code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_EDIT_CUSTOMER) customer = customerProvider.getCustomer(customerId);
    }

    /**
     * Binds the four contact rows. The address row shows getFullAddress, while the direction tap
     * uses getStateFirstAddress.
     */
    private void bindContactRows() {
        if (dataContainer == null) {
            return;
        }

        bindContactRow(mailView,
                mailIconView,
                customer2.getEmail(),
                R.string.fcc_main_data_empty_mail);
        bindContactRow(directionView,
                directionIconView,
                customer2.getFullAddress(),
                R.string.fcc_main_data_empty_address);
        bindContactRow(phoneView,
                phoneIconView,
                customer2.getPhone(),
                R.string.fcc_main_data_empty_phone);
        bindContactRow(jobNumberView,
                jobNumberIconView,
                customer2.getJobNumber(),
                R.string.fcc_main_data_empty_job_number);
    }

    /**
     * Returns when either view is missing. A blank value sets the activated state on both the text
     * and the icon, so their drawables can mark the row as empty, and the text is replaced by the
     * resource placeholder. The click handlers check the model field, not this text, to decide
     * whether to open the edit screen.
     */
    private void bindContactRow(TextView textView, ImageView iconView, String text, @StringRes int emptyResId) {
        if (textView == null || iconView == null) {
            return;
        }

        textView.setText(text);

        boolean isEmpty = TextUtils.isEmpty(text);
        textView.setActivated(isEmpty);
        iconView.setActivated(isEmpty);

        if (isEmpty) {
            textView.setText(emptyResId);
        }
    }

    /**
     * Redraws the status label, the status icon and the chooser. Every item except lost loses its
     * checked state while the customer is lost. Items whose id is at or below the current status
     * get the secondary state; for example status 2 marks ids 0, 1 and 2 and leaves 3 to 5
     * unmarked.
     */
    private void refreshStatusState() {
        if (customer2 == null || statusView == null || statusIconView == null ||
                statusChooser == null) {
            return;
        }

        int status = customer2.getWorkStatus();
        boolean isLost = customer2.isLost();

        statusView.setText(ItemLabels.getStatusText(status, isLost));
        statusIconView.setImageResource(ItemLabels.getStatusIcon(status, isLost));

        // lost state for status chooser
        boolean isActive;
        ChooserItem chooserItem;

        for (int i = 0; i < statusChooser.getItemCount(); i++) {
            chooserItem = statusChooser.getItemAtPosition(i);
            if (chooserItem == null || chooserItem.getItemId() == -1) {
                continue;
            }

            chooserItem.setCheckedState(!isLost);
            isActive = status >= chooserItem.getItemId();
            chooserItem.setSecondaryState(isActive);
        }

        // The items were changed in place, so the chooser has to be told to redraw them.
        statusChooser.notifyDataChanged();

        // notes
        if (notesView != null) {
            // Notes are refreshed here because setLostStatus rewrites them just before this method
            // is called.
            notesView.setText(customer2.getNotes());
        }
    }

    /**
     * Handles three cases. Choosing lost while not lost asks for a reason first. Choosing lost
     * while already lost clears the lost state. Any other choice saves it as the work status and
     * clears lost if it was set.
     */
    @Override
    public void onPreChange(int oldValue, int newValue) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (newValue == -1 && !customer2.isLost()) {
            // confirm lost reason
            AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Roofing_Dialog)
                    .setTitle(R.string.fcc_customer_status_lost_lead)
                    .setView(R.layout.dialog_edit_text)
                    .setPositiveButton(R.string.label_save, null)
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            // The positive button's listener is replaced after show(), because the button exists
            // only then and the replacement stops the dialog from closing by itself.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EditText commentView = (EditText) dialog.findViewById(
                                    R.id.det_edit_text);
                            // A blank reason leaves the dialog open and changes nothing.
                            if (commentView == null || ViewUtils.isEmpty(commentView)) {
                                return;
                            }

                            setLostStatus(true, commentView.getText().toString());
                            refreshStatusState();

                            if (statusChooser != null) {
                                statusChooser.setChosenItem(customer2.isLost() ?
                                        -1 : customer2.getWorkStatus());
                            }

                            Analytics.getInstance().trackEventWithLabel("Status Lost",
                                    getScreenName(), commentView.getText().toString());

                            dialog.dismiss();
                            // Calls the toggle again, which closes the chooser that was open for
                            // this selection.
                            CustomerCardFragment.this.onStatusClicked();
                        }
                    });
        } else if (newValue == -1) {
            // Clearing lost passes a null reason. The notes path does not use it and only removes
            // the lost-reason line.
            setLostStatus(false, null);
            refreshStatusState();

            if (statusChooser != null) {
                statusChooser.setChosenItem(customer2.getWorkStatus());
            }

            onStatusClicked();
        } else {
            // The provider is opened for this one write and closed straight after it.
            CustomerProvider provider = new CustomerProvider(getActivity());
            customer2.setWorkStatus(newValue);
            provider.updateWorkStatus(customer2.getId(), customer2.getWorkStatus());
            provider.close();

            // update prospect status
            if (customer2.isLost() && newValue > -1) {
                Analytics.getInstance().trackEventWithLabel("Status Prospect",
                        getScreenName(), customer2.getLostReason());

                setLostStatus(false, null);
            }

            if (statusChooser != null) {
                statusChooser.setChosenItem(customer2.isLost() ?
                        -1 : customer2.getWorkStatus());
            }

            // Logs the title of the item that is chosen after the sync above, which is the lost
            // item when the customer is still lost.
            Analytics.getInstance().trackEventWithLabel("Status Changed", getScreenName(),
                    statusChooser.getItemAt(statusChooser.getChosenItem()).getTitle());

            refreshStatusState();
            onStatusClicked();
        }
    }
}
