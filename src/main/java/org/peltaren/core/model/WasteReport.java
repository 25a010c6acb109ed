package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

/**
 * Class to store data for the Waste Report related information.
 */

public class WasteReport implements Describable {

    @DataFieldMarker
    @com.google.gson.annotations.SerializedName("measurementId")
    private int measurementId = -1;

    @DataFieldMarker
    @com.google.gson.annotations.SerializedName("row_data")
    private HashMap<String, FieldDefinition> rows = new HashMap<>();

    @ReportFieldMarker
    @com.google.gson.annotations.SerializedName("show_full_report")
    private boolean showFullReport = false;

    @ReportFieldMarker
    @com.google.gson.annotations.SerializedName("custom_waste")
    private boolean customWaste = false;

    @ReportFieldMarker
    @com.google.gson.annotations.SerializedName("shortDescription")
    private String shortDescription;

    public WasteReport() {}

    /**
     * When called, resets the values of the all the rows to zero.
     */

    public void resetValues() {
        // Every existing key is kept and only its value is zeroed, so group, sort order and the
        // set of rows survive a reset. A null map here throws, unlike isRowsEmpty which tolerates
        // it.
        for (String row : rows.keySet()) {
            setRowValue(row, 0);
        }
    }

    /**
     * Gets all the rows that have values and are in the same group.
     *
     * @param group
     *            group to fetch.
     * @return items form the data source.
     */
    public ArrayList<FieldDefinition> getRowsInGroup(int group) {

        // Rows whose value is exactly zero are left out, so a freshly populated or reset report
        // returns an empty list for every group.
        ArrayList<FieldDefinition> rowsFound = new ArrayList<>();
        for (String row : rows.keySet()) {
            FieldDefinition fieldDefinition = rows.get(row);
            if (fieldDefinition != null
                && fieldDefinition.getGroup() == group
                && fieldDefinition.getValue() != 0) {
                rowsFound.add(fieldDefinition);
            }
        }

        // The map is a HashMap with no iteration order, so this sort by sort order is what makes
        // the result order stable.
        Collections.sort(rowsFound, (row1, row2) -> compareRows(row1, row2));
        return rowsFound;
    }

    /**
     * Nulls sort first. Rows with equal sort order keep whatever order the HashMap produced.
     */
    private static int compareRows(FieldDefinition row1, FieldDefinition row2) {
        if (row1 == null) {
            return -1;
        }
        if (row2 == null) {
            return 1;
        }

        return Integer.compare(row1.getSortOrder(), row2.getSortOrder());
    }

    /**
     * Gets the measurement id.
     *
     * @return the measurement id.
     */
    public int getMeasurementId() {
        return this.measurementId;
    }

    /**
     * Gets every row.
     *
     * @return a map with all the values in the model.
     * @see HashMap
     * @see FieldDefinition
     */
    public HashMap<String, FieldDefinition> getRows() {
        return rows;
    }

    public boolean isCustomWaste() {
        return customWaste;
    }

    @Override
    public String getShortDescription() {
        return shortDescription;
    }

    /**
     * Verifies if the row the data source is empty.
     *
     * @return true if the data source is empty, otherwise false
     * @see HashMap
     * @see FieldDefinition
     */
    public boolean isRowsEmpty() {
        // The null check matters because setRows and the parcel constructor can both leave the map
        // null.
        return rows == null || rows.isEmpty();
    }

    public void setCustomWaste(boolean customWaste) {
        this.customWaste = customWaste;
    }

    public void setMeasurementId(int measurementId) {
        this.measurementId = measurementId;
    }

    public void setRows(HashMap<String, FieldDefinition> rows) {
        this.rows = rows;
    }

    /**
     * sets a short description form the report.
     *
     * @param shortDescription
     *            short description.
     */
    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    /**
     * Sets if it should shows the full report or just the first page.
     *
     * @param showFullReport
     *            shows page one and two from the report.
     */
    public void setShowFullReport(boolean showFullReport) {
        this.showFullReport = showFullReport;
    }

    /**
     * Returns true if the full report is being shown.
     *
     * @return true if it is, otherwise false.
     */
    public boolean isShowFullReport() {
        return this.showFullReport;
    }

    /**
     * Sets a new value to one of the rows.
     *
     * @param row row key
     * @param value row value
     *
     * @see HashMap
     * @see FieldDefinition
     */
    public void setRowValue(String row, double value) {
        // An unknown key is silently ignored, so a typo or a pitch string formatted differently
        // never adds a row.
        FieldDefinition fieldDefinition = rows.get(row);
        if (fieldDefinition != null) {
            fieldDefinition.setValue(value);
        }
    }

    public void setValueForPitch(float pitch, double value) {
        // The key comes from PITCH_FORMAT under the default locale, matching populateDefaults. A
        // pitch of 6.5 becomes "6.5/12", or "6,5/12" in a comma-decimal locale. Both sides must
        // use the same locale or the lookup misses.
        String row = String.format(Locale.getDefault(), PITCH_FORMAT, pitch);
        setRowValue(row, value);
    }

