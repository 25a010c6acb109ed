/*
 * Links measurements (Measure rows through shapeProductDao) to customers through CustomerMeasure
 * rows (productDao), keeps files on disk in step, and adds calendar events of type 2 when a link
 * is created. saveMeasurement upserts one link per customer and measure pair; updateMeasurement
 * writes a measure and then copies its address, date and PDF path into every link; setReport swaps
 * the report file and then goes through updateMeasurement. deleteMeasurement treats links
 * differently depending on whether the measure has a PDF path. Titles and labels combine the
 * customer's email with a running number read back from stored titles. Two cached model instances
 * only build URIs for notifyChange.
 */
package org.peltaren.core.database.provider;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import io.reactivex.Flowable;

import java.util.Calendar;
import java.util.List;

import org.peltaren.core.AppResources;
import org.peltaren.core.database.RowDao;
import org.peltaren.core.database.BaseRepository;
import org.peltaren.core.model.CalendarEvent;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.CustomerMeasure;
import org.peltaren.core.model.EstimateImage;
import org.peltaren.core.model.Measure;
import org.peltaren.core.model.PaymentReference;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.ui.measure.utils.ReportBuilder;
import org.peltaren.util.geocoding.GeocodingHelper;

public class MeasurementProvider extends BaseRepository implements RowDao<CustomerMeasure> {
    /**
     * Neither instance holds data; they only build item URIs for change notices.
     */
    private Measure measurementCache = new Measure();
    private CustomerMeasure customerMeasureCache = new CustomerMeasure();

    public MeasurementProvider(Context context) {
        super(context);
    }

    /**
     * Runs only for an existing customer whose address is incomplete; with no Address given it
     * geocodes the text address, and if that yields null it returns leaving the customer
     * unchanged.
     */
    private void updateCustomerAddress(int customerId, Address addr, String address) {
        Customer2 customer = this.database.drawingDao().getCustomerRecordById(customerId);

        if (customer != null && customer.isAddressIncomplete()) {
            if (addr == null) addr = GeocodingHelper.geocodeName(com.lordaria.utils.AndroidUtils.getContext(), address);
            if (addr == null) return;
            customer.fillFromAddress(addr);
            this.database.drawingDao().update(customer);
        }
    }

    public int addMeasurement(Measure measure, int customerID) {
        // Always creates the calendar event when the link is new.
        return saveMeasurement(measure, customerID, true);
    }

    public int saveMeasurement(Measure measure, int customerID, boolean addEvent) {
        CustomerMeasure customerMeasure = new CustomerMeasure();
        customerMeasure.setCustomerId(customerID);
        customerMeasure.setMeasureId(measure.getId());
        customerMeasure.setDate(measure.getDate());
        customerMeasure.setPdfPath(measure.getPdfPath());
        customerMeasure.setAddress(measure.getAddress());

        // Upsert keyed by the customer and measure pair: a new pair is inserted with a type 2
        // event dated to the measure's date when addEvent is set, while an existing pair keeps its
        // id and is overwritten with the fields copied above.
        CustomerMeasure customerMeasureFromDB = this.database.productDao().findByMeasureAndCustomer(customerID, measure.getId());
        int id;
        if (customerMeasureFromDB == null) {
            customerMeasure.setId(normalizeId(customerMeasure.getId()));
            id = (int) this.database.productDao().insertMeasureAndGetId(customerMeasure);

            if (addEvent) {
                CalendarEvent calendarEvent = new CalendarEvent();
                calendarEvent.setCreatedAt(Calendar.getInstance());
                calendarEvent.setDate(measure.getDate());
                calendarEvent.setDateEnd(Calendar.getInstance());
                calendarEvent.setCustomerId(customerID);
                calendarEvent.setTitle(getSafeContext().getString(AppResources.StringIds.ADDED_MEASURE));
                calendarEvent.setType(2);
                calendarEvent.setTargetId(id);
                insertEvent(calendarEvent);
            }
        } else {
            id = customerMeasureFromDB.getId();
            customerMeasure.setId(id);
            this.database.productDao().update(customerMeasure);
        }

        // Both branches notify with the final id, which is also the return value.
        notifyChange(customerMeasure.getItemUri(id));
        return id;
    }

