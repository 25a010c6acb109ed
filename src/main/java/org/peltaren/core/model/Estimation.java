package org.peltaren.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * This class holds the estimation data.
 * */
public class Estimation {

    /**
     * Estimation number
     * */
    @SerializedName("estimation_number")
    private long estimationNumber;

    /**
     * Estimation date
     * */
    @SerializedName("estimation_date")
    private long estimationDate;

    /**
     * Estimation valid
     * */
    @SerializedName("estimation_valid")
    private long estimationValid;

    /**
     * Estimation phone
     * */
    @SerializedName("estimation_phone")
    private String estimationPhone;

    /**
     * Estimation prepared
     * */
    @SerializedName("estimation_prepared")
    private String estimationPrepared;

    /**
     * Estimation title
     * */
    @SerializedName("estimation_title")
    private String estimationTitle;

    /**
     * Font ratio
     * */
    @SerializedName("font_ratio")
    private double fontRatio;

    /**
     * This method returns estimation date
     *
     * @return long
     * */
    public long getEstimationDate() {
        // Date and valid are raw long values as received under "estimation_date" and
        // "estimation_valid"; no unit conversion is applied here.
        return this.estimationDate;
    }

    /**
     * This method returns estimation number
     *
     * @return long
     * */
    public long getEstimationNumber() {
        return this.estimationNumber;
    }

    /**
     * This method returns estimation valid
     *
     * @return long
     * */
    public long getEstimationValid() {
        return this.estimationValid;
    }

    /**
     * This method returns estimation phone
     *
     * @return String
     * */
    public String getEstimationPhone() {
        return this.estimationPhone;
    }

    /**
     * This method returns Estimation prepared
     *
     * @return String
     * */
    public String getEstimationPrepared() {
        return this.estimationPrepared;
    }

    /**
     * This method returns Estimation title
     *
     * @return String
     * */
    public String getEstimationTitle() {
        return this.estimationTitle;
    }

    /**
     * This method returns font ratio
     *
     * @return double
     * */
    public double getFontRatio() {
        // Returned as mapped from "font_ratio"; it is 0.0 when the key is absent, so callers
        // scaling text by it should handle zero.
        return this.fontRatio;
    }

    /**
     * Set the estimation date
     *
     * @param estimateDate new date
     * */
    public void setEstimationDate(long estimateDate) {
        // Stored unchecked; zero or negative values pass through unchanged.
        this.estimationDate = estimateDate;
    }

    /**
     * Set the estimation number
     *
     * @param estimateNumber new value to set
     * */
    public void setEstimationNumber(long estimateNumber) {
        this.estimationNumber = estimateNumber;
    }

    /**
     * Set the estimation valid.
     *
     * @param estimateValid new value to set
     * */
    public void setEstimationValid(long estimateValid) {
        this.estimationValid = estimateValid;
    }

    /**
     * Method used to set the estimation phone.
     *
     * @param estimationPhone new value to set
     * */
    public void setEstimationPhone(String estimationPhone) {
        this.estimationPhone = estimationPhone;
    }

    /**
     * Method used to set the estimation prepared.
     *
     * @param estimationPrepared new value to set
     * */
    public void setEstimationPrepared(String estimationPrepared) {
        this.estimationPrepared = estimationPrepared;
    }

    /**
     * Method used to set the estimation title.
     *
     * @param estimationTitle new value to set
     * */
    public void setEstimationTitle(String estimationTitle) {
        this.estimationTitle = estimationTitle;
    }

    /**
     * Method used to set the font ratio.
     *
     * @param fontRatio new value to set
     * */
    public void setFontRatio(double fontRatio) {
        this.fontRatio = fontRatio;
    }
}
