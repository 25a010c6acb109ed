/*
 * Converts a customer Job to and from the JSON used for sync, reading with a streaming JsonReader
 * and writing with a JsonWriter. fromJson walks the top-level object key by key. It reads the
 * entitys array entry by entry through SyncEntityAdapter, sorting entries into plain entities,
 * estimation positions and inspection entries. Estimations are then rebuilt by parsing the same
 * raw text a second time with the configured Gson. Each inspection's report is read from its own
 * file and parsed into ReportData through InspectionSyncAdapter. toJson writes the scalar fields,
 * then plain entities followed by estimations into one entitys array; the folder given at
 * construction is used only to resolve inspection file paths.
 */
package org.peltaren.ui.customer.sync.adapter;

import android.text.TextUtils;

import com.lordaria.utils.ErrorLogger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import app.model.estimate.Estimation;
import app.model.estimate.ReportData;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.peltaren.core.model.Job;
import org.peltaren.core.model.Opportunity;
import org.peltaren.core.network.adapter.BooleanTypeAdapter;
import org.peltaren.core.network.adapter.CalendarTypeAdapter;
import org.peltaren.core.network.adapter.DoubleTypeAdapter;
import org.peltaren.core.network.adapter.IntegerTypeAdapter;
import org.peltaren.core.util.CustomerFileStore;

public class CustomerSyncAdapter {

    /**
     * Written as the first key by toJson with the value Customer; fromJson has no case for it, so
     * on read it falls to skipValue.
     */
    private static final String CLASS_KEY = "class";
    /**
     * Key of the array holding every entity; readEstimations looks it up again on the raw text, so
     * the streaming pass and the re-parse must agree on this key.
     */
    private static final String ENTITYS_KEY = "entitys";

    private static final String DATE_KEY = "date";
    private static final String NOTES_KEY = "notes";
    private static final String EMAIL_KEY = "email";
    private static final String PHONE_KEY = "phone";
    private static final String STATE_KEY = "state";
    private static final String CITY_KEY = "city";
    private static final String ADDRESS_KEY = "address";
    private static final String LAST_NAME_KEY = "lastName";
    private static final String FIRST_NAME_KEY = "firstName";
    private static final String LOCATION_KEY = "location";

    private static final String CLAIM_PHONE_KEY = "claimPhone";
    private static final String ADJUSTOR_EMAIL_KEY = "adjustorEmail";
    private static final String BILLING_ZIP_CODE_KEY = "billingZipCode";
    private static final String JOB_NUMBER_KEY = "jobNumber";
    private static final String BILLING_CITY_KEY = "billingCity";
    private static final String CLAIM_INSURANCE_KEY = "claimInsurance";
    private static final String ZIP_CODE_KEY = "zipCode";
    private static final String CLAIM_NUMBER_KEY = "claimNumber";
    private static final String ADJUSTOR_PHONE_KEY = "adjustorPhone";
    private static final String BILLING_STATE_KEY = "billingState";
    private static final String ADJUSTOR_NAME_KEY = "adjustorName";
    private static final String BILLING_ADDRESS_KEY = "billingAddress";
    private static final String JOB_STATUS_KEY = "jobStatus";
    private static final String FROZEN_KEY = "frozen";

    /**
     * Reads frozen in fromJson only; toJson writes frozen with JsonWriter.value instead of this
     * adapter.
     */
    private BooleanTypeAdapter booleanAdapter = new BooleanTypeAdapter(true);
    /**
     * Used for the job date in both directions, so the format toJson emits is the one fromJson
     * reads.
     */
    private CalendarTypeAdapter dateAdapter = new CalendarTypeAdapter(true);


