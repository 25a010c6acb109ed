/*
 * A Gson-mapped group with an id under "group_id" and a map from string keys to MapTile lists
 * under "surveys".
 */
package org.peltaren.core.model;

import java.util.HashMap;
import java.util.List;

import org.peltaren.ui.measure.model.MapTile;

public class SurveyGroup {

    public String getGroupId() {
        return groupId;
    }

    public HashMap<String, List<MapTile>> getSurveys() {
        return surveys;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setSurveys(HashMap<String, List<MapTile>> surveys) {
        this.surveys = surveys;
    }

    @com.google.gson.annotations.SerializedName("group_id")
    private String groupId;
    /**
     * Starts as an empty map rather than null. setSurveys replaces it with the caller's own map,
     * and the getter returns that same map.
     */
    @com.google.gson.annotations.SerializedName("surveys")
    private HashMap<String, List<MapTile>> surveys = new HashMap<>();
}
