/*
 * Imports one customer from an unpacked export folder: it reads a Base64-encoded JSON file named
 * data.dat, creates or merges the customer row according to the conflict mode, then turns each
 * exported opportunity, estimate and inspection into local database rows. Files referenced by
 * exported records are looked up by bare file name in fixed subfolders of the import folder and
 * copied into the customer's storage, and the records' paths are rewritten to the copies. The
 * fields customer, customerData and folder are shared by all helpers, so runImport must set
 * customer before any record is converted, and file copying needs folder, which only importFrom
 * sets. Progress is reported after each item against one combined total; status 4 means no
 * readable data, 6 an existing customer with mode 0, and 0 a finished import.
 */
package org.peltaren.ui.customer.sync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Base64;
import android.util.LongSparseArray;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.AndroidUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.model.estimate.Estimation;
import app.model.estimate.ReportData;
import app.model.estimate.TemplateConfig;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.provider.CatalogProvider;
import org.peltaren.core.model.CalendarEvent;
import org.peltaren.core.model.CameraPosition2;
import org.peltaren.core.model.Company;
import org.peltaren.core.model.Company2;
import org.peltaren.core.model.CustomerContract;
import org.peltaren.core.model.CustomerDesignCenter;
import org.peltaren.core.model.CustomerMaterial;
import org.peltaren.core.model.CustomerMeasure;
import org.peltaren.core.model.CustomerPayment;
import org.peltaren.core.model.CustomerProduct;
import org.peltaren.core.model.CustomerSampleOrder;
import org.peltaren.core.model.CustomerTechnicalInfo;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.DataResponse;
import org.peltaren.core.model.Estimate;
import org.peltaren.core.model.InspectionEntity;
import org.peltaren.core.model.InspectionSection;
import org.peltaren.core.model.Job;
import org.peltaren.core.model.Measure;
import org.peltaren.core.model.Opportunity;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.PropertyPhoto;
import org.peltaren.core.model.SectionPhoto;
import org.peltaren.core.model.Shape;
import org.peltaren.core.model.SimulatorDrawing;
import org.peltaren.core.model.SimulatorPhoto;
import org.peltaren.core.model.Task;
import org.peltaren.core.model.WasteSettings;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.core.util.DownloadTask;
import org.peltaren.core.util.ImageUtils;
import org.peltaren.ui.customer.sync.adapter.CustomerSyncAdapter;
import org.peltaren.ui.customer.sync.adapter.MaterialEmailBuilder;
import org.peltaren.ui.customer.sync.adapter.ProjectTypeAdapter;
import org.peltaren.ui.estimate.util.EstimateDefaults;
import org.peltaren.ui.measure.model.MeasureProject;
import org.peltaren.ui.measure.model.Roof;
import org.peltaren.ui.measure.utils.MeasureStateSerializer;
import org.peltaren.ui.measure.utils.MeasureUtils2;
import org.peltaren.ui.simulator.model.Part;
import org.peltaren.ui.simulator.model.Simulation;
import org.peltaren.ui.simulator.util.SimulatorStateStore;

class CustomerImporter extends SyncEngine {

    /**
     * Target row of the import, set by importCustomer; helpers such as attachMaterialPath,
     * buildMeasureRecord and attachSimulatorPhoto read this field directly, so they only work
     * after runImport has assigned it.
     */
    private Customer2 customer;
    /**
     * Parsed export contents; it is either filled by importFrom from data.dat or supplied through
     * setCustomerData before runImport is called directly.
     */
    private Job customerData;
    /**
     * Passed unchanged to SyncEstimateImporter for every estimate.
     */
    private TemplateConfig settings;
    /**
     * Root of the unpacked export. While it is null, storeEntityFile and findFileByName return
     * null, so every copied file path becomes null.
     */
    private File folder;
    // 0: cancel when the customer exists, 1: overwrite the existing customer, 2: import as a new customer
    private int mode = 1;
    /**
     * Only used in mode 1: true deletes the existing customer and saves it again under a newly
     * returned id before the exported data is copied in, false keeps the existing id and only
     * updates the row.
     */
    private boolean askOnConflict = true;

    /**
     * The callback goes into the listener field inherited from SyncEngine, which importCustomer
     * and buildMeasureRecord call directly besides the notify helpers.
     */
    CustomerImporter(Context context, SyncListener callback) {
        super(context);

        this.listener = callback;
    }

    /**
     * Null before runImport and after an import cancelled in mode 0.
     */
    Customer2 getCustomer() {
        return customer;
    }

    Job getCustomerData() {
        return customerData;
    }

    void setSettings(TemplateConfig settings) {
        this.settings = settings;
    }

    /**
     * Switches mode 1 to an in-place update of the existing customer; see askOnConflict.
     */
    void disableConflictPrompt() {
        askOnConflict = false;
    }

    void setCustomerData(Job customerData) {
        this.customerData = customerData;
    }

    /**
     * With an existing customer, a value other than 0, 1 or 2 makes importCustomer return the
     * existing row untouched, without copying the exported fields into it.
     */
    void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Both failure paths report status 4 and leave customer null; folder stays set, so a later
     * direct runImport still resolves files from it.
     */
    void importFrom(File folder) {
        this.folder = folder;

        // Null unless the folder is a directory holding a file named data.dat.
        File file = findDataFile();
        if (file == null) {
            notifyStatus(4);
            return;
        }

        // Null when the file is empty or its JSON cannot be converted.
        customerData = readCustomerData(file);
        if (customerData == null) {
            notifyStatus(4);
            return;
        }

        runImport();
    }

