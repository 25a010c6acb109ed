/*
 * Turns a typed address into one map position for the caller. search geocodes off the main thread
 * and keeps the non-null results; the caller then calls showLocations. That resolves at once for
 * zero or one result; otherwise it fills a radio group with numbered choices that preview on the
 * map until confirm resolves the checked one. Results go to onLocationResolved as the query paired
 * with the position, null when nothing was found. reset drops pending searches and state, and
 * saveState and restoreState carry the query, results and visibility through a Bundle.
 */
package org.peltaren.ui.measure.utils;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.lordaria.utils.ErrorLogger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

import org.peltaren.ui.measure.view.MeasureMapView;
import org.peltaren.util.geocoding.GeocodingHelper;

/**
 * Finds where a typed address is: asks the geocoding services, and when they give different
 * places lets the user choose one (with a confirm button); a single place is taken at once, and no
 * place is reported as not found (a null position).
 */
public class LocationPicker {
    private static final String KEY_QUERY = "location_picker_query";
    private static final String KEY_LATS = "location_picker_lats";
    private static final String KEY_LNGS = "location_picker_lngs";
    private static final String KEY_SHOWING = "location_picker_showing";

    /**
     * Holds the search subscriptions, so reset can dispose those still running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final List<LatLng> locations = new ArrayList<>();
    private String query;
    private boolean showing;
    private ViewGroup container;
    private MeasureMapView mapView;
    private RadioGroup radioGroup;
    private TextView confirmButton;
    private TextView hintView;
    private Consumer<Boolean> onVisibilityChanged;
    private Consumer<Pair<String, LatLng>> onLocationResolved;
    private Action onShown;

    public void attachTo(ViewGroup container) {
        this.container = container;
    }

    public void bind(FragmentManager fragmentManager, MeasureMapView mapView, RadioGroup radioGroup,
                     ViewGroup placeholder, TextView confirmButton, TextView hintView) {
        this.mapView = mapView;
        this.radioGroup = radioGroup;
        this.confirmButton = confirmButton;
        this.hintView = hintView;
        if (confirmButton != null) {
            // Tapping the confirm button resolves the checked choice.
            confirmButton.setOnClickListener(v -> confirm());
        }
    }

    public void setOnVisibilityChanged(Consumer<Boolean> callback) {
        this.onVisibilityChanged = callback;
    }

    public void setOnLocationResolved(Consumer<Pair<String, LatLng>> callback) {
        this.onLocationResolved = callback;
    }

    /** Geocodes the address in the background; onSearched runs on the main thread when done. */
    public void search(Context context, String address, Action onSearched) {
        query = address;
        // Results are cleared at once, so an earlier search's places are never shown for this
        // query.
        locations.clear();
        disposables.add(GeocodingHelper.geocodeAllRx(context, address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(found -> {
                    setLocations(found);
                    // onSearched runs after a failure too; locations then stay empty, and
                    // showLocations reports not found.
                    onSearched.run();
                }, error -> {
                    ErrorLogger.log(error);
                    onSearched.run();
                }));
    }

    private void setLocations(SparseArray<LatLng> found) {
        locations.clear();
        // Values are read in ascending key order and null places are skipped; a null array gives
        // no places.
        for (int i = 0; found != null && i < found.size(); i++) {
            if (found.valueAt(i) != null) {
                locations.add(found.valueAt(i));
            }
        }
    }

    public List<LatLng> getLocations() {
        return locations;
    }

    /**
     * No place: reported as not found. One place: taken at once. Several: the chooser shows them.
     */
    public void showLocations() {
        // A failing callback is logged; the picker's own state is kept either way.
        try {
            if (locations.isEmpty()) {
                resolve(null);
            } else if (locations.size() == 1) {
                resolve(locations.get(0));
            } else {
                fillChoices();
                setShowing(true);
                if (onShown != null) {
                    // onShown is cleared before it runs, so it runs only once.
                    Action action = onShown;
                    onShown = null;
                    action.run();
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void doOnShown(Action action) throws Exception {
        // Runs the action now if the chooser is shown. Otherwise the action waits until
        // showLocations opens the chooser, and a later call replaces an action still waiting.
        if (showing) {
            action.run();
        } else {
            onShown = action;
        }
    }

    private void fillChoices() {
        if (radioGroup == null) {
            return;
        }
        radioGroup.removeAllViews();
        for (int i = 0; i < locations.size(); i++) {
            RadioButton button = new RadioButton(radioGroup.getContext());
            // Ids start at 1 so that id - 1 is the list index. For example, three places give
            // buttons 1, 2 and 3, with button 1 checked.
            button.setId(i + 1);
            button.setText(String.valueOf(i + 1));
            radioGroup.addView(button);
        }
        radioGroup.check(1);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> previewChoice(checkedId - 1));
        // The first place is previewed directly, so the map matches the checked button.
        previewChoice(0);
    }

    private void previewChoice(int index) {
        if (mapView != null && index >= 0 && index < locations.size()) {
            LatLng location = locations.get(index);
            // Moves to the place at the map's largest zoom; an index outside the list is ignored.
            mapView.moveCamera(location.latitude, location.longitude, mapView.getMaxZoom());
        }
    }

    private void confirm() {
        // With no group, the first place is taken. With no button checked, the id is -1, the index
        // -2 and the result null, reported as not found.
        int index = radioGroup != null ? radioGroup.getCheckedRadioButtonId() - 1 : 0;
        LatLng chosen = index >= 0 && index < locations.size() ? locations.get(index) : null;
        // Hiding first means onVisibilityChanged(false) comes before the result.
        hide();
        try {
            resolve(chosen);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private void resolve(LatLng location) throws Exception {
        if (onLocationResolved != null) {
            // Pairs the place with the query of the last search; query is null after reset.
            onLocationResolved.accept(new Pair<>(query, location));
        }
    }

    private void setShowing(boolean showing) {
        this.showing = showing;
        if (onVisibilityChanged != null) {
            try {
                onVisibilityChanged.accept(showing);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void hide() {
        // Only a real change reaches the visibility callback.
        if (showing) {
            setShowing(false);
        }
    }

    public void reset() {
        // Disposing pending searches keeps their onSearched from running after the reset.
        disposables.clear();
        locations.clear();
        query = null;
        onShown = null;
        hide();
    }

    public void saveState(Bundle outState) {
        outState.putString(KEY_QUERY, query);
        // Latitudes and longitudes are stored in two parallel arrays, matched by index.
        double[] lats = new double[locations.size()];
        double[] lngs = new double[locations.size()];
        for (int i = 0; i < locations.size(); i++) {
            lats[i] = locations.get(i).latitude;
            lngs[i] = locations.get(i).longitude;
        }
        outState.putDoubleArray(KEY_LATS, lats);
        outState.putDoubleArray(KEY_LNGS, lngs);
        outState.putBoolean(KEY_SHOWING, showing);
    }

    public void restoreState(Bundle inState) {
        query = inState.getString(KEY_QUERY);
        double[] lats = inState.getDoubleArray(KEY_LATS);
        double[] lngs = inState.getDoubleArray(KEY_LNGS);
        locations.clear();
        if (lats != null && lngs != null) {
            // Pairs are rebuilt up to the shorter array's length.
            for (int i = 0; i < Math.min(lats.length, lngs.length); i++) {
                locations.add(new LatLng(lats[i], lngs[i]));
            }
        }
        // The flag is set directly, so onVisibilityChanged is not called and the radio group is
        // not refilled.
        showing = inState.getBoolean(KEY_SHOWING, false);
    }
}
