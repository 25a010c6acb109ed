/*
 * Holds a Gson-mapped configuration of states grouped by country code, plus regions mapped to
 * strings of state-id intervals, and flattens it into Country and RegionState lists. getCountries
 * looks up each country code's display name in the platform's ISO country list and attaches that
 * country's states. getRanges expands each region's interval string into one RegionState per state
 * id.
 */
package org.peltaren.core.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class StateRegionConfig {
    /**
     * Outer key is a country code and inner key a state name; getCountries copies the inner key
     * into each State's name.
     */
    @SerializedName("states")
    private HashMap<String, HashMap<String, State>> states;

    @SerializedName("regions")
    HashMap<Integer, String> regions;


    /**
     * Appends ids for one token: "5" adds 5 and "2-4" adds 2, 3, 4. A reversed range such as "4-2"
     * adds nothing, and a token with more dashes adds nothing. A token that Integer.valueOf
     * rejects, including one with surrounding spaces like " 3", is dropped silently.
     */
    private void expandInterval(String interval, List<Integer> result) {
        if (TextUtils.isEmpty(interval)) {
            return;
        }

        String[] numbers = interval.split("-");

        try {
            if (numbers.length == 1) {
                result.add(Integer.valueOf(numbers[0]));
            } else if (numbers.length == 2) {
                int left = Integer.valueOf(numbers[0]);
                int right = Integer.valueOf(numbers[1]);
                for (int i = left; i <= right; i++) {
                    result.add(i);
                }
            }
        } catch (NumberFormatException e) {
            // malformed intervals are skipped
        }
    }

    public List<Country> getCountries() {
        List<Country> result = new ArrayList<>();
        // Maps ISO country codes to display country names
        Map<String, String> allLocales = new HashMap<>();
        // + Build the map
        String[] locales = Locale.getISOCountries();
        for (String locale1 : locales) {
            Locale obj = new Locale("", locale1);
            allLocales.put(locale1, obj.getDisplayCountry());
        }

        if (states != null) {
            for (String countryCode : states.keySet()) {
                Country country = new Country();
                List<State> countryStates = new ArrayList<>();
                // A code missing from the ISO list gets a null name.
                String countryName = allLocales.get(countryCode);

                country.setStates(countryStates);
                country.setCountryCode(countryCode);

                country.setCountryName(countryName);

                HashMap<String, State> statesToExpand = states.get(countryCode);

                for (String stateName : statesToExpand.keySet()) {
                    State state = statesToExpand.get(stateName);
                    // The id is overwritten for each state, so the last state in HashMap iteration
                    // order decides it.
                    country.setId(state.getCountryId());
                    state.setName(stateName);
                    countryStates.add(state);
                }
                result.add(country);
            }
        }

        return result;
    }

    /**
     * Creates a flattened list of region/state pairs.
     *
     * @return state/region structure
     */
    public List<RegionState> getRanges() {

        List<RegionState> result = new ArrayList<>();
        List<Integer> rangeList = new ArrayList<>();

        for (Integer regionId : regions.keySet()) {
            // The list is reused for every region, so it must be cleared or earlier regions' ids
            // would be paired with this region too.
            rangeList.clear();
            String allStates = regions.get(regionId);
            // For example "1-3,7" yields tokens "1-3" and "7", producing states 1, 2, 3 and 7,
            // each paired with this regionId.
            String[] intervals = allStates.split(",");

            for (String interval : intervals) {
                expandInterval(interval, rangeList);
            }

            for (Integer stateId : rangeList) {
                RegionState entity = new RegionState();
                entity.setRegionId(regionId);
                entity.setStateId(stateId);
                result.add(entity);
            }
        }

        return result;
    }

    public HashMap<Integer, String> getRegions() {
        return regions;
    }

    public HashMap<String, HashMap<String, State>> getStates() {
        return states;
    }

    public void setRegions(HashMap<Integer, String> regions) {
        this.regions = regions;
    }

    public void setStates(HashMap<String, HashMap<String, State>> states) {
        this.states = states;
    }
}