    @SuppressLint("WrongConstant")
    void runImport() {
        // Null only when a matching customer exists and mode is 0; status 6 has then already been
        // sent, so nothing else is reported.
        customer = importCustomer();
        if (customer == null) {
            return;
        }

        // foreach entities
        int n = 0;
        // One counter spans all three lists, e.g. 3 entities, 2 estimates and 1 inspection give a
        // total of 6 with n counting 1 to 6 across the loops.
        int entitiesCount = customerData.getEntities().size() + customerData.getEstimates().size() + customerData.getInspections().size();

        for (Opportunity opportunity : customerData.getEntities()) {
            // Each opportunity gets its database id stored back in it as the local id.
            resolveEntity(customer, opportunity);
            notifyProgress(++n, entitiesCount);
        }

        // foreach estimates
        if (customerData.hasEstimates()) {
            // The counter is passed in and returned so that estimates continue numbering after the
            // entities instead of restarting at 1.
            n = importEstimates(n, entitiesCount);
        }

        // foreach inspections
        if (customerData.hasInspections()) {
            n = importInspections(n, entitiesCount);
        }

        // Sends a final progress event even when all lists are empty, giving 0 of 0.
        notifyProgress(n, entitiesCount);
        // Notifies the change once, after all rows are written, rather than per item.
        customerProvider.notifyCustomerDataChanged(customer.getId());

        notifyStatus(0);
    }

    @SuppressLint("WrongConstant")
    private void runEstimateSetup() {
        // When the document provider already holds settings under key 12, existing settings are
        // kept; otherwise EstimateDefaults resets them before the first estimate is imported.
        if (documentProvider.hasSettings(12)) {
            return;
        }

        EstimateDefaults defaults = new EstimateDefaults(documentProvider);
        defaults.resetDefaults();
    }

    /**
     * Estimate settings are prepared, the waste settings (key 0) read once, and a single
     * SyncEstimateImporter built and reused for every estimate in the list.
     */
    private int importEstimates(int n, int parentCount) {
        runEstimateSetup();

        WasteSettings wasteSettings = documentProvider.getSettingData(0, WasteSettings.class);
        SyncEstimateImporter estimateImporter = new SyncEstimateImporter(context, customer, customerData, wasteSettings, settings);
        for (Estimation entity : customerData.getEstimates()) {
            importEstimate(entity, estimateImporter);
            notifyProgress(++n, parentCount);
        }
        return n;
    }

    private void importEstimate(Estimation customerEstimation, SyncEstimateImporter importer) {
        // The session file is copied first so the importer receives the local path; if the file is
        // not found the session becomes null.
        resolveEstimateFile(customer.getId(), customerEstimation);
        Estimate adapted = importer.importEstimate(customerEstimation);
        // A null result from the importer skips the estimate silently; the customer id is set
        // after adapting so it always points at the imported customer.
        if (adapted != null) {
            adapted.setCustomerId(customer.getId());

            materialProvider.updateEstimate(adapted);
        }
    }

    private void resolveEstimateFile(int customerId, Estimation entity) {
        // Only the file name of the exported session path matters: it is looked up under
        // "Sessions" in the import folder and stored under "Temp" with image resizing enabled.
        if (!TextUtils.isEmpty(entity.getSession())) {
            String filePath = copyEntityFile(customerId, null, entity.getSession(), "Sessions", "Temp");
            entity.setSession(filePath);
        }
    }

    private int importInspections(int n, int parentCount) {
        for (ReportData reportData : customerData.getInspections()) {
            importInspection(customer, reportData);
            notifyProgress(++n, parentCount);
        }
        return n;
    }

    /**
     * The inspection is inserted first and its id then serves as the folder name for its files and
     * as the parent id of its sections; all file paths are collected afterwards and written back
     * by the final updateInspection.
     */
    private void importInspection(Customer2 customer, ReportData reportData) {
        if (reportData == null || reportData.getInspection() == null) {
            return;
        }
        InspectionEntity inspection = reportData.getInspection();
        inspection.setCustomerId(customer.getId());
        inspectionProvider.insertInspection(inspection);

        String folderName = String.valueOf(inspection.getId());
        if (!TextUtils.isEmpty(reportData.getFrontPhoto())) {
            // Inspection images are stored with resizing disabled, so they keep their exported
            // size.
            String filePath = storeEntityFile(customer.getId(), folderName, reportData.getFrontPhoto(), "Inspections", "Inspections", false);
            inspection.setFrontPhoto(filePath);
        }
        if (!TextUtils.isEmpty(reportData.getSectionsSave())) {
            String filePath = storeEntityFile(customer.getId(), folderName, reportData.getSectionsSave(), "Inspections", "Inspections", false);
            inspection.setSectionsSavePath(filePath);
        }
        if (!TextUtils.isEmpty(reportData.getSectionsPhoto())) {
            String filePath = storeEntityFile(customer.getId(), folderName, reportData.getSectionsPhoto(), "Inspections", "Inspections", false);
            inspection.setSectionsImagePath(filePath);
        }

        if (!TextUtils.isEmpty(reportData.getPdf())) {
            // The PDF goes through importFileToLongTarget keyed by the inspection id instead of
            // storeEntityFile; the path stays null when there is no import folder or the file is
            // missing from its "Inspections" subfolder, and null overwrites the exported path.
            String filePath = null;
            if (folder != null) {
                File pdfFile = new File(new File(folder, "Inspections"), new File(reportData.getPdf()).getName());
                if (pdfFile.exists()) {
                    filePath = CustomerFileStore.importFileToLongTarget(customer.getId(),
                            inspection.getId(), "Inspections", pdfFile.getPath());
                }
            }
            inspection.setPdfPath(filePath);
        }

        if (reportData.getSections() != null && !reportData.getSections().isEmpty()) {
            // The sections map uses each section as key and its photos as value; each section is
            // inserted before its photos, which are linked through section.getId() read after the
            // insert.
            for (InspectionSection section : reportData.getSections().keySet()) {
                section.setInspectionId(inspection.getId());
                inspectionProvider.insertSection(section);

                List<SectionPhoto> photos = reportData.getSections().get(section);
                if (photos != null && !photos.isEmpty()) {
                    for (SectionPhoto photo : photos) {
                        // Each photo file is looked up by name in the "Inspections" subfolder; a
                        // missing file stores a null image path on the photo row.
                        String filePath = storeEntityFile(customer.getId(), folderName, photo.getImagePath(), "Inspections", "Inspections", false);
                        photo.setImagePath(filePath);
                        photo.setSectionId(section.getId());
                        inspectionProvider.insertSectionPhoto(photo);
                    }
                }
            }
        }
        inspectionProvider.updateInspection(inspection);
    }

