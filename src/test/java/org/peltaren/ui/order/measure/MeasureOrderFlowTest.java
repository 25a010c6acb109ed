/*
 * Tests MeasureOrderViewModel on its own, with no screen. Each test builds a fresh model, fills
 * its observable fields, then calls onNextClick, submit, refreshState or buildRecord. It reads
 * back the step, the error field and event, the submit and loading flags, or the built record.
 * Step constants are compared as ints after unboxing.
 */
package org.peltaren.ui.order.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.model.PaymentRecord;
import org.peltaren.ui.order.measure.viewmodel.MeasureOrderViewModel;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules of the measurement order form (the job itself, filled through the order screen and
 * sent, is MeasurementOrderScreenTest): the form goes step by step (address, property, recipient,
 * payment); a step with an empty (or blank) required field stops the user there and names the
 * field; sending checks every step and goes back to the first with a missing field; a complete
 * form becomes the order record.
 */
@RunWith(RobolectricTestRunner.class)

public class MeasureOrderFlowTest {

    /**
     * Fills every address-step field, keeping the full address text and its split parts separate.
     * It leaves the state code unset, so the record test sets that itself.
     */
    private static void fillAddress(MeasureOrderViewModel vm) {
        vm.getAddressField().set("12 Elm Street, Springfield");
        vm.getAddress().set("12 Elm Street");
        vm.getCity().set("Springfield");
        vm.getState().set("Illinois");
        vm.getZip().set("62701");
    }

    @Test
    public void emptyRequiredFieldKeepsTheUserOnTheStep() {
        MeasureOrderViewModel vm = new MeasureOrderViewModel();
        // Starts directly on the property step, skipping the address step.
        vm.getStep().set(MeasureOrderViewModel.STEP_PROPERTY);
        vm.getCustomerName().set("Ann Marie Smith");
        vm.getAddress().set("12 Elm Street");
        // A city of spaces only counts as empty, and the error names "city".
        vm.getCity().set("  ");

        vm.onNextClick();

        assertEquals(MeasureOrderViewModel.STEP_PROPERTY, (int) vm.getStep().get());
        assertEquals("city", vm.getErrorField().get());
        // The error event is read with getValue, unlike the ObservableField getters. The cast
        // unboxes it, so a missing event would throw a NullPointerException.
        assertEquals(MeasureOrderViewModel.ERROR_REQUIRED_FIELD, (int) vm.getErrorEvent().getValue());
        assertFalse(vm.getSubmitEnabled().get());
    }

    @Test
    public void filledStepsMoveOnUntilPayment() {
        MeasureOrderViewModel vm = new MeasureOrderViewModel();
        vm.getStep().set(MeasureOrderViewModel.STEP_ADDRESS);
        fillAddress(vm);
        vm.onNextClick();
        assertEquals(MeasureOrderViewModel.STEP_PROPERTY, (int) vm.getStep().get());
        // On success the error field is cleared to an empty string, not null.
        assertEquals("", vm.getErrorField().get());

        vm.getResidential().set(Boolean.TRUE);
        vm.getCustomerName().set("Ann Marie Smith");
        vm.onNextClick();
        assertEquals(MeasureOrderViewModel.STEP_RECIPIENT, (int) vm.getStep().get());

        // Nothing has been set for the recipient step yet.
        vm.onNextClick();
        // The e-mail is missing: still on the recipient step.
        assertEquals(MeasureOrderViewModel.STEP_RECIPIENT, (int) vm.getStep().get());
        assertEquals("email", vm.getErrorField().get());

        // The e-mail is set with setValue, unlike the other fields, which use set.
        vm.getEmail().setValue("ann@example.com");
        vm.onNextClick();
        assertEquals(MeasureOrderViewModel.STEP_PAYMENT, (int) vm.getStep().get());
        // Reaching payment is not enough: with no payment source, submit stays off.
        assertFalse(vm.getSubmitEnabled().get());

        vm.getSelectedSource().set("card_123");
        // refreshState is called after choosing the source, and only then is the flag read as
        // true.
        vm.refreshState();
        assertTrue(vm.getSubmitEnabled().get());
    }

    @Test
    public void submitWithAMissingFieldGoesBackToItsStepAndSendsNothing() {
        MeasureOrderViewModel vm = new MeasureOrderViewModel();
        fillAddress(vm);
        vm.getResidential().set(Boolean.FALSE);
        vm.getEmail().setValue("ann@example.com");
        vm.getSelectedSource().set("card_123");
        // Every field but the customer name is filled, and the form starts on the payment step.
        vm.getStep().set(MeasureOrderViewModel.STEP_PAYMENT);

        vm.submit();

        // Submit checks every step and moves back to the property step, the first step with a
        // missing field.
        assertEquals(MeasureOrderViewModel.STEP_PROPERTY, (int) vm.getStep().get());
        assertEquals("customerName", vm.getErrorField().get());
        assertNull(vm.getOrderReference().getValue());
        // Boolean.TRUE.equals passes for both false and null, so the check holds whether loading
        // was never set or was reset.
        assertFalse(Boolean.TRUE.equals(vm.getLoading().get()));
    }

    @Test
    public void completeFormBecomesTheOrderRecord() {
        MeasureOrderViewModel vm = new MeasureOrderViewModel();
        fillAddress(vm);
        // The state code, not the state name set by fillAddress, is what ends up in the record's
        // state name.
        vm.stateCode().setValue("IL");
        vm.getResidential().set(Boolean.FALSE);
        // The padded name is trimmed. Its last word becomes the last name and the words before it
        // the first name, as the assertions below show.
        vm.getCustomerName().set(" Ann Marie Smith ");
        vm.getEmail().setValue("ann@example.com");
        vm.getNotes().set("Gate code 1234");
        vm.getSelectedSource().set("card_123");

        PaymentRecord record = vm.buildRecord();

        assertEquals("12 Elm Street", record.getStreetAddress());
        assertEquals("Springfield", record.getCity());
        assertEquals("IL", record.getStateName());
        assertEquals("62701", record.getZipCode());
        assertEquals("Ann Marie", record.getFirstName());
        assertEquals("Smith", record.getLastName());
        assertEquals("ann@example.com", record.getEmail());
        assertEquals("Gate code 1234", record.getNotes());
        // Residential set to false gives the "commercial" type.
        assertEquals("commercial", record.getType());
        assertEquals("card_123", record.getSource());
        // Commercial while signed out: $89, in cents.
        assertEquals(8900, record.getAmount());
    }
}
