/*
 * Packs one customer's records into a zip archive. export loads the customer and creates a folder
 * tree under the target folder. syncAll then walks thirteen entity types plus estimates in a fixed
 * order, turning each database row into an Opportunity added to the Job. Along the way it copies
 * referenced files into the subfolders and records their paths relative to the target folder.
 * Finally the Job is serialized and Base64-encoded into the data file, and the tree is zipped into
 * the external folder. Two id-to-path maps filled by earlier types are read by inspections, which
 * must run after them.
 */
package org.peltaren.ui.customer.sync;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.model.estimate.Estimation;
import app.model.estimate.ReportData;
import app.model.estimate.TemplateConfig;

import com.lordaria.utils.ErrorLogger;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.RowDao;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.CustomerContract;
import org.peltaren.core.model.CustomerDesignCenter;
import org.peltaren.core.model.CustomerMaterial;
import org.peltaren.core.model.CustomerMeasure;
import org.peltaren.core.model.CustomerPayment;
import org.peltaren.core.model.CustomerProduct;
import org.peltaren.core.model.CustomerSampleOrder;
import org.peltaren.core.model.CustomerTechnicalInfo;
import org.peltaren.core.model.CalendarEvent;
import org.peltaren.core.model.InspectionEntity;
import org.peltaren.core.model.InspectionSection;
import org.peltaren.core.model.Job;
import org.peltaren.core.model.Measure;
import org.peltaren.core.model.Opportunity;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.PropertyPhoto;
import org.peltaren.core.model.SectionPhoto;
import org.peltaren.core.model.SimulatorDrawing;
import org.peltaren.core.model.SimulatorPhoto;
import org.peltaren.core.model.Task;
import org.peltaren.core.model.TechnicalInfo;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.ui.customer.sync.adapter.CustomerSyncAdapter;
import org.peltaren.ui.measure.model.MeasureProject;
import org.peltaren.ui.measure.utils.MeasureStateSerializer;

class IrdExporter extends SyncEngine {
    /**
     * Archive name is first name, last name and the joined address tokens in parentheses, e.g.
     * "Jane Doe(12 Main St,TX).ird"; export trims the result, so an empty first name leaves no
     * leading space.
     */
    private static final String IRD_NAME_FORMAT = "%1$s %2$s(%3$s).ird";

    /**
     * Subfolders of targetFolder, assigned and created by createFolders; the copy helpers read
     * them, so createFolders must run before syncAll.
     */
    private File propFolder;
    private File simFolder;
    private File measuresFolder;
    private File sessionsFolder;
    private File contractsFolder;
    private File samplesFolder;
    private File drawingsFolder;
    private File inspectionsFolder;

    /**
     * Set at the start of export and read by every sync step; customer is the Job that collects
     * the exported entities and estimates.
     */
    private int customerId;
    private Job customer;
    private File targetFolder;

    /**
     * Filled by fillMeasure (measure id to its .mom path) and fillPropertyPhoto (photo id to
     * relative image path), then read by fillInspection to link an inspection to its target.
     */
    private SparseArray<String> measureFilesById = new SparseArray<>();
    private SparseArray<String> propertyPhotoPathsById = new SparseArray<>();

    private TemplateConfig settings;

    /**
     * Result of writeDataFile; export stops and returns null when it is false.
     */
    private boolean dataFileWritten;

    IrdExporter(Context context, TemplateConfig settings) {
        super(context);
        this.settings = settings;
    }

    /**
     * Builds the address part of the archive name by joining the non-empty address, city, state
     * and zip with commas. For example, address "12 Main St", empty city, state "TX" and zip
     * "75001" give "12 Main St,TX,75001"; if all four are empty the result is an empty string.
     */
    private String joinCustomerTokens() {
        List<String> items = new ArrayList<>();
        if (!TextUtils.isEmpty(customer.getAddress()))
            items.add(customer.getAddress());
        if (!TextUtils.isEmpty(customer.getCity()))
            items.add(customer.getCity());
        if (!TextUtils.isEmpty(customer.getState()))
            items.add(customer.getState());
        if (!TextUtils.isEmpty(customer.getZipCode()))
            items.add(customer.getZipCode());
        return TextUtils.join(",", items);
    }