    /**
     * Reads and writes the non-estimation entities; during readEntitys it also consumes estimation
     * entries so the stream moves past them, and those parsed objects are then dropped.
     */
    private SyncEntityAdapter entityAdapter = new SyncEntityAdapter();
    // The folder that inspection temp paths are relative to: the unzipped backup on import.
    private File folder;
    /**
     * The Gson instance uses lenient number, boolean and calendar adapters for Estimation,
     * matching the calendar format used by dateAdapter, and reads ReportData with
     * InspectionSyncAdapter, the form the exporter writes.
     */
    private Gson gson = new GsonBuilder()
                .registerTypeAdapter(Calendar.class, new CalendarTypeAdapter(true))
                .registerTypeHierarchyAdapter(Calendar.class, new CalendarTypeAdapter(true))
                .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
                .registerTypeAdapter(int.class, new IntegerTypeAdapter())
                .registerTypeAdapter(double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(boolean.class, new BooleanTypeAdapter(true))
                .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter(true))
                .registerTypeAdapter(ReportData.class, new InspectionSyncAdapter())
                .create();

    /**
     * Without a folder, readInspections builds new File(null, path), which the File constructor
     * treats as the path alone.
     */
    public CustomerSyncAdapter() {
    }

    public CustomerSyncAdapter(File folder) {
        this.folder = folder;
    }

