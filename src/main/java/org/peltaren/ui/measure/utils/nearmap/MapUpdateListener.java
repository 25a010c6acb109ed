/*
 * Declares the callbacks a map view receives: updated tile and survey sets, a chosen survey, the
 * attached GoogleMap, and requests to clear, show or hide.
 */
package org.peltaren.ui.measure.utils.nearmap;

import com.google.android.gms.maps.GoogleMap;

import java.util.HashMap;
import java.util.List;

import org.peltaren.core.model.CaptureRecord;
import org.peltaren.ui.measure.model.MapTile;

public interface MapUpdateListener
{

    void onTilesUpdated(List<CaptureRecord> surveysForTile, HashMap<String, List<MapTile>> tileSurveys);

    void onSurveySelected(CaptureRecord selectedSurvey);

    void setMap(GoogleMap googleMap);

    void onClear();

    void onShow();

    void onHide();

}