    /**
     * Number of step-level progress reports in syncAll: steps 0 to 12 for entity types and step 13
     * for estimates.
     */
    private static final int TOTAL_STEPS = 14;

    /**
     * Builds an Estimation for each estimate id through EstimateSyncMapper, copies each session
     * file into Sessions and keeps only its bare file name, e.g. "/Sessions/a.ses" becomes
     * "a.ses". The new list replaces the Job's estimates; with no ids the Job is left untouched.
     */
    private void syncSessions(int step) {
        notifyProgress(step, TOTAL_STEPS);
        List<Integer> ids = materialProvider.getEstimateIds(customerId);
        if (ids == null || ids.isEmpty()) return;
        EstimateSyncMapper mapper = new EstimateSyncMapper(customer, settings);
        List<Estimation> estimations = new ArrayList<>();
        // Item reports run 0 to max-1 because progress is post-incremented, and they go through
        // the same onProgress callback as the step reports.
        int progress = 0, max = ids.size();
        Estimation estimation;
        String path;
        for (int id : ids) {
            estimation = mapper.buildEstimate(context, id);
            if (!TextUtils.isEmpty(estimation.getSession())) {
                path = toRelativePath(sessionsFolder, estimation.getSession());
                estimation
                        .setSession(new File(path).getName());
            }
            estimations.add(estimation);
            notifyProgress(progress++, max);
        }
        customer.setEstimates(estimations);
    }

