/*
 * Stores customer sample orders through simulatorDao. insertSampleOrder stamps the saved date and
 * customer, notifies the new row's item URI, and adds a type-5 calendar event titled with the
 * sample-order tab string, dated now and targeting the new row. save only inserts, with no
 * notification and no event.
 */
package org.peltaren.core.database.provider;

import android.content.Context;

import java.util.Calendar;
import java.util.List;

import org.peltaren.core.R;
import org.peltaren.core.database.BaseRepository;
import org.peltaren.core.database.RowDao;
import org.peltaren.core.model.CalendarEvent;
import org.peltaren.core.model.CustomerSampleOrder;

public class SampleOrderProvider extends BaseRepository implements RowDao
        <CustomerSampleOrder> {
    public SampleOrderProvider(Context context) {
        super(context);
    }

    @Override
    public int save(CustomerSampleOrder entity) {
        // The normalized id and then the inserted key are both written through setRowId. The
        // method returns getId afterwards.
        entity.setRowId(normalizeId(entity.getId()));
        entity.setRowId((int) this.database.simulatorDao().insertSampleOrderAndGetId(entity));
        return entity.getId();
    }

    public int insertSampleOrder(int customerId, CustomerSampleOrder sampleOrder) {
        sampleOrder.setSavedDate(Calendar.getInstance());
        sampleOrder.setCustomerId(customerId);
        sampleOrder.setRowId(normalizeId(sampleOrder.getId()));
        int id = (int) this.database.simulatorDao().insertSampleOrderAndGetId(sampleOrder);
        // The order builds its own item URI from the new key; no separate URI instance is kept.
        notifyChange(sampleOrder.getItemUri(id));
        CalendarEvent event = new CalendarEvent();
        event.setCreatedAt(Calendar.getInstance());
        event.setDate(Calendar.getInstance());
        // Start, end and creation time are all set to the current moment.
        event.setDateEnd(Calendar.getInstance());
        event.setCustomerId(customerId);
        event.setTitle(getSafeContext().getString(R.string.customer_screen__item_sample_order_tab_title));
        // event type of a sample order
        event.setType(5);
        event.setTargetId(id);
        insertEvent(event);
        return id;
    }

    @Override
    public List<CustomerSampleOrder> findAllById(int customerId) {
        return this.database.simulatorDao().findSampleOrdersByCustomerId(customerId);
    }

}
