package org.peltaren.core.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * This model is used as the list of the Surveys
 * */
public class SurveyList {

    /**
     * Surveys to hold in this model
     * */
    @SerializedName("surveys")
    private List<CaptureRecord> surveys;

    /**
     * Get the surveys
     *
     * @return The List of surveys
     * */
    public List<CaptureRecord> getSurveys() {
        // Null when "surveys" was missing from the source data; no empty list is substituted.
        return this.surveys;
    }

    /**
     * Set the surveys
     *
     * @param surveys The value to set
     * */
    public void setSurveys(List<CaptureRecord> surveys) {
        this.surveys = surveys;
    }
}
