package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;

import com.google.gson.annotations.SerializedName;

/**
 * Describes one report document: paths to a PDF and to a text file, a title, a hidden flag and a
 * choice between the two paths, readable from JSON by the serialized names and passable as a
 * Parcel.
 */
public class ReportDocument implements Parcelable {
    /**
     * This holds the filepath of the pdf
     */
    @SerializedName("pdfPath")
    private String pdfPath;
    /**
     * This holds the filepath of the text that goes in the report.
     */
    @SerializedName("textFilePath")
    private String textFilePath;
    /**
     * Whether this report document is hidden or not.
     */
    @SerializedName("isHidden")
    private boolean hidden;
    /**
     * Reference title for the report document.
     */
    @SerializedName("title")
    private String title;
    /**
     * Whether or not this document should use the pdf path, or the textfile path.
     */
    @SerializedName("usePdf")
    private boolean usePdf;

    /**
     * This field has no serialized name, so Gson reads and writes it under the field name
     * serverUrl; the column name applies where Room stores this object.
     */
    @ColumnInfo(name = "server_url")
    private String serverUrl;

    public ReportDocument() {
    }

    /**
     * Reads the title, the text path, the PDF path and the hidden flag in the same order
     * writeToParcel writes them; changing one side without the other shifts every later field.
     */
    protected ReportDocument(Parcel in) {
        title = in.readString();
        textFilePath = in.readString();
        pdfPath = in.readString();
        // Any non-zero byte counts as hidden, while writeToParcel writes only 1 or 0.
        hidden = in.readByte() != 0;
    }


    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<ReportDocument> CREATOR = new Creator<ReportDocument>() {
        @Override
        public ReportDocument createFromParcel(Parcel source) {
            return new ReportDocument(source);
        }

        @Override
        public ReportDocument[] newArray(int size) {
            return new ReportDocument[size];
        }
    };

    public String getPdfPath() {
        return pdfPath;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getTextFilePath() {
        return textFilePath;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isUsePdf() {
        return usePdf;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setPdfPath(String pdfPath) {
        this.pdfPath = pdfPath;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setTextFilePath(String textFilePath) {
        this.textFilePath = textFilePath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUsePdf(boolean usePdf) {
        this.usePdf = usePdf;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the contract with the Parcel constructor.
        dest.writeString(title);
        dest.writeString(textFilePath);
        dest.writeString(pdfPath);
        dest.writeByte(hidden ? (byte) 1 : (byte) 0);
    }
}
