/*
 * Gson TypeAdapter that reads and writes one Opportunity, the entity type held in a customer's
 * entitys array. read accepts every known key regardless of class, stores what it finds, skips the
 * rest and recurses for nested subpayments. write emits the entity's class first, then only the
 * keys that class uses, chosen by a switch on the class name, and recurses for a Payment's
 * subpayments. Dates are read through CalendarTypeAdapter but written by writeDate as whole
 * seconds since the epoch.
 */
package org.peltaren.ui.customer.sync.adapter;

import android.text.TextUtils;

import com.lordaria.utils.ErrorLogger;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.peltaren.core.model.Opportunity;
import org.peltaren.core.network.adapter.CalendarTypeAdapter;

public class SyncEntityAdapter extends TypeAdapter<Opportunity> {

    static final String PLATFORM_IOS = "ios";
    static final String PLATFORM_ANDROID = "android";

    /**
     * Only read uses this adapter; write produces dates with writeDate instead.
     */
    private CalendarTypeAdapter dateAdapter = new CalendarTypeAdapter(true);

    /**
     * Reads a scalar as text and converts it, so both 7 and "7" give 7, while "", "abc" or "1.5"
     * give 0. Only IOException is caught around nextString; any other exception it throws, such as
     * on a JSON null, reaches the caller.
     */
    private int readInt(JsonReader jsonReader) {
        String value = null;
        try {
            // read as string and try to convert
            value = jsonReader.nextString();
        } catch (IOException e) {
            // The read error is passed to ErrorLogger.log and then dropped, so the caller receives 0.
            ErrorLogger.log(e);
        }

        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.valueOf(value);
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    /**
     * Writes no key when value is null. Integer division turns milliseconds into whole seconds:
     * 1500000123456 ms is written as 1500000123, dropping the remainder. An IOException from the
     * writer is swallowed, so the key is then simply absent.
     */
    private void writeDate(JsonWriter jsonWriter, String tag, Calendar value) {
        if (value != null) {
            try {
                long millis = value.getTimeInMillis() / 1000;
                jsonWriter.name(tag).value(millis);
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public Opportunity read(JsonReader in) throws IOException {
        in.beginObject();
        Opportunity entity = new Opportunity();
        while (in.hasNext()) {
            String name = in.nextName();
            switch (name) {
                case "date":
                    Calendar date = dateAdapter.read(in);
                    entity.setDate(date);
                    break;
                case "type":
                    // type, amount and productExtID go through readInt, so a malformed number
                    // becomes 0 instead of failing the whole entity.
                    entity.setType(readInt(in));
                    break;
                case "title":
                    entity.setTitle(in.nextString());
                    break;
                case "notes":
                    // notes is set only for a string token; a JSON null or any other value is
                    // skipped, leaving the default.
                    JsonToken token = in.peek();
                    if (token == JsonToken.STRING) {
                        entity.setNotes(in.nextString());
                    } else {
                        in.skipValue();
                    }
                    break;
                case "amount":
                    entity.setAmount(readInt(in));
                    break;
                case "start":
                    entity.setStart(dateAdapter.read(in));
                    break;
                case "end":
                    entity.setEnd(dateAdapter.read(in));
                    break;
                case "class":
                    entity.setEntityClass(in.nextString());
                    break;
                case "image":
                    entity.setImagePath(in.nextString());
                    break;
                case "temp":
                    entity.setTempFilePath(in.nextString());
                    break;
                case "pdf":
                    entity.setPdfPath(in.nextString());
                    break;
                case "pdfID":
                    entity.setPdfId(in.nextString());
                    break;
                case "name":
                    entity.setName(in.nextString());
                    break;
                case "extID":
                    entity.setExternalId(in.nextString());
                    break;
                case "html":
                    entity.setHtml(in.nextString());
                    break;
                case "subpayments":
                    List<Opportunity> subPayments = new ArrayList<>();
                    in.beginArray();
                    while (in.hasNext()) {
                        // Each sub-payment is a complete entity read by this same method, so it
                        // can carry its own class and further subpayments.
                        Opportunity subPayment = read(in);
                        subPayments.add(subPayment);
                    }
                    in.endArray();
                    entity.setSubPayments(subPayments);
                    break;
                case "sim_image":
                    entity.setSimImage(in.nextString());
                    break;
                case "productExtID":
                    entity.setProductId(readInt(in));
                    break;
                default:
                    in.skipValue();
                    break;
            }
        }
        in.endObject();
        return entity;
    }

    @Override
    public void write(JsonWriter out, Opportunity entity) throws IOException {
        out.beginObject();
        out.name("class").value(entity.getEntityClass());

        switch (entity.getEntityClass()) {
            case "PropPhoto":
                writeDate(out, "date", entity.getDate());
                out.name("name").value(entity.getName());
                out.name("image").value(entity.getImagePath());
                if (!TextUtils.isEmpty(entity.getExternalId())) {
                    out.name("extID").value(entity.getExternalId());
                }
                break;
            case "Order":
                writeDate(out, "date", entity.getDate());
                out.name("html").value(entity.getHtml());
                break;
            case "Contract":
                writeDate(out, "date", entity.getDate());
                out.name("name").value(entity.getName());
                out.name("pdf").value(entity.getPdfPath());
                break;
            case "Inspection":
                writeDate(out, "date", entity.getDate());
                // temp is the path that CustomerSyncAdapter.readInspections resolves against its
                // folder to load this inspection's report.
                out.name("temp").value(entity.getTempFilePath());
                if (!TextUtils.isEmpty(entity.getPdfPath())) {
                    out.name("pdf").value(entity.getPdfPath());
                }
                break;
            case "Sample":
                // Written as a number and read back through readInt.
                out.name("productExtID").value(entity.getProductId());
                writeDate(out, "date", entity.getDate());
                break;
            case "Event":
                out.name("type").value(entity.getType());
                writeDate(out, "date", entity.getDate());
                out.name("title").value(entity.getTitle());
                if (entity.getEnd() != null) {
                    writeDate(out, "end", entity.getEnd());
                }
                break;
            case "Technical":
                out.name("extID").value(entity.getExternalId());
                out.name("pdf").value(entity.getPdfPath());
                writeDate(out, "date", entity.getDate());
                break;
            case "Measure":
                writeDate(out, "date", entity.getDate());
                if (!TextUtils.isEmpty(entity.getImagePath())) {
                    out.name("image").value(entity.getImagePath());
                }
                if (!TextUtils.isEmpty(entity.getTempFilePath())) {
                    out.name("temp").value(entity.getTempFilePath());
                }
                if (!TextUtils.isEmpty(entity.getPdfId())) {
                    out.name("pdfID").value(entity.getPdfId());
                }
                break;
            case "Task":
                out.name("title").value(entity.getTitle());
                out.name("notes").value(entity.getNotes());
                out.name("type").value(entity.getType());
                if (entity.getEnd() != null) {
                    writeDate(out, "end", entity.getEnd());
                }
                // Task records its time under start; date is not written for this class.
                writeDate(out, "start", entity.getStart());
                break;
            case "Payment":
                out.name("title").value(entity.getTitle());
                out.name("notes").value(entity.getNotes());
                out.name("amount").value(entity.getAmount());
                writeDate(out, "start", entity.getStart());
                out.name("type").value(entity.getType());
                if (entity.getEnd() != null) {
                    writeDate(out, "end", entity.getEnd());
                }
                // Each sub-payment is passed back to write, so it is written according to its own
                // class's case.
                if ((entity.getSubPayments() != null) && (entity.getSubPayments().size() > 0)) {
                    out.name("subpayments");
                    out.beginArray();
                    for (Opportunity subPayment : entity.getSubPayments()) {
                        write(out, subPayment);
                    }
                    out.endArray();
                }
                break;
            case "SimPhoto":
                writeDate(out, "date", entity.getDate());
                out.name("name").value(entity.getName());
                out.name("image").value(entity.getImagePath());
                if (!TextUtils.isEmpty(entity.getExternalId())) {
                    out.name("extID").value(entity.getExternalId());
                }
                if (!TextUtils.isEmpty(entity.getTempFilePath())) {
                    out.name("temp").value(entity.getTempFilePath());
                }
                if (!TextUtils.isEmpty(entity.getSimImage())) {
                    out.name("sim_image").value(entity.getSimImage());
                }
                break;
            case "Appointment":
                // Appointment and Product write the same two keys, extID and date.
                out.name("extID").value(entity.getExternalId());
                writeDate(out, "date", entity.getDate());
                break;
            case "Product":
                out.name("extID").value(entity.getExternalId());
                writeDate(out, "date", entity.getDate());
                break;
        }
        out.endObject();
    }

}
