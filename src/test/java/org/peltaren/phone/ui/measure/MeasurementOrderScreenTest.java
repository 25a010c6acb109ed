/*
 * Drives the measurement order screen end to end inside a Robolectric HomeActivity, against a
 * CompanyServer account that is logged in before each test. Each test opens the screen one of two
 * ways and fills its pages through type and click, which idle the main looper after every action.
 * It then waits with waitFor until the order fragment leaves android.R.id.content. Results are
 * checked on the server's stored measurementOrders, on toasts and on the pager's current page, and
 * for the customer path in MeasurementProvider. CompanyServer is reset in setUp and in tearDown,
 * so each test sees only its own orders.
 */
package org.peltaren.phone.ui.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.database.provider.MeasurementProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.CustomerMeasure;
import org.peltaren.core.network.ApiService2;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.customer.CustomerBaseFragment;
import org.peltaren.phone.ui.customer.SavedMeasurementsFragment;
import org.peltaren.phone.ui.home.DashboardFragment;
import org.peltaren.phone.ui.home.HomeActivity;
import org.peltaren.stubs.server.CompanyServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job "Order a measurement", on the order screen as the app opens it (a customer's saved
 * measurements > order; the dashboard's menu: order): the user fills the address, property,
 * recipient and payment pages through their fields and the continue button; the last page sends
 * the order to the company server (stand-in), which records it, the order is kept with the
 * customer and the screen closes. A page left with an empty required field names it and keeps the
 * user there, and nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementOrderScreenTest {

    /**
     * The activity under test, built fresh in setUp only after the login has answered.
     */
    private HomeActivity home;
    /**
     * The order screen's ViewPager, set only by openFromDashboard or openFromCustomer, so type
     * must not run before one of them.
     */
    private ViewPager pager;

    @Before
    public void setUp() {
        CompanyServer.start();
        // Reset follows start so that accounts and orders left by an earlier test are gone before
        // the account is added.
        CompanyServer.reset();
        CompanyServer.addAccount("ann@example.com", "s3cret", "Ann", "Lee");
        ApiService2.initialize();
        AtomicBoolean answered = new AtomicBoolean();
        // The callback flags any answer, success or not, so a failed login is not caught here but
        // only by later assertions.
        ApiService2.login("ann@example.com", "s3cret", (code, response) -> answered.set(true));
        waitFor(answered::get);
        // HomeActivity is built after the login has answered, and the dashboard must be the first
        // fragment in android.R.id.content.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        assertTrue(top() instanceof DashboardFragment);
    }

    /** Menu > Order, as the dashboard's drawer does it. */
    private void openFromDashboard() {
        NavigationView menu = home.findViewById(R.id.fd_navigation_view);
        // Runs the drawer item's action directly, without opening the drawer.
        menu.getMenu().performIdentifierAction(R.id.mhn_order, 0);
        idle();
        assertTrue(top() instanceof MeasurementOrderFragment);
        // The pager is looked up inside the new fragment's view, so it belongs to the screen just
        // opened.
        pager = top().getView().findViewById(R.id.gen_fragment_measurement_order_5);
    }

    /** A customer's saved measurements (as the customer menu opens them) > order. */
    private void openFromCustomer(int customerId) {
        // The fragment goes on the back stack under CustomerBaseFragment.TAG, the same way the
        // customer screens push it.
        home.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, SavedMeasurementsFragment.newInstance(customerId))
                .addToBackStack(CustomerBaseFragment.TAG)
                .commit();
        // This runs only tasks already due; the clock is then moved on so that delayed tasks run
        // as well, before the latest dialog is read.
        idle();
        // No measurement yet: the screen offers to add one by itself (sketch or order).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button of that dialog is what leads to the order screen here; if the dialog
        // or its buttons change, this assertion is the first to fail.
        assertTrue(top() instanceof MeasurementOrderFragment);
        pager = top().getView().findViewById(R.id.gen_fragment_measurement_order_5);
    }

    @After
    public void tearDown() {
        // Only resets the server and leaves it started; setUp resets again before use, so orders
        // from one test never reach the next.
        CompanyServer.reset();
    }

    /**
     * Runs every main-looper task that is due, without moving the looper clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 500 times, idling and then sleeping 20 ms of real time so that work on other
     * threads, such as server calls, can finish: about 10 s before fail. The condition is checked
     * after each idle, so one that is already true returns after a single idle.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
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

    private Fragment top() {
        // The fragment now in android.R.id.content, which is the one the last replace left on top.
        return home.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private void type(int id, String text) {
        // Looks only inside the pager, so the field must be on a page the pager has created; the
        // assertion names a missing id by its resource entry name.
        TextView field = pager.findViewById(id);
        assertNotNull("no field " + home.getResources().getResourceEntryName(id), field);
        field.setText(text);
        idle();
    }

    private void click(int id) {
        // Looks the view up in the whole activity, since the button sits outside the pager; a
        // missing id throws a NullPointerException here.
        home.findViewById(id).performClick();
        idle();
    }

    /** The address page, and the property page filled but for the city. */
    private void fillAddressAndPropertyButCity() {
        type(R.id.gen_row_measure_order_address_2, "12 Elm Street, Springfield");
        // gen_fragment_measurement_order_6 moves the pager from page 0 to page 1 once the address
        // is set.
        click(R.id.gen_fragment_measurement_order_6);
        assertEquals(1, pager.getCurrentItem());
        // gen_row_measure_order_property_10 is left empty;
        // anEmptyRequiredFieldIsNamedAndNothingIsSent relies on it being the only missing field on
        // this page.
        type(R.id.gen_row_measure_order_property_3, "Ann Marie Smith");
        type(R.id.gen_row_measure_order_property_6, "12 Elm Street");
        type(R.id.gen_row_measure_order_property_8, "Illinois");
        type(R.id.gen_row_measure_order_property_9, "62701");
        type(R.id.gen_row_measure_order_property_7, "Gate code 1234");
        // Leaves the pager on page 1 with commercial chosen; a caller that wants residential
        // clicks rmopResidential after this.
        click(R.id.rmopCommercial);
    }

    @Test
    public void aFilledFormIsSentTheServerRecordsItAndTheCustomerKeepsIt() {
        Customer2 customer = new Customer2();
        customer.setFirstName("Ann");
        customer.setLastName("Smith");
        CustomerProvider customers = new CustomerProvider(home);
        // The new customer's id is what the screen is opened for and what the kept measurement is
        // looked up by below.
        int customerId = customers.saveCustomer(customer);
        customers.close();
        openFromCustomer(customerId);

        fillAddressAndPropertyButCity();
        // With the city typed, each click of gen_fragment_measurement_order_6 moves one page on,
        // from 1 to 2 to 3, as the assertions check.
        type(R.id.gen_row_measure_order_property_10, "Springfield");
        click(R.id.gen_fragment_measurement_order_6);
        assertEquals(2, pager.getCurrentItem());
        type(R.id.gen_row_measure_order_recipient_5, "ann@example.com");
        click(R.id.gen_fragment_measurement_order_6);
        assertEquals(3, pager.getCurrentItem());
        type(R.id.gen_row_measure_order_payment_3, "4242424242424242");
        type(R.id.gen_row_measure_order_payment_10, "12/29");
        // On page 3 the same button sends the order instead of moving on.
        click(R.id.gen_fragment_measurement_order_6);

        // The screen has closed once the order fragment no longer sits in android.R.id.content.
        waitFor(() -> !(top() instanceof MeasurementOrderFragment));
        assertEquals(home.getString(R.string.measure_order_sent), ShadowToast.getTextOfLatestToast());
        List<JsonElement> orders = CompanyServer.getStored("measurementOrders");
        assertEquals(1, orders.size());
        // Each stored order keeps the sent fields under record, next to the order_id used below.
        JsonObject record = orders.get(0).getAsJsonObject().getAsJsonObject("record");
        assertEquals("12 Elm Street", record.get("street_address").getAsString());
        assertEquals("Springfield", record.get("city").getAsString());
        assertEquals("62701", record.get("zip_code").getAsString());
        assertEquals("Smith", record.get("last_name").getAsString());
        assertEquals("ann@example.com", record.get("email").getAsString());
        assertEquals("commercial", record.get("type").getAsString());
        assertEquals("4242424242424242", record.get("source").getAsString());
        // Commercial while signed in: $70, in cents.
        assertEquals(7000, record.get("amount").getAsInt());
        // The order is kept with the customer it was placed for.
        List<CustomerMeasure> kept = new MeasurementProvider(home).findAllById(customerId);
        assertEquals(1, kept.size());
        // The locally kept measurement carries the server's order_id, which is how the two records
        // are matched.
        assertEquals(orders.get(0).getAsJsonObject().get("order_id").getAsString(), kept.get(0).getOrderId());
    }

    @Test
    public void theSavedCardIsOfferedAndPaysAResidentialOrder() {
        // addCard returns the id the server gives the card, and the order's source must equal it
        // when the saved card pays.
        String card = CompanyServer.addCard("ann@example.com", "visa", "4111111111111111");
        openFromDashboard();
        fillAddressAndPropertyButCity();
        // Overrides the commercial choice made by fillAddressAndPropertyButCity.
        click(R.id.rmopResidential);
        type(R.id.gen_row_measure_order_property_10, "Springfield");
        click(R.id.gen_fragment_measurement_order_6);
        type(R.id.gen_row_measure_order_recipient_5, "ann@example.com");
        click(R.id.gen_fragment_measurement_order_6);
        assertEquals(3, pager.getCurrentItem());
        RadioGroup sources = pager.findViewById(R.id.gen_row_measure_order_payment_1);
        // The payment choices fill in after the server answers, so the test waits for two children
        // rather than reading them at once.
        waitFor(() -> sources.getChildCount() == 2);
        RadioButton saved = (RadioButton) sources.getChildAt(0);
        // The label is the card brand in capitals and the last four digits: visa with a number
        // ending in 1111 gives VISA *1111.
        assertEquals("VISA *1111", saved.getText().toString());
        saved.performClick();
        idle();
        click(R.id.gen_fragment_measurement_order_6);

        waitFor(() -> !(top() instanceof MeasurementOrderFragment));
        JsonObject record = CompanyServer.getStored("measurementOrders").get(0).getAsJsonObject().getAsJsonObject("record");
        assertEquals("residential", record.get("type").getAsString());
        assertEquals(card, record.get("source").getAsString());
        // Compare with 7000 for the commercial order in
        // aFilledFormIsSentTheServerRecordsItAndTheCustomerKeepsIt, in the same unit.
        assertEquals(3000, record.get("amount").getAsInt());
    }

    @Test
    public void aSecondTapWhileTheOrderIsSendingSendsNoSecondOrder() {
        openFromDashboard();
        fillAddressAndPropertyButCity();
        type(R.id.gen_row_measure_order_property_10, "Springfield");
        click(R.id.gen_fragment_measurement_order_6);
        type(R.id.gen_row_measure_order_recipient_5, "ann@example.com");
        click(R.id.gen_fragment_measurement_order_6);
        type(R.id.gen_row_measure_order_payment_3, "4242424242424242");
        type(R.id.gen_row_measure_order_payment_10, "12/29");
        // Tapped twice before the server answers the first.
        home.findViewById(R.id.gen_fragment_measurement_order_6).performClick();
        // No idle runs between the two clicks, so the second one reaches the screen before any
        // answer or posted task from the first; a single stored order means the second click sent
        // nothing.
        home.findViewById(R.id.gen_fragment_measurement_order_6).performClick();

        waitFor(() -> !(top() instanceof MeasurementOrderFragment));
        assertEquals(1, CompanyServer.getStored("measurementOrders").size());
    }

    @Test
    public void anEmptyRequiredFieldIsNamedAndNothingIsSent() {
        openFromDashboard();
        fillAddressAndPropertyButCity();
        // Clears earlier toasts so that the latest one must come from the click below.
        ShadowToast.reset();
        click(R.id.gen_fragment_measurement_order_6);

        assertEquals(1, pager.getCurrentItem());
        // The message is measure_order_missing_field formatted with the field's name, here city.
        assertEquals(home.getString(R.string.measure_order_missing_field, "city"), ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof MeasurementOrderFragment);
        // Nothing is stored, so the failed check on page 1 never reached the server.
        assertTrue(CompanyServer.getStored("measurementOrders").isEmpty());
        // The top-left button says Back and goes to the previous page.
        assertEquals(home.getString(R.string.measure_adjust_back), ((TextView) home.findViewById(R.id.fmoBackTitle)).getText().toString());
        // gen_fragment_measurement_order_1 moves the pager back from page 1 to page 0.
        click(R.id.gen_fragment_measurement_order_1);
        assertEquals(0, pager.getCurrentItem());
    }
}