    public int insertMeasurement(Measure measurement) {
        // Any incoming id is discarded: -1 is normalized for the insert and the generated id is
        // written back onto the object.
        measurement.setId(normalizeId(-1));
        int id = (int) this.database.shapeProductDao().insertAndGetId(measurement);
        measurement.setId(id);

        notifyChange(measurementCache.getItemUri(id));
        return id;
    }

    public String buildMeasurementTitle(Integer customerId) {
        // Null or -1 uses "Measurement", any other id uses the customer's email; the count of
        // measurements matching that name's LIKE pattern is appended, for example "Measurement 3"
        // when three match.
        String name = (customerId == null || customerId == -1) ? "Measurement" : new CustomerProvider(getSafeContext()).getCustomerEmail(customerId);
        return name + " " + this.database.shapeProductDao().countByFilter(toLikePattern(name));
    }

    /**
     * Only the order id is taken from creds; the same Calendar dates both the link and its type 2
     * event.
     */
    public void addMeasurementFromCreds(int customerId, String address, PaymentReference creds) {
        // Create the customer measure
        Calendar calendar = Calendar.getInstance();

        CustomerMeasure customerMeasure = new CustomerMeasure();
        customerMeasure.setCustomerId(customerId);
        customerMeasure.setAddress(address);
        customerMeasure.setOrderId(creds.getOrderId());
        customerMeasure.setDate(calendar);
        customerMeasure.setId(normalizeId(customerMeasure.getId()));

        int newCustomerMeasureId = (int) this.database.productDao().insertMeasureAndGetId(customerMeasure);
        notifyChange(customerMeasureCache.getItemUri(newCustomerMeasureId));

        CalendarEvent calendarEvent = new CalendarEvent();
        calendarEvent.setCreatedAt(Calendar.getInstance());
        calendarEvent.setDate(calendar);
        calendarEvent.setDateEnd(Calendar.getInstance());
        calendarEvent.setCustomerId(customerId);
        calendarEvent.setTitle(getSafeContext().getString(AppResources.StringIds.ADDED_MEASURE));
        calendarEvent.setType(2);
        calendarEvent.setTargetId(newCustomerMeasureId);
        insertEvent(calendarEvent);
    }

    public String buildMeasurementLabel(Integer customerId, Integer measurementId) {
        // The stored number plus one is used, so a title ending "#4" gives "#5", and a null, zero
        // or negative measurement id gives "#1"; a null or negative customer id switches the
        // prefix to "Measurement".
        int localId = parseMeasurementNumber(measurementId);

        if (customerId != null && customerId >= 0) {
            return new CustomerProvider(getSafeContext()).getCustomerEmail(customerId) + " #" + (localId + 1);
        } else {
            return "Measurement #" + (localId + 1);
        }
    }

    public void deleteMeasurement(int id) {
        // The links are read before the measure is checked, but nothing is changed when the
        // measure is missing.
        Measure measure = findMeasurement(id);
        List<CustomerMeasure> customerMeasures = this.database.productDao().getMeasuresByMeasure(id);

        if (measure != null) {
            // With no links the PDF file is removed; with links, a measure holding a PDF path only
            // has its links unlinked, while one without a path has each link and its type 2 events
            // deleted.
            if (customerMeasures == null || customerMeasures.size() <= 0) {
                CustomerFileStore.deleteFileAt(measure.getPdfPath());
            } else {
                for (CustomerMeasure customerMeasure : customerMeasures) {
                    if (!TextUtils.isEmpty(measure.getPdfPath())) {
                        this.database.productDao().unlinkMeasure(customerMeasure.getId());
                    } else {
                        this.database.productDao().delete(customerMeasure);
                        clearEventsByType(2, customerMeasure.getId());
                    }

                    notifyChange(customerMeasureCache.getItemUri(customerMeasure.getId()));
                }
            }

            // The save and image files and the measure row are removed in every case once the
            // measure exists.
            CustomerFileStore.deleteFileAt(measure.getSavePath());
            CustomerFileStore.deleteFileAt(measure.getImagePath());

            this.database.shapeProductDao().delete(measure);
            notifyChange(measurementCache.getItemUri(id));
        }
    }

    public void deleteCustomerMeasure(int customerMeasureId) {
        CustomerMeasure customerMeasure = this.database.productDao().findMeasureById(customerMeasureId);

        if (customerMeasure != null) {
            // The PDF file is deleted only for a link with a negative measure id and a path; any
            // other link leaves the file on disk.
            if (customerMeasure.getMeasureId() < 0 && !TextUtils.isEmpty(customerMeasure.getPdfPath())) {
                CustomerFileStore.deleteFileAt(customerMeasure.getPdfPath());
            }

            this.database.productDao().delete(customerMeasure);
            clearEventsByType(2, customerMeasureId);
            notifyChange(customerMeasure.getItemUri(customerMeasureId));
        }
    }

