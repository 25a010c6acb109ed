package org.peltaren.phone.ui.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.database.provider.InspectionProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.InspectionEntity;
import org.peltaren.phone.R;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.List;

/** An inspection is created for a customer from the new-inspection screen and shows in their inspections. */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class CreateInspectionTest {

    @Test
    public void inspectionCreatedForACustomerShowsInTheirInspections() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();

        Customer2 customer = new Customer2();
        customer.setFirstName("Ann");
        customer.setLastName("Lee");
        customer.setAddress("12 Oak Street");
        customer.setCity("Springfield");
        customer.setState("IL");
        customer.setZipCode("62701");
        CustomerProvider customers = new CustomerProvider(activity);
        int customerId = customers.saveCustomer(customer);
        customers.close();

        CreateInspectionFragment screen = CreateInspectionFragment.newInstance(customerId);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, screen).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // the customer's address is filled in; the inspector is typed
        assertEquals("12 Oak Street", ((TextView) screen.requireView().findViewById(R.id.fci_street_address)).getText().toString());
        ((TextView) screen.requireView().findViewById(R.id.fci_inspector_name)).setText("Dana Inspector");
        screen.requireView().findViewById(R.id.fci_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        InspectionProvider inspections = new InspectionProvider(activity);
        List<InspectionEntity> saved = inspections.findAllById(customerId);
        inspections.close();
        assertEquals(1, saved.size());
        InspectionEntity inspection = saved.get(0);
        assertEquals("12 Oak Street", inspection.getStreetAddress());
        assertEquals("Dana Inspector", inspection.getInspectorName());
        assertNotNull(inspection.getDate());
        // a new inspection is set one hour ahead, so it is in the future
        assertTrue(inspection.getDate().after(Calendar.getInstance()));
    }
}
