package org.peltaren.phone.ui.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import org.robolectric.shadows.ShadowDialog;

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

    /**
     * Up to 250 rounds, each moving the looper clock and the wall clock 20 ms.
     */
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
        // -1 until the list and its adapter exist, so a wait for 0 cannot pass early.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Types into a form field the way the keyboard does, through the field's input connection. */
    private static void type(HomeActivity home, int fieldId, String text) {
        TextView field = home.findViewById(fieldId);
        // The field is focused first, as it would be when the keyboard types into it.
        field.requestFocus();
        InputConnection input = field.onCreateInputConnection(new EditorInfo());
        assertNotNull("the field takes typing", input);
        // The text is inserted at the cursor and the cursor is left after it, so the field must
        // start empty for the checks below.
        input.commitText(text, 1);
    }

    @Test
    public void inspectionCreatedForACustomerShowsInTheirInspections() throws Exception {
        // The customer is saved after the activity is set up. The card reads it by id when it
        // opens.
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
        // Waits for the card's view too, since the drawer is found among the card's views.
        waitFor(() -> top(home) instanceof CustomerCardFragment && top(home).getView() != null);
        NavigationView drawer = home.findViewById(R.id.fnd_navigation_view);
        // Runs the drawer item's action without opening the drawer.
        drawer.getMenu().performIdentifierAction(R.id.mc_inspection, 0);
        // the customer has no inspections yet: the list opens the new-inspection screen by itself
        waitFor(() -> top(home) instanceof CreateInspectionFragment && top(home).getView() != null);
        // the customer's address is filled in; the inspector and company are typed
        assertEquals("12 Oak Street", ((TextView) home.findViewById(R.id.fci_street_address)).getText().toString());
        type(home, R.id.fci_inspector_name, "Dana Inspector");
        type(home, R.id.fci_inspector_company, "Acme Roofing");
        // Saving stores the inspection and goes on to the date step.
        home.findViewById(R.id.fci_save).performClick();
        waitFor(() -> top(home) instanceof InspectionDateFragment);

        InspectionProvider inspections = new InspectionProvider(home);
        List<InspectionEntity> saved = inspections.findAllById(customerId);
        inspections.close();
        assertEquals(1, saved.size());
        InspectionEntity inspection = saved.get(0);
        assertEquals("12 Oak Street", inspection.getStreetAddress());
        assertEquals("Dana Inspector", inspection.getInspectorName());
        assertEquals("Acme Roofing", inspection.getInspectorCompany());
        assertNotNull(inspection.getDate());
        // a new inspection is set one hour ahead, so it is in the future
        assertTrue(inspection.getDate().after(Calendar.getInstance()));

        // back from the date step: the customer's inspections list it
        home.onBackPressed();
        // The count comes from the database, so 1 shows that the saved inspection is listed.
        waitFor(() -> top(home) instanceof InspectionFragment && listed(home) == 1);

        // deleted from the list, it is gone from the database (the list is loaded from there)
        RecyclerView list = home.findViewById(R.id.fcb_list);
        // Waits until row 0 is laid out before its delete button is pressed.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rci_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> listed(home) == 0);
        inspections = new InspectionProvider(home);
        // Checked both by the inspection's id and by the customer's list.
        assertNull(inspections.getInspection(inspection.getId()));
        assertTrue(inspections.findAllById(customerId).isEmpty());
        inspections.close();
    }
}
