/*
 * Stores a customer's links to design centers through estimateDao. createDesignCenterCustomer
 * inserts the link with a sent date of now, notifies its URI and then records a calendar event of
 * type 8 that targets the new row. save and findAllById implement RowDao.
 */
package org.peltaren.core.database.provider;

import android.content.Context;

import java.util.Calendar;
import java.util.List;

import org.peltaren.core.database.BaseRepository;
import org.peltaren.core.database.RowDao;
import org.peltaren.core.model.CalendarEvent;
import org.peltaren.core.model.Company2;
import org.peltaren.core.model.CustomerDesignCenter;

public class DesignCenterProvider extends BaseRepository implements RowDao<CustomerDesignCenter> {

  public DesignCenterProvider(Context context) {
    super(context);
  }

  public void createDesignCenterCustomer(Company2 center, int customerId) {
    CustomerDesignCenter dc = new CustomerDesignCenter();
    dc.setCustomerId(customerId);
    dc.setDesignCenterData(center);
    dc.setDesignCenterId(center.getId());
    dc.setSentDate(Calendar.getInstance());
    dc.setId(dc.getId());
    dc.setId(BaseRepository.normalizeId(dc.getId()));

    // The row id the insert returns becomes both the notified URI and the event's target.
    int id = (int) database.estimateDao().insert(dc);
    notifyChange(dc.getItemUri(id));

    CalendarEvent project = new CalendarEvent();
    project.setCreatedAt(Calendar.getInstance());
    project.setCustomerId(customerId);
    project.setDate(Calendar.getInstance());
    project.setType(8);
    project.setTargetId(id);
    insertEvent(project);
  }

  @Override
  public int save(CustomerDesignCenter dc) {
    // Always inserts after normalizing the id, stores the returned row id on the object, and sends
    // no notification.
    dc.setId(BaseRepository.normalizeId(dc.getId()));
    dc.setId((int) database.estimateDao().insert(dc));
    return dc.getId();
  }

  @Override
  public List<CustomerDesignCenter> findAllById(int customerId) {
    return database.estimateDao().findByCustomer(customerId);
  }
}
