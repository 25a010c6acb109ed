/*
 * Holds every form field as a data-binding ObservableField or LiveData and exposes each one
 * through a getter for two-way binding. Steps are numbered 0 to 3, and findMissingField is the
 * single rule for what each step requires. onNextClick, refreshState and submit all go through it,
 * so changing a rule changes navigation, the submit flag and sending together. submit checks all
 * steps again, sets loading, builds a PaymentRecord and hands it to ApiService2.placeOrder.
 * onOrderPlaced then clears loading and posts either the order reference or ERROR_SERVER.
 */
package org.peltaren.ui.order.measure.viewmodel;

import android.text.TextUtils;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.databinding.PropertyChangeRegistry;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.model.DataResponse;
import org.peltaren.core.model.PaymentRecord;
import org.peltaren.core.model.PaymentReference;
import org.peltaren.core.model.PaymentSources;
import org.peltaren.core.network.ApiService2;
import org.peltaren.phone.ui.measure.bindingadapter.PaymentBindingAdapter;

/**
 * The measurement order form: the property's address, the property (residential or not, its
 * rough size), the recipient of the report and the payment, one step after another. Next checks
 * the fields of the step: a missing one is named in errorField and the step stays; on the last
 * step the order is sent to the company's server (measurement-orders), and its answer ends the
 * form (orderReference) or is shown as an error. Nothing is sent while a required field is empty.
 * Opened while signed in, it loads the company's payment customer and offers its saved cards.
 */
public class MeasureOrderViewModel extends ViewModel implements Observable {
    public static final int STEP_ADDRESS = 0;
    public static final int STEP_PROPERTY = 1;
    public static final int STEP_RECIPIENT = 2;
    public static final int STEP_PAYMENT = 3;

    /** errorEvent: a required field is missing. */
    public static final int ERROR_REQUIRED_FIELD = 1;
    /** errorEvent: the server refused the order. */
    public static final int ERROR_SERVER = 2;

    /**
     * Holds the callbacks that data binding adds; nothing here notifies through it, because each
     * field notifies on its own.
     */
    private final transient PropertyChangeRegistry callbacks = new PropertyChangeRegistry();

    // address
    private final ObservableField<String> address = new ObservableField<>("");
    /**
     * Checked on the address step, while the property step checks the separate street (address),
     * city, state and zip fields.
     */
    private final ObservableField<String> addressField = new ObservableField<>("");
    private final ObservableField<String> city = new ObservableField<>("");
    private final ObservableField<String> state = new ObservableField<>("");
    private final ObservableField<String> zip = new ObservableField<>("");
    // property
    private final ObservableField<Boolean> residential = new ObservableField<>(true);
    private final ObservableField<String> lengthText = new ObservableField<>("");
    private final ObservableField<String> widthText = new ObservableField<>("");
    private final ObservableField<String> ridgeText = new ObservableField<>("");
    private final ObservableField<String> hipText = new ObservableField<>("");
    private final ObservableField<String> diagonalText = new ObservableField<>("");
    private final ObservableField<String> stepAreaText = new ObservableField<>("");
    private final ObservableField<String> markAreaText = new ObservableField<>("");
    // recipient
    private final ObservableField<String> customerName = new ObservableField<>("");
    private final ObservableField<String> companyName = new ObservableField<>("");
    private final ObservableField<String> contactName = new ObservableField<>("");
    private final ObservableField<String> notes = new ObservableField<>("");
    private final ObservableField<String> firstField = new ObservableField<>("");
    private final ObservableField<String> secondField = new ObservableField<>("");
    private final ObservableField<String> thirdField = new ObservableField<>("");
    private final ObservableField<String> fourthField = new ObservableField<>("");
    private final ObservableField<String> fifthField = new ObservableField<>("");
    private final MutableLiveData<String> email = new MutableLiveData<>("");
    private final MutableLiveData<String> firstInput = new MutableLiveData<>("");
    private final MutableLiveData<String> secondInput = new MutableLiveData<>("");
    private final MutableLiveData<String> thirdInput = new MutableLiveData<>("");
    // payment
    private final MutableLiveData<List<PaymentSources.PaymentSource>> paymentSources = new MutableLiveData<>(new ArrayList<>());
    private final ObservableField<String> selectedSource = new ObservableField<>("");
    private final ObservableField<String> cardNumber = new ObservableField<>("");
    private final ObservableField<String> expiry = new ObservableField<>("");
    /**
     * cvv and memo are integers starting at 0; no rule here reads them.
     */
    private final ObservableField<Integer> cvv = new ObservableField<>(0);
    private final ObservableField<Integer> memo = new ObservableField<>(0);
    private final ObservableField<Boolean> cardReady = new ObservableField<>(false);
    // form
    private final ObservableField<Integer> step = new ObservableField<>(STEP_ADDRESS);
    private final ObservableField<Boolean> submitEnabled = new ObservableField<>(false);
    private final ObservableField<Boolean> loading = new ObservableField<>(false);
    private final ObservableField<String> errorField = new ObservableField<>("");
    /**
     * Has no initial value, so observers see nothing until the first error. Validation errors use
     * setValue, which LiveData allows only on the main thread; server errors use postValue because
     * they come from a callback.
     */
    private final MutableLiveData<Integer> errorEvent = new MutableLiveData<>();
    private final MutableLiveData<Integer> dialogRequest = new MutableLiveData<>();
    private final MutableLiveData<String> stateCode = new MutableLiveData<>("");
    private final MutableLiveData<Boolean> hasStateCodeOptions = new MutableLiveData<>(false);
    /**
     * Set only when an order succeeds.
     */
    private final MutableLiveData<PaymentReference> orderReference = new MutableLiveData<>();

