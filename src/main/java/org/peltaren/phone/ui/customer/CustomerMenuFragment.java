/*
 * Shows the main menu for one customer, whose id comes from the fragment arguments, and loads that
 * customer through CustomerProvider when the fragment is created and again each time its view is
 * built. The view setup binds the name, the contact buttons and the status views. It also starts a
 * background thread whose badge counts are posted back to the UI thread. Picks in the status
 * chooser reach onPreChange, which stores either the new work status or the lost flag; setting the
 * lost flag needs a reason from a dialog, and that reason is also written into the notes. Menu
 * buttons, drawer items and the footer replace the activity content with sub-screens. Back and
 * close pop the back stack after transitions are reset, and calling the customer goes through a
 * permission helper whose state survives recreation.
 */
package org.peltaren.phone.ui.customer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.OnClick;

import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.Toasts;
import com.lordaria.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.util.PermissionHelper;
import org.peltaren.core.util.PermissionUtils;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.about.AboutContractorFragment;
import org.peltaren.phone.ui.customer.task.TasksListFragment;
import org.peltaren.phone.ui.home.NavigationDrawerFragment;
import org.peltaren.phone.ui.home.SettingsFragment;
import org.peltaren.phone.ui.photos.CustomerProjectPhotosFragment;
import org.peltaren.phone.ui.view.CdbMenuButton;
import org.peltaren.phone.ui.view.FooterNavigationView;
import org.peltaren.phone.ui.view.chooser.ChooserItem;
import org.peltaren.phone.ui.view.chooser.PreChangeListener;
import org.peltaren.phone.ui.view.chooser.ScrollableChooser;
import org.peltaren.phone.util.BundleArgs;
import org.peltaren.phone.util.ItemLabels;
import org.peltaren.ui.common.transition.FadeTransition;
import org.peltaren.ui.common.transition.SlideTransition;
import org.peltaren.ui.common.view.ImageTextButtonView;
import org.peltaren.util.Analytics;
import org.peltaren.util.DirectionsHelper;
import org.peltaren.util.IntentLauncher;
import org.peltaren.util.ShareHelper;

/**
 * Customer main menu: contact actions, status chooser and links to the customer's sections.
 */

