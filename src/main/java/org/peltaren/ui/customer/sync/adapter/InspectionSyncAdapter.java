/*
 * Gson TypeAdapter that turns a ReportData into a flat JSON object and back. read fills the
 * InspectionEntity held by a new ReportData, plus a few report-level fields, from matching keys
 * and skips unknown ones. It turns the sections array into an ordered map from each section to its
 * photos through readSections, readSection and readPhotos. write works in three passes (inspection
 * fields, detail fields, then sections) and leaves out any empty string or null number, so a
 * missing key on read keeps the model's default. CustomerSyncAdapter registers it on its Gson to
 * parse inspection report files.
 */
package org.peltaren.ui.customer.sync.adapter;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.model.estimate.ReportData;

import org.peltaren.core.model.InspectionEntity;
import org.peltaren.core.model.InspectionSection;
import org.peltaren.core.model.SectionPhoto;
import org.peltaren.core.network.adapter.CalendarTypeAdapter;

public class InspectionSyncAdapter extends TypeAdapter<ReportData> {

    /**
     * Every key is shared by read and write, so renaming one changes the file format in both
     * directions.
     */
    private static final String NAME_KEY = "name";
    private static final String STREET_KEY = "street";
    private static final String CITY_KEY = "city";
    private static final String PDF_KEY = "pdf";
    private static final String STATE_KEY = "state";
    private static final String COUNTRY_KEY = "country";
    private static final String ZIP_KEY = "zip";
    private static final String LAT_KEY = "lat";
    /**
     * long holds the longitude; read takes it with nextDouble.
     */
    private static final String LONG_KEY = "long";
    private static final String DATE_KEY = "date";
    private static final String INSPECTOR_NAME_KEY = "inspector_name";
    private static final String COMPANY_KEY = "company";
    private static final String STORIES_KEY = "stories";
    private static final String AGE_KEY = "age";
    private static final String REPAIR_MONTH_KEY = "repair_month";
    private static final String REPAIR_YEAR_KEY = "repair_year";
    private static final String MATERIAL_KEY = "material";
    private static final String SCOPE_KEY = "scope";
    private static final String HISTORY_KEY = "history";
    private static final String CONDITION_KEY = "condition";
    private static final String WORKMANSHIP_KEY = "workmanship";
    private static final String RECOMMENDATION_KEY = "recommendation";
    private static final String OTHER_KEY = "other";

    private static final String FRONT_PHOTO_KEY = "front_photo";
    private static final String DETAILS_IMAGE_KEY = "details_image";
    private static final String DETAILS_MEASURE_KEY = "details_measure";
    private static final String DETAILS_PROP_PHOTO_KEY = "details_prop_photo";
    private static final String DETAILS_SAVE_KEY = "details_save";

    private static final String SECTIONS_KEY = "sections";
    /**
     * title is used both for sections and for photos; which setter receives it depends on the
     * object being read.
     */
    private static final String TITLE_KEY = "title";
    private static final String LETTER_KEY = "letter";

    private static final String PHOTOS_KEY = "photos";
    private static final String DESCRIPTION_KEY = "description";
    private static final String IMAGE_KEY = "image";

    private static final String SECTIONS_COUNT_KEY = "sections_count";

    /**
     * Built with the same setting as the date adapters in the other sync adapters, so dates share
     * one encoding across the files.
     */
    private CalendarTypeAdapter dateAdapter = new CalendarTypeAdapter(true);

