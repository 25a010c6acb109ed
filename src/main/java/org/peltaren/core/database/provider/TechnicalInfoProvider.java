/*
 * Handles two tables: the TechnicalInfo catalogue through lineItemDao, and CustomerTechnicalInfo
 * rows linking a catalogue entry to a customer through stateDao. Creating a link with
 * insertTechnicalInfo also adds a type-3 calendar event titled with the technical-info tab string
 * and targeting the new link row. Each write method except save notifies the item or base URI of
 * the table it changes, using one of the two blank URI holders.
 */
package org.peltaren.core.database.provider;

import android.content.Context;

import java.util.Calendar;
import java.util.List;

import app.data.mapper.ExportRowMapper;

import org.peltaren.core.R;
import org.peltaren.core.database.BaseRepository;
import org.peltaren.core.database.RowDao;
import org.peltaren.core.model.CalendarEvent;
import org.peltaren.core.model.CustomerTechnicalInfo;
import org.peltaren.core.model.TechnicalInfo;

public class TechnicalInfoProvider extends BaseRepository implements RowDao
                                                                     <CustomerTechnicalInfo> {
    /**
     * Blank instances used only to build URIs for the catalogue table and the customer-link table.
     */
    private TechnicalInfo techInfoUris = new TechnicalInfo();
    private CustomerTechnicalInfo customerTechInfoUris
            = new CustomerTechnicalInfo();

    public TechnicalInfoProvider(Context context) {
        super(context);
    }

    @Override
    public int save(CustomerTechnicalInfo entity) {
        entity.setId(normalizeId(entity.getId()));
        entity.setId(
                (int)
                        this.database.stateDao().insert(entity));
        return entity.getId();
    }

    public int insertTechnicalInfo(TechnicalInfo techInfo,
                                   int customerId) {
        // Only the catalogue entry's id is stored, together with the customer and the current
        // date.
        CustomerTechnicalInfo customerTechnicalInfo = new
                CustomerTechnicalInfo();
        customerTechnicalInfo.setTechInfoId(techInfo.getId());
        customerTechnicalInfo.setCustomerId(customerId);
        customerTechnicalInfo.setDate(Calendar.getInstance());
        customerTechnicalInfo.setId(normalizeId(customerTechnicalInfo.getId()));
        int id = (int) this.database.stateDao().insert(customerTechnicalInfo);
        notifyChange(customerTechInfoUris.getItemUri(id));
        CalendarEvent event = new CalendarEvent();
        event.setCreatedAt(Calendar.getInstance());
        event.setDate(Calendar.getInstance());
        event.setDateEnd(Calendar.getInstance());
        event.setCustomerId(customerId);
        event.setTitle(getSafeContext().getString(R.string.customer_screen__item_technical_info_tab_title));
        // event type of a technical info
        event.setType(3);
        event.setTargetId(id);
        insertEvent(event);
        return id;
    }

    public void clearTechnicalInfo() {
        // Deletes every catalogue row; customer link rows are not touched here.
        this.database.lineItemDao().deleteAll();
        notifyChange(techInfoUris.getBaseUri());
    }

    public void deleteCustomerTechnicalInfo(int customerTechnicalId) {
        this.database.stateDao().deleteById(customerTechnicalId);
        notifyChange(customerTechInfoUris.getItemUri(customerTechnicalId));
    }

    @Override
    public List<CustomerTechnicalInfo> findAllById(int customerId) {
        return this.database.stateDao().getByCustomerId(customerId);
    }

    public TechnicalInfo getTechnicalInfo(int technicalInfoId) {
        return this.database.lineItemDao().getById(technicalInfoId);
    }

    public List<TechnicalInfo> getTechnicalInfosByCompany(long companyId) {
        return this.database.lineItemDao().getAllByCompany(companyId);
    }

    public int countTechnicalInfo(int customerId) {
        return this.database.stateDao().countByCustomer(customerId);
    }

    public boolean hasTechnicalInfo(long companyId) {
        // True when the company has at least one catalogue row.
        return this.database.lineItemDao().countByCompany(companyId) > 0;
    }

    public boolean hasTechnicalInfoForShape(long companyId, long shapeId) {
        return this.database.lineItemDao().countByCompanyAndShape(companyId, shapeId) > 0;
    }

    public void saveTechnicalInfos(List<TechnicalInfo> items, String... fieldsToIgnore) {
        // A varargs call with no extra arguments passes an empty array, not null, so it takes the
        // mapper path. The direct lineItemDao.insertAll path runs only for an explicit null, e.g.
        // saveTechnicalInfos(items, (String[]) null).
        if (fieldsToIgnore != null) {
            insertAll(items, techInfoUris, new ExportRowMapper(), fieldsToIgnore);
        } else {
            this.database.lineItemDao().insertAll(items);
            notifyChange(techInfoUris.getBaseUri());
        }
    }

    public void setTechnicalInfoHidden(int id, boolean isHidden) {
        // The flag is stored as 1 for hidden and 0 for visible.
        this.database.lineItemDao().setHidden(id, isHidden ? 1 : 0);
        notifyChange(techInfoUris.getItemUri(id));
    }

    public void setTechnicalInfoLocalPath(int id, String localPath) {
        this.database.lineItemDao().setLocalPdfLink(id, localPath);
        notifyChange(techInfoUris.getItemUri(id));
    }
}
