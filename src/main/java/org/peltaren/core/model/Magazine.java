/*
 * Represents a magazine issue stored as a Room row in MagazineTable and read from JSON by Gson,
 * with a PDF link, a description and a date. localPdfPath, companyId and savedName are marked
 * transient, so Gson neither reads nor writes them, while they still carry @ColumnInfo names. The
 * Parcelable form carries all seven fields. The same key is exposed as an int through getId and as
 * a long through getId2.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

@Entity(tableName = Magazine.TABLE_NAME)
@TypeConverters(DatabaseConverters.class)
public class Magazine extends BaseTable implements Identifiable, Parcelable {
    public static final String TABLE_NAME = "MagazineTable";

    /**
     * The JSON "id" is the primary key without autoGenerate, so each row is keyed by the id the
     * JSON supplies.
     */
    @SerializedName("id")
    @PrimaryKey
    @ColumnInfo(name = "_id")
    private int magazineId;

    @SerializedName("description")
    @ColumnInfo(name = "description")
    private String description;

    /**
     * The JSON key pdf_link is stored in the pdf_path column.
     */
    @SerializedName("pdf_link")
    @ColumnInfo(name = "pdf_path")
    private String pdfLink;

    @SerializedName("date")
    @ColumnInfo(name = "date")
    private Calendar date;

    @ColumnInfo(name = "local_pdf")
    private transient String localPdfPath;

    @ColumnInfo(name = "company_id")
    private transient int companyId;

    @ColumnInfo(name = "saved_name")
    private transient String savedName;

    public Magazine() {
    }

    /*Getters*/
    public Calendar getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return magazineId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getLocalPdfPath() {
        return localPdfPath;
    }

    public String getPdfLink() {
        return pdfLink;
    }

    public String getSavedName() {
        return savedName;
    }

    /*Setters*/
    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.magazineId = id;
    }

    public void setLocalPdfPath(String localPdfPath) {
        this.localPdfPath = localPdfPath;
    }

    public void setPdfLink(String pdfLink) {
        this.pdfLink = pdfLink;
    }

    public void setSavedName(String savedName) {
        this.savedName = savedName;
    }

    /*Parcelable*/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.magazineId);
        dest.writeString(this.description);
        dest.writeString(this.pdfLink);
        // The Calendar goes through Java serialization, which the constructor undoes with a cast;
        // a null date is written and read back as null.
        dest.writeSerializable(this.date);
        dest.writeString(this.localPdfPath);
        dest.writeInt(this.companyId);
        dest.writeString(this.savedName);
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them, so adding a field means changing
     * both in step.
     */
    protected Magazine(Parcel in) {
        this.magazineId = in.readInt();
        this.description = in.readString();
        this.pdfLink = in.readString();
        this.date = (Calendar) in.readSerializable();
        this.localPdfPath = in.readString();
        this.companyId = in.readInt();
        this.savedName = in.readString();
    }

    public static final Parcelable.Creator<Magazine> CREATOR = new Parcelable.Creator<Magazine>() {
        @Override
        public Magazine createFromParcel(Parcel source) {
            return new Magazine(source);
        }

        @Override
        public Magazine[] newArray(int size) {
            return new Magazine[size];
        }
    };

    @Override
    public long getId2() {
        // Widens the int key to long for the Identifiable method.
        return magazineId;
    }

    /*BaseTable*/
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