    @Override
    public ReportData read(JsonReader in) throws IOException {
        ReportData report = new ReportData();
        // data is used without a null check, so a new ReportData must already hold an
        // InspectionEntity.
        InspectionEntity data = report.getInspection();

        in.beginObject();
        while (in.hasNext()) {
            String name = in.nextName();
            switch (name) {
                case NAME_KEY:
                    data.setName(in.nextString());
                    break;
                case STREET_KEY:
                    data.setStreetAddress(in.nextString());
                    break;
                case CITY_KEY:
                    data.setCity(in.nextString());
                    break;
                case STATE_KEY:
                    data.setState(in.nextString());
                    break;
                case COUNTRY_KEY:
                    data.setCountryName(in.nextString());
                    break;
                case ZIP_KEY:
                    data.setZipCode(in.nextString());
                    break;
                case DATE_KEY:
                    // The date goes through dateAdapter so its encoding matches what
                    // writeInspection emits.
                    data.setDate(dateAdapter.read(in));
                    break;
                case INSPECTOR_NAME_KEY:
                    data.setInspectorName(in.nextString());
                    break;
                case COMPANY_KEY:
                    data.setInspectorCompany(in.nextString());
                    break;
                case STORIES_KEY:
                    // nextInt accepts a number or a numeric string; a fraction such as 2.5 or a
                    // JSON null makes it throw.
                    data.setStoriesNum(in.nextInt());
                    break;
                case AGE_KEY:
                    data.setRoofAge(in.nextInt());
                    break;
                case REPAIR_MONTH_KEY:
                    data.setLastRepairMonth(in.nextInt());
                    break;
                case REPAIR_YEAR_KEY:
                    data.setLastRepairYear(in.nextInt());
                    break;
                case MATERIAL_KEY:
                    data.setRoofMaterial(in.nextString());
                    break;
                case SCOPE_KEY:
                    data.setScope(in.nextString());
                    break;
                case HISTORY_KEY:
                    data.setHistory(in.nextString());
                    break;
                case CONDITION_KEY:
                    data.setCondition(in.nextString());
                    break;
                case WORKMANSHIP_KEY:
                    data.setWorkmanship(in.nextString());
                    break;
                case RECOMMENDATION_KEY:
                    data.setRecommendations(in.nextString());
                    break;
                case OTHER_KEY:
                    data.setOther(in.nextString());
                    break;
                case DETAILS_IMAGE_KEY:
                    // The details_* and front_photo keys set fields on the report itself, not on
                    // the inspection entity.
                    report.setSectionsPhoto(in.nextString());
                    break;
                case DETAILS_MEASURE_KEY:
                    report.setTargetMeasurement(in.nextString());
                    break;
                case DETAILS_PROP_PHOTO_KEY:
                    report.setTargetPropPhoto(in.nextString());
                    break;
                case DETAILS_SAVE_KEY:
                    report.setSectionsSave(in.nextString());
                    break;
                case FRONT_PHOTO_KEY:
                    report.setFrontPhoto(in.nextString());
                    break;
                case SECTIONS_KEY:
                    // readSections builds a fresh map from the array, and that map is handed to
                    // setSections.
                    report.setSections(readSections(in));
                    break;
                case LAT_KEY:
                    // lat and long are read as doubles, matching what writeDouble emits.
                    data.setLatitude(in.nextDouble());
                    break;
                case LONG_KEY:
                    data.setLongitude(in.nextDouble());
                    break;
                case PDF_KEY:
                    data.setPdfPath(in.nextString());
                    break;
                default:
                    // Unknown keys are skipped whole, sections_count among them.
                    in.skipValue();
                    break;
            }
        }
        in.endObject();
        return report;
    }


    /**
     * LinkedHashMap keeps insertion order, so iterating its keys in writeSections yields the
     * sections in their original array order.
     */
    private LinkedHashMap<InspectionSection, List<SectionPhoto>> readSections(JsonReader in) throws IOException {
        LinkedHashMap<InspectionSection, List<SectionPhoto>> sections = new LinkedHashMap<>();
        in.beginArray();
        while (in.hasNext()) {
            readSection(in, sections);
        }
        in.endArray();
        return sections;
    }

    /**
     * Reads one section object. The photo list starts empty, so a section without a photos key
     * still maps to an empty list rather than null. Because the section is the map key, a later
     * section equal to an earlier one replaces that entry's photo list.
     */
    private void readSection(JsonReader in, LinkedHashMap<InspectionSection, List<SectionPhoto>> sections) throws IOException {
        InspectionSection section = new InspectionSection();
        in.beginObject();
        List<SectionPhoto> photos = new ArrayList<>();
        while (in.hasNext()) {
            String name = in.nextName();
            switch (name) {
                case TITLE_KEY:
                    section.setTitle(in.nextString());
                    break;
                case LETTER_KEY:
                    section.setLetter(in.nextString());
                    break;
                case PHOTOS_KEY:
                    readPhotos(in, photos);
                    break;
                default:
                    in.skipValue();
                    break;
            }
        }
        in.endObject();

        // Inserting only after the object is fully read means the key already has its title and
        // letter when the map hashes it.
        sections.put(section, photos);
    }

    /**
     * Appends each photo object in the array to the given list in order, skipping keys other than
     * title, description and image.
     */
    private void readPhotos(JsonReader in, List<SectionPhoto> list) throws IOException {
        in.beginArray();
        while (in.hasNext()) {
            in.beginObject();
            SectionPhoto photo = new SectionPhoto();
            while (in.hasNext()) {
                String name = in.nextName();
                switch (name) {
                    case TITLE_KEY:
                        photo.setTitle(in.nextString());
                        break;
                    case DESCRIPTION_KEY:
                        photo.setDescription(in.nextString());
                        break;
                    case IMAGE_KEY:
                        photo.setImagePath(in.nextString());
                        break;
                    default:
                        in.skipValue();
                        break;
                }
            }
            list.add(photo);
            in.endObject();
        }
        in.endArray();
    }

    @Override
    public void write(JsonWriter out, ReportData report) throws IOException {
        out.beginObject();
        writeInspection(out, report.getInspection());
        writeDetails(out, report);
        writeSections(out, report);
        out.endObject();
    }