    private void resolveFiles(Customer2 customer, Opportunity entity) {
        final int customerId = customer.getId();

        // Dispatches on the exported class name; classes without a case carry no files and are
        // left unchanged.
        switch (entity.getEntityClass()) {
            case "SimPhoto":
                resolveSimPhoto(customerId, entity);
                break;
            case "PropPhoto":
                resolvePropPhoto(customerId, entity);
                break;
            case "Sample":
                resolveSample(customerId, entity);
                break;
            case "Contract":
                resolveContract(customerId, entity);
                break;
            case "Measure":
                resolveMeasure(customerId, entity);
                break;
            case "Inspection":
                resolveInspection(customerId, entity);
                break;
            default:
                break;
        }
    }

    private void resolveInspection(int customerId, Opportunity entity) {
        // PDF and temp file are each copied only when set; a path whose file is missing from the
        // export becomes null.
        if (!TextUtils.isEmpty(entity.getPdfPath())) {
            String filePath = copyEntityFile(customerId, null, entity.getPdfPath(), "Inspections", "Inspections");
            entity.setPdfPath(filePath);
        }
        if (!TextUtils.isEmpty(entity.getTempFilePath())) {
            String filePath = copyEntityFile(customerId, null, entity.getTempFilePath(), "Inspections", "Inspections");
            entity.setTempFilePath(filePath);
        }
    }

    private void resolveMeasure(int customerId, Opportunity entity) {
        // The old temp path is saved before it is overwritten, because it is also used as the base
        // name of the measure image.
        if (!TextUtils.isEmpty(entity.getTempFilePath())) {
            String oldImagePath = entity.getTempFilePath();
            String filePath = copyEntityFile(customerId, null, entity.getTempFilePath(), "Sessions", "Measures");
            entity.setTempFilePath(filePath);
            // With no image path exported, an image in "Sessions" whose name minus its extension
            // equals the old temp path is used, e.g. "a1b2" matches "a1b2.png"; findFileByName
            // returns only the name, which the next block copies.
            if (TextUtils.isEmpty(entity.getImagePath()) && !TextUtils.isEmpty(oldImagePath)) {
                String tmpFilePath = findFileByName(oldImagePath, "Sessions");
                entity.setImagePath(tmpFilePath);
            }
        }
        if (!TextUtils.isEmpty(entity.getImagePath())) {
            String filePath = copyEntityFile(customerId, null, entity.getImagePath(), "Sessions", "Measures");
            entity.setImagePath(filePath);
        }
        // The PDF id is copied only when it names a PDF file; any other value is left as it is and
        // later treated by toMeasure as an order id.
        if (!TextUtils.isEmpty(entity.getPdfId()) && CustomerFileStore.isPdfFile(entity.getPdfId())) {
            String filePath = copyEntityFile(customerId, null, entity.getPdfId(), "Measures", "Measures");
            entity.setPdfId(filePath);
        }
    }

    private void resolveContract(int customerId, Opportunity entity) {
        // The exported PDF path becomes null when its file is not in the "Contracts" subfolder.
        String filePath = copyEntityFile(customerId, null, entity.getPdfPath(), "Contracts", "Contract");
        entity.setPdfPath(filePath);
    }

    private void resolveSample(int customerId, Opportunity entity) {
        if (!TextUtils.isEmpty(entity.getImagePath())) {
            String filePath = copyEntityFile(customerId, null, entity.getImagePath(), "Samples", "SampleOrder");
            entity.setImagePath(filePath);
        }
    }

    private void resolvePropPhoto(int customerId, Opportunity entity) {
        // Copied from "Prop" with resizing; the path becomes null when the file is missing.
        String filePath = copyEntityFile(customerId, null, entity.getImagePath(), "Prop", "Prop");
        entity.setImagePath(filePath);
    }

    /**
     * Shorthand for storeEntityFile with resizing on; a null entity id stores the file without an
     * entity subfolder.
     */
    private String copyEntityFile(int customerId, Integer entityId, String filePath, String folderInZip, String targetDir) {
        return storeEntityFile(customerId, entityId != null ? String.valueOf(entityId) : null, filePath, folderInZip, targetDir, true);
    }

    /**
     * Only the last name segment of the exported path is used, e.g. "/old/device/x.jpg" is looked
     * up as folder/Sim/x.jpg. Null comes back when there is no import folder, the target directory
     * is empty, the file is missing or the store returns an empty path; with withThumb set, image
     * files are resized in place after copying.
     */
    private String storeEntityFile(int customerId, String entityFolder, String filePath, String folderInZip, String targetDir, boolean withThumb) {
        if (folder == null || TextUtils.isEmpty(targetDir)) {
            return null;
        }
        String fileName = new File(filePath).getName();
        File folderFile = new File(folder, folderInZip);
        File file = new File(folderFile, fileName);
        String newFilePath = null;
        if (file.exists()) {
            newFilePath = CustomerFileStore.importFileWithTarget(customerId, entityFolder, targetDir, file.getPath());
        }
        if (TextUtils.isEmpty(newFilePath)) {
            return null;
        }
        File newFile = new File(newFilePath);
        if (withThumb && CustomerFileStore.isImageFile(newFilePath)) {
            ImageUtils.resizeFileInPlace(newFile);
        }
        return newFilePath;
    }

