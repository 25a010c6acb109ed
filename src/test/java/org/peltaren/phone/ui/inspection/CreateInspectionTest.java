package org.peltaren.phone.ui.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.database.provider.InspectionProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.InspectionEntity;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.customer.CustomerCardFragment;
import org.peltaren.phone.ui.home.HomeActivity;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * From a customer's card (in HomeActivity, which hosts the customer screens), the drawer opens the
 * customer's inspections; a new inspection is created there and then shows in that list.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class CreateInspectionTest {

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            // the clock moves on too, so the screens' slide animations end
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    private static Fragment top(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static int listed(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.fcb_list);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void inspectionCreatedForACustomerShowsInTheirInspections() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Customer2 customer = new Customer2();
        customer.setFirstName("Ann");
        customer.setLastName("Lee");
        customer.setAddress("12 Oak Street");
        customer.setCity("Springfield");
        customer.setState("IL");
        customer.setZipCode("62701");
        CustomerProvider customers = new CustomerProvider(home);
        int customerId = customers.saveCustomer(customer);
        customers.close();

        home.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, CustomerCardFragment.newInstance(customerId))
                .addToBackStack(null).commit();
        waitFor(() -> top(home) instanceof CustomerCardFragment && top(home).getView() != null);
        NavigationView drawer = home.findViewById(R.id.fnd_navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.mc_inspection, 0);
        // the customer has no inspections yet: the list opens the new-inspection screen by itself
        waitFor(() -> top(home) instanceof CreateInspectionFragment && top(home).getView() != null);
        // the customer's address is filled in; the inspector is typed
        assertEquals("12 Oak Street", ((TextView) home.findViewById(R.id.fci_street_address)).getText().toString());
        ((TextView) home.findViewById(R.id.fci_inspector_name)).setText("Dana Inspector");
        home.findViewById(R.id.fci_save).performClick();
        waitFor(() -> top(home) instanceof InspectionDateFragment);

        InspectionProvider inspections = new InspectionProvider(home);
        List<InspectionEntity> saved = inspections.findAllById(customerId);
        inspections.close();
        assertEquals(1, saved.size());
        InspectionEntity inspection = saved.get(0);
        assertEquals("12 Oak Street", inspection.getStreetAddress());
        assertEquals("Dana Inspector", inspection.getInspectorName());
        assertNotNull(inspection.getDate());
        // a new inspection is set one hour ahead, so it is in the future
        assertTrue(inspection.getDate().after(Calendar.getInstance()));

        // back from the date step: the customer's inspections list it
        home.onBackPressed();
        waitFor(() -> top(home) instanceof InspectionFragment && listed(home) == 1);
    }
}