    /**
     * This replaces all rows with the fixed default set, every value 0.0, numbered by one shared
     * counter.
     */
    public void populateDefaults() {
        int order = 0;

        rows.clear();

        addRow(FieldDefinition.create(1, 0, 1, RoofComponentKeys.AREA, 0.0, order++));
        addRow(FieldDefinition.create(1, 0, 0, RoofComponentKeys.WASTE_FACTOR, 0.0, order++));
        addRow(FieldDefinition.create(1, 0, 1, RoofComponentKeys.TOTAL_WASTE, 0.0, order++));
        addRow(FieldDefinition.create(1, 0, 1, RoofComponentKeys.SECOND_STORY, 0.0, order++));
        addRow(FieldDefinition.create(1, 0, 1, RoofComponentKeys.LOW_SLOPE, 0.0, order++));
        addRow(FieldDefinition.create(1, 0, 1, RoofComponentKeys.ICE_WATER, 0.0, order++));

        // Ridge Hip Flashing
        addRow(FieldDefinition.create(2, 1, 2, RoofComponentKeys.RIDGE, 0.0, order++));
        addRow(FieldDefinition.create(2, 1, 2, RoofComponentKeys.HIP, 0.0, order++));
        addRow(FieldDefinition.create(2, 1, 2, RoofComponentKeys.VALLEY, 0.0, order++));
        addRow(FieldDefinition.create(2, 1, 2, RoofComponentKeys.RAKE, 0.0, order++));
        addRow(FieldDefinition.create(2, 1, 2, RoofComponentKeys.EAVE, 0.0, order++));
        addRow(FieldDefinition.create(2, 1, 2, RoofComponentKeys.FLASHING, 0.0, order++));
        addRow(FieldDefinition.create(2, 1, 2, RoofComponentKeys.STEP_FLASHING, 0.0, order++));

        // 0.5 sections
        for (double pitch = 0; pitch <= 24; pitch += 0.5) {
            String pitchName = String.format(Locale.getDefault(), PITCH_FORMAT, pitch);
            addRow(FieldDefinition.create(1, 2, 1, pitchName, 0.0, order++));
        }

        // accessories
        addRow(FieldDefinition.create(2, 3, 2, RoofComponentKeys.RIDGE_VENT_ACCESSORY, 0.0, ++order));
        addRow(FieldDefinition.create(2, 3, 2, RoofComponentKeys.ICE_WATER_ACCESSORY, 0.0, ++order));
        addRow(FieldDefinition.create(2, 3, 2, RoofComponentKeys.DRIP_EDGE_ACCESSORY, 0.0, ++order));
        addRow(FieldDefinition.create(2, 3, 2, RoofComponentKeys.GUTTER_ACCESSORY, 0.0, ++order));
        addRow(FieldDefinition.create(2, 3, 2, RoofComponentKeys.GUTTER_TOP_ACCESSORY, 0.0, ++order));
    }

    private void addRow(FieldDefinition td) {
        // Keys must be unique; a duplicate key replaces the earlier row.
        this.rows.put(td.getKey(), td);
    }

    /**
     * Writes the object to the specified parcel.
     *
     * @param dest
     *            destination parcel.
     * @param flags
     *            flag.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The read order in WasteReport(Parcel) must match this order exactly.
        dest.writeInt(this.measurementId);
        dest.writeString(shortDescription);
        dest.writeSerializable(this.rows);
        dest.writeByte((byte) (customWaste ? 1 : 0));
        dest.writeByte((byte) (showFullReport ? 1 : 0));
    }

    /**
     * Creates a new WasteReport from the specified parcel.
     *
     * @param in
     *            The parcel containing the data.
     */
    protected WasteReport(Parcel in) {
        this.measurementId = in.readInt();
        this.shortDescription = in.readString();

        //noinspection unchecked
        this.rows = (HashMap<String, FieldDefinition>) in.readSerializable();
        // Any byte other than 1 reads as false.
        this.customWaste = in.readByte() == 1;
        this.showFullReport = in.readByte() == 1;
    }

    /**
     * Describes the kinds of special objects contained in this object.
     *
     * @return a bitmask.
     * @see Parcelable.Creator
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator of Report model.
     */
    public static final Parcelable.Creator<WasteReport> CREATOR = new Parcelable.Creator<WasteReport>() {
        /**
         * Instantiates a new report class.
         *
         * @param in
         *            The parcel containing the data.
         * @return new report class.
         */
        @Override
        public WasteReport createFromParcel(Parcel in) {
            return new WasteReport(in);
        }

        /**
         * Creates a new array of reports.
         *
         * @param size
         *            Returns the requested type with the given length.
         * @return a new array with the specified size.
         */
        @Override
        public WasteReport[] newArray(int size) {
            return new WasteReport[size];
        }
    };

    @Override
    public String getLongDescription() {
        // Always returns null; only the short description is provided.
        return null;
    }

    @Override
    public boolean isEmpty() {
        // Always returns false, even when there are no rows.
        return false;
    }

    @SuppressWarnings("unused")
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataFieldMarker {}

    @SuppressWarnings("unused")
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReportFieldMarker {}

    /**
     * One decimal place, so pitches differing below 0.05 map to the same key.
     */
    private static final String PITCH_FORMAT = "%.1f/12";

    public @interface RoofComponentKeys {
        String AREA = "area";
        String WASTE_FACTOR = "wasteFactor";
        String TOTAL_WASTE = "totalWaste";
        String SECOND_STORY = "secondStory";
        String LOW_SLOPE = "lowSlope";
        String ICE_WATER = "iceWater";
        String RIDGE = "ridge";
        String HIP = "hip";
        String VALLEY = "valley";
        String RAKE = "rake";
        String EAVE = "eave";
        String FLASHING = "flashing";
        String STEP_FLASHING = "stepFlashing";
        String RIDGE_VENT_ACCESSORY = "ridgeVentAccessory";
        String ICE_WATER_ACCESSORY = "iceWaterAccessory";
        String DRIP_EDGE_ACCESSORY = "dripEdgeAccessory";
        String GUTTER_ACCESSORY = "gutterAccessory";
        String GUTTER_TOP_ACCESSORY = "gutterTopAccessory";
    }
}