    private void resolveSimPhoto(int customerId, Opportunity entity) {
        // The main image is copied without an emptiness check, so its path becomes null when the
        // file is missing.
        String filePath = copyEntityFile(customerId, null, entity.getImagePath(), "Sim", "Simulator");
        entity.setImagePath(filePath);

        if (!TextUtils.isEmpty(entity.getTempFilePath())) {
            String oldImagePath = entity.getTempFilePath();
            // As in resolveMeasure, the drawing image is found by the temp file's base name before
            // the temp path is overwritten.
            if (TextUtils.isEmpty(entity.getSimImage()) && !TextUtils.isEmpty(oldImagePath)) {
                String tmpFilePath = findFileByName(oldImagePath, "Drawinds");
                entity.setSimImage(tmpFilePath);
            }
            filePath = copyEntityFile(customerId, null, entity.getTempFilePath(), "Drawinds", "SimulatorDrawings");
            entity.setTempFilePath(filePath);
        }
        if (!TextUtils.isEmpty(entity.getSimImage())) {
            // The drawing image is stored without resizing; attachSimulatorPhoto later copies it
            // again by name and deletes this intermediate copy.
            filePath = storeEntityFile(customerId, null, entity.getSimImage(), "Drawinds", "SimulatorDrawings", false);
            entity.setSimImage(filePath);
        }
    }

    private void resolveEntity(Customer2 customer, Opportunity entity) {
        // PropPhoto and Measure are skipped because toPropPhoto and toMeasure call resolveFiles
        // themselves before building their rows.
        if (folder != null && !"PropPhoto".equals(entity.getEntityClass())
                && !"Measure".equals(entity.getEntityClass())) {
            resolveFiles(customer, entity);
        }
        // Measure entities yield null here because toMeasure inserts its own rows, so no local id
        // is recorded for them.
        BaseTable adapted = toDatabaseRecord(customer, entity);
        if (adapted != null) {
            // The provider is chosen by class name and the id returned by insert is kept on the
            // opportunity.
            entity.setLocalId(providerFor(entity.getEntityClass()).insert(adapted));
        }
    }

    @SuppressLint("SwitchIntDef")
    private Customer2 importCustomer() {
        // The listener is told the mode in effect when a matching customer exists and -1 when the
        // customer is new.
        Customer2 existing = findExistingCustomer();
        if (listener != null) {
            listener.onStarted(existing != null ? mode : -1);
        }
        Customer2 customer = existing;

        if (existing != null) {
            if (mode == 0) {
                notifyStatus(6);
                return null;
            } else if (mode == 1) {
                if (askOnConflict) {
                    // The existing row is deleted, its id reset to -1 and saved again, and the id
                    // returned by saveCustomer replaces it before the exported fields are copied
                    // in and updated.
                    customerProvider.deleteCustomer(existing.getId());
                    existing.setId(-1);
                    existing.setId(customerProvider.saveCustomer(existing, false, false));
                }
                customerData.copyToCustomer(existing);
                customerProvider.updateCustomer(existing);

                customer = existing;
            } else if (mode == 2) {
                customer = new Customer2();
                customerData.copyToCustomer(customer);
                customer.setId(customerProvider.saveCustomer(customer, false, false));
            }
        } else {
            // No match: a new customer row is created and its id comes from saveCustomer.
            customer = new Customer2();
            customerData.copyToCustomer(customer);
            customer.setId(customerProvider.saveCustomer(customer, false, false));
        }
        return customer;
    }

    /**
     * Matches on first name, last name, email and address together; when several rows match, the
     * first one returned is used, and a null context means no match.
     */
    private Customer2 findExistingCustomer() {
        if (customerData == null || context == null) {
            return null;
        }

        List<Customer2> customers = customerProvider.findCustomersByFields(
                customerData.getFirstName(), customerData.getLastName(), customerData.getEmail(), customerData.getAddress());

        return customers != null && customers.size() > 0 ? customers.get(0) : null;
    }

