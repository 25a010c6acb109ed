package org.peltaren.util.geocoding;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The secondary service's answer: the places found, best first. */
public class SecondaryGeocodeResponse {
    @SerializedName("items")
    private List<SecondaryGeocodeItem> items;

    public List<SecondaryGeocodeItem> getItems() {
        // Never null: a missing "items" key gives a new empty list on each call, so adding to it
        // changes nothing kept.
        return items != null ? items : new ArrayList<>();
    }
}
