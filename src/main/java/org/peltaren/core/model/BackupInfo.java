package org.peltaren.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * A customers database backup the server knows of (GET /api/1.0/customers-db-check): the file
 * name and the date it was made, as the server formats it.
 */
public class BackupInfo {

    @SerializedName("filename")
    private String filename;
    /**
     * The date stays a string in the server's format. Nothing here parses it, so parse it before
     * sorting or comparing.
     */
    @SerializedName("date")
    private String date;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