    public CustomerMeasure getCustomerMeasure(int customerId, int measureId) {
        return this.database.productDao().findByMeasureAndCustomer(customerId, measureId);
    }

    public CustomerMeasure getCustomerMeasureByPdf(int customerId, String pdfPath) {
        // The leading % makes this a suffix match, so a bare file name finds a stored full path
        // that ends with it.
        return this.database.productDao().findByCustomerAndPdfName(customerId, "%" + pdfPath);
    }

    public Flowable<List<Measure>> searchMeasurements(String query, int orderBy, boolean isAscending, int offset, int limit) {
        String likePattern = toLikePattern(query);

        // Only the value 7 selects the date queries; every other value sorts by name.
        if (orderBy == 7) {
            return isAscending
                    ? this.database.shapeProductDao().searchByDateAsc(likePattern, offset, limit)
                    : this.database.shapeProductDao().searchByDateDesc(likePattern, offset, limit);
        } else {
            return isAscending
                    ? this.database.shapeProductDao().searchByNameAsc(likePattern, offset, limit)
                    : this.database.shapeProductDao().searchByNameDesc(likePattern, offset, limit);
        }
    }

    public Flowable<List<Measure>> observeMeasurements(int customerId) {
        return this.database.shapeProductDao().getAutosaveForReport(customerId);
    }

    public int getLastMeasureId(int measurementID) {
        int newId = this.database.productDao().getCustomerIdByMeasure(measurementID);
        // Zero or negative results are reported as -1.
        return newId > 0 ? newId : -1;
    }

    public int countMeasurements(int measureId) {
        return this.database.shapeProductDao().getCustomerIdByMeasureId(measureId);
    }

    public CustomerMeasure getCustomerMeasureById(int customerMeasureId) {
        return this.database.productDao().findMeasureById(customerMeasureId);
    }

    public List<CustomerMeasure> getMeasuresByIds(String[] orderIds) {
        return this.database.productDao().getMeasuresByOrderIds(orderIds);
    }

    public int countCustomerRecords(int customerId) {
        return this.database.productDao().countMeasuresByCustomer(customerId);
    }

    public Flowable<List<CustomerMeasure>> observeCustomerMeasures(int customerId) {
        return this.database.productDao().observeMeasuresByCustomer(customerId);
    }

    public int countByCustomer(int customerId) {
        return this.database.productDao().countPdfMeasuresByCustomer(customerId);
    }

    public LiveData<List<EstimateImage>> observeMeasureReports(int customerId) {
        return this.database.productDao().observeMeasureDetailsByCustomer(customerId);
    }

    public Measure getMeasureByTarget(int customerId, int targetMeasureId) {
        return this.database.shapeProductDao().getAutosave(customerId, String.valueOf(targetMeasureId));
    }

    public Measure getMeasurement(int customerMeasurementId) {
        return this.database.shapeProductDao().getByCustomerMeasureId(customerMeasurementId);
    }

    public Measure findMeasurement(int measurementId) {
        return this.database.shapeProductDao().getById(measurementId);
    }

    public List<String> getCustomerMeasureNames() {
        return this.database.productDao().getOrderIdsWithoutPdf();
    }

    // Reads the number after the last '#' in the stored measurement title
    public int parseMeasurementNumber(Integer measurementId) {
        int result = 0;
        if (measurementId != null && measurementId > 0) {
            String title = this.database.shapeProductDao().getReportName(measurementId);

            if (!TextUtils.isEmpty(title)) {
                try {
                    // Text after the last '#' is parsed: "Roof #12" gives 12; a title without '#'
                    // is parsed whole, and any parse failure leaves 0.
                    result = Integer.parseInt(title.substring(title.lastIndexOf("#") + 1));
                } catch (Exception ignored) {
                }
            }
        }

        return result;
    }

    public List<CustomerMeasure> getCustomerMeasures(int customerId) {
        return this.database.productDao().getPdfMeasuresWithSavePath(customerId);
    }