    // Finds an image in the given import folder whose name without extension equals the given name
    private String findFileByName(String tmpImagePath, String targetDir) {

        // The extension text and every dot are stripped from each image name before the
        // comparison, and the bare file name, not a full path, is returned; the result is null
        // when nothing matches.
        String imagePath = null;
        if (folder != null && !TextUtils.isEmpty(targetDir)) {
            File file = new File(folder, targetDir);
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    String fileName = f.getName();
                    if (CustomerFileStore.isImageFile(fileName)
                            && fileName.replace(CustomerFileStore.getFileExtension(fileName), "").replace(".", "").equals(tmpImagePath)) {
                        imagePath = f.getName();
                        break;
                    }
                }
            }
        }
        return imagePath;
    }

    private File findDataFile() {
        if (folder != null && folder.isDirectory()) {
            // Only data.dat passes the filter, so the listing holds at most one file.
            File[] files = folder.listFiles((dir, name) -> isDataFile(dir, name));
            if (files != null && files.length == 1) {
                return files[0];
            }
        }
        return null;
    }

    private static boolean isDataFile(File folder, String name) {
        return "data.dat".equals(name);
    }

    private Job readCustomerData(File file) {
        // The file holds Base64 text; if decoding throws, the raw text is parsed as JSON instead,
        // and decoded bytes are read with the platform default charset.
        String content = CustomerFileStore.readTextFile(file.getPath());
        if (!TextUtils.isEmpty(content)) {
            try {
                byte[] decodedBytes = Base64.decode(content, Base64.DEFAULT);
                content = new String(decodedBytes);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }

            // The adapter receives the import folder; parse errors are logged and give a null
            // result.
            CustomerSyncAdapter adapter = new CustomerSyncAdapter(folder);
            Job job = null;
            try {
                job = adapter.fromJson(content);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            return job;
        }
        return null;
    }

    /**
     * Maps each exported class name to a row builder; classes without a case, including
     * "Inspection", give null and so insert nothing.
     */
    private BaseTable toDatabaseRecord(Customer2 customer, Opportunity entity) {
        BaseTable adapted = null;
        switch (entity.getEntityClass()) {
            case "SimPhoto":
                adapted = toSimulatorPhoto(customer, entity);
                break;
            case "Task":
                adapted = toCustomerRecord(customer, entity);
                break;
            case "Product":
                adapted = toProductRecord(customer, entity);
                break;
            case "PropPhoto":
                adapted = toPropPhoto(customer, entity);
                break;
            case "Appointment":
                adapted = toAppointment(customer, entity);
                break;
            case "Technical":
                adapted = toCustomerItem(customer, entity);
                break;
            case "Sample":
                adapted = toSale(customer, entity);
                break;
            case "Contract":
                adapted = toContractRecord(customer, entity);
                break;
            case "Order":
                adapted = toOrder(customer, entity);
                break;
            case "Measure":
                toMeasure(customer, entity);
                break;
            case "Event":
                adapted = toEvent(customer, entity);
                break;
            case "Payment":
                adapted = toPayment(customer, entity);
                break;
        }
        return adapted;
    }

    /**
     * The export date serves as both creation date and event date; for type 0 the status code is
     * kept as text in the data field.
     */
    private CalendarEvent toEvent(Customer2 customer, Opportunity entity) {
        CalendarEvent adapted = new CalendarEvent();
        adapted.setCustomerId(customer.getId());
        adapted.setType(entity.getTypeCode());
        if (entity.getTypeCode() == 0) {
            adapted.setData(String.valueOf(entity.getStatusCode()));
        }
        adapted.setCreatedAt(entity.getDate());
        adapted.setDate(entity.getDate());
        adapted.setTitle(entity.getTitle());
        adapted.setDateEnd(entity.getEnd());
        return adapted;
    }

    /**
     * Sub-payments are converted with the same builder and attached one level deep; their own
     * sub-payments are not read.
     */
    private CustomerPayment toPayment(Customer2 customer, Opportunity entity) {
        CustomerPayment adapted = toEstimate(customer, entity);
        for (Opportunity subEntity : entity.getSubPayments()) {
            CustomerPayment subPayment = toEstimate(customer, subEntity);
            adapted.addSubPayment(subPayment);
        }
        return adapted;
    }

    private CustomerPayment toEstimate(Customer2 customer, Opportunity entity) {
        CustomerPayment adapted = new CustomerPayment();
        adapted.setCustomerId(customer.getId());
        adapted.setTitle(entity.getTitle());
        adapted.setNotes(entity.getNotes());
        // Amounts are stored multiplied by 100, so an exported 12 becomes 1200.
        adapted.setAmount(entity.getAmount() * 100);
        adapted.setType(entity.getPaymentType());
        // The end-date flag is true exactly when an end date was exported.
        adapted.setHasDateEnd(entity.getEnd() != null);
        adapted.setDateEnd(entity.getEnd());
        adapted.setDate(entity.getStart());
        return adapted;
    }

    private void toMeasure(Customer2 customer, Opportunity entity) {
        // Files are resolved first so the temp, image and PDF paths below already point at local
        // copies or are null.
        resolveFiles(customer, entity);
        CustomerMeasure adapted = new CustomerMeasure();
        adapted.setCustomerId(customer.getId());
        adapted.setDate(entity.getDate());
        // The first branch runs when there is no PDF id, a measurement file exists or the id names
        // a PDF; otherwise, e.g. a PDF id "12345" with no temp file, the id is kept as an order id
        // and a row is inserted at once.
        if (TextUtils.isEmpty(entity.getPdfId()) ||
                !TextUtils.isEmpty(entity.getTempFilePath()) || CustomerFileStore.isPdfFile(entity.getPdfId())) {
            Measure measure = buildMeasureRecord(entity);
            boolean withPdf = !TextUtils.isEmpty(entity.getPdfId()) && CustomerFileStore.isPdfFile(entity.getPdfId());
            if (withPdf) {
                // Without a measurement, the PDF is filed under the id the not yet inserted row
                // currently holds.
                int measureId = measure != null ? measure.getId() : adapted.getId();
                String filePath = CustomerFileStore.importFileToTarget(customer.getId(), measureId, "Measures", entity.getPdfId());
                if (measure != null) {
                    measure.setPdfPath(filePath);
                    measure.setServerUrl(null);
                }
                adapted.setPdfPath(filePath);
            }
            if (measure != null) {
                measureProvider.updateMeasurement(measure);
                adapted.setMeasureId(measure.getId());
                adapted.setAddress(measure.getAddress());
                if (adapted.getDate() == null) {
                    adapted.setDate(measure.getDate());
                }
            }
            // Nothing is inserted when neither a measurement could be built nor a PDF was
            // attached.
            if (measure != null || withPdf) {
                measureProvider.insert(adapted);
            }
        } else {
            adapted.setOrderId(entity.getPdfId());
            measureProvider.insert(adapted);
        }
    }

    /**
     * Reads the copied measurement JSON, inserts it to obtain an id, then stores its image, tiles
     * and saved state under that id; the caller persists the final paths with updateMeasurement.
     */
    private Measure buildMeasureRecord(Opportunity entity) {
        Measure measure = null;
        if (!TextUtils.isEmpty(entity.getTempFilePath())) {
            try {
                String content = CustomerFileStore.readTextFile(entity.getTempFilePath());
                measure = gson.fromJson(content, Measure.class);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            // A measurement that cannot be read reports 3 to the listener and returns null, and
            // the caller then inserts a row only if a PDF was attached.
            if (measure == null) {
                if (listener != null) {
                    listener.onFinished(3);
                }
                return null;
            }
            measure.setServerUrl(entity.getAmazonUrl());
            if (entity.getDate() != null) {
                measure.setDate(entity.getDate());
            }
            int measureId = measureProvider.insertMeasurement(measure);
            measure.setId(measureId);

            if (!TextUtils.isEmpty(entity.getImagePath())) {
                String filePath = CustomerFileStore.importFileToTarget(customer.getId(), measureId, "Measures", entity.getImagePath());
                measure.setImagePath(filePath);
            }

            // The exported field holds the tiles text itself; it is written to a file named by the
            // current time in milliseconds and replaced by that file's path.
            if (!TextUtils.isEmpty(measure.getTilesFile())) {
                File tl = CustomerFileStore.getTargetFile(customer.getId(), measureId, "Measures", String.valueOf(System.currentTimeMillis()));
                CustomerFileStore.writeText(tl, measure.getTilesFile());
                measure.setTilesFile(tl.getPath());
            }

            if (!TextUtils.isEmpty(measure.getSavePath())) {
                // The saved state also arrives as text; it is parsed, rescaled to the stored image
                // and written to a file whose path replaces the text. A scaling failure is logged
                // and the state is written unscaled.
                MeasureProject restoredProject = MeasureStateSerializer.parseState(measure.getSavePath());
                try {
                    applyMeasureScale(restoredProject, measure.getCameraPosition(), measure.getImagePath());
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
                String newFilePath = CustomerFileStore.writeTempTextToTarget(customer.getId(), measureId, "Measures", MeasureStateSerializer.toJson(restoredProject));
                measure.setSavePath(newFilePath);

            }
        }
        return measure;
    }

    /**
     * Rescales the roofs from the image size recorded with the camera position to the actual image
     * size and recomputes the project resolution from the first roof.
     */
    private void applyMeasureScale(MeasureProject restoredProject, CameraPosition2 cameraPosition, String imagePath) {
        List<Roof> rs = restoredProject.getRoofs();
        // The first roof's scale is taken before any transform and stays -1 when there are no
        // roofs or the first roof has no sides.
        double firstRoofScale = -1;
        if (rs.size() > 0 && rs.get(0).getSides().size() > 0) {
            Roof firstRoof = rs.get(0);
            firstRoofScale = firstRoof.getSides().get(0).getOverlapWith(firstRoof, restoredProject.getResolution());
        }

        final Matrix m = new Matrix();
        if (!TextUtils.isEmpty(imagePath) && cameraPosition.getImageSize() != null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // Only the bounds are decoded, so outWidth and outHeight are filled without loading
            // pixels.
            BitmapFactory.decodeFile(imagePath, opts);

            // The smaller ratio keeps the whole drawing inside the image, e.g. a 2000x1600 image
            // recorded as 1000x800 gives min(2, 2) = 2.
            float scale = Math.min(
                    opts.outWidth / cameraPosition.getImageSize().x,
                    opts.outHeight / cameraPosition.getImageSize().y);

            m.preScale(scale, scale);
        }

        // With no image or a ratio of 1 the matrix stays identity, and roofs and resolution are
        // left untouched.
        if (!m.isIdentity()) {
            for (int i = 0; i < rs.size(); i++) {
                Roof r = rs.get(i);
                r.transform(m);
                if (i == 0 && !r.getSides().isEmpty()) {
                    // Only the first roof sets the new resolution, computed from its first side
                    // after the transform and the scale measured before it.
                    double newScale = MeasureUtils2.pixelsPerUnitOnRoof(r.getSides().get(0), r, firstRoofScale);
                    restoredProject.setResolution(newScale);
                }
            }
        }
    }

    private CustomerMaterial toOrder(Customer2 customer, Opportunity entity) {
        CustomerMaterial adapted = new CustomerMaterial();
        adapted.setCustomerId(customer.getId());
        adapted.setDate(entity.getDate());
        adapted.setHtml(entity.getHtml());

        // The email body is built from the exported entity and the order row and is set only when
        // a non-empty path comes back.
        attachMaterialPath(entity, adapted);
        return adapted;
    }

    private void attachMaterialPath(Opportunity entity, CustomerMaterial order) {
        // Uses the customer field, not a parameter, so it relies on runImport having set it.
        String filePath = MaterialEmailBuilder.buildEmailBody(customer.getId(), entity, order);
        if (!TextUtils.isEmpty(filePath)) {
            order.setEmailBody(filePath);
        }
    }

    private CustomerDesignCenter toAppointment(Customer2 customer, Opportunity entity) {
        CustomerDesignCenter adapted = new CustomerDesignCenter();
        adapted.setDesignCenterId(entity.getExternalIdNumber());
        adapted.setSentDate(entity.getDate());
        adapted.setCustomerId(customer.getId());
        // The design center is fetched from the server while importing, keyed by the exported
        // external id.
        loadDesignCenter(entity.getExternalIdNumber(), adapted);
        return adapted;
    }

    private void loadDesignCenter(int id, CustomerDesignCenter order) {
        DataResponse<Company2> response = null;
        try {
            response = ApiService2.fetchDesignCenter(id);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        // A failed call, a non-200 code or missing data leave an empty Company2 in place of the
        // design center data.
        if (response == null || response.getCode() != 200 || response.getData() == null) {
            order.setDesignCenterData(new Company2());
            return;
        }
        order.setDesignCenterData(response.getData());
    }

    private CustomerTechnicalInfo toCustomerItem(Customer2 customer, Opportunity entity) {
        CustomerTechnicalInfo adapted = new CustomerTechnicalInfo();
        adapted.setCustomerId(customer.getId());
        adapted.setTechInfoId(entity.getExternalIdNumber());
        adapted.setDate(entity.getDate());
        // The PDF link is kept as exported; no file is copied for technical records.
        adapted.setPdfLink(entity.getPdfPath());
        return adapted;
    }

    private CustomerContract toContractRecord(Customer2 customer, Opportunity entity) {
        CustomerContract adapted = new CustomerContract();
        adapted.setCustomerId(customer.getId());
        adapted.setName(entity.getName());
        adapted.setDate(entity.getDate());
        // When an import folder is set, this path was already rewritten by resolveContract and may
        // be null.
        adapted.setPdfPath(entity.getPdfPath());
        return adapted;
    }

    private CustomerSampleOrder toSale(Customer2 customer, Opportunity entity) {
        CustomerSampleOrder adapted = new CustomerSampleOrder();
        adapted.setCustomerId(customer.getId());
        adapted.setSavedDate(entity.getDate());
        adapted.setProductId(entity.getProductId());
        // Contact and address fields come from the imported customer, not from the exported order.
        adapted.setFirstName(customer.getFirstName());
        adapted.setStreetAddress(customer.getAddress());
        adapted.setCity(customer.getCity());
        adapted.setState(customer.getState());
        adapted.setZipCode(customer.getZipCode());
        adapted.setPhone(customer.getPhone());
        // A non-zero product id takes image, names and part number from the product; with id 0 the
        // exported image path, title and name are used. If the product is not found, those fields
        // remain unset.
        if (entity.getProductId() != 0) {
            fillProductItem(customer.getId(), entity.getProductId(), adapted);
        } else {
            adapted.setImagePath(entity.getImagePath());
            adapted.setShapeName(entity.getTitle());
            adapted.setProductName(entity.getName());
        }
        return adapted;
    }

    private void fillProductItem(int customerId, long productId, CustomerSampleOrder order) {
        Product prod = findProduct(productId);
        if (prod == null) return;

        Shape shape = lookupProvider.getShape(prod.getShapeId());
        String imagePath = resolveProductImage(prod, customerId);

        order.setPartNumber(prod.getPartNumber());
        order.setImagePath(imagePath);
        order.setProductName(prod.getName());
        order.setShapeName(shape != null ? shape.getName() : "");
    }

    /**
     * The local catalog is tried first, then the server; from the server response only the first
     * product is used, and failures return null.
     */
    private Product findProduct(long productId) {
        Product prod = lookupProvider.getProduct(productId);
        if (prod == null) {
            DataResponse<List<Product>> response = null;
            try {
                response = ApiService2.fetchProductsSync(productId);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            if (response != null && response.getCode() == 200 && response.getData() != null && response.getData().size() > 0) {
                prod = response.getData().get(0);
            }
        }
        return prod;
    }

    private String resolveProductImage(Product product, int customerId) {
        if (product == null) return null;
        String filePath = null;
        // A product with a local image has it copied into the customer's product folder; otherwise
        // a timestamp-named target file is created and the image URL downloaded into it. The path
        // is returned whatever the download result.
        if (!TextUtils.isEmpty(product.getLocalImgUrl())) {
            filePath = CustomerFileStore.importFileToLongTarget(customerId, product.getProductId(), "Product",
                    product.getLocalImgUrl());
        } else {
            File localDir = CustomerFileStore.getLongTargetFile(customerId, product.getProductId(), "Product", CustomerFileStore.createTimestampName());
            filePath = localDir.getPath();
            DownloadTask.download(null, product.getImgUrl(), filePath, null);
        }
        return filePath;
    }

    private PropertyPhoto toPropPhoto(Customer2 customer, Opportunity entity) {
        // Files are resolved here because resolveEntity skips PropPhoto.
        resolveFiles(customer, entity);
        PropertyPhoto photo = new PropertyPhoto();
        photo.setCustomerId(customer.getId());
        photo.setName(entity.getName());
        photo.setServerUrl(entity.getAmazonUrl());
        photo.setServerId(entity.getExternalIdNumber());
        if (entity.getDate() != null) {
            photo.setDate(entity.getDate());
        }
        photo.setLocalImg(entity.getImagePath());

        // A non-zero external id is treated as a product id; when the product is found, its image
        // replaces the exported local image.
        if (entity.getExternalIdNumber() != 0) {
            fillPropertyPhoto(customer.getId(), entity.getExternalIdNumber(), photo);
        }

        return photo;
    }

    private void fillPropertyPhoto(int customerId, int productId, PropertyPhoto photo) {
        Product prod = findProduct(productId);

        if (prod == null) return;
        String imagePath = resolveProductImage(prod, customerId);

        // The local copy becomes the photo's local image and the product's remote URL its image
        // path.
        photo.setLocalImg(imagePath);
        photo.setImagePath(prod.getImgUrl());
    }

    private SimulatorPhoto toSimulatorPhoto(Customer2 customer, Opportunity entity) {
        SimulatorPhoto photo = new SimulatorPhoto();
        photo.setCustomerId(customer.getId());
        photo.setName(entity.getName());
        photo.setDate(entity.getDate());
        photo.setImagePath(entity.getImagePath());
        // -1 means no drawing, and it stays so unless attachSimulatorPhoto saves one.
        photo.setDrawingId(-1);
        photo.setServerUrl(entity.getAmazonUrl());

        if (!TextUtils.isEmpty(entity.getTempFilePath())) {
            attachSimulatorPhoto(entity, photo);
        }

        if (entity.getExternalIdNumber() != 0) {
            photo.setProductId(entity.getExternalIdNumber());
        }
        return photo;
    }

    /**
     * Restores the drawing attached to a simulator photo: the drawing is saved first to get an id,
     * its image is filed under that id, its state is written, refreshed and re-saved, and the
     * photo is linked to it by id.
     */
    private void attachSimulatorPhoto(Opportunity entity, SimulatorPhoto photo) {
        SimulatorDrawing drawing = null;
        try {
            String content = CustomerFileStore.readTextFile(entity.getTempFilePath());
            drawing = gson.fromJson(content, SimulatorDrawing.class);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // Stops without a drawing when the JSON cannot be read or the drawing image resolved by
        // resolveSimPhoto is missing.
        if (drawing == null) {
            return;
        }
        final String drawingImagePath = entity.getSimImage();
        if (TextUtils.isEmpty(drawingImagePath)) {
            return;
        }
        final File drawingImageFile = new File(drawingImagePath);
        if (!drawingImageFile.exists()) {
            return;
        }
        // The exported save path holds the state text and is cleared before the first save,
        // because it is replaced by a file path once the drawing id exists.
        final String oldSavePath = drawing.getSavePath();

        drawing.setSavePath(null);
        drawing.setDrawingDate(photo.getDate());
        // The drawing name is made unique from the customer's full name.
        drawing.setDrawingName(simPhotoProvider.uniqueDrawingName(customer.getFullName()));
        drawing.setMaterialListId(-1);
        drawing.setCustomerId(customer.getId());
        simPhotoProvider.saveDrawing(drawing);

        if (!TextUtils.isEmpty(drawingImagePath)) {
            // The image is copied again by name from "Drawinds" into the drawing's own folder, and
            // the intermediate copy from resolveSimPhoto is deleted.
            String drawingImagePath2 = copyEntityFile(customer.getId(), drawing.getId(), drawingImagePath, "Drawinds", "SimulatorDrawings");
            drawing.setImagePath(drawingImagePath2);
            CustomerFileStore.deleteFileAt(drawingImagePath);
        }

        if (!TextUtils.isEmpty(oldSavePath)) {
            // The state text is written to a file under the drawing id, then fitted to the photo
            // and loaded back with the new image path.
            String savePath = CustomerFileStore.writeTempTextToTarget(customer.getId(), drawing.getId(), "SimulatorDrawings", oldSavePath);
            drawing.setSavePath(savePath);
            ProjectTypeAdapter.fitStateToPhoto(drawing);
            Simulation viewState = null;
            viewState = SimulatorStateStore.loadState(drawing.getImagePath(), drawing.getSavePath());
            if (viewState != null) {
                try {
                    // A failure while refreshing products is logged and the state is kept as
                    // loaded.
                    attachSimulatorProducts(viewState, drawing);
                } catch (Exception ex) {
                    ErrorLogger.log(ex);
                }
                ArrayList<Long> productIds = viewState.getProductIds();
                // A material list is created only when the state references at least one product.
                if (!productIds.isEmpty()) {
                    drawing.setMaterialListId(simPhotoProvider.insertMaterialListFromIds(productIds));
                }
            }
        }
        simPhotoProvider.updateDrawing(drawing);
        photo.setDrawingId(drawing.getId());
    }

    /**
     * Refreshes the image and pattern URLs of each simulator part from the current product data
     * and saves the state back to the drawing's files.
     */
    private void attachSimulatorProducts(Simulation viewState, SimulatorDrawing drawing) {
        // Keying by product id removes duplicates, so each product is looked up once even if
        // several parts use it.
        final LongSparseArray<Product> products = new LongSparseArray<>();
        for (final Part part : viewState.getParts()) {
            products.put(part.getProduct().getProductId(), null);
        }
        List<Long> toQuery = new ArrayList<>();

        CatalogProvider catalogProvider = new CatalogProvider(AndroidUtils.getContext());

        for (int i = 0; i < products.size(); i++) {
            long pid = products.keyAt(i);

            Product product = catalogProvider.getProduct(pid);
            if (product == null) {
                toQuery.add(pid);
            } else {
                products.put(pid, product);
            }
        }

        // Products missing from the local catalog are fetched in one request; an error response
        // leaves them null.
        if (toQuery.size() > 0) {
            DataResponse<List<Product>> productsResponse = ApiService2.fetchProductsByIds(toQuery);
            if (productsResponse != null && !productsResponse.isError() && productsResponse.getData() != null) {
                for (Product product : productsResponse.getData()) {
                    products.put(product.getProductId(), product);
                }
            }
        }
        for (final Part part : viewState.getParts()) {
            Product newProduct = products.get(part.getProduct().getProductId());
            // Parts whose product could not be found keep the URLs they were exported with.
            if (newProduct != null) {
                part.getProduct().setImageUrl(newProduct.getLocalPatternUrl());
                part.getProduct().setPatternUrl(newProduct.getPatternUrl());
            }
        }
        SimulatorStateStore.saveState(viewState, drawing.getImagePath(), drawing.getSavePath());
    }

    private Task toCustomerRecord(Customer2 customer, Opportunity entity) {
        Task adapted = new Task();
        adapted.setCustomerId(customer.getId());
        adapted.setTitle(entity.getTitle());
        adapted.setNotes(entity.getNotes());
        adapted.setStart(entity.getStart());
        adapted.setEnd(entity.getEnd());
        // A task counts as done exactly when an end date was exported.
        adapted.setDone(entity.getEnd() != null);
        adapted.setType(entity.getTaskType());
        return adapted;
    }

    private CustomerProduct toProductRecord(Customer2 customer, Opportunity entity) {
        CustomerProduct adapted = new CustomerProduct();
        adapted.setCustomerId(customer.getId());
        adapted.setProductId(entity.getExternalIdNumber());
        adapted.setSavedDate(entity.getDate());

        fillCustomerProduct(customer.getId(), entity.getExternalIdNumber(), adapted);
        return adapted;
    }

    /**
     * If the product cannot be found, the image path is null and name, type and shape become empty
     * strings; the type is the group of the product's company.
     */
    private void fillCustomerProduct(int customerId, int productId, CustomerProduct order) {
        Product prod = findProduct(productId);
        Shape shape = null;
        String type = null;
        if (prod != null) {
            shape = lookupProvider.getShape(prod.getShapeId());
            Company proto = lookupProvider.getCompany(prod.getCompanyId());
            if (proto != null) {
                type = proto.getGroup();
            }
        }
        String imagePath = resolveProductImage(prod, customerId);

        order.setImagePath(imagePath);
        order.setName(prod != null ? prod.getName() : "");
        order.setType(type != null ? type : "");
        order.setShapeName(shape != null ? shape.getName() : "");
    }

}
