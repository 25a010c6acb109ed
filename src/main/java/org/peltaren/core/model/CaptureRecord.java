/*
 * Holds an identifier and a capture date, read from the JSON keys "id" and "captureDate". Identity
 * rests on the identifier alone, so two records with the same id are equal whatever their dates.
 */
package org.peltaren.core.model;

import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.Objects;

public class CaptureRecord {

    @com.google.gson.annotations.SerializedName("id")
    private String recordId;

    public Calendar getCaptureDate() {
        return captureDate;
    }

    @com.google.gson.annotations.SerializedName("captureDate")
    private Calendar captureDate;

    public String getId() {
        return recordId;
    }

    public void setCaptureDate(Calendar captureDate) {
        this.captureDate = captureDate;
    }

    public void setId(String id) {
        this.recordId = id;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Objects.equals counts two null ids as equal. hashCode hashes the same single field,
        // which keeps the two methods consistent.
        if (obj instanceof CaptureRecord) {
            String otherId = ((CaptureRecord) obj).getId();
            return Objects.equals(recordId, otherId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(recordId);
    }
}