    @Override
    public List<CustomerMeasure> findAllById(int customerId) {
        return this.database.productDao().getMeasuresByCustomer(customerId);
    }

    public Flowable<List<Measure>> observeCustomerMeasureList(int customerId) {
        return this.database.productDao().observeMeasuresWithPdf(customerId);
    }

    public Flowable<Integer> countSearchResults(String query) {
        // A null or empty query counts all measurements instead of filtering.
        if (query == null || TextUtils.isEmpty(query)) {
            return this.database.shapeProductDao().countMeasurements();
        } else {
            return this.database.shapeProductDao().countByQuery(toLikePattern(query));
        }
    }

    @Override
    public int insert(CustomerMeasure entity) {
        // The id is normalized for the insert and then replaced by the generated id, which is
        // returned.
        entity.setId(normalizeId(entity.getId()));
        entity.setId((int) this.database.productDao().insertMeasureAndGetId(entity));
        return entity.getId();
    }

    public boolean hasMeasurementData(int measurementId) {
        return this.database.shapeProductDao().needsImage(measurementId);
    }

    public boolean isMeasurementSaved(int measurementId) {
        // Saved means the row is not marked as an autosave.
        return !this.database.shapeProductDao().isAutosave(measurementId);
    }

    public void setPdfPath(int customerMeasureId, String pdfPath) {
        this.database.productDao().updatePdfPath(customerMeasureId, pdfPath);
        notifyChange(customerMeasureCache.getItemUri(customerMeasureId));
    }

    /**
     * The measure row is written and notified first, then each linked row receives its address,
     * date and PDF path and gets its own notice; a null link list is skipped.
     */
    public void updateMeasurement(Measure measure) {
        this.database.shapeProductDao().update(measure);
        notifyChange(measurementCache.getItemUri(measure.getId()));

        List<CustomerMeasure> customerMeasures = this.database.productDao().getMeasuresByMeasure(measure.getId());

        if (customerMeasures != null) {
            for (CustomerMeasure customerMeasure : customerMeasures) {
                customerMeasure.setAddress(measure.getAddress());
                customerMeasure.setDate(measure.getDate());
                customerMeasure.setPdfPath(measure.getPdfPath());

                this.database.productDao().update(customerMeasure);
                notifyChange(customerMeasure.getItemUri(customerMeasure.getId()));
            }
        }
    }

    public void saveMeasurementRecord(Measure measure) {
        // Writes the row only; unlike updateMeasurement it sends no notice and leaves linked rows
        // as they are.
        this.database.shapeProductDao().update(measure);
    }

    public void saveMeasurementWithJson(Measure measure, String saveJson, int customerId) {
        // An existing save path is overwritten; otherwise a new file is written under the
        // "Measures" folder for this customer and measure, and its path is stored on the measure
        // before the row update so it is persisted.
        if (!TextUtils.isEmpty(measure.getSavePath())) {
            CustomerFileStore.writeTextToPath(measure.getSavePath(), saveJson);
        } else {
            measure.setSavePath(CustomerFileStore.writeTempTextToTarget(customerId, measure.getId(), "Measures", saveJson));
        }

        Address addr = measure.toAddress();
        // The customer's address is filled from this measure only when the customer's stored
        // address is incomplete.
        updateCustomerAddress(customerId, addr, measure.getAddress());

        this.database.shapeProductDao().update(measure);
    }

    public void setReport(Measure measure, String reportPath, String reportFriendlyName) {
        // A null measure is ignored; the old report file is deleted before the path is replaced,
        // both URLs are cleared, and the report name changes only when a non-empty one is given.
        if (measure == null) {
            return;
        }

        String oldReportPath = measure.getPdfPath();

        if (!TextUtils.isEmpty(oldReportPath)) {
            CustomerFileStore.deleteFileAt(oldReportPath);
        }

        measure.setPdfPath(reportPath);
        measure.setServerUrl(null);
        measure.setDiagramUrl(null);

        if (!TextUtils.isEmpty(reportFriendlyName)) {
            measure.setReportName(reportFriendlyName);
        }

        // Goes through updateMeasurement so linked rows receive the new PDF path and notices go
        // out.
        updateMeasurement(measure);
    }

    public void applyReportResult(Measure measure, ReportBuilder.ReportResult report) {
        // Does nothing unless both the measure and the report are present.
        if (measure != null && report != null) {
            setReport(measure, report.getFilePath(), report.getReportName());
        }
    }
}
