/*
 * Manages contract templates and the per-customer contract copies made from them, keeping rows,
 * PDF files and calendar events in step. Templates go through countryDao and customer copies
 * through customerPaymentDao. createCustomerContract reads a template and picks a free name
 * through getMaxNumberSuffix. It then copies and renames the PDF into the customer's Contract
 * area, inserts the row and logs a type 4 event aimed at the new id, which deleteCustomerContract
 * clears again. Writes call notifyChange with the item's URI so observers reload.
 */
package org.peltaren.core.database.provider;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import com.lordaria.utils.DisplayUtils;

import org.peltaren.core.AppResources;
import org.peltaren.core.database.RowDao;
import org.peltaren.core.database.BaseRepository;
import org.peltaren.core.model.CalendarEvent;
import org.peltaren.core.model.Contract;
import org.peltaren.core.model.CustomerContract;
import org.peltaren.core.util.CustomerFileStore;

public class CustomerContractProvider extends BaseRepository implements RowDao<CustomerContract> {
    /**
     * The placeholders are the 1-based start of the suffix, the customer id and the quoted base
     * name. The query returns the largest numeric suffix and the count of names that equal the
     * base or the base plus a space and digits.
     */
    private static final String CONTRACT_NAME_QUERY = "select MAX(CAST(SUBSTR(name, %1$s) as INT)) as number, COUNT(_id) as items_count from CustomerContractTable where customer_id=%2$s  AND name REGEXP '%3$s( [0-9]+)?'  order by number, items_count DESC limit 1";
    private Contract contractHelper = new Contract();

    public CustomerContractProvider(Context context) {
        super(context);
    }

    // Highest numeric suffix among the customer's contracts with this name, or the match count if none is numbered.
    private int getMaxNumberSuffix(int customerId, String name) {
        // Pattern.quote makes the name match literally inside the regex, and doubling single
        // quotes keeps it a valid SQL string literal.
        String quotedName = Pattern.quote(name).replace("'", "''");
        // For the base name Lease (5 characters), SUBSTR starts at position 6, so Lease 3 yields
        // the trailing part that holds 3.
        String query = String.format(CONTRACT_NAME_QUERY, name.length() + 1, customerId, quotedName);
        int suffix = 0;

        Cursor cursor = database.query(query, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int number = cursor.getInt(0);
                int itemsCount = cursor.getInt(1);
                // Unnumbered matches give 0 here, so the count is used instead: with only Lease
                // stored the result is 1, and with Lease and Lease 3 stored it is 3.
                suffix = number <= 0 ? itemsCount : number;
            }

            cursor.close();
        }

        return suffix;
    }

    public int createCustomerContract(int customerId, int contractId) {
        Contract contract = database.countryDao().getContractById(contractId);
        int id = -1;
        if (contract != null) {
            String name = contract.getName();
            int maxSuffix = getMaxNumberSuffix(customerId, name);
            // Zero means no clash, so the template name is kept; otherwise the next number is
            // appended, so a suffix of 3 gives Lease 4.
            if (maxSuffix > 0) {
                name += " " + (maxSuffix + 1);
            }

            Calendar now = Calendar.getInstance();
            String file = CustomerFileStore.importFileToPart(customerId, "Contract", contract.getPdfPath());
            // The imported copy is renamed after the final name and the current time, the same
            // time that is stored as the row's date.
            String fileNew = CustomerFileStore.renameSavedFile(customerId, "Contract", DisplayUtils.getFormattedString(AppResources.StringIds.CONTRACT_NAME_FORMAT, name, now), file);

            CustomerContract customerContract = new CustomerContract();
            customerContract.setCustomerId(customerId);
            customerContract.setName(name);
            customerContract.setPdfPath(fileNew);
            customerContract.setDate(now);
            customerContract.setId(normalizeId(customerContract.getId()));
            id = (int) database.customerPaymentDao().insert(customerContract);
            notifyChange(customerContract.getItemUri(id));

            CalendarEvent event = new CalendarEvent();
            event.setCreatedAt(Calendar.getInstance());
            event.setDate(Calendar.getInstance());
            event.setDateEnd(Calendar.getInstance());
            event.setCustomerId(customerId);
            event.setTitle(name);
            // Type 4 with the new row id as target is the pair that deleteCustomerContract clears.
            event.setType(4);
            event.setTargetId(id);
            insertEvent(event);
        }

        return id;
    }

    public int saveContract(String name, String uri) {
        // The PDF is imported before the name lookup, under customer id -1, so a file is written
        // whether the row is later inserted or updated.
        String file = CustomerFileStore.importAsPdf(-1, "Contract", uri);
        Contract contract = new Contract();
        contract.setName(name);
        contract.setPdfPath(file);
        contract.setDate(Calendar.getInstance());

        int id;
        List<Contract> items = database.countryDao().getContractsByName(name);
        // The name acts as a key. All rows after the first are removed along with their files, and
        // the first row keeps its id but has its old PDF deleted and its row overwritten.
        if (items != null && items.size() > 0) {
            for (int i = 1; i < items.size(); i++) {
                removeContract(items.get(i));
            }

            Contract old = items.get(0);
            CustomerFileStore.deleteFileAt(old.getPdfPath());
            id = old.getId();
            contract.setId(id);
            database.countryDao().update(contract);
        } else {
            contract.setId(normalizeId(contract.getId()));
            id = (int) database.countryDao().insert(contract);
        }

        notifyChange(contractHelper.getItemUri(id));
        return id;
    }

    public void removeContract(Contract item) {
        if (!TextUtils.isEmpty(item.getPdfPath())) {
            CustomerFileStore.deleteFileAt(item.getPdfPath());
        }

        database.countryDao().delete(item);
        notifyChange(item.getItemUri(item.getId()));
    }

    public void deleteContractById(int id) {
        Contract item = getContract(id);
        if (item != null) {
            removeContract(item);
        }
    }

    public void deleteCustomerContract(int id) {
        // Events are cleared even when the row is already gone.
        clearEventsByType(4, id);

        CustomerContract item = database.customerPaymentDao().getById(id);
        if (item != null) {
            if (!TextUtils.isEmpty(item.getPdfPath())) {
                CustomerFileStore.deleteFileAt(item.getPdfPath());
            }

            database.customerPaymentDao().delete(item);
            notifyChange(item.getItemUri(id));
        }
    }

    public Contract getContract(int id) {
        return database.countryDao().getContractById(id);
    }

    public CustomerContract getCustomerContract(int id) {
        return database.customerPaymentDao().getById(id);
    }

    public int countCustomerContracts(int customerId) {
        return database.customerPaymentDao().countByCustomer(customerId);
    }

    @Override
    public int save(CustomerContract entity) {
        entity.setId(normalizeId(entity.getId()));
        entity.setId((int) database.customerPaymentDao().insert(entity));
        return entity.getId();
    }

    @Override
    public List<CustomerContract> findAllById(int customerId) {
        return database.customerPaymentDao().getByCustomer(customerId);
    }
}
