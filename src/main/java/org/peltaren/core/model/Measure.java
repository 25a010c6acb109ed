/*
 * Room entity for "MeasureTable" rows and a Parcelable, holding a measurement's name, file paths,
 * server and diagram URLs, autosave flag, camera position and address. The address is kept twice:
 * a free-form string, and separate state, city, street and zip fields. setAddressFromGeocoder
 * fills those fields from an android.location.Address, and toAddress builds one back from them.
 * getLabel derives the label from savePath through MeasureRequestHandler. writeToParcel and the
 * Parcel constructor must list the fields in the same order.
 */
package org.peltaren.core.model;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.lordaria.utils.Utils;

import app.images.MeasureRequestHandler;

import androidx.annotation.NonNull;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

@Entity(tableName = Measure.TABLE_NAME)
@TypeConverters(DatabaseConverters.class)
public class Measure extends BaseTable implements Parcelable, Identifiable, DatedItem {

    // Joins the distinct non-empty parts with single spaces, keeping their order
    private static String joinNonEmpty(String... strings) {
        // The LinkedHashSet drops repeated parts while keeping first-seen order, so ("12", "12",
        // "Main St") gives "12 Main St". Parts that Utils.isEmpty rejects add neither text nor a
        // separator.
        Set<String> set = new LinkedHashSet<String>(Arrays.asList(strings));
        StringBuilder sb = new StringBuilder();
        for (String s : set) {
            if (!Utils.isEmpty(s)) {
                // A space goes only between kept parts, so there is no leading or trailing space.
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(s);
            }
        }

        return sb.toString();
    }

    public static final String TABLE_NAME = "MeasureTable";

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private int id;

    @ColumnInfo(name = "address")
    private String address;

    /**
     * Calendar is not a native Room type; it is stored through the DatabaseConverters named on the
     * class, as is the camera position below.
     */
    @ColumnInfo(name = "date")
    private Calendar date;

    @ColumnInfo(name = "pdf_path")
    private String pdfPath;

    @ColumnInfo(name = "image_path")
    private String imagePath;

    @ColumnInfo(name = "save_path")
    private String savePath;

    @ColumnInfo(name = "name")
    private String name;

    @ColumnInfo(name = "report_name")
    private String reportName;

    /**
     * Defaults to false for new objects and is carried through the Parcel as a byte.
     */
    @ColumnInfo(name = "is_autosave")
    private boolean autosave = false;

    @ColumnInfo(name = "city")
    private String city;

    @ColumnInfo(name = "street_address")
    private String streetAddress;

    @ColumnInfo(name = "state")
    private String state;

    @ColumnInfo(name = "zip_code")
    private String zipCode;

    @ColumnInfo(name = "tiles_file")
    private String tilesFile;

    @ColumnInfo(name = "diagram_url")
    private String diagramUrl;

    @ColumnInfo(name = "server_url")
    private String serverUrl;

    @ColumnInfo(name = "camera_position")
    private CameraPosition2 cameraPosition;

    public String getSavePath() {
        return savePath;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public String getTilesFile() {
        return tilesFile;
    }

    public String getZipCode() {
        return zipCode;
    }

    public boolean isAutosave() {
        return autosave;
    }

    public void setAutosave(boolean autosave) {
        this.autosave = autosave;
    }

    public void setCameraPosition(CameraPosition2 cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setDiagramUrl(String diagramUrl) {
        this.diagramUrl = diagramUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setAddressFromGeocoder(Address address) {
        // A null Address clears state, city, street and zip together; the free-form address field
        // is left as it is.
        state = address != null ? address.getAdminArea() : null;
        city = address != null ? address.getLocality() : null;
        // Feature name comes before thoroughfare, e.g. "12" and "Main St" give "12 Main St"; when
        // both hold the same text it appears once.
        streetAddress = address != null ? joinNonEmpty(address.getFeatureName(), address.getThoroughfare()) : null;
        zipCode = address != null ? address.getPostalCode() : null;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPdfPath(String pdfPath) {
        this.pdfPath = pdfPath;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    @NonNull
    @Override
    public String getLabel() {
        // Depends only on savePath; no other field affects the label.
        return MeasureRequestHandler.makeMeasureUri(savePath);
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public long getId2() {
        // Widens the int key to the interface's long id.
        return id;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStreetAddress(String street) {
        streetAddress = street;
    }

    public void setTilesFile(String tilesFile) {
        this.tilesFile = tilesFile;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @Override
    public Calendar getDate() {
        return date;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getLocationSummary() {
        // String concatenation prints missing values as "null", e.g. state "Ohio" with no city
        // gives "State:Ohio;City=null".
        return "State:" + getState() + ";City=" + getCity();
    }

    public CameraPosition2 getCameraPosition() {
        return cameraPosition;
    }

    public String getAddress() {
        return address;
    }

    public String getDiagramUrl() {
        return diagramUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    @Nullable
    public Address toAddress() {
        // Returns null unless state, city or street is non-empty; a zip code alone is not enough.
        if (!TextUtils.isEmpty(state) || !TextUtils.isEmpty(city) || !TextUtils.isEmpty(streetAddress)) {
            // Always built with Locale.US, whatever the device locale.
            Address address = new Address(Locale.US);
            address.setAdminArea(state);
            address.setLocality(city);
            address.setPostalCode(zipCode);
            address.setThoroughfare(streetAddress);
            address.setAddressLine(0, streetAddress);
            address.setAddressLine(1, city);
            address.setAddressLine(2, state);

            return address;
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly; a new field has to go at the
        // same position in both.
        dest.writeInt(this.id);
        dest.writeString(this.address);
        dest.writeSerializable(this.date);
        dest.writeString(this.pdfPath);
        dest.writeString(this.imagePath);
        dest.writeString(this.savePath);
        dest.writeString(this.name);
        dest.writeString(this.reportName);
        // The boolean is stored as byte 1 or 0, and the reader treats only 1 as true.
        dest.writeByte(this.autosave ? (byte) 1 : (byte) 0);
        dest.writeString(this.city);
        dest.writeString(this.streetAddress);
        dest.writeString(this.state);
        dest.writeString(this.zipCode);
        dest.writeString(this.tilesFile);
        dest.writeString(this.diagramUrl);
        dest.writeString(this.serverUrl);
        dest.writeParcelable(cameraPosition, flags);
    }

    public Measure() {
    }

    protected Measure(Parcel in) {
        this.id = in.readInt();
        this.address = in.readString();
        // Cast back to Calendar; a null written by writeToParcel reads back as null.
        this.date = (Calendar) in.readSerializable();
        this.pdfPath = in.readString();
        this.imagePath = in.readString();
        this.savePath = in.readString();
        this.name = in.readString();
        this.reportName = in.readString();
        this.autosave = in.readByte() == 1;
        this.city = in.readString();
        this.streetAddress = in.readString();
        this.state = in.readString();
        this.zipCode = in.readString();
        this.tilesFile = in.readString();
        this.diagramUrl = in.readString();
        this.serverUrl = in.readString();
        // CameraPosition2's own class loader is used to recreate the nested Parcelable.
        cameraPosition = in.readParcelable(CameraPosition2.class.getClassLoader());
    }

    public static final Parcelable.Creator<Measure> CREATOR = new Parcelable.Creator<Measure>() {
        @Override
        public Measure createFromParcel(Parcel source) {
            return new Measure(source);
        }

        @Override
        public Measure[] newArray(int size) {
            return new Measure[size];
        }
    };

    public String getCity() {
        return city;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    public String getReportName() {
        return reportName;
    }
}