    /**
     * Parses one customer object; content must hold a JSON object at top level, or beginObject
     * throws. Keys may come in any order, unknown keys are skipped, and a missing key leaves the
     * new Job's default. The same content string is passed on so estimations can be decoded from
     * it a second time.
     */
    public Job fromJson(String content) throws IOException {
        StringReader reader = new StringReader(content);
        JsonReader jsonReader = new JsonReader(reader);
        jsonReader.beginObject();
        Job job = new Job();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            switch (name) {
                case JOB_STATUS_KEY:
                    // nextInt accepts a number token or a numeric string, but throws on a fraction
                    // such as 2.5 or on a JSON null.
                    job.setJobStatus(jsonReader.nextInt());
                    break;
                case DATE_KEY:
                    Calendar date = dateAdapter.read(jsonReader);
                    job.setDate(date);
                    break;
                case NOTES_KEY:
                    // nextString accepts strings and numbers but throws on a JSON null; toJson
                    // never writes null for these keys, since writeStringField turns null into an
                    // empty string.
                    job.setNotes(jsonReader.nextString());
                    break;
                case EMAIL_KEY:
                    job.setEmail(jsonReader.nextString());
                    break;
                case PHONE_KEY:
                    job.setPhone(jsonReader.nextString());
                    break;
                case STATE_KEY:
                    job.setState(jsonReader.nextString());
                    break;
                case CITY_KEY:
                    job.setCity(jsonReader.nextString());
                    break;
                case ZIP_CODE_KEY:
                    job.setZipCode(jsonReader.nextString());
                    break;
                case ADDRESS_KEY:
                    job.setAddress(jsonReader.nextString());
                    break;
                case LAST_NAME_KEY:
                    job.setLastName(jsonReader.nextString());
                    break;
                case FIRST_NAME_KEY:
                    job.setFirstName(jsonReader.nextString());
                    break;
                case LOCATION_KEY:
                    job.setLocation(jsonReader.nextString());
                    break;
                case CLAIM_PHONE_KEY:
                    job.setClaimPhone(jsonReader.nextString());
                    break;
                case ADJUSTOR_EMAIL_KEY:
                    job.setAdjustorEmail(jsonReader.nextString());
                    break;
                case BILLING_ZIP_CODE_KEY:
                    job.setBillingZipCode(jsonReader.nextString());
                    break;
                case JOB_NUMBER_KEY:
                    job.setJobNumber(jsonReader.nextString());
                    break;
                case BILLING_CITY_KEY:
                    job.setBillingCity(jsonReader.nextString());
                    break;
                case CLAIM_INSURANCE_KEY:
                    job.setClaimInsurance(jsonReader.nextString());
                    break;
                case CLAIM_NUMBER_KEY:
                    job.setClaimNumber(jsonReader.nextString());
                    break;
                case ADJUSTOR_PHONE_KEY:
                    job.setAdjustorPhone(jsonReader.nextString());
                    break;
                case BILLING_STATE_KEY:
                    job.setBillingState(jsonReader.nextString());
                    break;
                case ADJUSTOR_NAME_KEY:
                    job.setAdjustorName(jsonReader.nextString());
                    break;
                case BILLING_ADDRESS_KEY:
                    job.setBillingAddress(jsonReader.nextString());
                    break;
                case FROZEN_KEY:
                    // Read through booleanAdapter rather than nextBoolean, so the value follows
                    // that adapter's rules.
                    job.setFrozen(booleanAdapter.read(jsonReader));
                    break;
                case ENTITYS_KEY:
                    // Passes the raw content along because estimation entries are later rebuilt
                    // from it by array position.
                    readEntitys(content, jsonReader, job);
                    break;
                default:
                    // skipValue consumes the whole value, nested objects and arrays included, so
                    // an unknown key never leaves the reader out of step.
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        return job;
    }


    /**
     * index counts every entry whatever its class, so each stored position matches the element's
     * place in the raw array. Example: for [PropPhoto, Estimation, Inspection, Estimation] the
     * PropPhoto is added to the job, positions 1 and 3 are recorded, and the Inspection is kept
     * for readInspections.
     */
    private void readEntitys(String content, JsonReader jsonReader, Job job) throws IOException {
        jsonReader.beginArray();
        // temporary store indexes of estimation entity
        // estimation entities are parsed afterwards from the raw JSON with Gson
        List<Integer> estimates = new ArrayList<>();
        // temporary store inspection entity
        List<Opportunity> inspections = new ArrayList<>();
        int index = 0;
        while (jsonReader.hasNext()) {
            // Every entry goes through entityAdapter so the stream advances past it, even an
            // estimation whose parsed object is not kept.
            Opportunity entity = entityAdapter.read(jsonReader);
            if ("Estimation".equals(entity.getEntityClass())) {
                estimates.add(index);
            } else if ("Inspection".equals(entity.getEntityClass())) {
                inspections.add(entity);
            } else {
                // Any other class, including an entry with no class key (a null class), lands in
                // the job's entity list.
                job.addEntity(entity);
            }

            index++;
        }
        jsonReader.endArray();

        // Both helpers run after endArray, since they need nothing more from the stream. Neither
        // runs when its list is empty, so the job's estimates or inspections are then not set at
        // all.
        if (estimates.isEmpty() == false) {
            readEstimations(content, estimates, job);
        }
        if (inspections.isEmpty() == false) {
            readInspections(inspections, job);
        }
    }


    /**
     * Re-parses the whole document into a tree and decodes the elements at the recorded positions
     * with gson and its registered adapters. If the parse fails, the error is logged and
     * setEstimates is never called. An element that fails is logged and left out, so the job
     * receives only the estimations that decoded, in array order.
     */
    private void readEstimations(String data, List<Integer> indexes, Job job) {
        JsonArray entitysArrays = null;
        try {
            entitysArrays = new JsonParser()
                    .parse(data)
                    .getAsJsonObject()
                    .getAsJsonArray(ENTITYS_KEY);

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        if (entitysArrays == null) {
            return;
        }

        List<Estimation> estimates = new ArrayList<>();
        // The positions come from the streaming pass over the same text; an out-of-range get would
        // be caught and logged like any other failure.
        for (int index : indexes) {
            try {
                JsonElement jsonElement = entitysArrays.get(index);
                Estimation estimate = gson.fromJson(jsonElement, Estimation.class);
                estimates.add(estimate);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        job.setEstimates(estimates);
    }

    /**
     * Each inspection's report is loaded from the file at its temp path, under the folder when one
     * is given, and parsed with Gson; a failing file is logged and left out.
     */
    private void readInspections(List<Opportunity> inspections, Job job) {
        List<ReportData> reports = new ArrayList<>();
        for (Opportunity opportunity : inspections) {
            String path = opportunity.getTempFilePath();
            // An empty or null temp path goes to readTextFile unchanged instead of being joined to
            // folder.
            String content = CustomerFileStore.readTextFile(TextUtils.isEmpty(path) ? path : new File(folder, path).getPath());
            try {
                // Gson.fromJson returns null for null or empty content, and that null is added to
                // the list like a parsed report.
                ReportData report = gson.fromJson(content, ReportData.class);
                reports.add(report);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        job.setInspections(reports);
    }


    /**
     * Writes the job as one object in a fixed key order: class, jobStatus, the string fields,
     * frozen, date, and finally entitys. Every string key is always present; fromJson does not
     * depend on the order, because it dispatches on key names.
     */
    public String toJson(Job job) throws IOException {
        StringWriter writer = new StringWriter();
        JsonWriter jsonWriter = new JsonWriter(writer);
        jsonWriter.beginObject();
        jsonWriter.name(CLASS_KEY).value("Customer");

        jsonWriter.name(JOB_STATUS_KEY).value(job.getWorkStatus());
        writeStringField(jsonWriter, LOCATION_KEY, job.getLocation());
        writeStringField(jsonWriter, CLAIM_PHONE_KEY, job.getClaimPhone());
        writeStringField(jsonWriter, ADJUSTOR_EMAIL_KEY, job.getAdjustorEmail());
        writeStringField(jsonWriter, BILLING_ZIP_CODE_KEY, job.getBillingZipCode());
        writeStringField(jsonWriter, JOB_NUMBER_KEY, job.getJobNumber());
        writeStringField(jsonWriter, BILLING_CITY_KEY, job.getBillingCity());
        writeStringField(jsonWriter, CLAIM_INSURANCE_KEY, job.getClaimInsurance());
        writeStringField(jsonWriter, CITY_KEY, job.getCity());
        writeStringField(jsonWriter, ZIP_CODE_KEY, job.getZipCode());
        writeStringField(jsonWriter, CLAIM_NUMBER_KEY, job.getClaimNumber());
        writeStringField(jsonWriter, ADJUSTOR_PHONE_KEY, job.getAdjustorPhone());
        writeStringField(jsonWriter, STATE_KEY, job.getState());
        writeStringField(jsonWriter, EMAIL_KEY, job.getEmail());
        writeStringField(jsonWriter, BILLING_STATE_KEY, job.getBillingState());
        writeStringField(jsonWriter, PHONE_KEY, job.getPhone());
        writeStringField(jsonWriter, FIRST_NAME_KEY, job.getFirstName());
        writeStringField(jsonWriter, ADJUSTOR_NAME_KEY, job.getAdjustorName());
        writeStringField(jsonWriter, BILLING_ADDRESS_KEY, job.getBillingAddress());
        writeStringField(jsonWriter, NOTES_KEY, job.getNotes());
        writeStringField(jsonWriter, LAST_NAME_KEY, job.getLastName());
        writeStringField(jsonWriter, ADDRESS_KEY, job.getAddress());

        // Written by JsonWriter itself as a JSON boolean value.
        jsonWriter.name(FROZEN_KEY).value(job.getFrozen());

        // The date goes through dateAdapter, the same adapter fromJson reads it with.
        jsonWriter.name(DATE_KEY);
        dateAdapter.write(jsonWriter, job.getDate());

        writeEntitys(jsonWriter, job);

        jsonWriter.endObject();
        return writer.toString();
    }

    /**
     * Both null and empty map to "", so every string key appears in the output and fromJson's
     * nextString never meets a JSON null for them.
     */
    private void writeStringField(JsonWriter jsonWriter, String tag, String value) throws IOException {
        jsonWriter.name(tag);
        if (TextUtils.isEmpty(value)) {
            // write empty string instead of null value
            jsonWriter.value("");
        } else {
            jsonWriter.value(value);
        }
    }

    /**
     * Plain entities are written first, then estimations, into the same array. When the output is
     * read back, estimation positions therefore start after the entity count: two entities and one
     * estimation put that estimation at position 2. The job's ReportData objects are not written
     * by this method.
     */
    private void writeEntitys(JsonWriter out, Job job) throws IOException {
        out.name(ENTITYS_KEY);
        out.beginArray();

        for (Opportunity entity : job.getEntities()) {
            entityAdapter.write(out, entity);
        }
        for (Estimation estimation : job.getEstimates()) {
            // Uses the gson configured above, so numbers, booleans and calendars inside Estimation
            // go through the same adapters that read them back.
            gson.toJson(estimation, Estimation.class, out);
        }
        out.endArray();
    }

}