    public MeasureOrderViewModel() {
        if (ApiService2.isLoggedIn()) {
            // Only the list of saved sources is taken from the answer; a failed or empty answer
            // leaves the empty list in place.
            ApiService2.fetchSubscriptionStatus((status, response) -> {
                if (response != null && !response.isError() && response.getData() != null) {
                    paymentSources.postValue(response.getData().getSources());
                }
            });
        }
    }

    // region Observable
    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }
    // endregion

    // region fields
    public ObservableField<String> getAddress() { return address; }
    public ObservableField<String> getAddressField() { return addressField; }
    public ObservableField<String> getCity() { return city; }
    public ObservableField<String> getState() { return state; }
    public ObservableField<String> getZip() { return zip; }
    public ObservableField<Boolean> getResidential() { return residential; }
    public ObservableField<String> getLengthText() { return lengthText; }
    public ObservableField<String> getWidthText() { return widthText; }
    public ObservableField<String> getRidgeText() { return ridgeText; }
    public ObservableField<String> getHipText() { return hipText; }
    public ObservableField<String> getDiagonalText() { return diagonalText; }
    public ObservableField<String> getStepAreaText() { return stepAreaText; }
    public ObservableField<String> getMarkAreaText() { return markAreaText; }
    public ObservableField<String> getCustomerName() { return customerName; }
    public ObservableField<String> getCompanyName() { return companyName; }
    public ObservableField<String> getContactName() { return contactName; }
    public ObservableField<String> getNotes() { return notes; }
    public ObservableField<String> getFirstField() { return firstField; }
    public ObservableField<String> getSecondField() { return secondField; }
    public ObservableField<String> getThirdField() { return thirdField; }
    public ObservableField<String> getFourthField() { return fourthField; }
    public ObservableField<String> getFifthField() { return fifthField; }
    public MutableLiveData<String> getEmail() { return email; }
    public MutableLiveData<String> getFirstInput() { return firstInput; }
    public MutableLiveData<String> getSecondInput() { return secondInput; }
    public MutableLiveData<String> getThirdInput() { return thirdInput; }
    public LiveData<List<PaymentSources.PaymentSource>> getPaymentSources() { return paymentSources; }
    public ObservableField<String> getSelectedSource() { return selectedSource; }
    public ObservableField<String> getCardNumber() { return cardNumber; }
    public ObservableField<String> getExpiry() { return expiry; }
    public ObservableField<Integer> getCvv() { return cvv; }
    public ObservableField<Integer> getMemo() { return memo; }
    public ObservableField<Boolean> getCardReady() { return cardReady; }
    public ObservableField<Integer> getStep() { return step; }
    public ObservableField<Boolean> getSubmitEnabled() { return submitEnabled; }
    public ObservableField<Boolean> getLoading() { return loading; }
    public ObservableField<String> getErrorField() { return errorField; }
    public MutableLiveData<Integer> getErrorEvent() { return errorEvent; }
    public LiveData<PaymentReference> getOrderReference() { return orderReference; }

    public MutableLiveData<Integer> dialogRequest() { return dialogRequest; }
    public MutableLiveData<String> stateCode() { return stateCode; }
    public MutableLiveData<Boolean> hasStateCodeOptions() { return hasStateCodeOptions; }

    /** A state code is needed for a US address (a state is given). */
    public boolean isStateCodeRequired() {
        // Any text in state counts, so a state code is required whenever a state is typed,
        // whatever the address.
        return !TextUtils.isEmpty(state.get());
    }
    // endregion

    private static boolean empty(ObservableField<String> field) {
        // Text made only of spaces counts as empty, so a zip of "  " blocks the property step.
        return TextUtils.isEmpty(field.get()) || TextUtils.isEmpty(field.get().trim());
    }

    private static boolean empty(MutableLiveData<String> field) {
        return TextUtils.isEmpty(field.getValue()) || TextUtils.isEmpty(field.getValue().trim());
    }

    /** The first required field of a step that is empty ("" when none), by its form name. */
    public String findMissingField(int onStep) {
        switch (onStep) {
            case STEP_ADDRESS:
                // The returned names are the form's names, not the field names: an empty address
                // field gives "street".
                if (empty(addressField)) return "address";
                return "";
            case STEP_PROPERTY:
                // residential starts as true, so it is null here only if something set it to null.
                if (residential.get() == null) return "residential";
                if (empty(customerName)) return "customerName";
                if (empty(address)) return "street";
                if (empty(city)) return "city";
                if (empty(state)) return "state";
                if (empty(zip)) return "zip";
                return "";
            case STEP_RECIPIENT:
                if (empty(email)) return "email";
                return "";
            case STEP_PAYMENT:
                // Either a saved source or a typed card number is enough; expiry is not required
                // here.
                if (empty(selectedSource) && empty(cardNumber)) return "payment";
                return "";
            default:
                // An unknown step requires nothing.
                return "";
        }
    }

    /** Recomputes whether the whole form can be sent. */
    public void refreshState() {
        boolean complete = true;
        for (int s = STEP_ADDRESS; s <= STEP_PAYMENT; s++) {
            // Every step is checked, and the result stays true only if all four return "".
            complete &= findMissingField(s).isEmpty();
        }
        submitEnabled.set(complete);
        // cardReady needs both the number and the expiry, whether or not the rest of the form is
        // complete.
        cardReady.set(!empty(cardNumber) && !empty(expiry));
    }

    /** Next: the current step's required fields must be filled; the last step sends the order. */
    public void onNextClick() {
        // A null step falls back to the address step.
        int current = step.get() != null ? step.get() : STEP_ADDRESS;
        String missing = findMissingField(current);
        // Set to "" when the step is complete, which clears any earlier error name.
        errorField.set(missing);
        refreshState();
        if (!missing.isEmpty()) {
            errorEvent.setValue(ERROR_REQUIRED_FIELD);
            return;
        }
        if (current < STEP_PAYMENT) {
            // Steps advance by one, e.g. from 2 to 3; on step 3 (payment), Next sends the order
            // instead.
            step.set(current + 1);
        } else {
            submit();
        }
    }

    public void onSearch() {
        refreshState();
    }

    public void onRequiredFieldsFilled() {
        refreshState();
        // Sends only when all four steps are complete; otherwise only the flags are refreshed.
        if (Boolean.TRUE.equals(submitEnabled.get())) {
            submit();
        }
    }

    public void continueSubmit() {
        submit();
    }

    /** The order as the server takes it. */
    public PaymentRecord buildRecord() {
        PaymentRecord record = new PaymentRecord();
        record.setStreetAddress(address.get());
        record.setCity(city.get());
        // A chosen state code wins over the typed state name.
        record.setStateName(TextUtils.isEmpty(stateCode.getValue()) ? state.get() : stateCode.getValue());
        record.setZipCode(zip.get());
        String name = customerName.get() != null ? customerName.get().trim() : "";
        // The name splits at its last space: "A B C" gives first name "A B" and last name "C". A
        // single word gives only a first name and an empty last name.
        int space = name.lastIndexOf(' ');
        record.setFirstName(space > 0 ? name.substring(0, space) : name);
        record.setLastName(space > 0 ? name.substring(space + 1) : "");
        record.setEmail(email.getValue());
        record.setNotes(notes.get());
        // Only an explicit false makes the order commercial; null counts as residential, both here
        // and in the price.
        record.setType(Boolean.FALSE.equals(residential.get()) ? "commercial" : "residential");
        // A selected saved source wins; the typed card number is sent only when no source is
        // selected.
        record.setSource(empty(selectedSource) ? cardNumber.get() : selectedSource.get());
        // In cents, the smallest unit of the record's currency (USD), as card payments take it.
        record.setAmount(PaymentBindingAdapter.getPrice(!Boolean.FALSE.equals(residential.get())) * 100);
        return record;
    }

    /**
     * Sends the order when every required field is filled; otherwise names the first missing one
     * and sends nothing.
     */
    public void submit() {
        // Blocks a second send while one is under way; only onOrderPlaced clears loading.
        if (Boolean.TRUE.equals(loading.get())) {
            return;
        }
        for (int s = STEP_ADDRESS; s <= STEP_PAYMENT; s++) {
            String missing = findMissingField(s);
            if (!missing.isEmpty()) {
                errorField.set(missing);
                // Jumps back to the first incomplete step, so the user lands on the step with the
                // missing field.
                step.set(s);
                errorEvent.setValue(ERROR_REQUIRED_FIELD);
                return;
            }
        }
        loading.set(true);
        // The callback's status is ignored; only the response decides success or failure.
        ApiService2.placeOrder(buildRecord(), (status, response) -> onOrderPlaced(response));
    }

    private void onOrderPlaced(DataResponse<PaymentReference> response) {
        // Cleared whatever the answer, so the order can be sent again after a server error.
        loading.set(false);
        if (response != null && !response.isError() && response.getData() != null) {
            // postValue, because the answer arrives through a callback that may not run on the
            // main thread.
            orderReference.postValue(response.getData());
        } else {
            errorEvent.postValue(ERROR_SERVER);
        }
    }
}