    /**
     * Null and empty strings are both dropped, so a blank value reads back as the field's default
     * rather than as "".
     */
    private void writeString(JsonWriter out, String tag, String value) throws IOException {
        if (!TextUtils.isEmpty(value)) {
            out.name(tag).value(value);
        }
    }

    /**
     * A null Integer is left out rather than written as JSON null, which nextInt on read would
     * reject.
     */
    private void writeInteger(JsonWriter out, String tag, Integer value) throws IOException {
        if (value != null) {
            out.name(tag).value(value);
        }
    }

    /**
     * Likewise a null Double writes no key, so nextDouble on read never meets a JSON null.
     */
    private void writeDouble(JsonWriter out, String tag, Double value) throws IOException {
        if (value != null) {
            out.name(tag).value(value);
        }
    }

    /**
     * The key order differs from the order of read's cases, which is harmless since read
     * dispatches by name.
     */
    private void writeInspection(JsonWriter out, InspectionEntity data) throws IOException {
        writeString(out, NAME_KEY, data.getName());
        writeString(out, STREET_KEY, data.getStreetAddress());
        writeString(out, CITY_KEY, data.getCity());
        writeString(out, PDF_KEY, data.getPdfPath());
        writeString(out, STATE_KEY, data.getState());
        writeString(out, COUNTRY_KEY, data.getCountryName());
        writeString(out, ZIP_KEY, data.getZipCode());

        writeDouble(out, LAT_KEY, data.getLatitude());
        writeDouble(out, LONG_KEY, data.getLongitude());

        // The date key appears only when a date exists, so dateAdapter is never asked to write
        // null here.
        if (data.getDate() != null) {
            out.name(DATE_KEY);
            dateAdapter.write(out, data.getDate());
        }
        writeString(out, INSPECTOR_NAME_KEY, data.getInspectorName());
        writeString(out, COMPANY_KEY, data.getInspectorCompany());

        writeInteger(out, STORIES_KEY, data.getStoriesNum());
        writeInteger(out, AGE_KEY, data.getRoofAge());
        writeInteger(out, REPAIR_MONTH_KEY, data.getLastRepairMonth());
        writeInteger(out, REPAIR_YEAR_KEY, data.getLastRepairYear());

        writeString(out, MATERIAL_KEY, data.getRoofMaterial());
        writeString(out, SCOPE_KEY, data.getScope());
        writeString(out, HISTORY_KEY, data.getHistory());
        writeString(out, CONDITION_KEY, data.getCondition());
        writeString(out, WORKMANSHIP_KEY, data.getWorkmanship());
        writeString(out, RECOMMENDATION_KEY, data.getRecommendations());
        writeString(out, OTHER_KEY, data.getOther());
    }

    /**
     * These five values belong to ReportData, matching the report-level cases in read.
     */
    private void writeDetails(JsonWriter out, ReportData report) throws IOException {
        writeString(out, FRONT_PHOTO_KEY, report.getFrontPhoto());
        writeString(out, DETAILS_IMAGE_KEY, report.getSectionsPhoto());
        writeString(out, DETAILS_MEASURE_KEY, report.getTargetMeasurement());
        writeString(out, DETAILS_PROP_PHOTO_KEY, report.getTargetPropPhoto());
        writeString(out, DETAILS_SAVE_KEY, report.getSectionsSave());
    }

    /**
     * A null or empty map writes no sections key, and reading that back leaves ReportData's own
     * default rather than an empty map.
     */
    private void writeSections(JsonWriter out, ReportData report) throws IOException {
        if ((report.getSections() != null) && (!report.getSections().isEmpty())) {
            out.name(SECTIONS_KEY);
            out.beginArray();
            for (InspectionSection section : report.getSections().keySet()) {
                List<SectionPhoto> photos = report.getSections().get(section);
                writeSection(out, section, photos);
            }
            out.endArray();
        }
    }

    /**
     * A null or empty photo list omits the photos key, which readSection turns back into an empty
     * list.
     */
    private void writeSection(JsonWriter out, InspectionSection section, List<SectionPhoto> photos) throws IOException {
        out.beginObject();
        writeString(out, TITLE_KEY, section.getTitle());
        writeString(out, LETTER_KEY, section.getLetter());

        if ((photos != null) && (!photos.isEmpty())){
            out.name(PHOTOS_KEY);
            out.beginArray();
            for (SectionPhoto photo : photos) {
                writePhoto(out, photo);
            }
            out.endArray();
        }
        out.endObject();
    }

    /**
     * A photo whose fields are all empty is written as {} and reads back as a SectionPhoto with
     * default fields.
     */
    private void writePhoto(JsonWriter out, SectionPhoto photo) throws IOException {
        out.beginObject();
        writeString(out, TITLE_KEY, photo.getTitle());
        writeString(out, DESCRIPTION_KEY, photo.getDescription());
        writeString(out, IMAGE_KEY, photo.getImagePath());
        out.endObject();
    }
}