    /**
     * Passes the file to CustomerFileStore.copyFileToFolder and rewrites the returned path
     * relative to the export root, e.g. ".../Prop/img.jpg" becomes "/Prop/img.jpg"; a null or
     * empty result is returned unchanged.
     */
    private String toRelativePath(File folder, String originalPath) {
        String path = CustomerFileStore.copyFileToFolder(folder, originalPath, null, false);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            path = "/" + folder.getName() + "/" + file.getName();
        }
        return path;
    }

    /**
     * Same as toRelativePath, but passes newName so the stored file is named after the model
     * instead of the source.
     */
    private String toRelativePathNamed(File folder, String originalPath, String newName) {
        String path = CustomerFileStore.copyFileToFolder(folder, originalPath, newName, false);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            path = "/" + folder.getName() + "/" + file.getName();
        }
        return path;
    }

    /**
     * Serializes the Job with CustomerSyncAdapter, Base64-encodes the JSON (DEFAULT flags insert
     * line breaks) and writes it as DATA_FILE in the root. dataFileWritten is true only when
     * writeText returns non-null, and false after any exception.
     */
    private void writeDataFile() {
        File dataFile = new File(targetFolder, DATA_FILE);
        CustomerSyncAdapter adapter = new CustomerSyncAdapter();
        try {
            String json = adapter.toJson(customer);
            json = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
            dataFileWritten = CustomerFileStore.writeText(dataFile, json) != null;
        } catch (Exception e) {
            dataFileWritten = false;
            ErrorLogger.log(e);
        }
    }

    /**
     * Writes text into a unique file in folder and returns its root-relative path. The path is
     * built before writing, so it is returned even when the write throws and the exception is only
     * logged; a null text also throws inside the try and is logged the same way.
     */
    private String writeFileAndGetPath(File folder, String fileName, String text) {
        File file = CustomerFileStore.getUniqueFile(folder, fileName, false);
        String path = "/" + folder.getName() + "/" + file.getName();
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
                new FileOutputStream(file))) {
            outputStreamWriter.write(text);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return path;
    }

    /**
     * A drawing id of -1 means the photo has no drawing. Otherwise the drawing image is copied
     * into the drawings folder, renamed to the drawing name plus the original extension. The
     * drawing's JSON, produced through the adapter registered on gson, is written beside it as
     * name.mom.
     */
    private void attachDrawing(Opportunity entity, SimulatorPhoto photo) {
        if (photo.getDrawingId() == -1) return;
        SimulatorDrawing drawing = simPhotoProvider.getDrawingById(photo.getDrawingId());
        if (drawing == null) return;
        String ext = CustomerFileStore.getFileExtension(drawing.getImagePath());
        entity.setSimImage(toRelativePathNamed(drawingsFolder,
                drawing.getImagePath(), drawing.getName() + "." + ext));
        String json = gson.toJson(drawing);
        entity.setTempFilePath(writeFileAndGetPath(drawingsFolder, drawing.getName() + MOM_EXTENSION, json));
    }

    /**
     * Only sets the folder fields and makes the directories; the results of mkdirs are ignored.
     */
    private void createFolders() {
        contractsFolder = new File(targetFolder, CONTRACTS_FOLDER);
        sessionsFolder = new File(targetFolder, SESSIONS_FOLDER);
        propFolder = new File(targetFolder, PROP_FOLDER);
        simFolder = new File(targetFolder, SIM_FOLDER);
        measuresFolder = new File(targetFolder, MEASURES_FOLDER);
        samplesFolder = new File(targetFolder, SAMPLES_FOLDER);
        drawingsFolder = new File(targetFolder, DRAWINGS_FOLDER);
        inspectionsFolder = new File(targetFolder, INSPECTIONS_FOLDER);

        contractsFolder.mkdirs();
        sessionsFolder.mkdirs();
        propFolder.mkdirs();
        simFolder.mkdirs();
        measuresFolder.mkdirs();
        samplesFolder.mkdirs();
        drawingsFolder.mkdirs();
        inspectionsFolder.mkdirs();
    }

    private void fillContract(Opportunity entity, CustomerContract contract) {
        entity.setName(contract.getName());
        entity.setDate(contract.getDate());

        // The contract PDF is copied into Contracts and its root-relative path is stored.
        String path = toRelativePath(contractsFolder, contract.getPdfPath());
        entity.setPdfPath(path);
    }

    /**
     * Loads all rows of one type for the customer via providerFor and wraps each in a new
     * Opportunity. The entity class is set before fillEntity because fillEntity dispatches on it.
     * Rows for which fillEntity returns false are not added, and a null row list skips the type
     * after its step report.
     */
    private void syncEntities(String type, int step) {
        notifyProgress(step, TOTAL_STEPS);
        RowDao provider = providerFor(type);
        List<? extends BaseTable> rows = provider.findAllById(customerId);
        if (rows != null) {
            Opportunity entity;
            int max = rows.size(), progress = 0;
            for (BaseTable table : rows) {
                entity = new Opportunity();
                entity.setEntityClass(type);
                if (fillEntity(entity, table)) {
                    customer.addEntity(entity);
                }
                notifyProgress(progress++, max);
            }
        }
    }

    private void fillAppointment(Opportunity entity, CustomerDesignCenter op) {
        entity.setExternalId(op.getId());
        entity.setDate(op.getSentDate());
    }

    /**
     * Order matters: PropPhoto (2) and Measure (11) fill the id maps that Inspection (12) reads,
     * so running Inspection earlier leaves its targets null.
     */
    private void syncAll() {
        syncEntities("Task", 0);
        syncEntities("Product", 1);
        syncEntities("PropPhoto", 2);
        syncEntities("SimPhoto", 3);
        syncEntities("Order", 4);
        syncEntities("Sample", 5);
        syncEntities("Contract", 6);
        syncEntities("Appointment", 7);
        syncEntities("Technical", 8);
        syncEntities("Event", 9);
        syncEntities("Payment", 10);
        syncEntities("Measure", 11);
        syncEntities("Inspection", 12);
        syncSessions(13);
    }

    /**
     * Casts the row to the model class that the matching provider returns for each type string.
     * Only Event can report false; an unknown type string falls through and returns true with
     * nothing filled.
     */
    private boolean fillEntity(Opportunity entity, BaseTable row) {
        String type = entity.getEntityClass();
        switch (type) {
            case "Task":
                fillTask(entity, (Task) row);
                break;
            case "Product":
                fillProduct(entity, (CustomerProduct) row);
                break;
            case "PropPhoto":
                fillPropertyPhoto(entity, (PropertyPhoto) row);
                break;
            case "SimPhoto":
                fillSimPhoto(entity, (SimulatorPhoto) row);
                break;
            case "Order":
                fillOrder(entity, (CustomerMaterial) row);
                break;
            case "Sample":
                fillSample(entity, (CustomerSampleOrder) row);
                break;
            case "Contract":
                fillContract(entity, (CustomerContract) row);
                break;
            case "Appointment":
                fillAppointment(entity, (CustomerDesignCenter) row);
                break;
            case "Technical":
                fillTechnical(entity, (CustomerTechnicalInfo) row);
                break;
            case "Event":
                return fillEvent(entity, (CalendarEvent) row);
            case "Payment":
                fillPayment(entity, (CustomerPayment) row);
                break;
            case "Measure":
                fillMeasure(entity, (CustomerMeasure) row);
                break;
            case "Inspection":
                fillInspection(entity, (InspectionEntity) row);
                break;
        }
        return true;
    }

    private boolean fillEvent(Opportunity entity, CalendarEvent row) {
        // Events of type 11 are skipped, and returning false keeps them out of the Job.
        if(row.getType() == 11){ return false; }
        entity.setTypeFromEvent(row.getType());
        entity.setDate(row.getDate());
        entity.setTitle(row.getTitleText());
        if(row.getDateEnd() != null) { entity.setEnd(row.getDateEnd()); }
        // For type 0 the row's data string is parsed as an integer status, which then sets the
        // title.
        if(row.getType() == 0) {
            entity.setTitleFromStatus(Integer.valueOf(row.getData()));
        }
        return true;
    }

    /**
     * Copies the front, sections image and sections save files into Inspections when present. The
     * target is looked up by section id in the measurement map (mode 0) or the property photo map
     * (mode 1). The data is then written as name.mom, and a PDF, if present, is copied as well.
     */
    private void fillInspection(Opportunity entity, InspectionEntity inspection) {
        entity.setTitle(inspection.getName());
        entity.setDate(inspection.getDate());
        ReportData data = new ReportData();
        data.setInspection(inspection);
        if (!TextUtils.isEmpty(inspection.getFrontPhoto())) {
            data.setFrontPhoto(toRelativePath(inspectionsFolder, inspection.getFrontPhoto()));
        }
        if (!TextUtils.isEmpty(inspection.getSectionsImagePath())) {
            data.setSectionsPhoto(toRelativePath(inspectionsFolder, inspection.getSectionsImagePath()));
        }
        if (!TextUtils.isEmpty(inspection.getSectionsSavePath())) {
            data.setSectionsSave(toRelativePath(inspectionsFolder, inspection.getSectionsSavePath()));
        }
        if (inspection.getSectionMode() == 0) {
            data.setTargetMeasurement(measureFilesById.get(inspection.getSectionId()));
        }
        if (inspection.getSectionMode() == 1) {
            data.setTargetPropPhoto(propertyPhotoPathsById.get(inspection.getSectionId()));
        }
        // Each section's photo image paths are rewritten in place before serialization; a section
        // with a null photo list is still put in the map with a null value.
        List<InspectionSection> sections = inspectionProvider.getSectionsOfInspection(inspection.getId());
        if (sections != null) {
            AbstractMap<InspectionSection, List<SectionPhoto>> sectionsMap = data.getSections();
            List<SectionPhoto> photos;
            for (InspectionSection section : sections) {
                photos = inspectionProvider.getSectionPhotos(section.getId());
                if (photos != null) {
                    for (SectionPhoto photo : photos) {
                        photo.setImagePath(toRelativePath(inspectionsFolder, photo.getImagePath()));
                    }
                }
                sectionsMap.put(section, photos);
            }
        }
        // If serialization throws, json stays null and a name.mom path is still returned and
        // stored.
        String json = null;
        try {
            json = gson.toJson(data);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        entity.setTempFilePath(writeFileAndGetPath(inspectionsFolder,
                inspection.getName() + MOM_EXTENSION, json));

        if (!TextUtils.isEmpty(inspection.getPdfPath())) {
            entity.setPdfPath(toRelativePath(inspectionsFolder, inspection.getPdfPath()));
        }
    }

    private void fillOrder(Opportunity entity, CustomerMaterial material) {
        entity.setDate(material.getDate());
        entity.setHtml(material.getHtml());
    }

    /**
     * A row with an order id exports only that id as its PDF id and skips the measurement.
     * Otherwise the measurement JSON may be written as name.mom in Sessions. The image is copied,
     * renamed after the measurement, only when the saved state was read and is not a map shortcut.
     */
    private void fillMeasure(Opportunity entity, CustomerMeasure row) {
        if(row == null) { return; }

        Measure measure = measureProvider.findMeasurement(row.getMeasureId());
        if(!TextUtils.isEmpty(row.getOrderId())) {
            entity.setPdfId(row.getOrderId());
        } else if(measure != null) {
            String json = null;
            try {
                json = gson.toJson(measure);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            if (!TextUtils.isEmpty(measure.getSavePath())) {
                MeasureProject project = MeasureStateSerializer.readState(measure.getSavePath());
                // a map shortcut without a camera position is exported without its state file
                String stateJson = null;
                // Kept when the state cannot be read (null), is not a shortcut, or has a camera
                // position.
                if (project == null || !project.isMapShortcut() || measure.getCameraPosition() != null) {
                    stateJson = json;
                }
                if (project != null && !project.isMapShortcut()
                        && !TextUtils.isEmpty(measure.getImagePath())) {
                    String ext = CustomerFileStore.getFileExtension(measure.getImagePath());
                    entity.setImagePath(toRelativePathNamed(sessionsFolder,
                            measure.getImagePath(), measure.getName() + "." + ext));
                }
                json = stateJson;
            }
            if (!TextUtils.isEmpty(json)) {
                entity.setTempFilePath(writeFileAndGetPath(sessionsFolder, measure.getName() + MOM_EXTENSION, json));
            }
            if (!TextUtils.isEmpty(measure.getServerUrl())) {
                entity.setAmazonUrl(measure.getServerUrl());
            }
            // The stored path is null when no .mom file was written, so an inspection targeting
            // this measurement gets null.
            measureFilesById.put(measure.getId(), entity.getTempFilePath());

        }

        // A row PDF is copied into Measures, and its path overwrites any order id set as the PDF
        // id above.
        if(!TextUtils.isEmpty(row.getPdfPath())) {
            entity.setPdfId(toRelativePath(measuresFolder, row.getPdfPath()));
        }

        entity.setDate(row.getDate());
        entity.setEntityClass("Measure");
    }

    /**
     * Each sub-payment goes back through fillEntity, which calls fillPayment again. Sub-payments
     * of sub-payments are therefore fetched recursively and nested under their parent, not added
     * to the Job directly.
     */
    private void fillPayment(Opportunity entity, CustomerPayment row) {
        entity.setEntityClass("Payment");
        fillPaymentFields(entity, row);
        List<CustomerPayment> subPayments = paymentProvider.getSubPayments(row.getId());
        if(subPayments != null) {
            for (CustomerPayment payment : subPayments) {
                Opportunity op = new Opportunity();
                op.setEntityClass("Payment");
                fillEntity(op, payment);
                entity.addSubPayment(op);
            }
        }
    }

    private void fillPaymentFields(Opportunity entity, CustomerPayment row) {
        entity.setTitle(row.getTitle());
        entity.setNotes(row.getNotes());
        // Divides by 100 with integer truncation, then narrows to int, e.g. 12345 becomes 123.
        entity.setAmount((int) (row.getAmount() / 100L));
        entity.setStart(row.getDate());
        entity.setTypeFromPayment(row.getType());
        // A done payment with no end date gets the export's current time as its end.
        if(row.isDone()) {
            if(row.getDateEnd() != null) {
                entity.setEnd(row.getDateEnd());
            } else {
                entity.setEnd(Calendar.getInstance());
            }
        }
    }

    private void fillProduct(Opportunity entity, CustomerProduct row) {
        entity.setProductId(row.getProductId());
        entity.setDate(row.getSavedDate());
    }

    /**
     * Copies the image into Prop and takes the product id from the row when it is positive;
     * otherwise it looks the product up in the catalog by the third image path. The resulting
     * relative image path, possibly null, is stored by photo id for inspections.
     */
    private void fillPropertyPhoto(Opportunity entity, PropertyPhoto row) {
        entity.setName(row.getName());
        entity.setDate(row.getDate());
        entity.setLocalId(row.getId());
        String path = row.getImagePath();
        if(!TextUtils.isEmpty(path)) {
            String newPath = toRelativePath(propFolder, path);
            entity.setImagePath(newPath);
        }
        if(row.getProductId() > 0) {
            entity.setProductId(row.getProductId());
        } else if(!TextUtils.isEmpty(row.getImagePath3())) {
            Product product = lookupProvider.getProductByImage(row.getImagePath3());
            if(product != null) {
                entity.setProductId(product.getProductId());
            }
        }
        if(!TextUtils.isEmpty(row.getServerUrl())) {
            entity.setAmazonUrl(row.getServerUrl());
        }
        propertyPhotoPathsById.put(row.getId(), entity.getImagePath());
    }

    /**
     * A non-positive product id is resolved from product and shape names. If it stays unresolved,
     * the sample is exported by name, with the shape as title and a copy of its image in Samples,
     * instead of by product id.
     */
    private void fillSample(Opportunity entity, CustomerSampleOrder order) {
        entity.setDate(order.getSavedDate());
        long id = order.getProductId();
        if (id <= 0) {
            Product product = lookupProvider.getProductByName(order.getProductName(), order.getShapeName());
            if(product != null) {
                id = product.getProductId();
            } else {
                id = 0;
            }
        }
        if(id > 0) {
            entity.setProductId(id);
        } else {
            entity.setName(order.getProductName());
            entity.setTitle(order.getShapeName());

            String newPath = toRelativePath(samplesFolder, order.getImagePath());
            entity.setImagePath(newPath);
        }
    }

    /**
     * Copies the second image path into Sim, then attaches any linked drawing.
     */
    private void fillSimPhoto(Opportunity entity, SimulatorPhoto photo) {
        entity.setName(photo.getName());
        entity.setDate(photo.getDate());
        entity.setLocalId(photo.getId());
        if(!TextUtils.isEmpty(photo.getImagePath2())) {
            String newPath = toRelativePath(simFolder, photo.getImagePath2());
            entity.setImagePath(newPath);
        }
        if(photo.getProductId() > 0) {
            entity.setProductId(photo.getProductId());
        }
        if(!TextUtils.isEmpty(photo.getServerUrl())) {
            entity.setAmazonUrl(photo.getServerUrl());
        }
        attachDrawing(entity, photo);
    }

    private void fillTask(Opportunity entity, Task task) {
        entity.setTitle(task.getTitle());
        entity.setNotes(task.getNotes());
        entity.setStart(task.getStart());
        entity.setTypeFromTask(task.getType());
        // An end time is exported only for finished tasks.
        if(task.isDone()) {
            entity.setEnd(task.getEnd());
        }
    }

    private void fillTechnical(Opportunity entity, CustomerTechnicalInfo row) {
        entity.setExternalId(row.getTechInfoId());
        entity.setDate(row.getDate());
        TechnicalInfo techInfo = technicalProvider.getTechnicalInfo(row.getTechInfoId());
        if(techInfo != null) {
            // The PDF link is stored as it is; no file is copied.
            entity.setPdfPath(techInfo.getPdfLink());
        }
    }

    /**
     * Runs the whole export and returns the zip file, or null when the data file or zipping fails.
     * targetFolder holds the staged tree and externalFolder receives the archive. All instance
     * state is set here, so each call overwrites the previous run's fields.
     */
    File export(int customerId, File targetFolder, File externalFolder) {
        this.targetFolder = targetFolder;
        this.customerId = customerId;

        Customer2 customer = customerProvider.getCustomer(customerId);
        this.customer = new Job(customer);

        createFolders();

        syncAll();
        writeDataFile();
        if (!dataFileWritten) {
            return null;
        }
        File zipFile = CustomerFileStore.getUniqueFile(externalFolder,
                String.format(Locale.US, IRD_NAME_FORMAT, this.customer.getFirstName(),
                        this.customer.getLastName(), joinCustomerTokens()).trim(), true);
        if (!CustomerFileStore.zipFile(targetFolder, zipFile)) {
            return null;
        }
        return zipFile;
    }
}