public class CustomerMenuFragment extends NavigationDrawerFragment
        implements PreChangeListener {


    public static final String TAG = "CustomerMenuFragment";
    private static final String SCREEN_NAME = "Customer Main Menu";

    /**
     * Request code handed to the permission helper so that it can match the permission result to
     * its own request.
     */
    private static final int REQUEST_CODE = 6532;

    @BindView(R.id.fcm_root_view) ConstraintLayout rootView;
    @BindView(R.id.fcm_snackbar_container) CoordinatorLayout snackbarContainer;
    @BindView(R.id.fcm_menu_container) ViewGroup menuContainer;
    @BindView(R.id.fcm_guide_top) Guideline guidelineMenu;

    @BindView(R.id.fcm_call) View callBtn;
    @BindView(R.id.fcm_mail) View mailBtn;
    @BindView(R.id.fcm_direction) View directionBtn;
    @BindView(R.id.fcm_info_text) View infoTextView;
    @BindView(R.id.fcm_status) ImageTextButtonView statusBtn;

    @BindView(R.id.fcm_customer_name) TextView nameView;
    @BindView(R.id.fcm_status_chooser) ScrollableChooser statusChooser;

    @BindView(R.id.fcm_tasks) CdbMenuButton tasksButton;
    @BindView(R.id.fcm_measure) CdbMenuButton measureButton;
    @BindView(R.id.fcm_project_photos) CdbMenuButton photosButton;
    @BindView(R.id.fcm_products) CdbMenuButton productsButton;
    @BindView(R.id.fcm_inspection_tool) CdbMenuButton inspectionButton;

    /**
     * Loaded in onCreate and again in onCreateView; it is replaced by an empty Customer2 when the
     * id is not found, so most methods read it without a null check.
     */
    private Customer2 customer;
    /**
     * Created at field initialisation with this fragment and the call-phone permissions; its state
     * is saved in onSaveInstanceState and restored in onCreateView.
     */
    private PermissionHelper permissions = new PermissionHelper(this, REQUEST_CODE, PermissionUtils.CALL_PHONE_PERMISSIONS);

    /**
     * Maps a clicked view id to the sub-screen for the current customer's id; a null result makes
     * showMenuItem do nothing.
     */
    @Nullable private Fragment createMenuFragment(int menuItemId) {
        Fragment fragment;
        switch (menuItemId) {
            case R.id.fcm_tasks:
                fragment = TasksListFragment.newInstance(customer.getId());
                break;
            case R.id.fcm_customer_card:
                fragment = CustomerCardFragment.newInstance(customer.getId());
                break;
            case R.id.fcm_measure:
                fragment = SavedMeasurementsFragment.newInstance(customer.getId());
                break;
            case R.id.fcm_project_photos:
                fragment = CustomerProjectPhotosFragment.newInstance(customer.getId());
                break;
            case R.id.fcm_products:
                fragment = SavedProductsFragment.newInstance(customer.getId());
                break;
            case R.id.fcm_inspection_tool:
                // Marked by Toasts.showNotAvailable() and returns null, so showMenuItem opens nothing for this
                // button.
                Toasts.showNotAvailable();
                fragment = null;
                break;
            default:
                Toasts.showNotAvailable();
                fragment = null;
                break;
        }
        return fragment;
    }

    /**
     * Each button is checked for null because this runs later on the UI thread, posted by the
     * counting thread. The mapping is: orders to tasks, measure images to measure, notes to
     * photos, products to products, and measures to the inspection button.
     */
    private void setNotificationCounts(int taskCount, int measureImagesCount,
                                       int photosCount, int productsCount, int measurementsCount) {
        if (tasksButton != null) {
            tasksButton.setNotificationsCount(taskCount);
        }
        if (measureButton != null) {
            measureButton.setNotificationsCount(measureImagesCount);
        }
        if (photosButton != null) {
            photosButton.setNotificationsCount(photosCount);
        }
        if (productsButton != null) {
            productsButton.setNotificationsCount(productsCount);
        }
        if (inspectionButton != null) {
            inspectionButton.setNotificationsCount(measurementsCount);
        }
    }

    /**
     * Runs on the worker thread started by startLoadingCounts and returns early if the fragment is
     * detached. The five counts are read into final locals before being posted, so the lambda does
     * not depend on the provider after it is closed.
     */
    private void loadNotificationCounts() {
        Activity a = getActivity();
        if (a == null) {
            return;
        }

        CustomerProvider p = new CustomerProvider(a);
        int taskCount = p.countCustomerOrders(customer.getId());
        int measureImagesCount = p.countCustomerMeasureImages(customer.getId());
        int photosCount = p.countCustomerNotes(customer.getId());
        int productsCount = p.countCustomerProducts(customer.getId());
        int measurementsCount = p.countCustomerMeasures(customer.getId());

        a.runOnUiThread(() -> setNotificationCounts(taskCount, measureImagesCount, photosCount, productsCount, measurementsCount));
        p.close();
    }

    /**
     * Closes the drawer first if it is open, so the settings screen does not appear behind an open
     * drawer.
     */
    private void openSettings(FragmentManager fm, View view) {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        // Back-stack entry named CustomerBaseFragment.TAG, so back returns to this menu.
        fm.beginTransaction()
                .replace(android.R.id.content, SettingsFragment.newInstance())
                .addToBackStack(CustomerBaseFragment.TAG) // add fragment to backstack
                .commit();
    }

    private void openHelp(View view) {
        FragmentActivity a = getActivity();
        if (a != null) {
            ApiService2.openSupport(a);
        }
    }

    /**
     * Runs from the dialog's own positive-button listener, so the dialog stays open until
     * dismiss() is called below.
     */
    private void onStatusLostConfirmed(AlertDialog dialog, View view) {
        EditText editText = dialog.findViewById(R.id.det_edit_text);
        // && binds tighter than ||, so this returns when the field is missing, or when it is empty
        // while rootView is bound; the dialog then remains on screen.
        if (editText == null || AndroidUtils.isEmpty(editText) && rootView != null) {
            return;
        }

        // Marks the customer lost with the typed reason. Afterwards customer.isLost() is true, so
        // the chooser selects the lost item (-1).
        saveLostStatus(true, editText.getText().toString());
        if (statusChooser != null) {
            statusChooser.setChosenItem(customer.isLost() ? -1 : customer.getWorkStatus());
        }
        updateStatusViews();

        Analytics.getInstance().logEventWithLabel("Status Lost", SCREEN_NAME, editText.getText().toString());
        dialog.dismiss();
        // Toggles the chooser, which hides it if it is showing.
        onStatusClicked();
    }

    /**
     * Only the customer id is stored; loadCustomer reads it back from the arguments.
     */
    public static CustomerMenuFragment newInstance(int customerId) {
        Bundle args = new Bundle();
        BundleArgs.putCustomerId(args, customerId);

        CustomerMenuFragment fragment = new CustomerMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Nothing happens when the id has no screen (null fragment) or the fragment is detached (null
     * manager). Otherwise the sub-screen replaces the activity content and is put on the back
     * stack.
     */
    private void showMenuItem(int menuItemId) {
        Fragment fragment = createMenuFragment(menuItemId);
        FragmentManager fm = getFragmentManager();
        if (fragment != null && fm != null) {
            fm.beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .addToBackStack(CustomerBaseFragment.TAG) // add fragment to backstack
                    .commit();
        }
    }

    /**
     * Pops back to and including the entry named CustomerMenuFragment.TAG. If there is no such
     * entry, popBackStackImmediate returns false and a null name with the inclusive flag clears
     * the whole back stack.
     */
    private void popBackStack() {
        FragmentManager fm = getFragmentManager();
        if (fm != null && !fm.popBackStackImmediate(CustomerMenuFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Reads the id from the arguments, queries the provider and closes it. The customer is re-read
     * whenever the view is rebuilt, for example on return from a sub-screen, so changes made there
     * show up.
     */
    private void loadCustomer() {
        if (getActivity() == null) {
            return;
        }

        int customerId = BundleArgs.getCustomerId(getArguments());
        CustomerProvider p = new CustomerProvider(getActivity());
        customer = p.getCustomer(customerId);
        p.close();

        // An empty Customer2 stands in for a missing record so that later calls such as
        // customer.getId() do not throw.
        if (customer == null) {
            customer = new Customer2();
        }
    }

    /**
     * Skips the load when no view is bound, since there would be no badges to update; each call
     * starts a new thread.
     */
    private void startLoadingCounts() {
        if (rootView == null) {
            return;
        }

        new Thread(this::loadNotificationCounts).start();
    }

    /**
     * Each contact button is enabled only when its field is non-empty; only callBtn is
     * null-checked, as the three are bound together.
     */
    private void updateButtonStates() {
        if (customer != null && callBtn != null) {
            callBtn.setEnabled(!TextUtils.isEmpty(customer.getPhone()));
            mailBtn.setEnabled(!TextUtils.isEmpty(customer.getEmail()));
            directionBtn.setEnabled(!TextUtils.isEmpty(customer.getStateFirstAddress()));
        }
    }

    private void bindCustomer() {
        if (customer != null && nameView != null) {
            nameView.setText(customer.getFullName());
            updateButtonStates();
            updateStatusViews();
        }
    }

    /**
     * Updates the status button label and icon from the work status and lost flag, then restyles
     * the chooser items.
     */
    private void updateStatusViews() {
        if (customer == null || statusBtn == null || statusChooser == null) {
            return;
        }

        int workStatus = customer.getWorkStatus();
        boolean lostStatus = customer.isLost();

        statusBtn.setText(ItemLabels.getLabel(workStatus, lostStatus));
        statusBtn.setImageResource(ItemLabels.getIconRes(workStatus, lostStatus));

        // Skips the lost item (id -1). Every other item is checked only while the customer is not
        // lost. It is marked secondary when its id is at or below the current work status; for
        // example, work status 2 marks ids 0, 1 and 2 but not 3, 4 and 5.
        for (int i = 0; i < statusChooser.getItemCount(); i++) {
            ChooserItem chooserItem = statusChooser.getItemAtPosition(i);
            if (chooserItem != null && chooserItem.getItemId() != -1) {
                chooserItem.setCheckedState(!lostStatus);
                chooserItem.setSecondaryState(workStatus >= chooserItem.getItemId());
            }
        }

        statusChooser.notifyDataChanged();
    }

    /**
     * Posted from onCreateView so the measured heights are valid. contentContainer comes from the
     * base class.
     */
    private void adjustGuideline() {
        if (contentContainer == null) {
            return;
        }

        // Ratio of the space above the menu. For example, a container 2000 px high and a menu 600
        // px high give (2000 − 600) / 2000 = 0.7.
        float menuHeight = menuContainer.getMeasuredHeight();
        float newHeightRatio = (contentContainer.getMeasuredHeight() - menuHeight) / contentContainer.getMeasuredHeight();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) guidelineMenu.getLayoutParams();
        // The guideline only ever moves down, to leave room for the full menu. A zero container
        // height gives NaN or −Infinity, which fails this comparison, so nothing changes.
        if (params.guidePercent < newHeightRatio) {
            guidelineMenu.setGuidelinePercent(newHeightRatio);
        }
    }

    /**
     * Adds the settings/help footer to the drawer's navigation view; the fragment manager is
     * captured here for the settings click.
     */
    private void setupFooter() {
        FragmentManager fm = getFragmentManager();
        if (getActivity() == null || fm == null || navigationView == null) {
            return;
        }

        navigationView.inflateFooter(R.layout.layout_app_settings_footer);
        ViewGroup footer = (ViewGroup) navigationView.getFooter();
        footer.findViewById(R.id.lasf_settings).setOnClickListener(v -> openSettings(fm, v));
        footer.findViewById(R.id.lasf_help).setOnClickListener(v -> openHelp(v));
    }

    /**
     * Builds the status items in stage order, ids 0 to 5, so the numeric comparison in
     * updateStatusViews follows progress; −1 is the separate lost item.
     */
    private void setupStatusChooser() {
        if (statusChooser == null) {
            return;
        }
        List<ChooserItem> items = new ArrayList<>();
        String lostTitle = DisplayUtils.getString(R.string.customer_status_lost);
        // The lost item is created disabled. onPreChange treats a pick of −1 as a toggle of the
        // lost flag rather than as a stage.
        ChooserItem lostStatus = ChooserItem.ofWithIcon(-1, lostTitle, R.drawable.sel_customer_status_lost);
        lostStatus.setDisabled(true);
        items.add(lostStatus);
        items.add(ChooserItem.ofWithIcon(0, DisplayUtils.getString(R.string.customer_status_lead), R.drawable.sel_customer_status_lead));
        items.add(ChooserItem.ofWithIcon(1, DisplayUtils.getString(R.string.customer_status_opportunity), R.drawable.sel_customer_status_opportunity));
        items.add(ChooserItem.ofWithIcon(2, DisplayUtils.getString(R.string.customer_status_estimate), R.drawable.sel_customer_status_estimate));
        items.add(ChooserItem.ofWithIcon(3, DisplayUtils.getString(R.string.customer_status_sold), R.drawable.sel_customer_status_sold));
        items.add(ChooserItem.ofWithIcon(4, DisplayUtils.getString(R.string.customer_status_in_progress), R.drawable.sel_customer_status_progress));
        items.add(ChooserItem.ofWithIcon(5, DisplayUtils.getString(R.string.customer_status_done), R.drawable.sel_customer_status_done));
        statusChooser.setIconSize(R.dimen.size32);
        statusChooser.setPreChangeListener(this);
        statusChooser.setItems(items);
        statusChooser.setItemTitles(SCREEN_NAME, "Status");
        // Must run after setItems, since the chosen item is looked up among the items just set; a
        // lost customer selects −1.
        statusChooser.setChosenItem(customer.isLost() ? -1 : customer.getWorkStatus());
    }

    /**
     * Builds one 500 ms set that fades the toolbar and drawer and slides the menu views from the
     * bottom. It is called again before each navigation away from this screen.
     */
    private void setupTransitions() {
        TransitionSet all = new TransitionSet();
        all.setDuration(500);
        all.addTransition(new FadeTransition(1)
                .addTarget(R.id.fnd_toolbar)
                .addTarget(R.id.fnd_navigation_view));
        all.addTransition(new SlideTransition(Gravity.BOTTOM)
                .addTarget(R.id.fcm_customer_name)
                .addTarget(R.id.fcm_call)
                .addTarget(R.id.fcm_mail)
                .addTarget(R.id.fcm_direction)
                .addTarget(R.id.fcm_status)
                .addTarget(R.id.fcm_customer_card)
                .addTarget(R.id.fcm_measure)
                .addTarget(R.id.fcm_project_photos)
                .addTarget(R.id.fcm_inspection_tool)
                .addTarget(R.id.fcm_tasks)
                .addTarget(R.id.fcm_products));

        // Enter and reenter get their own clone with a 600 ms start delay; the exit and return
        // clone below has no delay and is unaffected.
        TransitionSet enterAndReturnTransition = (TransitionSet) all.clone();
        enterAndReturnTransition.setStartDelay(600);
        setEnterTransition(enterAndReturnTransition);
        setReenterTransition(enterAndReturnTransition);

        TransitionSet exitAndReturnTransition = (TransitionSet) all.clone();
        setExitTransition(exitAndReturnTransition);
        setReturnTransition(exitAndReturnTransition);
    }

    /**
     * The positive button is given a null listener in the builder and replaced after show(),
     * because getButton only returns a button once the dialog is shown. The replacement listener
     * also stops the automatic dismiss, so an empty reason keeps the dialog open.
     */
    private void showStatusLostDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Roofing_Dialog)
                .setTitle(R.string.fcc_customer_status_lost_lead)
                .setView(R.layout.dialog_edit_text)
                .setPositiveButton(R.string.label_save, null)
                .setNegativeButton(R.string.cancel, null)
                .show();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener((v -> onStatusLostConfirmed(dialog, v)));
    }

    /**
     * Updates the model first and then persists the flag, reason and rewritten notes; nothing
     * changes when the fragment is detached.
     */
    private void saveLostStatus(boolean lostStatus, @Nullable String comment) {
        if (getActivity() == null) {
            return;
        }

        customer.setLost(lostStatus);
        customer.setLostReason(comment);

        String lostReasonPrefix = DisplayUtils.getString(R.string.fcc_customer_lost_reason);
        String lostNote;
        if (lostStatus) {
            // With the prefix P, the comment "Price" and the notes "Call back", the result is "P
            // Price", a line separator, then "Call back".
            lostNote = lostReasonPrefix + " " + comment + System.lineSeparator();
            if (!TextUtils.isEmpty(customer.getNotes())) {
                lostNote += customer.getNotes();
            }
        } else {
            lostNote = customer.getNotes();
            if (!TextUtils.isEmpty(lostNote)) {
                // Drops the line with the lost reason from the notes.
                String regex = lostReasonPrefix + "[^" + System.lineSeparator() + "]+" + System.lineSeparator();
                // Removes every line that starts with the prefix and has at least one more
                // character, leaving the other notes intact; "P Price", a separator, then "Call
                // back" becomes "Call back".
                lostNote = Pattern.compile(regex).matcher(lostNote).replaceAll("");
            }
        }
        customer.setNotes(lostNote);

        CustomerProvider p = new CustomerProvider(getActivity());
        // The same rewritten notes are stored, so the model and the database agree.
        p.updateLostStatus(customer.getId(), lostStatus, comment, lostNote);
        p.close();
    }

    @Override
    protected String getDrawerScreenName() {
        return "Hamburger Menu (Customers List)";
    }

    @Override
    protected String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_menu;
    }

    @Override
    protected int getMenuId() {
        return R.menu.menu_info;
    }

    @Override
    protected void initViews(View view) {
    }

    /**
     * Transitions are reset before navigating. The home item logs and pops back to the list; any
     * other item is handed to CustomerBaseFragment with this customer's id.
     */
    @Override
    protected void onDrawerItemSelected(@Nullable MenuItem item) {
        if (item == null) {
            return;
        }

        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }

        setupTransitions();

        int customerId = BundleArgs.getCustomerId(getArguments());

        if (item.getItemId() == R.id.mc_home) {
            Analytics.getInstance().logEvent("Search Project", getDrawerScreenName());
            popBackStack();
        } else {
            CustomerBaseFragment.replaceFragmentWithAnimation(this,
                    item.getItemId(), customerId, contentContainer);
        }
    }

    /**
     * Closes the drawer and shows the contractor screen for this customer.
     */
    @Override
    protected void onAboutContractorClicked() {
        Analytics.getInstance().logEvent("About Contractor", getDrawerScreenName());

        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }

        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }

        // Unlike the other screens, this replace is not added to the back stack.
        fm.beginTransaction()
                .replace(android.R.id.content, AboutContractorFragment.newInstance(BundleArgs.getCustomerId(getArguments())))
                .commit();
    }

    /**
     * Puts the customer's full name on the drawer's customer item, or null when no customer is
     * loaded.
     */
    @Override
    protected void updateDrawerMenu() {
        setMenuItemTitle(R.id.mc_settings_customer, customer != null ? customer.getFullName() : null);
    }

    /**
     * Called by the chooser before a selection change. Picking −1 opens the reason dialog if the
     * customer is not lost, and clears the flag if it is; any other pick stores the new work
     * status.
     */
    @Override
    public void onPreChange(int previousItem, int newItem) {
        if (getActivity() == null) {
            return;
        }

        if (newItem == -1 && !customer.isLost()) {
            showStatusLostDialog();
        } else if (newItem == -1) {
            saveLostStatus(false, null);
            if (statusChooser != null) {
                statusChooser.setChosenItem(customer.getWorkStatus());
            }
            updateStatusViews();
            onStatusClicked();
        } else {
            // The work status is written even for a lost customer; for example, a lost customer at
            // 3 who picks 1 ends at 1, with the lost flag then cleared below.
            CustomerProvider p = new CustomerProvider(getActivity());
            customer.setWorkStatus(newItem);
            p.updateWorkStatus(customer.getId(), customer.getWorkStatus());
            p.close();

            if (customer.isLost() && newItem > -1) {
                Analytics.getInstance().logEventWithLabel("Status Prospect", SCREEN_NAME, customer.getLostReason());
                saveLostStatus(false, null);
            }

            if (statusChooser != null) {
                statusChooser.setChosenItem(customer.isLost() ? -1 : customer.getWorkStatus());
                // Logs the title of the item the chooser now reports as chosen.
                Analytics.getInstance().logEventWithLabel("Status Changed", SCREEN_NAME, statusChooser.getItemAt(statusChooser.getChosenItem()).getTitle());
            }

            updateStatusViews();
            onStatusClicked();
        }
    }

    /**
     * Back is always consumed. When the base class does not handle it, transitions are reset and
     * the stack is popped back to the list.
     */
    @Override
    public boolean onBackPressed() {
        if (!super.onBackPressed()) {
            setupTransitions();
            popBackStack();
        }
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Transitions are set before the view exists so that the first entry animates.
        setupTransitions();

        loadCustomer();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The base call runs first so that the layout exists before the calls below, which read
        // view fields.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        permissions.setSnackbarContainer(snackbarContainer);

        if (savedInstanceState != null) {
            // Restored after the snackbar container is set, so the helper can show its messages in
            // it.
            permissions.restoreState(savedInstanceState);
        }

        // Deferred until after layout, when measured heights are known.
        view.post(this::adjustGuideline);
        loadCustomer();
        // The chooser items must exist before bindCustomer calls updateStatusViews, which iterates
        // them.
        setupStatusChooser();
        // Runs after loadCustomer because the thread reads customer.getId().
        startLoadingCounts();
        bindCustomer();
        setupFooter();
        return view;
    }

    /**
     * Toggles the chooser between GONE and shown; the status-change paths call it to close the
     * chooser afterwards.
     */
    @OnClick(R.id.fcm_status)
    void onStatusClicked() {
        if (statusChooser == null) {
            return;
        }

        if (statusChooser.getVisibility() == View.GONE) {
            statusChooser.show();
        } else {
            statusChooser.hide();
        }
    }

    /**
     * One handler for all section buttons; the view id selects the screen in createMenuFragment.
     */
    @OnClick({R.id.fcm_tasks, R.id.fcm_customer_card, R.id.fcm_measure,
            R.id.fcm_project_photos, R.id.fcm_products, R.id.fcm_inspection_tool})
    void onMenuButtonClicked(View view) {
        showMenuItem(view.getId());
    }

    @OnClick(R.id.fcm_mail)
    void onMailClicked() {
        ShareHelper.shareText(this, DisplayUtils.getString(R.string.contact_email_title), "", customer.getEmail());
    }

    @OnClick(R.id.fcm_direction)
    void onDirectionClicked() {
        if (getActivity() != null) {
            DirectionsHelper.openDirections(getActivity(), customer.getStateFirstAddress());
        }
    }

    /**
     * ACTION_CALL needs the call-phone permission. Without it a request is made, and
     * onRequestPermissionsResult calls this method again once everything is granted, so the call
     * starts without a second tap.
     */
    @OnClick(R.id.fcm_call)
    void onPhoneCallClicked() {
        if (permissions.allPermissionsGranted()) {
            Analytics.getInstance().logEvent("Call", SCREEN_NAME);
            IntentLauncher.startFragmentActivity(this, new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + customer.getPhone())));
        } else {
            permissions.requestPendingPermissions();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        permissions.saveState(outState);
    }

    /**
     * The helper processes the result first; `this.permissions` names the field, since the
     * parameter array shadows it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes the pending phone call as soon as every permission is granted.
        if (this.permissions.allPermissionsGranted()) {
            onPhoneCallClicked();
        }
    }

    /**
     * Close logs only if a screen name is set, then resets transitions and pops back to the list.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.mct_close) {
            if (!TextUtils.isEmpty(getScreenName())) {
                Analytics.getInstance().logEvent("Close", getScreenName());
            }
            setupTransitions();
            popBackStack();
            return true;
        }

        boolean result = super.onOptionsItemSelected(item);

        // The info toggle runs only when the base class did not handle the item. It flips the
        // text's visibility through a cloned ConstraintSet.
        if (!result && item.getItemId() == R.id.mi_info) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(rootView);
            if (infoTextView.getVisibility() == View.VISIBLE) {
                Analytics.getInstance().logEvent("Hide Info", SCREEN_NAME);
                constraintSet.setVisibility(R.id.fcm_info_text, View.GONE);
            } else {
                Analytics.getInstance().logEvent("Show Info", SCREEN_NAME);
                constraintSet.setVisibility(R.id.fcm_info_text, View.VISIBLE);
            }

            // Must come before applyTo so that the visibility change fades in or out instead of
            // jumping.
            TransitionManager.beginDelayedTransition(rootView, new FadeTransition(1).addTarget(R.id.fcm_info_text));

            constraintSet.applyTo(rootView);
            result = true;
        }

        return result;
    }
}
