/*
 * Stores customer payments through regionDao and keeps one calendar event of type 11 for each
 * payment, filled by fillPaymentEvent. insert saves a payment and then each sub-payment under its
 * id, each with its own event; deletePayments removes a whole chain together with those events.
 * addPaymentForCustomer and deletePayments notify both the item URI and COMPLEX_DATA_URI, while
 * updatePayment rebuilds the stored event from the payment before writing the payment row.
 */
package org.peltaren.core.database.provider;

import android.content.Context;

import java.util.Calendar;
import java.util.List;

import org.peltaren.core.AppResources;
import org.peltaren.core.database.RowDao;
import org.peltaren.core.database.BaseRepository;
import org.peltaren.core.database.DatabaseProvider;
import org.peltaren.core.model.CalendarEvent;
import org.peltaren.core.model.CustomerPayment;

public class PaymentProvider extends BaseRepository implements RowDao<CustomerPayment> {
    /**
     * Holds no data; cancelPayment uses it only to build the item URI.
     */
    private CustomerPayment paymentCache;

    public PaymentProvider(Context context) {
        super(context);
        paymentCache = new CustomerPayment();
    }

    /**
     * Sets created time to now, start and end to the payment date, and a title built from the
     * PAYMENT string with the payment type's text and the payment's title; target id and customer
     * id are left for the caller to set.
     */
    private void fillPaymentEvent(CustomerPayment payment, CalendarEvent event) {
        event.setCreatedAt(Calendar.getInstance());
        event.setDate(payment.getDate());
        event.setDateEnd(payment.getDate());
        final String type = getSafeContext().getString(payment.getTypeResId());
        event.setTitle(getSafeContext().getString(AppResources.StringIds.PAYMENT, type, payment.getTitle()));
        event.setType(11);
    }

    /**
     * The payment is tied to the customer before insert; its generated id is used for the item URI
     * and as the event's target, and is returned.
     */
    public int addPaymentForCustomer(CustomerPayment payment, int customerId) {
        payment.setCustomerId(customerId);
        payment.setId(normalizeId(payment.getId()));

        int newPaymentId = (int) this.database.regionDao().insertPaymentAndGetId(payment);
        notifyChange(payment.getItemUri(newPaymentId));
        notifyChange(DatabaseProvider.COMPLEX_DATA_URI);

        CalendarEvent paymentEvent = new CalendarEvent();
        fillPaymentEvent(payment, paymentEvent);
        paymentEvent.setTargetId(newPaymentId);
        paymentEvent.setCustomerId(customerId);
        insertEvent(paymentEvent);

        return newPaymentId;
    }

    public void deletePayments(int paymentId) {
        // For each row in the chain its type 11 events are cleared before the row is deleted, and
        // both notices go out per row; a null or empty chain does nothing.
        List<CustomerPayment> customerPayments = this.database.regionDao().getPaymentChain(paymentId);

        if (customerPayments != null && customerPayments.size() > 0) {
            for (CustomerPayment payment : customerPayments) {
                clearEventsByType(11, payment.getId());
                this.database.regionDao().delete(payment);

                notifyChange(payment.getItemUri(payment.getId()));
                notifyChange(DatabaseProvider.COMPLEX_DATA_URI);
            }
        }
    }

    public List<CustomerPayment> getPaymentsByCustomer(int customerId) {
        return this.database.regionDao().getUnassignedPayments(customerId);
    }

    public List<CustomerPayment> getSubPayments(int mainPaymentId) {
        return this.database.regionDao().getChildPayments(mainPaymentId);
    }

    /**
     * Unlike addPaymentForCustomer, this sends no change notice and keeps the customer id already
     * on the entity.
     */
    @Override
    public int insert(CustomerPayment entity) {
        entity.setId(normalizeId(entity.getId()));
        int id = (int) this.database.regionDao().insertPaymentAndGetId(entity);

        CalendarEvent paymentEvent = new CalendarEvent();
        fillPaymentEvent(entity, paymentEvent);
        paymentEvent.setTargetId(id);
        paymentEvent.setCustomerId(entity.getCustomerId());
        insertEvent(paymentEvent);

        // The generated id is stored only after the event is inserted, but before the
        // sub-payments, which need it as their parent id.
        entity.setId(id);

        if (entity.getSubPayments() != null) {
            for (CustomerPayment subPayment : entity.getSubPayments()) {
                // Each sub-payment gets its own event, whose customer id comes from the
                // sub-payment itself, not from the parent.
                subPayment.setParentId(id);
                subPayment.setId(normalizeId(subPayment.getId()));
                subPayment.setId((int) this.database.regionDao().insertPaymentAndGetId(subPayment));

                CalendarEvent subPaymentEvent = new CalendarEvent();
                fillPaymentEvent(subPayment, subPaymentEvent);
                subPaymentEvent.setTargetId(subPayment.getId());
                subPaymentEvent.setCustomerId(subPayment.getCustomerId());
                insertEvent(subPaymentEvent);
            }
        }

        return entity.getId();
    }

    /**
     * Marks the payment done with an end time of now; an unknown id is ignored, and the payment's
     * event is left as it was.
     */
    public void cancelPayment(int paymentId) {
        CustomerPayment payment = this.database.regionDao().getPaymentById(paymentId);
        if (payment != null) {
            payment.setDone(true);
            payment.setDateEnd(Calendar.getInstance());
            this.database.regionDao().update(payment);
            notifyChange(paymentCache.getItemUri(paymentId));
        }
    }

    public void updatePayment(CustomerPayment customerPayment) {
        // Expects a type 11 event to exist for this payment; the event is refilled from the
        // payment and then stored again in place of the old one.
        CalendarEvent calendarEvent = findEvent(customerPayment.getId(), 11);
        fillPaymentEvent(customerPayment, calendarEvent);
        deleteEvent(calendarEvent);
        insertEvent(calendarEvent);
        // The payment row is written only after its event has been replaced.
        this.database.regionDao().update(customerPayment);
        notifyChange(customerPayment.getItemUri(customerPayment.getId()));
    }

    @Override
    public List<CustomerPayment> findAllById(int customerId) {
        // Runs the same query as getPaymentsByCustomer.
        return this.database.regionDao().getUnassignedPayments(customerId);
    }
}
