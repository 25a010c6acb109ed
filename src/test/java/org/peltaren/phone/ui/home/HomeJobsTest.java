/*
 * Runs HomeActivity under Robolectric as a signed-in user and walks the home screen's jobs through
 * clicks, typed text, raw touch events and direct menu calls. setUp signs in through ApiService2
 * against CompanyServer, then stores two customers with work statuses 0 and 3 and one task for the
 * first customer straight into the database through the providers. Each test starts the activity
 * with startHome and alternates an action helper, which idles the main looper after acting, with
 * waitFor. waitFor polls until the screen or the database shows the expected state. Screens are
 * told apart by the fragment in android.R.id.content, and lists by their adapter item counts.
 */
package org.peltaren.phone.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.database.provider.TaskProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.Task;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.util.Preferences;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.BrowserFragment;
import org.peltaren.phone.ui.customer.CreateCustomerFragment;
import org.peltaren.phone.ui.customer.CustomerCardFragment;
import org.peltaren.phone.ui.customer.CustomerMenuFragment;
import org.peltaren.phone.ui.customer.task.AddTaskFragment;
import org.peltaren.phone.ui.customer.task.TasksListFragment;
import org.peltaren.service.AlarmNotificationsService;
import org.peltaren.stubs.server.CompanyServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen's jobs, from HomeActivity with a signed-in user and a seeded database: the
 * dashboard's tabs, search and filter, creating a customer, the customer card and menu, a
 * customer's tasks, settings and the in-app browser.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private static final String EMAIL = "ann@example.com";
    private static final String PASSWORD = "s3cret";

    private Context context;
    /**
     * The first customer's id, used by the tests that open that customer's tasks or check its
     * edit.
     */
    private int millerId;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        CompanyServer.start();
        CompanyServer.reset();
        CompanyServer.addAccount(EMAIL, PASSWORD, "Ann", "Lee");
        ApiService2.initialize();
        AtomicBoolean answered = new AtomicBoolean();
        // The callback fires on any answer, so the second wait on getCurrentUser is what fails
        // setUp when the login does not succeed.
        ApiService2.login(EMAIL, PASSWORD, (code, response) -> answered.set(true));
        waitFor(answered::get);
        waitFor(() -> ApiService2.getCurrentUser() != null);

        // The two statuses are 0 and 3; the filter test relies on status 3 being the one labelled
        // sold.
        millerId = saveCustomer("Ann", "Miller", 0);
        saveCustomer("Bob", "Stone", 3);
        // The task starts and ends at the current moment, so it belongs on the tasks tab's list
        // for today.
        saveTask(millerId, "Call Ann about the estimate", Calendar.getInstance());
    }

    @After
    public void tearDown() {
        CompanyServer.reset();
    }

    // ---- helpers ----

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks after each idle, up to 250 rounds with 20 ms sleeps, about five seconds; it returns
     * as soon as the condition holds and otherwise fails with "condition not reached".
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    private int saveCustomer(String first, String last, int status) {
        Customer2 customer = new Customer2();
        customer.setFirstName(first);
        customer.setLastName(last);
        customer.setPhone("555-0100");
        customer.setWorkStatus(status);
        CustomerProvider provider = new CustomerProvider(context);
        // The one-argument saveCustomer returns the new row's id; the provider is closed straight
        // after.
        int id = provider.saveCustomer(customer);
        provider.close();
        return id;
    }

    private void saveTask(int customerId, String title, Calendar start) {
        Task task = new Task();
        task.setCustomerId(customerId);
        task.setTitle(title);
        task.setType(1);
        task.setStart(start);
        task.setEnd(start);
        TaskProvider provider = new TaskProvider(context);
        provider.addTask(task);
        provider.close();
    }

    private HomeActivity startHome() {
        // setup() takes the activity through create, start and resume; idle then runs what those
        // steps posted.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return activity;
    }

    private static Fragment top(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Returns -1 when the list is not on screen or has no adapter yet, so waitFor keeps polling
     * instead of throwing.
     */
    private static int count(HomeActivity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static void selectTab(HomeActivity activity, int index) {
        TabLayout tabs = activity.findViewById(R.id.fd_tabs);
        tabs.getTabAt(index).select();
        idle();
    }

    private static void type(HomeActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    /**
     * A missing view fails with its resource name instead of a NullPointerException.
     */
    private static void click(HomeActivity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        idle();
    }

    private static View row(HomeActivity activity, String name) {
        // Moving the clock 500 ms lets pending layout and animations finish; only rows attached as
        // children are searched, so a row scrolled off screen is not found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView list = activity.findViewById(R.id.fdc_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.rcli_name)).getText())) return row;
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * A finger put on a row of the customers list at fromX, moved to toX and lifted. The events go
     * to the list: Robolectric draws no frames, so the pager's scroll to the tab never settles.
     */
    private static void drag(HomeActivity activity, View row, float fromX, float toX) {
        RecyclerView list = activity.findViewById(R.id.fdc_list);
        // getTop is relative to the list, so y is the row's vertical middle in the list's own
        // coordinates, as the events need.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // Four equal moves 20 ms apart; for example, from 100 to 20 the x values are 80, 60, 40
        // and 20.
        for (int i = 1; i <= 4; i++) {
            float x = fromX + (toX - fromX) * i / 4;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
        // Lets the row finish settling before the test reads its translation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    // ---- jobs ----

    @Test
    public void dashboardListsTasksAndCustomersAndNarrowsThem() {
        HomeActivity home = startHome();
        assertTrue(top(home) instanceof DashboardFragment);

        // Tasks tab: today's task of the seeded customer.
        selectTab(home, 0);
        // Tab 0 holds the tasks, and the seeded task is the single entry in today's list.
        waitFor(() -> count(home, R.id.fdt_list_today) == 1);

        // Customers list tab: both customers.
        selectTab(home, 2);
        // Tab 2 is the customer list, holding both seeded customers.
        waitFor(() -> count(home, R.id.fdc_list) == 2);

        // A search by name finds one customer.
        type(home, R.id.fd_search, "Miller");
        // Each typed text narrows the same list: one customer matches the seeded last name and
        // none matches the next text.
        waitFor(() -> count(home, R.id.fdc_list) == 1);

        // No match shows the empty state.
        type(home, R.id.fd_search, "Nobody");
        waitFor(() -> count(home, R.id.fdc_list) == 0
                && home.findViewById(R.id.fdc_empty_container).getVisibility() == View.VISIBLE);

        // The status filter (status 3, sold) keeps the sold customer only.
        type(home, R.id.fd_search, "");
        click(home, R.id.fd_filter);
        RecyclerView statuses = home.findViewById(R.id.vdfGroupStatus);
        String sold = home.getString(R.string.customer_status_sold);
        // Only chips attached as children are searched, and the one showing the sold label is
        // clicked.
        for (int i = 0; i < statuses.getChildCount(); i++) {
            TextView chip = statuses.getChildAt(i).findViewById(R.id.filter_item_title);
            if (sold.contentEquals(chip.getText())) chip.performClick();
        }
        idle();
        // The done button applies the chosen status, leaving only the customer with status 3.
        click(home, R.id.tvDone);
        waitFor(() -> count(home, R.id.fdc_list) == 1);
    }

    @Test
    public void customerFormRefusesMissingNameAndSavesACompleteOne() {
        HomeActivity home = startHome();
        click(home, R.id.vtfm_action_menu);
        click(home, R.id.vtfm_add_customer);
        assertTrue(top(home) instanceof CreateCustomerFragment);

        // Without a first name the form is refused with its message.
        click(home, R.id.fcc_save_circle);
        // The message is the format string filled with the name of the first empty field.
        assertEquals(home.getString(R.string.fcc_error_field_empty_format, "First name"),
                ShadowToast.getTextOfLatestToast());
        assertTrue(top(home) instanceof CreateCustomerFragment);

        // A wrong email is refused too.
        type(home, R.id.fcc_first_name, "Carl");
        type(home, R.id.fcc_last_name, "Young");
        type(home, R.id.fcc_phone_number, "555-0199");
        // A value without "@" is refused with the email message even though the name and phone
        // fields are filled.
        type(home, R.id.fcc_mail, "carl-at-example");
        click(home, R.id.fcc_save_circle);
        assertEquals(home.getString(R.string.fcc_error_mail_incorrect, "Email"), ShadowToast.getTextOfLatestToast());

        type(home, R.id.fcc_mail, "carl@example.com");
        type(home, R.id.fcc_street_address, "1 Main St");
        type(home, R.id.fcc_city, "Springfield");
        type(home, R.id.fcc_state, "IL");
        click(home, R.id.fcc_save_circle);
        waitFor(() -> top(home) instanceof CustomerMenuFragment);

        CustomerProvider provider = new CustomerProvider(context);
        // The search is given the email address, and the test expects exactly the one new customer
        // with the typed phone and city.
        List<Customer2> found = provider.searchCustomersByName("carl@example.com");
        provider.close();
        assertEquals(1, found.size());
        assertEquals("carl@example.com", found.get(0).getEmail());
        assertEquals("555-0199", found.get(0).getPhone());
        assertEquals("Springfield", found.get(0).getCity());
    }

    @Test
    public void customerMenuOpensItsScreensAndTheCardSavesAnEdit() {
        HomeActivity home = startHome();
        selectTab(home, 2);
        waitFor(() -> count(home, R.id.fdc_list) == 2);

        // A swipe to the left slides the row open on its edit and delete.
        View stone = row(home, "Bob Stone");
        // From 20 px inside the right edge to 20 px from the left edge: a leftward swipe across
        // nearly the whole row.
        drag(home, stone, stone.getWidth() - 20, 20);
        assertTrue(stone.findViewById(R.id.rcli_buttons_container).getWidth() > 0);
        // The open row's upper layer is moved left by exactly the width of the buttons behind it.
        assertEquals(-stone.findViewById(R.id.rcli_buttons_container).getWidth(),
                stone.findViewById(R.id.rcli_upper_container).getTranslationX(), 0f);

        // A touch on a row opens that customer's menu.
        View miller = row(home, "Ann Miller");
        // The same start and end x makes a touch with no horizontal movement, which the list
        // treats as a tap that opens the customer's menu.
        drag(home, miller, miller.getWidth() / 2f, miller.getWidth() / 2f);
        waitFor(() -> top(home) instanceof CustomerMenuFragment);
        assertEquals("Ann Miller", ((TextView) home.findViewById(R.id.fcm_customer_name)).getText().toString());
        // The badges count her one task and no photos.
        waitFor(() -> home.findViewById(R.id.fcm_tasks).findViewById(R.id.vcb_notification).getVisibility() == View.VISIBLE);
        // The badge reads "1" for the single seeded task, and the photos badge stays GONE with no
        // photos stored.
        assertEquals("1", ((TextView) home.findViewById(R.id.fcm_tasks).findViewById(R.id.vcb_notification)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.fcm_project_photos).findViewById(R.id.vcb_notification).getVisibility());

        click(home, R.id.fcm_tasks);
        waitFor(() -> top(home) instanceof TasksListFragment);
        // Going back from the tasks list returns to the menu so its card item can be clicked next.
        home.onBackPressed();
        idle();

        click(home, R.id.fcm_customer_card);
        waitFor(() -> top(home) instanceof CustomerCardFragment);
        CustomerCardFragment card = (CustomerCardFragment) top(home);
        // The card's toolbar "edit" item opens the form for this customer.
        card.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.mcc_edit));
        idle();
        waitFor(() -> top(home) instanceof CreateCustomerFragment);
        type(home, R.id.fcc_first_name, "Anna");
        type(home, R.id.fcc_street_address, "2 Oak St");
        type(home, R.id.fcc_city, "Dayton");
        type(home, R.id.fcc_state, "OH");
        click(home, R.id.fcc_save_circle);
        // Polls the database with a fresh provider each round until the new first name is stored.
        waitFor(() -> {
            CustomerProvider provider = new CustomerProvider(context);
            Customer2 saved = provider.getCustomer(millerId);
            provider.close();
            return saved != null && "Anna".equals(saved.getFirstName());
        });
        waitFor(() -> top(home) instanceof CustomerCardFragment);
        assertEquals("Anna Miller", ((TextView) home.findViewById(R.id.fcb_customer_name)).getText().toString());
    }

    @Test
    public void taskIsAddedEditedAndDeletedAndItsReminderScheduled() {
        HomeActivity home = startHome();
        // The tasks list goes on the back stack, so saving a task can return to it.
        home.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, TasksListFragment.newInstance(millerId))
                .addToBackStack(null).commit();
        idle();
        // The list starts with the one seeded task.
        waitFor(() -> count(home, R.id.fcb_list) == 1);

        click(home, R.id.fcb_add);
        waitFor(() -> top(home) instanceof AddTaskFragment);
        type(home, R.id.fat_name, "Measure the garage roof");
        click(home, R.id.fat_type_meeting);
        click(home, R.id.fat_priority_medium);
        click(home, R.id.fat_add);
        // The first save asks once whether to sync with the calendar: no.
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        waitFor(() -> top(home) instanceof TasksListFragment && count(home, R.id.fcb_list) == 2);

        // Saving hands the task's reminder to AlarmNotificationsService.
        boolean reminderAsked = false;
        // Drains every started service intent; |= stays true once any of them carries the
        // task-notification action.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            reminderAsked |= AlarmNotificationsService.ACTION_TASK_NOTIFICATION.equals(started.getAction());
        }
        assertTrue(reminderAsked);

        // Edit: tap the row, rename, save.
        RecyclerView list = home.findViewById(R.id.fcb_list);
        // The test edits the row at position 1 and then checks the rename by title in the database
        // rather than by position.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        waitFor(() -> top(home) instanceof AddTaskFragment);
        type(home, R.id.fat_name, "Measure the shed roof");
        click(home, R.id.fat_add);
        waitFor(() -> top(home) instanceof TasksListFragment);
        TaskProvider tasks = new TaskProvider(context);
        boolean renamed = tasks.findAllById(millerId).stream().anyMatch(t -> "Measure the shed roof".equals(t.getTitle()));
        tasks.close();
        assertTrue(renamed);

        // Delete it.
        waitFor(() -> count(home, R.id.fcb_list) == 2);
        RecyclerView again = home.findViewById(R.id.fcb_list);
        // The row's delete button removes its task; the list and the database then each hold one
        // task.
        again.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rct_delete).performClick();
        waitFor(() -> count(home, R.id.fcb_list) == 1);
        TaskProvider after = new TaskProvider(context);
        assertEquals(1, after.findAllById(millerId).size());
        after.close();
    }

    /** A time picked for a task stays when its day is changed afterwards. */
    @Test
    public void taskTimeStaysWhenItsDayIsChanged() {
        HomeActivity home = startHome();
        home.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, TasksListFragment.newInstance(millerId))
                .addToBackStack(null).commit();
        idle();
        waitFor(() -> count(home, R.id.fcb_list) == 1);
        click(home, R.id.fcb_add);
        waitFor(() -> top(home) instanceof AddTaskFragment);

        Calendar day = Calendar.getInstance();
        // Two days ahead, then one more day later, so each date pick actually changes the day.
        day.add(Calendar.DATE, 2);
        click(home, R.id.fat_date);
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        click(home, R.id.fat_time);
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets hour 7, minute 15, which the field shows as "7:15 am".
        time.updateTime(7, 15);
        time.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("7:15 am", ((TextView) home.findViewById(R.id.fat_time)).getText().toString());

        // Another day keeps 7:15.
        day.add(Calendar.DATE, 1);
        click(home, R.id.fat_date);
        date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("7:15 am", ((TextView) home.findViewById(R.id.fat_time)).getText().toString());
    }

    @Test
    public void settingsKeepTheCalendarChoiceAndOpenTheTermsInTheBrowser() {
        // Calendar sync starts off, so the switch's first click must turn it on.
        Preferences.setNeedSyncCalendar(false);
        String terms = CompanyServer.getBaseUrl() + "terms";
        // Stores the terms URL under the current user's agreement key; the terms link is then
        // expected to open exactly this URL.
        Preferences.setAgreementUrl(ApiService2.getCurrentUser().getAgreementKey(), terms);
        HomeActivity home = startHome();
        DashboardFragment dashboard = (DashboardFragment) top(home);
        // Calls the dashboard's navigation handler with the footer's settings item, in place of a
        // tap on it.
        dashboard.onNavigationItemSelected(
                ((org.peltaren.phone.ui.view.FooterNavigationView) home.findViewById(R.id.fd_navigation_view))
                        .getMenu().findItem(R.id.mhn_settings));
        waitFor(() -> top(home) instanceof SettingsFragment);
        assertFalse(((android.widget.CompoundButton) home.findViewById(R.id.fs_calendar_switch)).isChecked());

        click(home, R.id.fs_calendar_switch);
        assertTrue(Preferences.isNeedSyncCalendar());

        click(home, R.id.fs_terms);
        waitFor(() -> top(home) instanceof BrowserFragment);
        android.webkit.WebView web = home.findViewById(R.id.fb_browser);
        // The WebView shadow records the last URL loaded, which must be the stored terms URL.
        assertEquals(terms, shadowOf(web).getLastLoadedUrl());
    }
}
